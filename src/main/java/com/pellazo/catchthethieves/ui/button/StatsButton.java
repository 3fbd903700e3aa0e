/*
 * Abstract button drawn with the stats-button texture regions from AssetManager, placed at x, y.
 */
package com.pellazo.catchthethieves.ui.button;

import com.pellazo.catchthethieves.asset.AssetManager;

public abstract class StatsButton extends Button
{
    public StatsButton( float x, float y )
    {
        super( AssetManager.getStatsButton(), x, y );
    }
}
