/*
 * A 128 by 4 white bar with a centred origin. Callers such as PowerUpText add its motion and
 * removal.
 */
package com.pellazo.catchthethieves.effects;

import com.pellazo.catchthethieves.asset.AssetManager;
import com.oblalin.gdx.actor.BaseActor;

public class WindStrip extends BaseActor
{
	public WindStrip(float x, float y)
	{
		super(AssetManager.getWhitePixel(), x, y, 128f, 4f);
		setRelativeOrigin(0.5f, 0.5f);
		setColor(0xffffffff);
	}
}
