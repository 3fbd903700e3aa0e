package com.pellazo.catchthethieves.actor.powerup;

/**
 * Lets Cylol run faster than his sprint. Cylol carries the effect out while it lasts.
 */
public class Energizer extends PowerUpEffect {
	@Override
	public int getColor() {
		return 0x00FF00FF;
	}
}
