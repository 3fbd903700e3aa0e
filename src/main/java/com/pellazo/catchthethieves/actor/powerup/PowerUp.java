package com.pellazo.catchthethieves.actor.powerup;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Power-ups are scene2d Actions, so they run through the act loop of the actor they are added to.
 */
public abstract class PowerUp extends Action {
	public abstract float getDuration();
	public abstract float getMaxDuration();
	public abstract int getColor();
}
