/*
 * Keeps a shine sprite spinning with additive blending at a settable rate, -180 degrees per second
 * by default.
 */
package com.pellazo.catchthethieves.effects;

import com.badlogic.gdx.graphics.GL20;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.oblalin.gdx.actor.BaseActor;

public class Shine extends BaseActor
{
	private float degreesPerSecond = -180f;
	
	public Shine(float x, float y)
	{
		super(AssetManager.getFxShine(), x, y);
		
		setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		setRelativeOrigin(0.5f, 0.5f);
	}
	
	@Override
	public void act(float delta)
	{
		// The rotation step is scaled by delta, so a 0.016 s frame turns it by -2.88 degrees. The
		// base act runs after that.
		setRotation(getRotation() + degreesPerSecond * delta);
		super.act(delta);
	}
	
	public float getRotationDegreesPerSecond()
	{
		return degreesPerSecond;
	}
	
	public void setRotationDegreesPerSecond(float degreesPerSecond)
	{
		this.degreesPerSecond = degreesPerSecond;
	}
}
