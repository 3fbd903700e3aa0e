/*
 * A collectible stolen item that shows a texture region picked at random in the constructor and
 * emits sparkles on the same timer as Orb. It is a small dynamic circle that falls under gravity
 * and collides with the hero, the ground, dangerous items and other collectibles, subject to their
 * masks.
 */
package com.pellazo.catchthethieves.actor.throwables;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.utils.Array;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.effects.Sparkle;
import com.pellazo.catchthethieves.physics.Category;
import com.oblalin.gdx.physics.PhysicsWorld;
import com.oblalin.gdx.utils.PhysicsUtils;
import com.oblalin.gdx.utils.RandomUtils;

public class StolenItem extends CollectibleItem {

	/**
	 * Starts at the threshold, so a sparkle is emitted on the first act.
	 */
	private float timeAccumulator = 0.05f;

	public StolenItem(PhysicsWorld physicsWorld, float x, float y) {
		super(physicsWorld, AssetManager.getStolenItem(), x, y);

		setRelativeOrigin(0.5f, 0.5f);
		// The bounds 0 and region count minus 1 keep the chosen index within the item's texture
		// regions.
		setActiveTextureRegionIndex(RandomUtils.randomInt(0, getTextureRegionCount() - 1));
	}

	@Override
	public void act(float delta) {
		timeAccumulator += delta;

		// At most one sparkle per frame, with the remainder carried into the next frame; the actor
		// must be on a stage.
		if (timeAccumulator >= 0.05f) {
			timeAccumulator -= 0.05f;
			Sparkle sparkle = Sparkle.obtain().init(getX(), getY() + RandomUtils.randomInt(-16, 16), 0xFFFFFFFF, 0.5f, 0.25f);
			getStage().addActor(sparkle);
		}

		super.act(delta);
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
		// The same light, frictionless, non-bouncing circle as Orb.
		fixtureDef.density = 0.5f;
		fixtureDef.friction = 0;
		fixtureDef.restitution = 0;
		fixtureDef.filter.categoryBits = Category.COLLECTIBLE_ITEM;
		// An obliterating brick's mask lacks COLLECTIBLE_ITEM, so it and a stolen item never collide.
		fixtureDef.filter.maskBits = Category.HERO | Category.GROUND | Category.DANGEROUS_ITEM | Category.COLLECTIBLE_ITEM;

		fixtureDefs.add(fixtureDef);

		return fixtureDefs;
	}
}
