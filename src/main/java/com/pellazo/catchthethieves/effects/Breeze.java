/*
 * Spawns a short additive streak: 64 by 2 units of white at half alpha, anchored on its right
 * side. It slides 8 units left while fading over 0.25 s.
 */
package com.pellazo.catchthethieves.effects;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.oblalin.gdx.actor.BaseActor;

public class Breeze extends BaseActor
{
	public Breeze(float x, float y)
	{
		super(AssetManager.getWhitePixel(), x, y, 64f, 2f);
		setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		setZIndex(309);
		setRelativeOrigin(1f, 0.5f);
		setColor(0xffffffff);
		setAlpha(0.5f);
		// The rescale runs after the fade has finished, so it is not visible. Disposal comes 0.5 s
		// after creation.
		addAction(Actions.sequence(
				Actions.parallel(
						Actions.moveBy(-8f, 0f, 0.25f),
						Actions.fadeOut(0.25f)
						),
				Actions.scaleTo(1.5f, 0.5f, 0.25f),
				new Action()
				{
					@Override
					public boolean act(float delta)
					{
						flagForDisposal();
						return true;
					}
				}
				));
	}
}
