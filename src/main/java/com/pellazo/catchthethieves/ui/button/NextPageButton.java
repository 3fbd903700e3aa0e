/*
 * Abstract button drawn with the next-page texture regions from AssetManager, placed at x, y.
 */
package com.pellazo.catchthethieves.ui.button;

import com.pellazo.catchthethieves.asset.AssetManager;

public abstract class NextPageButton extends Button
{
    public NextPageButton( float x, float y )
    {
        super( AssetManager.getNextPageButton(), x, y );
    }
}
