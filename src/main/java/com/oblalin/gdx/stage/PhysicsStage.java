/*
 * Extends the base stage with a physics world that is stepped along with the actors and can be
 * drawn as a debug overlay. A time factor scales the delta given to actors and is also passed to
 * the world through setStepFactor, while the world's step call gets the raw delta. The debug
 * renderer is created on first enable and released in dispose.
 */
package com.oblalin.gdx.stage;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.oblalin.gdx.physics.PhysicsWorld;
import com.oblalin.gdx.utils.PhysicsUtils;

public class PhysicsStage extends BaseStage {
    private PhysicsWorld physicsWorld;
    private Matrix4 debugMatrix;
    private Box2DDebugRenderer debugRenderer;

    private float timeFactor = 1.0f;

    private boolean isPhysicsDebugRenderingEnabled = false;

    public PhysicsStage() {
    }

    public PhysicsStage(Viewport viewport, Batch batch, PhysicsWorld physicsWorld) {
        super(viewport, batch);
        this.physicsWorld = physicsWorld;
    }

    public PhysicsStage(Viewport viewport, PhysicsWorld physicsWorld) {
        super(viewport);
        this.physicsWorld = physicsWorld;
    }

    public PhysicsStage(PhysicsWorld physicsWorld) {
        this.physicsWorld = physicsWorld;
    }

    public PhysicsWorld getPhysicsWorld() {
        return physicsWorld;
    }

    public void setPhysicsWorld(PhysicsWorld physicsWorld) {
        this.physicsWorld = physicsWorld;
    }

    public float getTimeFactor() {
        return timeFactor;
    }

    public void setTimeFactor(float timeFactor) {
        this.timeFactor = timeFactor;
        // Throws NullPointerException when no world was supplied, as with the no-argument
        // constructor.
        this.physicsWorld.setStepFactor(timeFactor);
    }

    public boolean isPhysicsDebugRenderingEnabled() {
        return isPhysicsDebugRenderingEnabled;
    }

    public void setPhysicsDebugRenderingEnabled(boolean enabled) {
        this.isPhysicsDebugRenderingEnabled = enabled;
        // The renderer is created once and kept when debugging is turned off, so toggling again
        // does not allocate a new one.
        if (enabled && debugRenderer == null) {
            debugRenderer = new Box2DDebugRenderer();
            debugMatrix = new Matrix4(getCamera().combined);
            debugMatrix.scale(PhysicsUtils.METER_TO_PIXEL, PhysicsUtils.METER_TO_PIXEL, 1f);
        }
    }

    @Override
    public void act(float delta) {
        // While paused, neither actors nor physics advance. With timeFactor 0.5 and delta 0.016,
        // actors act on 0.008 while step still gets 0.016.
        if (!isPaused()) {
            super.act(timeFactor * delta);
            physicsWorld.step(delta);
        }
    }

    @Override
    public void draw() {
        // Actors draw first, so the debug shapes appear over them.
        super.draw();

        if (isPhysicsDebugRenderingEnabled) {
            // Each physics unit is drawn 32 units wide on the stage camera
            debugMatrix = getCamera().combined.cpy();
            // The matrix is rebuilt each frame from the current camera so the overlay follows
            // camera moves; a z scale of 1 leaves depth alone, so a body at (1, 2) maps to
            // (METER_TO_PIXEL, 2 × METER_TO_PIXEL) before projection.
            debugMatrix.scale(PhysicsUtils.METER_TO_PIXEL, PhysicsUtils.METER_TO_PIXEL, 1f);
            debugRenderer.render(getPhysicsWorld().getWorld(), debugMatrix);
        }
    }

    @Override
    public void dispose() {
        // The null check is needed because the renderer exists only if debug rendering was ever
        // enabled.
        if (debugRenderer != null) debugRenderer.dispose();
        super.dispose();
    }
}
