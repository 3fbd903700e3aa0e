/*
 * Static ground strip that the camera cannot outrun. The actor is 4096 pixels wide. When a point
 * one viewport width ahead of the camera center reaches its right end, the body shifts 2048 pixels
 * right. The shift moves by half the strip's width, so ground stays under the visible area.
 */
package com.pellazo.catchthethieves.actor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;
import com.pellazo.catchthethieves.physics.Category;
import com.oblalin.gdx.actor.PhysicsActor;
import com.oblalin.gdx.physics.PhysicsWorld;
import com.oblalin.gdx.utils.PhysicsUtils;

/**
 * Ground environment for physics collisions
 * It extends whole screen width to tackle camera movement
 */
public class Ground extends PhysicsActor
{
    public Ground(PhysicsWorld physicsWorld, float x, float y)
    {
        super(physicsWorld, x, y, 4096, 16);
        setZIndex(401);
    }

    @Override
    public void act(float delta)
    {
        // Camera center plus a full viewport width, which is half a viewport beyond the right edge
        // of the view. For example, with a viewport of 800 and the ground at 0, the shift happens
        // when the camera reaches x 3296.
        float camX = getStage().getCamera().position.x + getStage().getCamera().viewportWidth*1f;
        float rightSide = getX() + getWidth();

        //Keep pushing the ground ahead of the camera
        if (camX >= rightSide)
        {
            setBodyX(getX() + 2048);
        }
    }

    @Override
    protected BodyDef getBodyDef()
    {
        BodyDef bodyDef = new BodyDef();
        // A static body never moves from physics, so repositioning is done only through setBodyX.
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.position.set(PhysicsUtils.toMeters(getX()), PhysicsUtils.toMeters(getY()));

        return bodyDef;
    }

    @Override
    protected Array<FixtureDef> getFixtureDefs()
    {
        Array<FixtureDef> fixtureDefs = new Array<FixtureDef>();
        PolygonShape shape;
        FixtureDef fixtureDef;

        shape = new PolygonShape();
        // Vertices go to Box2D as is: a box 128 units wide and 1 unit thick, with its top at the
        // body's y.
        shape.set(new Vector2[] {new Vector2(0, -1), new Vector2(0, 0), new Vector2(128, 0), new Vector2(128, -1)});

        fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 1f;
        fixtureDef.friction = 0.5f;
        fixtureDef.restitution = 0f;
        // No mask is set, so the Box2D default applies. Coin's mask includes GROUND.
        fixtureDef.filter.categoryBits = Category.GROUND;

        fixtureDefs.add(fixtureDef);

        return fixtureDefs;
    }
}
