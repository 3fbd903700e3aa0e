package com.pellazo.catchthethieves.actor.throwables;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.pellazo.catchthethieves.actor.Coin;
import com.oblalin.gdx.physics.PhysicsWorld;
import com.oblalin.gdx.utils.RandomUtils;

import java.util.List;

public abstract class Obstacle extends DangerousItem {

	public Obstacle(PhysicsWorld physicsWorld, List<TextureRegion> textureRegion, float x, float y) {
		super(physicsWorld, textureRegion, x, y);

		setZIndex(304);
		setDestroyOnGroundContact(false);
	}

	@Override
	public void onObliterated() {
		// Coins are spawned on the next act, not here. The disposal check makes a second
		// obliteration add no second batch of coins.
		addAction(new Action() {
			@Override
			public boolean act(float delta) {
				if (!isFlaggedForDisposal()) {
					// The bounds are damage + 1 and damage + 2, e.g. damage 3 gives bounds 4 and
					// 5.
					int coins = RandomUtils.randomInt(getDamage() + 1, getDamage() + 2);

					for (int i = 0; i < coins; ++i) {
						Coin coin = new Coin(getPhysicsWorld(), getCenterX(), getCenterY());
						coin.setBodyLinearVelocity(RandomUtils.randomInt(0, 2), RandomUtils.randomInt(3, 5));
						getStage().addActor(coin);
					}

					flagForDisposal();
				}

				// Returning true ends the action after its single run.
				return true;
			}
		});
	}

	@Override
	public abstract int getDamage();

	@Override
	public abstract float getVelocityReduction();

	@Override
	public abstract boolean isExplosive();
}
