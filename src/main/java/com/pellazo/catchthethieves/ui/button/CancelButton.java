/*
 * Abstract button drawn with the cancel-button texture; subclasses define the click behaviour.
 */
package com.pellazo.catchthethieves.ui.button;

import com.pellazo.catchthethieves.asset.AssetManager;

public abstract class CancelButton extends Button {

    public CancelButton(float x, float y) {
        super(AssetManager.getCancelButton(), x, y);
    }

}
