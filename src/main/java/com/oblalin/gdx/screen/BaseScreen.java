/*
 * Runs a game screen made of two layers, a world stage and a heads-up display, and passes each
 * frame and each input event through them. Keyboard, mouse, touch and gesture callbacks go to the
 * HUD first and reach the stage only when the HUD reports them unhandled. Both fields must be set,
 * by the two-argument constructor or by the setters, before rendering or input begin, because
 * every callback dereferences both and a null layer throws NullPointerException.
 */
package com.oblalin.gdx.screen;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.oblalin.gdx.stage.BaseHUD;
import com.oblalin.gdx.stage.BaseStage;

/**
 * A base {@link ScreenAdapter} that manages its input processing and rendering using a {@link BaseStage} and
 * {@link BaseHUD}.
 */
public class BaseScreen extends ScreenAdapter implements InputProcessor, GestureDetector.GestureListener {
    /**
     * World layer; it gets input only after the HUD has declined it.
     */
    private BaseStage stage;
    /**
     * Overlay layer; it is offered every input event first.
     */
    private BaseHUD hud;

    /**
     * Creates a new instance of a {@link BaseScreen} with a stage and hud that aren't configured.
     */
    public BaseScreen() {
    }

    /**
     * Creates an new instance of a {@link BaseScreen} with its {@link BaseStage} and {@link BaseHUD} fields set.
     */
    public BaseScreen(BaseStage stage, BaseHUD hud) {
        this.stage = stage;
        this.hud = hud;
    }

    /**
     * Both layers act before either draws, so each draw shows this frame's updated state; the HUD
     * draws second and so appears on top of the stage.
     */
    @Override
    public void render(float delta) {
        stage.act(delta);
        hud.act(delta);

        stage.draw();
        hud.draw();
    }

    /**
     * Returns the main {@link BaseStage} used during rendering.
     */
    public BaseStage getStage() {
        return stage;
    }

    /**
     * Sets the main {@link BaseStage} used during rendering.
     */
    public void setStage(BaseStage stage) {
        this.stage = stage;
    }

    /**
     * Returns the {@link BaseHUD} used during rendering.
     */
    public BaseHUD getHUD() {
        return hud;
    }

    /**
     * Sets the {@link BaseHUD} used during rendering.
     */
    public void setHUD(BaseHUD hud) {
        this.hud = hud;
    }

    @Override
    public boolean keyDown(int keyCode) {
        // The OR short-circuits: when the HUD returns true the stage is never called, so a key
        // used by a HUD widget does not also reach the world. The result tells the caller whether
        // either layer used the event.
        return hud.keyDown(keyCode) || stage.keyDown(keyCode);
    }

    @Override
    public boolean keyUp(int keyCode) {
        return hud.keyUp(keyCode) || stage.keyUp(keyCode);
    }

    @Override
    public boolean keyTyped(char character) {
        return hud.keyTyped(character) || stage.keyTyped(character);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return hud.touchDown(screenX, screenY, pointer, button) || stage.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return hud.touchUp(screenX, screenY, pointer, button) || stage.touchUp(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return hud.touchDragged(screenX, screenY, pointer) || stage.touchDragged(screenX, screenY, pointer);
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return hud.mouseMoved(screenX, screenY) || stage.mouseMoved(screenX, screenY);
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return hud.scrolled(amountX, amountY) || stage.scrolled(amountX, amountY);
    }

    /**
     * This is the gesture-listener overload with float coordinates, separate from the int
     * input-processor touchDown above; it uses the same HUD-first order.
     */
    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        return hud.touchDown(x, y, pointer, button) || stage.touchDown(x, y, pointer, button);
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        return hud.tap(x, y, count, button) || stage.tap(x, y, count, button);
    }

    @Override
    public boolean longPress(float x, float y) {
        return hud.longPress(x, y) || stage.longPress(x, y);
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return hud.fling(velocityX, velocityY, button) || stage.fling(velocityX, velocityY, button);
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        return hud.pan(x, y, deltaX, deltaY) || stage.pan(x, y, deltaX, deltaY);
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return hud.panStop(x, y, pointer, button) || stage.panStop(x, y, pointer, button);
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return hud.zoom(initialDistance, distance) || stage.zoom(initialDistance, distance);
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return hud.pinch(initialPointer1, initialPointer2, pointer1, pointer2) ||
                stage.pinch(initialPointer1, initialPointer2, pointer1, pointer2);
    }

    @Override
    public void pinchStop() {
        // pinchStop returns no handled flag, so there is nothing to stop on and both layers are
        // always told the pinch ended.
        hud.pinchStop();
        stage.pinchStop();
    }
}
