package com.pellazo.catchthethieves.actor.throwables;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.utils.Array;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.oblalin.gdx.physics.PhysicsWorld;

public class Shuriken extends DangerousItem {

	public Shuriken(PhysicsWorld physicsWorld, float x, float y) {
		super(physicsWorld, AssetManager.getShuriken(), x, y);
	}

	@Override
	public void initPhysics(PhysicsWorld physicsWorld) {
		// Setting the origin here puts the centred origin in place before super.initPhysics builds
		// the body.
		setRelativeOrigin(0.5f, 0.5f);

		super.initPhysics(physicsWorld);
	}

	@Override
	protected BodyDef getBodyDef() {
		BodyDef bodyDef = new BodyDef();
		// A kinematic body is moved by no gravity or force, only by its set velocity. Box2D gives
		// it no contacts with static or other kinematic bodies.
		bodyDef.type = BodyDef.BodyType.KinematicBody;
		bodyDef.position.set(getX() / 32f, (getY()) / 32f);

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
		fixtureDef.filter.categoryBits = 32;
		// 119 = 64|32|16|4|2|1, which is wider than the brick's mask and includes collectibles.
		fixtureDef.filter.maskBits = 119;

		fixtureDefs.add(fixtureDef);

		return fixtureDefs;
	}

	@Override
	public float getVelocityReduction() {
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
