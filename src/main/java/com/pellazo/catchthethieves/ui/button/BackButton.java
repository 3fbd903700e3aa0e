/*
 * Abstract button drawn with the back-button texture; subclasses define the click behaviour.
 */
package com.pellazo.catchthethieves.ui.button;

import com.pellazo.catchthethieves.asset.AssetManager;

public abstract class BackButton extends Button {

    public BackButton(float x, float y) {
        super(AssetManager.getBackButton(), x, y);
    }

}
