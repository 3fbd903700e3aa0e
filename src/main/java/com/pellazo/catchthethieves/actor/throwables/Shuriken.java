/*
 * A kinematic throwing star that counts as a dangerous item: 1 damage, no velocity reduction, not
 * explosive. Its origin is centred in initPhysics just before the parent builds the body from
 * getBodyDef and getFixtureDefs, and obliteration only flags it for removal.
 */
package com.pellazo.catchthethieves.actor.throwables;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.utils.Array;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.physics.Category;
import com.oblalin.gdx.physics.PhysicsWorld;
import com.oblalin.gdx.utils.PhysicsUtils;

public class Shuriken extends DangerousItem {

	public Shuriken(PhysicsWorld physicsWorld, float x, float y) {
		super(physicsWorld, AssetManager.getShuriken(), x, y);
	}

	@Override
	public void initPhysics(PhysicsWorld physicsWorld) {
		setRelativeOrigin(0.5f, 0.5f);

		// The origin must be set before the super call creates the body.
		super.initPhysics(physicsWorld);
	}

	@Override
	protected BodyDef getBodyDef() {
		BodyDef bodyDef = new BodyDef();
		// A kinematic body ignores gravity and forces and moves only by the velocity set on it; in
		// Box2D it also collides only with dynamic bodies, so static and other kinematic bodies
		// pass through it despite the mask.
		bodyDef.type = BodyDef.BodyType.KinematicBody;
		bodyDef.position.set(PhysicsUtils.toMeters(getX()), PhysicsUtils.toMeters(getY()));

		return bodyDef;
	}

	@Override
	protected Array<FixtureDef> getFixtureDefs() {
		Array<FixtureDef> fixtureDefs = new Array<FixtureDef>();

		CircleShape circleShape = new CircleShape();
		circleShape.setRadius(0.5f);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = circleShape;
		fixtureDef.density = 1;
		fixtureDef.friction = 0.5f;
		fixtureDef.restitution = 0.25f;
		fixtureDef.filter.categoryBits = Category.DANGEROUS_ITEM;
		// Same mask as Brick and Zapper.
		fixtureDef.filter.maskBits = Category.HERO | Category.THIEF | Category.GROUND | Category.OBSTACLE
				| Category.DANGEROUS_ITEM | Category.COLLECTIBLE_ITEM;

		fixtureDefs.add(fixtureDef);

		return fixtureDefs;
	}

	@Override
	public float getVelocityReduction() {
		// Zero, unlike the 10 returned by ObliteratingBrick and Zapper.
		return 0;
	}

	@Override
	public int getDamage() {
		return 1;
	}

	@Override
	public boolean isExplosive() {
		return false;
	}

	@Override
	public void onObliterated() {
		flagForDisposal();
	}
}
