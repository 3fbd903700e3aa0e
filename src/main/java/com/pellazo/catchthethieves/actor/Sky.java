/*
 * Tiled sky 1056 by 1024 with factor 0.5 and z index 101, the lowest of the layers here.
 */
package com.pellazo.catchthethieves.actor;

import com.pellazo.catchthethieves.asset.AssetManager;
import com.oblalin.gdx.actor.TiledBackground;

/**
 * Background for sky
 */
public class Sky extends TiledBackground
{
    public Sky(float x, float y)
    {
        super(AssetManager.getBackground(), x, y, 1056, 1024, 0.5f);
        setZIndex(101);
    }
}
