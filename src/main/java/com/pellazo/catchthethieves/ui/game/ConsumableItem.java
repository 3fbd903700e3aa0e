/*
 * Shows a power-up icon with a half-scale count label anchored at its right edge. setCount sets
 * the label to "x" followed by the number.
 */
package com.pellazo.catchthethieves.ui.game;

import com.pellazo.catchthethieves.asset.AssetManager;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.text.BaseText;

public class ConsumableItem extends BaseActor {

	private BaseText text = new BaseText(AssetManager.getMainFont(20), getWidth(), 0.0f);
	
	public ConsumableItem(float x, float y) {
		super(AssetManager.getPowerUp(), x, y);

		text.setRelativeOrigin(1.0f, 0.0f);
		text.setScale(0.5f);
		addActor(text);
	}
	
	public void setCount(int count){
		text.setText("x" + count);
	}
}
