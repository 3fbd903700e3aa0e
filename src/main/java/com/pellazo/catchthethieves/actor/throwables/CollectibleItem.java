package com.pellazo.catchthethieves.actor.throwables;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.oblalin.gdx.physics.PhysicsWorld;

import java.util.List;

/**
 * A thrown item that Cylol picks up when it touches him.
 */
public abstract class CollectibleItem extends ThrowableItem {

	public CollectibleItem(PhysicsWorld physicsWorld, List<TextureRegion> textureRegions, float x, float y) {
		super(physicsWorld, textureRegions, x, y);
	}
}
