/*
 * A large, gravity-free dynamic circle that counts as an explosive dangerous item and carries two
 * pooled energy waves as child actors. Its damage is set from outside through setDamage. The waves
 * are taken from the pool in the constructor and returned in dispose, so each brick must be
 * disposed once to give them back.
 */
package com.pellazo.catchthethieves.actor.throwables;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.utils.Array;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.effects.EnergyWave;
import com.pellazo.catchthethieves.physics.Category;
import com.oblalin.gdx.physics.PhysicsWorld;
import com.oblalin.gdx.utils.PhysicsUtils;

public class ObliteratingBrick extends DangerousItem {

	public static final int BASE_DAMAGE = 4;

	/**
	 * Value returned by getDamage; stays 1 unless setDamage is called.
	 */
	private int damage = 1;

	private EnergyWave outerWave;
	private EnergyWave innerWave;

	public ObliteratingBrick(PhysicsWorld physicsWorld, float x, float y) {
		super(physicsWorld, AssetManager.getBrick(), x, y);

		setRelativeOrigin(0.5f, 0.5f);

		// The outer wave sits 64 units left of the brick and the inner wave at its origin; both
		// are added as children, so they move with the brick.
		outerWave = EnergyWave.obtain();
		outerWave.init(-64, 0, 0x00FFFF80, 1.5f, 0.6f);
		addActor(outerWave);

		innerWave = EnergyWave.obtain();
		innerWave.init(0, 0, 0xFFFF00FF);
		addActor(innerWave);

		setZIndex(310);
	}

	@Override
	public void dispose() {
		super.dispose();
		// Recycled after super.dispose; touching either wave after this reaches a pooled object
		// that may already be reused elsewhere.
		innerWave.recycle();
		outerWave.recycle();
	}

	@Override
	protected BodyDef getBodyDef() {
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.position.set(PhysicsUtils.toMeters(getX()), PhysicsUtils.toMeters(getY()));
		// Gravity scale 0 keeps the brick on the straight line its velocity gives it instead of
		// falling.
		bodyDef.gravityScale = 0;

		return bodyDef;
	}

	@Override
	protected Array<FixtureDef> getFixtureDefs() {
		Array<FixtureDef> fixtureDefs = new Array<FixtureDef>();

		CircleShape circleShape = new CircleShape();
		// Radius 4 is eight times the 0.5 used by the shuriken, zapper, orb and stolen item.
		circleShape.setRadius(4f);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = circleShape;
		fixtureDef.density = 1f;
		fixtureDef.friction = 0.5f;
		fixtureDef.restitution = 0.25f;
		fixtureDef.filter.categoryBits = Category.DANGEROUS_ITEM;
		// The brick never hits the hero, the ground or collectibles.
		fixtureDef.filter.maskBits = Category.THIEF | Category.OBSTACLE | Category.DANGEROUS_ITEM;

		fixtureDefs.add(fixtureDef);

		return fixtureDefs;
	}

	public void setDamage(int damage) {
		this.damage = damage;
	}

	@Override
	public float getVelocityReduction() {
		return 10;
	}

	@Override
	public int getDamage() {
		return damage;
	}

	@Override
	public boolean isExplosive() {
		return true;
	}

	@Override
	public void onObliterated() {
		// Unlike Obstacle, no coins are spawned; the brick is only flagged for removal.
		flagForDisposal();
	}
}
