/*
 * Abstract button drawn with the no-button texture; subclasses define click behaviour.
 */
package com.pellazo.catchthethieves.ui.button;

import com.pellazo.catchthethieves.asset.AssetManager;

public abstract class NoButton extends Button {

    public NoButton(float x, float y) {
        super(AssetManager.getNoButton(), x, y);
    }

}
