/*
 * Shows a one-shot small explosion at a point. It picks a texture region from randomInt(0, 1),
 * fades out while growing to 1.5 times its size over 0.1 s, and then flags itself for disposal.
 */
package com.pellazo.catchthethieves.effects;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.utils.RandomUtils;

public class SmallExplosion extends BaseActor
{
	public SmallExplosion(float x, float y)
	{
		super(AssetManager.getSmallExplosion(), x, y);
		setRelativeOrigin(0.5f, 0.5f);
		setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		setZIndex(309);
		setActiveTextureRegionIndex(RandomUtils.randomInt(0, 1));
		
		// Disposal is a separate last step of the sequence, so it only runs after both the fade
		// and the growth have finished.
		addAction(Actions.sequence(
				Actions.parallel(
						Actions.fadeOut(0.1f),
						Actions.scaleTo(1.5f, 1.5f, 0.1f)
						),
				new Action()
				{
					@Override
					public boolean act (float delta)
					{
						flagForDisposal();
						return true;
					}
				}
				));
	}
}
