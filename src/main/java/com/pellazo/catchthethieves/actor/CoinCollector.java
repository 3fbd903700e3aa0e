/*
 * Large invisible circle that follows cylol and only interacts with coins. Each frame it snaps its
 * body to cylol's position. Once cylol reports it is no longer capable, it flags itself for
 * disposal.
 */
package com.pellazo.catchthethieves.actor;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.utils.Array;
import com.pellazo.catchthethieves.physics.Category;
import com.oblalin.gdx.actor.PhysicsActor;
import com.oblalin.gdx.physics.PhysicsWorld;
import com.oblalin.gdx.utils.PhysicsUtils;

/**
 * Represents a circle around cylol that tells us if the coin has touched cylol with close proximity
 * and bundle coin magnetizer and coin collector into one entity
 */
public class CoinCollector extends PhysicsActor
{
    private Cylol cylol;

    public CoinCollector(PhysicsWorld physicsWorld, float x, float y, Cylol cylol)
    {
        // Created with no texture at 480 by 480 pixels; that width later becomes the circle
        // radius.
        super(physicsWorld, x, y, 480, 480);

        setRelativeOrigin(0.5f, 0.5f);

        setZIndex(301);

        this.cylol = cylol;
    }

    @Override
    public void act(float delta)
    {
        // The body is moved before super.act so the circle stays with cylol on the same frame.
        setBodyPosition(cylol.getX(), cylol.getY());
        if (!cylol.isCapable())
        {
            // Disposal is only flagged here; the body keeps following until it is actually
            // removed.
            flagForDisposal();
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
        // A gravity scale of zero stops the dynamic body from falling between the manual position
        // updates.
        bodyDef.gravityScale = 0;

        return bodyDef;
    }

    @Override
    protected Array<FixtureDef> getFixtureDefs()
    {
        Array<FixtureDef> fixtureDefs = new Array<FixtureDef>();
        Shape shape;
        FixtureDef fixtureDef;

        shape = new CircleShape();
        // The radius is the full width converted to meters, not half of it, so the circle is twice
        // as wide as the 480-pixel actor.
        shape.setRadius(PhysicsUtils.toMeters(getWidth()));

        fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 0f;
        fixtureDef.friction = 0f;
        fixtureDef.restitution = 0f;
        fixtureDef.filter.categoryBits = Category.COIN_COLLECTOR;
        // Coin's mask includes COIN_COLLECTOR, so the pair collides.
        fixtureDef.filter.maskBits = Category.COIN;

        fixtureDefs.add(fixtureDef);

        return fixtureDefs;
    }
}
