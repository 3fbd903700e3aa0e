/*
 * A loot bag whose dynamic circle body arcTo launches on a ballistic path, spinning, so that it
 * lands on a target after a set time. Its filter lets it touch only thieves and the ground.
 */
package com.pellazo.catchthethieves.actor.throwables;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.utils.Array;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.physics.Category;
import com.oblalin.gdx.actor.PhysicsActor;
import com.oblalin.gdx.physics.PhysicsWorld;
import com.oblalin.gdx.utils.PhysicsUtils;

/**
 * The loot bag a caught thief hands on to the next one.
 */
public class Loot extends PhysicsActor {

	public Loot(PhysicsWorld physicsWorld, float fromX, float fromY) {
		super(physicsWorld, AssetManager.getLoot(), fromX, fromY);

		setRelativeOrigin(0.5f, 0.5f);
		setZIndex(303);
	}

	/**
	 * Throws the bag so that gravity brings it to (toX, toY) after duration seconds.
	 */
	public void arcTo(float toX, float toY, float duration) {
		// Taking the world's gravity times this body's gravity scale keeps the arc correct if that
		// scale is changed.
		float gravity = getPhysicsWorld().getWorld().getGravity().y * getBody().getGravityScale();
		// Nothing pulls the bag sideways, so the horizontal speed is simply distance over time.
		float velocityX = PhysicsUtils.toMeters(toX - getX()) / duration;
		// This solves dy = vy*t + g*t^2/2 for vy. With a 64 px rise at 32 px per meter, t = 1 and
		// g = -10, vy = 2 - 0.5*(-10)*1 = 7 m/s. A duration of zero divides by zero.
		float velocityY = PhysicsUtils.toMeters(toY - getY()) / duration - 0.5f * gravity * duration;

		setBodyLinearVelocity(velocityX, velocityY);
		// The negative value sets the bag spinning clockwise while it flies.
		setBodyAngularVelocity(-360f);
	}

	@Override
	protected BodyDef getBodyDef() {
		BodyDef bodyDef = new BodyDef();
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
		fixtureDef.filter.categoryBits = Category.OBSTACLE;
		// Only a thief takes it, and the ground ends it.
		fixtureDef.filter.maskBits = Category.THIEF | Category.GROUND;

		fixtureDefs.add(fixtureDef);

		return fixtureDefs;
	}
}
