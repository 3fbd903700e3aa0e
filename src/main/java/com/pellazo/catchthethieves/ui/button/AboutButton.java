/*
 * Abstract button drawn with the about-button texture regions from AssetManager, placed at x, y.
 */
package com.pellazo.catchthethieves.ui.button;

import com.pellazo.catchthethieves.asset.AssetManager;

public abstract class AboutButton extends Button
{
    public AboutButton( float x, float y )
    {
        super( AssetManager.getAboutButton(), x, y );
    }
}
