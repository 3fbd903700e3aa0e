/*
 * Tiled road strip 1056 by 256 from the platform texture, passing a factor of 1 where the sky
 * passes 0.5.
 */
package com.pellazo.catchthethieves.actor;

import com.pellazo.catchthethieves.asset.AssetManager;
import com.oblalin.gdx.actor.TiledBackground;

/**
 * Road background
 */
public class Road extends TiledBackground
{
    public Road(float x, float y)
    {
        super(AssetManager.getPlatform(), x, y, 1056, 256, 1f);
        setZIndex(131);
    }
}
