/*
 * A collectible orb whose type picks both its texture region and its item id, and which trails
 * sparkles. The type given to the constructor becomes the active texture region index, and
 * getItemId reads that index back, so the two match as long as nothing else changes the region.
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

public class Orb extends CollectibleItem {

	/**
	 * Indexed by orb type; getItemIdByType throws ArrayIndexOutOfBoundsException for any type
	 * outside 0 to 4.
	 */
	private static final String[] itemIds = new String[] {"orbRed", "orbGreen", "orbBlue", "orbYellow", "orbWhite"};

	public static String getItemIdByType(int type) {
		return itemIds[type];
	}

	/**
	 * Starts at the 0.05 threshold, so the first act emits a sparkle at once.
	 */
	private float timeAccumulator = 0.05f;

	public Orb(PhysicsWorld physicsWorld, float x, float y, int type) {
		super(physicsWorld, AssetManager.getOrbs(), x, y);

		setRelativeOrigin(0.5f, 0.5f);
		setActiveTextureRegionIndex(type);
	}

	public String getItemId() {
		return itemIds[getActiveTextureRegionIndex()];
	}

	@Override
	public void act(float delta) {
		timeAccumulator += delta;

		// At most one sparkle per frame, and leftover time carries over; with delta 0.02 the
		// accumulator goes 0.07 (emit, 0.02), 0.04, 0.06 (emit, 0.01). The actor must be on a
		// stage here.
		if (timeAccumulator >= 0.05f) {
			timeAccumulator -= 0.05f;
			// The sparkle spawns at the orb's x with a random vertical offset between -16 and 16,
			// and is added to the stage rather than as a child, so it does not follow the orb.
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
		fixtureDef.density = 0.5f;
		fixtureDef.friction = 0;
		fixtureDef.restitution = 0;
		fixtureDef.filter.categoryBits = Category.COLLECTIBLE_ITEM;
		// Orbs hit each other and dangerous items, subject to the other body's mask.
		fixtureDef.filter.maskBits = Category.HERO | Category.GROUND | Category.DANGEROUS_ITEM | Category.COLLECTIBLE_ITEM;

		fixtureDefs.add(fixtureDef);

		return fixtureDefs;
	}
}
