/*
 * Floating label in the alternate font, centred on its point. It rises 80 units while fading out
 * over one second, then flags itself for disposal.
 */
package com.pellazo.catchthethieves.effects;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.oblalin.gdx.text.BaseText;

public class TickerText extends BaseText
{
	public TickerText(float x, float y, String text)
	{
		super(AssetManager.getAltFont(16), x, y, text);
		
		setZIndex(309);
		setRelativeOrigin(0.5f, 0.5f);
		
		addAction(Actions.sequence(
				Actions.parallel(
						Actions.moveBy(0f, 80f, 1f),
						Actions.fadeOut(1f)
						),
				new Action()
				{
					@Override
					public boolean act(float delta)
					{
						flagForDisposal();
						return true;
					}
				}));
	}
}
