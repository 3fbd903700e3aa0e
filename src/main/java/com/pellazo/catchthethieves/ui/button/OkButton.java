/*
 * Abstract button drawn with the ok-button texture; subclasses define click behaviour.
 */
package com.pellazo.catchthethieves.ui.button;

import com.pellazo.catchthethieves.asset.AssetManager;

public abstract class OkButton extends Button {

    public OkButton(float x, float y) {
        super(AssetManager.getOkButton(), x, y);
    }

}
