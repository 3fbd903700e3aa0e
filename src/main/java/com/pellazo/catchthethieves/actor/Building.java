/*
 * Pooled building sprite for the building parallax layer. The layer obtains one with obtain(),
 * places it with init(), and adds it as a child. Each frame act() checks the building's right edge
 * against the left edge of the camera view and returns the building to the pool once it has
 * scrolled off.
 */
package com.pellazo.catchthethieves.actor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.utils.RandomUtils;

/**
 * An individual pooled building of the building parallax layer
 */
public class Building extends BaseActor implements Pool.Poolable
{
    /**
     * Pools.get gives one pool per class for all callers, and free() calls reset(), which detaches
     * the building from its layer.
     */
    private static Pool<Building> pool = Pools.get(Building.class);

    private Vector2 tempVector = new Vector2();

    private Building(float x, float y)
    {
        super(AssetManager.getParallax1(), x, y);
    }

    private Building()
    {
        this(0, 0);
    }

    @Override
    public void act(float delta)
    {
        // getRight() and getY() are in the parent layer's coordinates, so the point is converted
        // through local into stage space. The layer itself scrolls at a parallax factor.
        localToStageCoordinates(parentToLocalCoordinates(tempVector.set(getRight(), getY())));

        // Left edge of the view is camera x minus half the screen width. For example, camera 1000
        // and width 800 give 600, so a building whose right edge is at stage x 600 or less goes
        // back to the pool.
        if (getStage().getCamera().position.x - TheGame.getScreenWidth()/2f >= tempVector.x)
        {
            pool.free(this);
        }
    }

    public Building init(float x, float y)
    {
        // Pooled instances may still carry a disposal flag from earlier use, so it is cleared
        // before reuse.
        unflagForDisposal();

        setPosition(x, y);

        setActiveTextureRegionIndex(RandomUtils.randomInt(0, getTextureRegionCount()-1));
        setFlippedX(RandomUtils.randomBoolean());

        return this;
    }

    public static Building obtain()
    {
        return pool.obtain();
    }

    @Override
    public void reset()
    {
        remove();
    }
}
