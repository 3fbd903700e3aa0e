/*
 * Abstract button using the same quit-button texture regions as QuitButton, placed at x, y.
 */
package com.pellazo.catchthethieves.ui.button;

import com.pellazo.catchthethieves.asset.AssetManager;

public abstract class CloseButton extends Button
{
    public CloseButton( float x, float y )
    {
        super( AssetManager.getQuitButton(), x, y );
    }
}
