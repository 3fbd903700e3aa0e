/*
 * Base for every thrown physics actor; it holds two flags that other code reads and flags items
 * that scroll off screen. Both constructors set the same defaults: destroyed on ground contact,
 * not thrown by Cylol, and z-index 303. Subclasses such as Obstacle and ObliteratingBrick then
 * raise the z-index.
 */
package com.pellazo.catchthethieves.actor.throwables;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.pellazo.catchthethieves.TheGame;
import com.oblalin.gdx.actor.PhysicsActor;
import com.oblalin.gdx.physics.PhysicsWorld;

import java.util.List;

public abstract class ThrowableItem extends PhysicsActor {

	private boolean destroyOnGroundContact;

	private boolean isThrownByCylol;

	public ThrowableItem(PhysicsWorld physicsWorld, TextureRegion textureRegion, float x, float y) {
		super(physicsWorld, textureRegion, x, y);

		destroyOnGroundContact = true;
		isThrownByCylol = false;

		setZIndex(303);
	}

	public ThrowableItem(PhysicsWorld physicsWorld, List<TextureRegion> textureRegion, float x, float y) {
		super(physicsWorld, textureRegion, x, y);

		destroyOnGroundContact = true;
		isThrownByCylol = false;

		setZIndex(303);
	}

	@Override
	public void act(float delta) {
		// Flags the item once its right edge is more than one screen width left of the camera
		// centre; with camera x 1000 and width 800, an item whose right edge is below 200 is
		// flagged. Requires a stage.
		if (getStage().getCamera().position.x - TheGame.getScreenWidth() > getRight()) {
			flagForDisposal();
		}

		// Runs after the check, so a flagged item still acts this frame.
		super.act(delta);
	}

	//If this item can be destroyed by touching the ground
	public boolean isDestroyOnGroundContact() {
		return destroyOnGroundContact;
	}

	//See isDestroyOnGroundContact
	public void setDestroyOnGroundContact(boolean destroyOnGroundContact) {
		this.destroyOnGroundContact = destroyOnGroundContact;
	}

	//If this item has been thrown by Cylol
	public boolean isThrownByCylol() {
		return isThrownByCylol;
	}

	//See isThrownByCylol
	public void setThrownByCylol(boolean isThrownByCylol) {
		this.isThrownByCylol = isThrownByCylol;
	}
}
