/*
 * Abstract button drawn with the yes-button texture; subclasses define click behaviour.
 */
package com.pellazo.catchthethieves.ui.button;

import com.pellazo.catchthethieves.asset.AssetManager;

public abstract class YesButton extends Button {

    public YesButton(float x, float y) {
        super(AssetManager.getYesButton(), x, y);
    }

}
