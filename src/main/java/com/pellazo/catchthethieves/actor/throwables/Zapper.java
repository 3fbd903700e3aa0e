package com.pellazo.catchthethieves.actor.throwables;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.utils.Array;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.oblalin.gdx.animation.Animation;
import com.oblalin.gdx.physics.PhysicsWorld;

public class Zapper extends DangerousItem {

	public Zapper(PhysicsWorld physicsWorld, float x, float y) {
		super(physicsWorld, AssetManager.getZapBomb(), x, y);

		setRelativeOrigin(0.5f, 0.5f);

		Animation animation = new Animation(50L, 0, 1, Animation.AnimationMode.LOOP_NORMAL);
		setAnimation(animation);
		// The animation is started here, so the zapper animates from the moment it is created.
		animation.start();
	}

	@Override
	protected BodyDef getBodyDef() {
		BodyDef bodyDef = new BodyDef();
		// This is a dynamic body with the default gravity scale, unlike the brick, so it falls.
		bodyDef.type = BodyDef.BodyType.DynamicBody;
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
		fixtureDef.density = 0.5f;
		fixtureDef.friction = 0;
		fixtureDef.restitution = 0;
		fixtureDef.filter.categoryBits = 32;
		// Same mask as Shuriken: 119 = 64|32|16|4|2|1.
		fixtureDef.filter.maskBits = 119;

		fixtureDefs.add(fixtureDef);

		return fixtureDefs;
	}

	@Override
	public float getVelocityReduction() {
		return 10;
	}

	@Override
	public int getDamage() {
		return 10;
	}

	@Override
	public boolean isExplosive() {
		return true;
	}

	@Override
	public void onObliterated() {
		flagForDisposal();
	}
}
