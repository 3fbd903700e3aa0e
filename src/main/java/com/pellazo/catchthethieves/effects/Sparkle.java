/*
 * Pooled sparkle burst. obtain() supplies an instance and init() places, tints and animates it.
 * The animation frees the instance back to the pool when it ends, where reset() flags it for
 * disposal and clears its actions. The shorter init overloads default timeScale and sizeScale to
 * 1.
 */
package com.pellazo.catchthethieves.effects;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.oblalin.gdx.actor.BaseActor;

public class Sparkle extends BaseActor implements Pool.Poolable
{
	private static Pool<Sparkle> pool = Pools.get(Sparkle.class);
	
	private Sparkle()
	{
		super(AssetManager.getFxSparkle(), 0f, 0f);
		
		setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		setRelativeOrigin(0.5f, 0.5f);
		setZIndex(309);
	}
	
	public Sparkle init(float x, float y, int rgba)
	{
		return init(x, y, rgba, 1f);
	}
	
	public Sparkle init(float x, float y, int rgba, float timeScale)
	{
		return init(x, y, rgba, timeScale, 1f);
	}
	
	public Sparkle init(float x, float y, int rgba, float timeScale, float sizeScale)
	{
		// reset() flagged this instance when it was last freed, so it must be unflagged before
		// reuse.
		unflagForDisposal();
		setPosition(x, y);
		setColor(rgba);
		setScale(0.25f);
		
		// timeScale multiplies delta, so a value of 2 plays the 0.45 s burst in 0.225 s. With a
		// sizeScale of 1, the scale goes from 0.25 to 1.25 by 2.25, then x grows by 2 while y
		// drops by 3.
		addAction(
				Actions.timeScale(
						timeScale,
						Actions.sequence(
								Actions.parallel(
										Actions.scaleBy(1f * sizeScale, 2f * sizeScale, 0.15f),
										Actions.fadeIn(0.15f)
										),
								Actions.parallel(
										Actions.scaleBy(2f * sizeScale, -3f * sizeScale, 0.3f),
										Actions.fadeOut(0.3f)
										),
								new Action()
								{
									@Override
									public boolean act(float delta)
									{
										Sparkle.pool.free(Sparkle.this);
										return true;
									}
								}
								)
						)
				);
		
		return this;
	}
	
	public static Sparkle obtain()
	{
		return pool.obtain();
	}

	@Override
	public void reset()
	{
		flagForDisposal();
		clearActions();
	}
}
