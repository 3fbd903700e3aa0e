/*
 * A brick that reports itself as explosive, with more damage and a larger speed cut than a plain
 * brick. It is drawn from two frames that loop every 50 ms.
 */
package com.pellazo.catchthethieves.actor.throwables;

import com.pellazo.catchthethieves.asset.AssetManager;
import com.oblalin.gdx.animation.Animation;
import com.oblalin.gdx.physics.PhysicsWorld;

public class Bomb extends Brick {

	public Bomb(PhysicsWorld physicsWorld, float x, float y) {
		super(physicsWorld, AssetManager.getBomb(), x, y);

		// The fuse flickers between the two frames of the bomb.
		Animation animation = new Animation(50L, 0, 1, Animation.AnimationMode.LOOP_NORMAL);
		setAnimation(animation);
		// Started in the constructor, so the fuse flickers from the moment the bomb is spawned.
		animation.start();
	}

	@Override
	public float getVelocityReduction() {
		return 5;
	}

	@Override
	public int getDamage() {
		return 3;
	}

	@Override
	public boolean isExplosive() {
		return true;
	}
}
