package com.pellazo.catchthethieves.actor.throwables;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.oblalin.gdx.physics.PhysicsWorld;

/**
 * A brick thrown straight ahead with the damage of the charge it was released with.
 */
public class ChargedBrick extends Brick {

	private int damage = 1;

	public ChargedBrick(PhysicsWorld physicsWorld, float x, float y) {
		super(physicsWorld, x, y);
	}

	@Override
	protected BodyDef getBodyDef() {
		BodyDef bodyDef = super.getBodyDef();
		// No fall, like the obliterating brick: it flies on its velocity.
		bodyDef.gravityScale = 0;

		return bodyDef;
	}

	public void setDamage(int damage) {
		this.damage = damage;
	}

	@Override
	public int getDamage() {
		return damage;
	}

	@Override
	public float getVelocityReduction() {
		return 5;
	}
}
