package com.oblalin.gdx.physics;

import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;

/**
 * A {@link Box2DDebugRenderer} to render physics bodies for debugging purposes.
 */
public class PhysicsDebugRenderer extends Box2DDebugRenderer {
}
