/*
 * Abstract button drawn with the continue-button texture; subclasses define the click behaviour.
 */
package com.pellazo.catchthethieves.ui.button;

import com.pellazo.catchthethieves.asset.AssetManager;

public abstract class ContinueButton extends Button {

    public ContinueButton(float x, float y) {
        super(AssetManager.getContinueButton(), x, y);
    }

}
