/*
 * Abstract base for boss enemies. It adds health, maximum health and karma reward queries on top
 * of Enemy, a shared default running speed, and an Event enum whose values subclasses post.
 */
package com.pellazo.catchthethieves.actor.enemy;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.oblalin.gdx.physics.PhysicsWorld;

import java.util.List;

public abstract class Boss extends Enemy {

    public enum Event {
        SPAWN, RUN, WIND_UP_ATTACK, ATTACK, HIT, DEAD
    }

    public static final float DEFAULT_RUNNING_SPEED = 10f;

    public abstract int getMaxHealth();

    public abstract int getHealth();

    public abstract int getKarmaReward();

    public Boss(PhysicsWorld physicsWorld, List<TextureRegion> textureRegions, float x, float y) {
        super(physicsWorld, textureRegions, x, y);
    }
}
