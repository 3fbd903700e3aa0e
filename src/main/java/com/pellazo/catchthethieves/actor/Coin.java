/*
 * Bouncing coin with a looping flip animation and a dynamic body that falls and bounces off the
 * hero, the ground and the collector circle. getMagnetized() switches it to a kinematic body, and
 * from then on act() moves it in a straight line toward cylol at a fixed speed. A coin that drops
 * a full screen width behind the camera is flagged for disposal.
 */
package com.pellazo.catchthethieves.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.utils.Array;
import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.physics.Category;
import com.oblalin.gdx.actor.PhysicsActor;
import com.oblalin.gdx.animation.Animation;
import com.oblalin.gdx.physics.PhysicsWorld;
import com.oblalin.gdx.utils.PhysicsUtils;

/**
 * Physics actor representing a coin
 */
public class Coin extends PhysicsActor
{
    /**
     * Null until getMagnetized() is called, and nothing here clears it again, so magnetizing lasts
     * for the coin's life.
     */
    private Cylol cylol;

    public Coin(PhysicsWorld physicsWorld, float x, float y)
    {
        super(physicsWorld, AssetManager.getCoin(), x, y);

        setRelativeOrigin(0.5f, 0.5f);
        setZIndex(301);

        //Coin flipping animation
        Animation flipLoop = new Animation(50, 0, 2, Animation.AnimationMode.LOOP_NORMAL);
        setAnimation(flipLoop);
        // Animation(50, 0, 2, LOOP_NORMAL) is started at once, so a coin flips from the moment it
        // is created.
        flipLoop.start();
    }

    /**
     *
     * @return True if this coin is being sucked in by coin magnetizer or not
     */
    public boolean isMagnetized()
    {
        return cylol != null;
    }

    /**
     * Change the coin body to be kinematic and not dynamic to prevent collisions
     * @param cylol The one the coin is pulled towards
     */
    public void getMagnetized(Cylol cylol)
    {
        this.cylol = cylol;

        // Box2D forbids changing a body while the world is locked inside a step or contact
        // callback, so the change is posted to run later on the main loop.
        Gdx.app.postRunnable(new Runnable()
        {
            @Override
            public void run()
            {
                setBodyType(BodyDef.BodyType.KinematicBody);
                // Zeroing velocity stops the body from keeping its previous fall or bounce, so
                // only the manual move in act() shifts it.
                setBodyLinearVelocity(0, 0);
            }
        });
    }

    @Override
    public void act(float delta)
    {
        //Remove the coin if it's quite far behind
        if (getStage().getCamera().position.x - TheGame.getScreenWidth() > getX() + getWidth())
        {
            flagForDisposal();
        }

        //Suck the coin into the magnetizer
        if (cylol != null)
        {
            // Dividing the offset by its length makes the step a fixed 480 pixels per second at
            // any distance. Example: offset (300, 400) gives distance 500, and with delta 0.016
            // that yields dx 4.608, dy 6.144, a step of 7.68.
            float velocityX = getX() - cylol.getCenterX();
            float velocityY = getY() - cylol.getCenterY();
            float totalVelocity = 480f;
            float distance = Vector2.len(velocityX, velocityY);
            float dx = velocityX * delta * totalVelocity / distance;
            float dy = velocityY * delta * totalVelocity / distance;

            // The offset points from cylol to the coin, so subtracting it moves the coin toward
            // cylol.
            setBodyPosition(getX() - dx, getY() - dy);
        }

        super.act(delta);
    }

    @Override
    protected BodyDef getBodyDef()
    {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(PhysicsUtils.toMeters(getX()), PhysicsUtils.toMeters(getY()));
        bodyDef.fixedRotation = true;
        // Linear damping 0.25 slowly bleeds off speed while the coin is still dynamic.
        bodyDef.linearDamping = 0.25f;

        return bodyDef;
    }

    @Override
    protected Array<FixtureDef> getFixtureDefs()
    {
        Array<FixtureDef> fixtureDefs = new Array<FixtureDef>();
        Shape shape;
        FixtureDef fixtureDef;

        shape = new CircleShape();
        // The radius 0.375 is given directly in physics units, with no toMeters conversion.
        shape.setRadius(0.375f);

        fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 0f;
        fixtureDef.friction = 0f;
        fixtureDef.restitution = 0.6f;
        fixtureDef.filter.categoryBits = Category.COIN;
        // Other coins are left out of the mask, so coins pass through each other.
        fixtureDef.filter.maskBits = Category.HERO | Category.GROUND | Category.COIN_COLLECTOR;

        fixtureDefs.add(fixtureDef);

        return fixtureDefs;
    }
}
