package com.pellazo.catchthethieves.actor.powerup;

/**
 * Sends what hits Cylol back at the thieves. Cylol carries the effect out while it lasts.
 */
public class Reflect extends PowerUpEffect {
	@Override
	public int getColor() {
		return 0x00FFFFFF;
	}
}
