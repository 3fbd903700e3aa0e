package com.pellazo.catchthethieves.actor.throwables;

import com.pellazo.catchthethieves.asset.AssetManager;
import com.oblalin.gdx.physics.PhysicsWorld;

/**
 * A banana peel on the street: stepping on it costs speed more than health.
 */
public class BananaPeel extends Obstacle {

	public BananaPeel(PhysicsWorld physicsWorld, float x, float y) {
		super(physicsWorld, AssetManager.getBananaPeel(), x, y);
	}

	@Override
	public int getDamage() {
		return 1;
	}

	@Override
	public float getVelocityReduction() {
		return 8;
	}

	@Override
	public boolean isExplosive() {
		return false;
	}
}
