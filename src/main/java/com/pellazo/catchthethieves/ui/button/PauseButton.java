/*
 * Abstract button drawn with the pause texture regions from AssetManager, placed at x, y.
 */
package com.pellazo.catchthethieves.ui.button;

import com.pellazo.catchthethieves.asset.AssetManager;

public abstract class PauseButton extends Button
{
    public PauseButton( float x, float y )
    {
        super( AssetManager.getPause(), x, y );
    }
}
