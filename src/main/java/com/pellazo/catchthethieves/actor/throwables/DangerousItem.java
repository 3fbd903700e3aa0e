package com.pellazo.catchthethieves.actor.throwables;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.oblalin.gdx.physics.PhysicsWorld;

import java.util.List;

/**
 * A thrown or placed item that hurts whoever it hits.
 */
public abstract class DangerousItem extends ThrowableItem {

	public DangerousItem(PhysicsWorld physicsWorld, List<TextureRegion> textureRegions, float x, float y) {
		super(physicsWorld, textureRegions, x, y);
	}

	public abstract int getDamage();

	//How much the horizontal speed of whoever is hit drops
	public abstract float getVelocityReduction();

	public abstract boolean isExplosive();

	//Called when an obliterating brick destroys this item
	public void onObliterated() {
		flagForDisposal();
	}
}
