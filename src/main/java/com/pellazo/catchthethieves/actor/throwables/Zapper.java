/*
 * An explosive dangerous item with damage 10 and velocity reduction 10, drawn with a looping
 * animation started in the constructor. It is a light, frictionless, non-bouncing dynamic circle
 * that falls under gravity, and obliteration only flags it for disposal.
 */
package com.pellazo.catchthethieves.actor.throwables;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.utils.Array;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.physics.Category;
import com.oblalin.gdx.animation.Animation;
import com.oblalin.gdx.physics.PhysicsWorld;
import com.oblalin.gdx.utils.PhysicsUtils;

public class Zapper extends DangerousItem {

	public Zapper(PhysicsWorld physicsWorld, float x, float y) {
		super(physicsWorld, AssetManager.getZapBomb(), x, y);

		setRelativeOrigin(0.5f, 0.5f);

		// Started right after it is attached, so the animation plays from construction.
		Animation animation = new Animation(50L, 0, 1, Animation.AnimationMode.LOOP_NORMAL);
		setAnimation(animation);
		animation.start();
	}

	@Override
	protected BodyDef getBodyDef() {
		BodyDef bodyDef = new BodyDef();
		// Dynamic with the default gravity scale, unlike ObliteratingBrick, which zeroes it.
		bodyDef.type = BodyDef.BodyType.DynamicBody;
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
		fixtureDef.density = 0.5f;
		fixtureDef.friction = 0;
		fixtureDef.restitution = 0;
		fixtureDef.filter.categoryBits = Category.DANGEROUS_ITEM;
		// Same mask as Brick and Shuriken.
		fixtureDef.filter.maskBits = Category.HERO | Category.THIEF | Category.GROUND | Category.OBSTACLE
				| Category.DANGEROUS_ITEM | Category.COLLECTIBLE_ITEM;

		fixtureDefs.add(fixtureDef);

		return fixtureDefs;
	}

	@Override
	public float getVelocityReduction() {
		return 10;
	}

	@Override
	public int getDamage() {
		// Ten times the shuriken's damage.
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
