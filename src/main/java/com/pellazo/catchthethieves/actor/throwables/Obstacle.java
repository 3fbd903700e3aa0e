/*
 * Base for static dangerous items that survive ground contact and drop coins when obliterated.
 * Subclasses supply damage, velocity reduction and explosiveness, while this class fixes the body
 * type, the box fixture and the reward. The coin count grows with getDamage, so a subclass's
 * damage also sets how many coins it drops.
 */
package com.pellazo.catchthethieves.actor.throwables;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Array;
import com.pellazo.catchthethieves.actor.Coin;
import com.pellazo.catchthethieves.physics.Category;
import com.oblalin.gdx.physics.PhysicsWorld;
import com.oblalin.gdx.utils.PhysicsUtils;
import com.oblalin.gdx.utils.RandomUtils;

import java.util.List;

public abstract class Obstacle extends DangerousItem {

	public Obstacle(PhysicsWorld physicsWorld, List<TextureRegion> textureRegion, float x, float y) {
		super(physicsWorld, textureRegion, x, y);

		setZIndex(304);
		// Overrides the ThrowableItem default of true.
		setDestroyOnGroundContact(false);
	}

	@Override
	public void onObliterated() {
		// Coin spawning is deferred to an action that runs on this actor's next act, so the coins
		// are built there and not inside the caller.
		addAction(new Action() {
			@Override
			public boolean act(float delta) {
				// If two obliterations queue two actions, the first flags the obstacle and the
				// second skips, so coins are dropped only once.
				if (!isFlaggedForDisposal()) {
					// With damage 3 the bounds are 4 and 5, so a higher-damage obstacle drops more
					// coins.
					int coins = RandomUtils.randomInt(getDamage() + 1, getDamage() + 2);

					for (int i = 0; i < coins; ++i) {
						Coin coin = new Coin(getPhysicsWorld(), getCenterX(), getCenterY());
						// Each coin gets a random non-negative horizontal and upward velocity from
						// these ranges, so the coins scatter.
						coin.setBodyLinearVelocity(RandomUtils.randomInt(0, 2), RandomUtils.randomInt(3, 5));
						getStage().addActor(coin);
					}

					flagForDisposal();
				}

				// Returning true removes the action after this single run.
				return true;
			}
		});
	}

	@Override
	protected BodyDef getBodyDef() {
		BodyDef bodyDef = new BodyDef();
		// Obstacles stand still until a reflect turns them into a dynamic body.
		bodyDef.type = BodyDef.BodyType.StaticBody;
		bodyDef.position.set(PhysicsUtils.toMeters(getX()), PhysicsUtils.toMeters(getY()));

		return bodyDef;
	}

	@Override
	protected Array<FixtureDef> getFixtureDefs() {
		Array<FixtureDef> fixtureDefs = new Array<FixtureDef>();

		// A box of the obstacle's size with its bottom left corner at the body's position.
		PolygonShape shape = new PolygonShape();
		// Half-extents are width/64 and height/64, and the centre is offset by the same amounts; a
		// 64 by 32 sprite gives half-extents 1 and 0.5 centred at (1, 0.5), so the box spans 0 to
		// 2 by 0 to 1.
		shape.setAsBox(getWidth() / 64f, getHeight() / 64f, new Vector2(getWidth() / 64f, getHeight() / 64f), 0);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.density = 1f;
		fixtureDef.friction = 0.5f;
		fixtureDef.restitution = 0;
		fixtureDef.filter.categoryBits = Category.OBSTACLE;
		fixtureDef.filter.maskBits = Category.HERO | Category.THIEF | Category.GROUND | Category.OBSTACLE
				| Category.DANGEROUS_ITEM;

		fixtureDefs.add(fixtureDef);

		return fixtureDefs;
	}

	@Override
	public abstract int getDamage();

	@Override
	public abstract float getVelocityReduction();

	@Override
	public abstract boolean isExplosive();
}
