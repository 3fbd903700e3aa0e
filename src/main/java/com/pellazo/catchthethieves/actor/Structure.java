/*
 * Pooled house or shop sprite. A caller takes one with obtain(), then init() places it and picks a
 * region, with a random one when no type is given. The actor is resized to match each region. It
 * frees itself back to the pool once it is a full screen width behind the camera, and reset() only
 * flags it for disposal.
 */
package com.pellazo.catchthethieves.actor;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.utils.RandomUtils;

/**
 * Represents house or shops on road
 */
public class Structure extends BaseActor implements Pool.Poolable
{
    /**
     * One pool shared per class, and free() calls reset().
     */
    private static Pool<Structure> pool = Pools.get(Structure.class);

    private Structure()
    {
        this(0, 0);
    }

    private Structure(float x, float y)
    {
        super(AssetManager.getHouse(), x, y);

        setZIndex(122);
    }

    @Override
    public void setActiveTextureRegionIndex(int activeTextureRegionIndex)
    {
        super.setActiveTextureRegionIndex(activeTextureRegionIndex);

        // Regions differ in size, so the actor takes the chosen region's pixel width and height.
        setSize(getActiveTextureRegion().getRegionWidth(), getActiveTextureRegion().getRegionHeight());
    }

    @Override
    public void act(float delta)
    {
        //Free the object if it's quite behind camera
        if (getStage().getCamera().position.x - TheGame.getScreenWidth() > getX() + getWidth())
        {
            // The structure keeps running super.act for the rest of this frame after being freed.
            pool.free(this);
        }

        super.act(delta);
    }

    public Structure init(float x, float y)
    {
        return init(x, y, RandomUtils.randomInt(0, getTextureRegionCount()-1));
    }

    public Structure init(float x, float y, int type)
    {
        // reset() set the disposal flag, so a reused instance must clear it to stay live.
        unflagForDisposal();

        setPosition(x, y);

        // The modulo wraps out-of-range types; with 5 regions, type 7 picks region 2.
        setActiveTextureRegionIndex(type%getTextureRegionCount());

        return this;
    }

    public static Structure obtain()
    {
        return pool.obtain();
    }

    @Override
    public void reset()
    {
        // Unlike Building, which detaches itself, this only marks the structure for disposal.
        flagForDisposal();
    }
}
