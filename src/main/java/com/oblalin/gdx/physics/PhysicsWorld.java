package com.oblalin.gdx.physics;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.oblalin.gdx.actor.PhysicsActor;
import com.oblalin.gdx.utils.PhysicsUtils;

/**
 * Wraps a Box2D {@link World}. After each step every body whose user data is a
 * {@link PhysicsActor} moves that actor to the body's position (in pixels) and angle.
 */
public class PhysicsWorld implements Disposable {
    private static final int VELOCITY_ITERATIONS = 6;
    private static final int POSITION_ITERATIONS = 2;

    private final World world;
    private final float maxStep;
    private float stepFactor = 1.0f;
    private final Array<Body> bodies = new Array<>();

    /**
     * @param stepsPerSecond The frame rate below which the simulation slows down rather than take longer steps.
     * @param gravity        Gravity in meters per second squared.
     * @param doSleep        If true, resting bodies are not simulated.
     */
    public PhysicsWorld(int stepsPerSecond, Vector2 gravity, boolean doSleep) {
        world = new World(gravity, doSleep);
        maxStep = 1f / stepsPerSecond;
    }

    public World getWorld() {
        return world;
    }

    public Body createBody(BodyDef bodyDef) {
        return world.createBody(bodyDef);
    }

    public void destroyBody(Body body) {
        world.destroyBody(body);
    }

    public void setContactListener(ContactListener contactListener) {
        world.setContactListener(contactListener);
    }

    /**
     * @param stepFactor 1 is normal speed, 0.5 half speed, 0 freezes the world.
     */
    public void setStepFactor(float stepFactor) {
        this.stepFactor = stepFactor;
    }

    /**
     * Advances the world by one step of delta seconds, at most 1 / stepsPerSecond, scaled by the step factor, then
     * moves the actors. One step a frame lets contacts flag an actor once before it is disposed on its next act.
     */
    public void step(float delta) {
        world.step(Math.min(delta, maxStep) * stepFactor, VELOCITY_ITERATIONS, POSITION_ITERATIONS);

        world.getBodies(bodies);
        for (Body body : bodies) {
            if (body.getUserData() instanceof PhysicsActor) {
                PhysicsActor actor = (PhysicsActor) body.getUserData();
                actor.setPosition(PhysicsUtils.toPixels(body.getPosition().x), PhysicsUtils.toPixels(body.getPosition().y));
                actor.setRotation(MathUtils.radiansToDegrees * body.getAngle());
            }
        }
    }

    @Override
    public void dispose() {
        world.dispose();
    }
}
