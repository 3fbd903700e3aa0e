/*
 * Extends Box2DDebugRenderer with no changes, so it draws exactly as its base class.
 */
package com.pellazo.catchthethieves.physics;

import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;

public class PhysicsDebugRenderer extends Box2DDebugRenderer {
}
