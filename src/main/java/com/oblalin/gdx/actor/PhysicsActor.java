package com.oblalin.gdx.actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.utils.Array;
import com.oblalin.gdx.physics.PhysicsWorld;
import com.oblalin.gdx.utils.PhysicsUtils;

import java.util.List;

/**
 * {@link PhysicsActor} is an actor that utilizes Box2D,
 * which makes it easier to manage the physics simulation, as well as setting
 * the appropriate body type to match necessary simulation logic.
 *
 * @see PhysicsWorld
 */
public abstract class PhysicsActor extends BaseActor {

    /**
     * The {@link Body} of this actor.
     */
    private Body body;

    /**
     * The {@link PhysicsWorld} instance where this {@link PhysicsActor} will be managed.
     */
    private PhysicsWorld physicsWorld;

    /**
     * If true, then the body will be destroyed upon the disposal of this physics actor.
     */
    private boolean destroyBodyOnDispose = true;

    /**
     * initPhysics runs inside the constructor and calls getBodyDef and getFixtureDefs before
     * subclass field initializers run. Implementations cannot rely on subclass instance fields.
     */
    public PhysicsActor (PhysicsWorld physicsWorld, float x, float y, float width, float height) {
        super(x, y, width, height);
        initPhysics(physicsWorld);
    }

    /**
     * The size comes from the region, in the same units as the actor.
     */
    public PhysicsActor (PhysicsWorld physicsWorld, TextureRegion textureRegion, float x, float y) {
        super(textureRegion, x, y);
        initPhysics(physicsWorld);
    }

    public PhysicsActor (PhysicsWorld physicsWorld, List<TextureRegion> textureRegions, float x, float y) {
        super(textureRegions, x, y);
        initPhysics(physicsWorld);
    }

    @Override
    public void dispose () {
        // The actor is removed from its parent before the body is destroyed. With
        // destroyBodyOnDispose false, the body stays in the world and the caller must destroy it.
        super.dispose();

        if (destroyBodyOnDispose) {
            physicsWorld.destroyBody(body);
            // After this, getBody returns null, and the body setters and getters throw
            // NullPointerException.
            body = null; // Unreference body for garbage collection
        }
    }

    /**
     * Each call creates and keeps a new body. A body created by an earlier call is not destroyed
     * here.
     */
    public void initPhysics (PhysicsWorld physicsWorld) {
        this.physicsWorld = physicsWorld;

        // Create the body
        body = physicsWorld.createBody(getBodyDef());
        // Contact listeners can cast body or fixture user data back to this PhysicsActor.
        body.setUserData(this); // Easily retrieve actor from collision listener

        Array<FixtureDef> fixtureDefs = getFixtureDefs();
        // Each def's shape is disposed right after its fixture is created. getFixtureDefs must
        // therefore return fresh shapes on every call, and no two defs may share one shape.
        for (FixtureDef fixtureDef : fixtureDefs) {
            // Create the fixture
            Fixture fixture = body.createFixture(fixtureDef);
            fixture.setUserData(this); // Easily retrieve actor from collision listener

            // Shape is no longer needed, lets free up some resources
            fixtureDef.shape.dispose();
        }
    }

    public PhysicsWorld getPhysicsWorld () {
        return physicsWorld;
    }

    /**
     * @return The physics body that is one of the physics objects of this
     * {@link PhysicsActor}.
     */
    public Body getBody () {
        return body;
    }

    public boolean isDestroyBodyOnDispose () {
        return destroyBodyOnDispose;
    }

    /**
     * Must be set before dispose to take effect.
     */
    public void setDestroyBodyOnDispose (boolean destroyBodyOnDispose) {
        this.destroyBodyOnDispose = destroyBodyOnDispose;
    }

    /* Methods for easier manipulation of body properties */

    /**
     * Sets the position of the physics object along the x axis. In most circumstances,
     * invoking the method from {@link PhysicsActor} should be avoided, because setting
     * the velocity of the object and letting the physics simulation handle the motion
     * is a better way to both simplify the process for the developer, and to let the
     * physics simulation determine collisions with other more accurately.
     *
     * @param x New position of the physics object along the x axis.
     */
    public void setBodyX (float x) {
        // Only the given x is converted from pixels to meters. The body's current y and angle are
        // reused in body units, while the actor keeps pixels.
        body.setTransform(PhysicsUtils.toMeters(x), body.getPosition().y, body.getAngle());
        setX(x);
    }

    /**
     * Sets the position of the physics object along the y axis. In most circumstances,
     * invoking the method from {@link PhysicsActor} should be avoided, because setting
     * the velocity of the object and letting the physics simulation handle the motion
     * is a better way to both simplify the process for the developer, and to let the
     * physics simulation determine collisions with other more accurately.
     *
     * @param y New position of the physics object along the y axis.
     */
    public void setBodyY (float y) {
        body.setTransform(body.getPosition().x, PhysicsUtils.toMeters(y), body.getAngle());
        setY(y);
    }

    /**
     * Sets the angle of the physics object. In most circumstances, invoking the method
     * from {@link PhysicsActor} should be avoided, because setting the angle of the object and
     * letting the physics simulation handle the motion is a better way to both simplify the
     * process for the developer, and to let the physics simulation determine collisions
     * with other more accurately.
     *
     * @param angle New angle of the physics object in degrees.
     */
    public void setBodyAngle (float angle) {
        // Degrees in, radians to Box2D. Example: 90 degrees becomes about 1.5708.
        body.setTransform(body.getPosition().x, body.getPosition().y, MathUtils.degreesToRadians * angle);
        setRotation(angle);
    }

