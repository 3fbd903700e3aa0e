package com.pellazo.catchthethieves.actor.powerup;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Power-ups are scene2d Actions, so they run through the act loop of the actor they are added to.
 * Each counts its duration down while it acts and ends at zero.
 */
public abstract class PowerUpEffect extends Action {
	private float duration;
	private float maxDuration;

	@Override
	public boolean act(float delta) {
		duration = Math.max(0, duration - delta);
		return duration <= 0;
	}

	@Override
	public void reset() {
		super.reset();
		duration = 0;
		maxDuration = 0;
	}

	/**
	 * @return The time left, in seconds.
	 */
	public float getDuration() {
		return duration;
	}

	public float getMaxDuration() {
		return maxDuration;
	}

	/**
	 * Starts the effect over with the given time left.
	 */
	public void setDuration(float duration) {
		this.duration = duration;
		this.maxDuration = duration;
	}

	public void addDuration(float duration) {
		this.duration += duration;
		this.maxDuration = Math.max(maxDuration, this.duration);
	}

	/**
	 * @return The colour of the effect's bar, as RGBA8888.
	 */
	public abstract int getColor();
}
