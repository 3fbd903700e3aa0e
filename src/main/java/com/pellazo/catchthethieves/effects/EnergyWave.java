/*
 * Pooled pulsing effect. obtain() hands out a reused or new instance, and init() places and tints
 * it and starts a loop that never ends by itself. recycle() must be called to return it to the
 * pool, where reset() flags it for disposal and drops the loop.
 */
package com.pellazo.catchthethieves.effects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.oblalin.gdx.actor.BaseActor;

public class EnergyWave extends BaseActor implements Pool.Poolable
{
	private static Pool<EnergyWave> pool = Pools.get(EnergyWave.class);
	
	private EnergyWave()
	{
		super(AssetManager.getFxObliteratingBrick(), 0f, 0f);
		
		setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		setRelativeOrigin(0.5f, 0.5f);
		setZIndex(310);
	}
	
	public EnergyWave init(float x, float y, int rgba)
	{
		return init(x, y, rgba, 1f, 1f);
	}
	
	public EnergyWave init(float x, float y, int rgba, float scaleX, float scaleY)
	{
		// reset() flagged this instance when it was last freed, so it must be unflagged before
		// reuse.
		unflagForDisposal();
		setPosition(x, y);
		setColor(rgba);
		setScale(1f, 1f);
		
		// Each 0.06 s cycle blinks between rgba and white and squashes the height to 0.75 times
		// scaleY and back.
		addAction(
				Actions.forever(
						Actions.parallel(
								Actions.sequence(
										Actions.color(new Color(rgba), 0.03f),
										Actions.color(new Color(0xffffffff), 0.03f)
										),
								Actions.sequence(
										(Actions.scaleTo(1f * scaleX, 0.75f * scaleY, 0.03f)),
										(Actions.scaleTo(1f * scaleX, 1f * scaleY, 0.03f))
										)
								)
						)
				);
		
		return this;
	}
	
	public void recycle()
	{
		pool.free(this);
	}
	
	public static EnergyWave obtain()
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
