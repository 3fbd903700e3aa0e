package com.pellazo.catchthethieves.actor;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.oblalin.gdx.physics.PhysicsWorld;

/**
 * A coin that hangs where it is placed until the coin magnet or Cylol takes it.
 */
public class StaticCoin extends Coin
{
    public StaticCoin(PhysicsWorld physicsWorld, float x, float y)
    {
        super(physicsWorld, x, y);
    }

    @Override
    protected BodyDef getBodyDef()
    {
        BodyDef bodyDef = super.getBodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;

        return bodyDef;
    }
}
