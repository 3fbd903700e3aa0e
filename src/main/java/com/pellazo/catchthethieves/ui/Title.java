/*
 * Shows the title image at the given position at double scale.
 */
package com.pellazo.catchthethieves.ui;

import com.pellazo.catchthethieves.asset.AssetManager;
import com.oblalin.gdx.actor.BaseActor;

public class Title extends BaseActor {
  public Title(float x, float y) {
    super(AssetManager.getTitle(), x, y);
    setScale(2);
  }
}
