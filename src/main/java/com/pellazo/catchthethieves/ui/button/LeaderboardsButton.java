/*
 * Abstract button drawn with the leaderboards-button texture regions from AssetManager, placed at
 * x, y.
 */
package com.pellazo.catchthethieves.ui.button;

import com.pellazo.catchthethieves.asset.AssetManager;

public abstract class LeaderboardsButton extends Button
{
    public LeaderboardsButton( float x, float y )
    {
        super( AssetManager.getLeaderboardsButton(), x, y );
    }
}
