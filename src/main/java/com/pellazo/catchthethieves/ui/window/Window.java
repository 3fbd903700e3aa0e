/*
 * Base for modal popup windows: a centered actor holding a full-screen touch blocker and a
 * container that starts one screen height above its resting place. show() calls onBeforeShow,
 * registers with the HUD, slides the container in and then calls onShow. dismiss() calls
 * onBeforeDismiss, slides it out, then hides the window, unregisters it and calls onDismiss.
 * Subclasses place widgets through addContent.
 */
package com.pellazo.catchthethieves.ui.window;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.ui.GameHUD;
import com.pellazo.catchthethieves.ui.button.CloseButton;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.text.BaseText;
import com.oblalin.gdx.ui.BaseButton;

/**
 * User interface windows
 */
public abstract class Window extends BaseActor {
    protected GameHUD hud;

    protected BaseActor touchBlocker;
    protected BaseActor container;
    protected BaseActor background;
    protected BaseActor topStrip;
    protected BaseText titleText;
    protected BaseButton closeButton;

    /**
     * Base constructor
     * @param width window width
     * @param height window height
     * @param title window title
     * @param hud HUD
     */
    public Window(float width, float height, String title, GameHUD hud) {
        super(TheGame.getHalfScreenWidth(), TheGame.getHalfScreenHeight());

        this.hud = hud;

        // Covers the whole screen, centered on the window, and stays hidden until show() fades it
        // in.
        touchBlocker = new BaseActor(AssetManager.getWhitePixel(),
                0,0,
                TheGame.getScreenWidth(),TheGame.getScreenHeight());
        touchBlocker.setRelativeOrigin(0.5f,0.5f);
        touchBlocker.setColor(0);
        touchBlocker.setVisible(false);
        addActor(touchBlocker);

        // Starts off screen above, at y equal to the screen height; show() moves it down by that
        // amount.
        container = new BaseActor(0, TheGame.getScreenHeight());
        addActor(container);

        // The background is 16 taller than requested so the top strip fills the extra band, and
        // getWindowHeight() subtracts it again. For example, 320 requested gives a 336 background
        // and a getWindowHeight() of 320.
        background = new BaseActor(AssetManager.getWhitePixel(),
                0,0,width,height+16);
        background.setRelativeOrigin(0.5f,0.5f);
        background.setColor(0x0f605fee);
        container.addActor(background);

        topStrip = new BaseActor(AssetManager.getWhitePixel(),
                0,background.getTop(),width,16);
        topStrip.setRelativeOrigin(0.5f,1);
        topStrip.setColor(0xffffff80);
        container.addActor(topStrip);

        titleText = new BaseText(AssetManager.getMainFont(12),background.getCenterX(),background.getTop()+4,title);
        titleText.setRelativeOrigin(0.5f,0);
        container.addActor(titleText);

        closeButton = new CloseButton(topStrip.getRight()+4,topStrip.getTop()){
            @Override
            public void onClickUp() {
                Window.this.dismiss();
            }
        };
        closeButton.setRelativeOrigin(0,1);
        container.addActor(closeButton);

        // The window stays paused and hidden until show() is called.
        setPaused(true);
        setVisible(false);
    }

    /**
     * Update window position
     */
    protected void updateWindow() {
        topStrip.setWidth(background.getWidth());
        topStrip.setY(background.getTop());

        titleText.setY(background.getTop()+4);

        closeButton.setPosition(topStrip.getRight()+4,topStrip.getTop());
    }

    /**
     * Add window content
     *
     * @param actor actor
     */
    public void addContent(Actor actor) {
        // The actor's current x and y are treated as offsets from the background's bottom-left, so
        // adding the same actor twice shifts it twice.
        float baseX = background.getLeft();
        float baseY = background.getBottom();
        actor.setPosition(actor.getX()+baseX,actor.getY()+baseY);

        container.addActor(actor);
    }

    public void setCloseButtonVisible(boolean visible) {
        closeButton.setVisible(visible);
    }

    /* Getters/Setters */

    public void setWindowWidth(float width) {
        background.setWidth(width);
        updateWindow();
    }

    /**
     * This sets the background height directly, unlike the constructor, so getWindowHeight()
     * afterwards returns the height minus 16; for example, 400 gives 384.
     */
    public void setWindowHeight(float height) {
        background.setHeight(height);
        updateWindow();
    }

    public float getWindowWidth() {
        return background.getWidth();
    }

    public float getWindowHeight() {
        return background.getHeight() - topStrip.getHeight();
    }

    public void show() {
        onBeforeShow();

        hud.addActiveWindow(this);
        setPaused(false);
        setVisible(true);

        touchBlocker.setVisible(true);
        topStrip.setY(background.getTop());
        touchBlocker.setAlpha(0);
        // Fades the blocker to half opacity over 0.25 seconds, alongside the container slide.
        touchBlocker.addAction(Actions.sequence(Actions.alpha(0.5f,0.25f)));

        container.addAction(Actions.sequence(
                Actions.moveBy(0,-TheGame.getScreenHeight(),0.25f),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        onShow();
                        // Returning true finishes this action after one call, so onShow runs once,
                        // right after the slide ends.
                        return true;
                    }
                }));
    }

    public void dismiss() {
        // Ignores the call while the container still has an action running, such as an unfinished
        // show slide or a dismissal already underway.
        if (container.getActions().size == 0) {
            onBeforeDismiss();

            touchBlocker.addAction(Actions.sequence(Actions.alpha(0,0.25f)));

            container.addAction(Actions.sequence(
                    Actions.moveBy(0,TheGame.getScreenHeight(),0.25f),
                    new Action() {
                        @Override
                        public boolean act(float delta) {
                            // Teardown waits until the slide-out has finished, so the window stays
                            // drawn while it moves off screen.
                            setPaused(true);
                            setVisible(false);
                            touchBlocker.setVisible(false);
                            hud.removeActiveWindow(Window.this);

                            onDismiss();
                            return true;
                        }
                    }));
        }
    }

    public abstract void onBeforeShow();

    public abstract void onShow();

    public abstract void onBeforeDismiss();

    public abstract void onDismiss();
}
