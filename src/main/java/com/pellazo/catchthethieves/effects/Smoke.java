/*
 * Shows an animated smoke puff anchored at its bottom-centre. It jumps to triple size, moves its
 * alpha to 0.75 over 0.3 s, and then flags itself for disposal.
 */
package com.pellazo.catchthethieves.effects;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.animation.Animation;

public class Smoke extends BaseActor
{
	public Smoke(float x, float y)
	{
		super(AssetManager.getSmoke(), x, y);
		setRelativeOrigin(0.5f, 0f); // The origin is at the bottom-center of the actor.
		setZIndex(309);
		
		// scaleTo is given no duration here, so the size change applies on the first act.
		addAction(Actions.sequence(
				Actions.parallel(
						Actions.alpha(0.75f, 0.3f),
						Actions.scaleTo(3f, 3f)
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
		Animation animation = new Animation(100L, 0, 2);
		setAnimation(animation);
		animation.start();
	}
}
