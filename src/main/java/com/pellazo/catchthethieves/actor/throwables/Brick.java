/*
 * A thrown brick backed by a dynamic circle body placed at the actor's position. Its origin is
 * centred, and it returns fixed damage, speed loss and explosiveness. The protected constructor
 * lets subclasses such as Bomb reuse the same body and fixture with other textures.
 */
package com.pellazo.catchthethieves.actor.throwables;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.utils.Array;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.physics.Category;
import com.oblalin.gdx.physics.PhysicsWorld;
import com.oblalin.gdx.utils.PhysicsUtils;

import java.util.List;

public class Brick extends DangerousItem {

	public Brick(PhysicsWorld physicsWorld, float x, float y) {
		this(physicsWorld, AssetManager.getBrick(), x, y);
	}

	protected Brick(PhysicsWorld physicsWorld, List<TextureRegion> textureRegions, float x, float y) {
		super(physicsWorld, textureRegions, x, y);

		// Each physics step copies the body's angle into the actor's rotation, and a centred
		// origin makes the sprite turn about its middle.
		setRelativeOrigin(0.5f, 0.5f);
	}

	@Override
	protected BodyDef getBodyDef() {
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		// getX and getY are in pixels, so they are converted to meters for the body's start
		// position.
		bodyDef.position.set(PhysicsUtils.toMeters(getX()), PhysicsUtils.toMeters(getY()));

		return bodyDef;
	}

	@Override
	protected Array<FixtureDef> getFixtureDefs() {
		Array<FixtureDef> fixtureDefs = new Array<FixtureDef>();

		CircleShape circleShape = new CircleShape();
		// A radius of 0.5 m gives the brick a diameter of one meter.
		circleShape.setRadius(0.5f);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = circleShape;
		fixtureDef.density = 1f;
		fixtureDef.friction = 0.5f;
		fixtureDef.restitution = 0.25f;
		// A brick collides with heroes, thieves, the ground, obstacles, other dangerous items and
		// collectibles.
		fixtureDef.filter.categoryBits = Category.DANGEROUS_ITEM;
		// Same mask as Shuriken and Zapper.
		fixtureDef.filter.maskBits = Category.HERO | Category.THIEF | Category.GROUND | Category.OBSTACLE
				| Category.DANGEROUS_ITEM | Category.COLLECTIBLE_ITEM;

		fixtureDefs.add(fixtureDef);

		return fixtureDefs;
	}

	@Override
	public float getVelocityReduction() {
		return 2;
	}

	@Override
	public int getDamage() {
		return 1;
	}

	@Override
	public boolean isExplosive() {
		return false;
	}
}
