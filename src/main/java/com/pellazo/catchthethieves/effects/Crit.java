/*
 * Plays a brief critical-hit flash at a point with additive blending. Over 0.1 s the shine turns
 * 36 degrees, fades out and grows, then flags itself for disposal.
 */
package com.pellazo.catchthethieves.effects;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.oblalin.gdx.actor.BaseActor;

public class Crit extends BaseActor
{
	public Crit(float x, float y)
	{
		super(AssetManager.getFxShine(), x, y);
		
		setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		setRelativeOrigin(0.5f, 0.5f);
		setZIndex(310);
		
		// scaleBy adds to the current scale, so a scale of 1 ends at 5.
		addAction(Actions.sequence(
					Actions.parallel(
							Actions.rotateBy(36f, 0.1f),
							Actions.fadeOut(0.1f),
							Actions.scaleBy(4f, 4f, 0.1f)
							),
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
