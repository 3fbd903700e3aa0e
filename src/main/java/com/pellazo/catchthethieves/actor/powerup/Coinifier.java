package com.pellazo.catchthethieves.actor.powerup;

/**
 * Turns what hits Cylol into coins. Cylol carries the effect out while it lasts.
 */
public class Coinifier extends PowerUpEffect {
	@Override
	public int getColor() {
		return 0xFFD700FF;
	}
}
