/*
 * Heart icon whose texture region 0 shows a full life and region 1 an empty one.
 */
package com.pellazo.catchthethieves.ui.game;

import com.pellazo.catchthethieves.asset.AssetManager;
import com.oblalin.gdx.actor.BaseActor;

public class Life extends BaseActor {
	public Life(float x, float y) {
		super(AssetManager.getHeart(), x, y);
	}

	public void empty() {
		setActiveTextureRegionIndex(1);
	}

	public void fill() {
		setActiveTextureRegionIndex(0);
	}
}
