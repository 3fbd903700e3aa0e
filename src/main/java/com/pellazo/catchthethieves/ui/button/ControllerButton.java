/*
 * Abstract button drawn with the controller-button texture regions from AssetManager, placed at x,
 * y.
 */
package com.pellazo.catchthethieves.ui.button;

import com.pellazo.catchthethieves.asset.AssetManager;

public abstract class ControllerButton extends Button
{
    public ControllerButton( float x, float y )
    {
        super( AssetManager.getControllerButton(), x, y );
    }
}
