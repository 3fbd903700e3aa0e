package com.pellazo.catchthethieves.actor.throwables;

import com.pellazo.catchthethieves.asset.AssetManager;
import com.oblalin.gdx.physics.PhysicsWorld;
import com.oblalin.gdx.utils.RandomUtils;

/**
 * A crate standing on the street. Cylol can land on it; running into it hurts.
 */
public class Crate extends Obstacle {

	public Crate(PhysicsWorld physicsWorld, float x, float y) {
		super(physicsWorld, AssetManager.getCrate(), x, y);

		// Picks one of the eight looks.
		setActiveTextureRegionIndex(RandomUtils.randomInt(0, getTextureRegionCount() - 1));
	}

	@Override
	public int getDamage() {
		return 1;
	}

	@Override
	public float getVelocityReduction() {
		return 4;
	}

	@Override
	public boolean isExplosive() {
		return false;
	}
}
