package com.oblalin.gdx.stage;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.oblalin.gdx.actor.BaseActor;

import java.util.Comparator;

/**
 * A {@link Stage} that can be paused, draws its actors in the order of their {@link BaseActor} z-index and receives
 * the gestures that {@link com.oblalin.gdx.screen.BaseScreen} forwards to it.
 */
public class BaseStage extends Stage implements GestureDetector.GestureListener {
    /**
     * Lower z is drawn first; actors that are no {@link BaseActor} count as z 0. The sort is stable, so actors of
     * equal z keep the order in which they were added.
     */
    private static final Comparator<Actor> Z_ORDER = new Comparator<Actor>() {
        @Override
        public int compare(Actor a, Actor b) {
            return Integer.compare(zOf(a), zOf(b));
        }
    };

    /**
     * If true, the stage's actors are not updated; they are still drawn.
     */
    private boolean isPaused = false;

    public BaseStage() {
    }

    public BaseStage(Viewport viewport) {
        super(viewport);
    }

    public BaseStage(Viewport viewport, Batch batch) {
        super(viewport, batch);
    }

    private static int zOf(Actor actor) {
        return actor instanceof BaseActor ? actor.getZIndex() : 0;
    }

    @Override
    public void act(float delta) {
        if (!isPaused) {
            super.act(delta);
        }
    }

    @Override
    public void draw() {
        getRoot().getChildren().sort(Z_ORDER);
        super.draw();
    }

    public boolean isPaused() {
        return isPaused;
    }

    public void setPaused(boolean paused) {
        isPaused = paused;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() {
    }
}