    /**
     * Sets the position of the physics object. In most circumstances, invoking the method
     * from {@link PhysicsActor} should be avoided, because setting the position of the object and
     * letting the physics simulation handle the motion is a better way to both simplify the
     * process for the developer, and to let the physics simulation determine collisions
     * with other more accurately.
     *
     * @param x New position of the physics object along the x axis.
     * @param y New position of the physics object along the y axis.
     */
    public void setBodyPosition (float x, float y) {
        // Both coordinates go to meters for the body and stay in pixels for the actor.
        body.setTransform(PhysicsUtils.toMeters(x), PhysicsUtils.toMeters(y), body.getAngle());
        setPosition(x, y);
    }

    /**
     * Sets the transformation of the physics object. In most circumstances, invoking the
     * method from {@link PhysicsActor} should be avoided, because setting the transformation
     * of the object and letting the physics simulation handle the motion is a better way to
     * both simplify the process for the developer, and to let the physics simulation determine
     * collisions with other more accurately.
     *
     * @param x     New position of the physics object along the x axis.
     * @param y     New position of the physics object along the y axis.
     * @param angle New angle of the physics object in degrees.
     */
    public void setBodyTransformation (float x, float y, float angle) {
        body.setTransform(PhysicsUtils.toMeters(x), PhysicsUtils.toMeters(y), MathUtils.degreesToRadians * angle);
        setPosition(x, y);
        setRotation(angle);
    }

    /**
     * Sets the linear velocity of the physics object along the x axis.
     *
     * @param linearVelocityX New linear velocity of the physics object along the x axis.
     */
    public void setBodyLinearVelocityX (float linearVelocityX) {
        // Velocities are passed through unchanged, with no pixel-to-meter conversion, unlike the
        // position setters.
        body.setLinearVelocity(linearVelocityX, body.getLinearVelocity().y);
    }

    /**
     * Sets the linear velocity of the physics object along the y axis.
     *
     * @param linearVelocityY New linear velocity of the physics object along the y axis.
     */
    public void setBodyLinearVelocityY (float linearVelocityY) {
        body.setLinearVelocity(body.getLinearVelocity().x, linearVelocityY);
    }

    /**
     * Sets the linear velocity of the physics object.
     *
     * @param linearVelocityX New linear velocity of the physics object along the x axis.
     * @param linearVelocityY New linear velocity of the physics object along the y axis.
     */
    public void setBodyLinearVelocity (float linearVelocityX, float linearVelocityY) {
        body.setLinearVelocity(linearVelocityX, linearVelocityY);
    }

    /**
     * Sets angular velocity of the physics object.
     *
     * @param angularVelocity New angular velocity of the physics object in degrees.
     */
    public void setBodyAngularVelocity (float angularVelocity) {
        // Degrees per second in, radians per second to Box2D. Example: 180 becomes about 3.1416.
        body.setAngularVelocity(MathUtils.degreesToRadians * angularVelocity);
    }

    /**
     * Sets the body type of the {@link PhysicsActor}'s {@link Body}
     *
     * @param type A {@link BodyDef.BodyType} to be assigned to the {@link Body}
     */
    public void setBodyType (BodyDef.BodyType type) {
        body.setType(type);
    }

    /**
     * Resets the linear and angular velocity of the actor.
     */
    public void resetBodyVelocity () {
        body.setLinearVelocity(0, 0);
        body.setAngularVelocity(0);
    }

    /**
     * Applies a force at the center of mass of the physics object.
     *
     * @param forceX Linear force to be applied along the x axis.
     * @param forceY Linear force to be applied along the y axis.
     */
    public void applyForceToBody (float forceX, float forceY) {
        // wake is true, so a sleeping body responds to the force.
        body.applyForceToCenter(forceX, forceY, true);
    }

    /**
     * Applies a force along the x axis at the center of mass of the physics object.
     *
     * @param forceX Linear force to be applied along the x axis.
     */
    public void applyForceToBodyX (float forceX) {
        applyForceToBody(forceX, 0);
    }

    /**
     * Applies a force along the y axis at the center of mass of the physics object.
     *
     * @param forceY Linear force to be applied along the y axis.
     */
    public void applyForceToBodyY (float forceY) {
        applyForceToBody(0, forceY);
    }

    /**
     * Returns the linear velocity of the physics object along the x axis.
     *
     * @return The linear velocity of the physics object along the x axis.
     */
    public float getBodyLinearVelocityX () {
        return body.getLinearVelocity().x;
    }

    public float getBodyLinearVelocityY () {
        return body.getLinearVelocity().y;
    }

    /**
     * Returns the angular velocity of the physics object.
     *
     * @return The angular velocity of the physics object in degrees.
     */
    public float getBodyAngularVelocity () {
        // Converted back to degrees to match setBodyAngularVelocity.
        return body.getAngularVelocity() * MathUtils.radiansToDegrees;
    }

    /* Necessary methods to define before the usage of this class */

    /**
     * @return {@link BodyDef} of the physics object.
     */
    protected abstract BodyDef getBodyDef ();

    /**
     * @return {@link Array} of {@link FixtureDef} of the contained {@link Fixture}, which also contains
     * information about the {@link com.badlogic.gdx.physics.box2d.Shape} of the actor and its physical properties.
     */
    protected abstract Array<FixtureDef> getFixtureDefs ();
}
