/*
 * Full-screen black layer that dims the screen to half opacity and fades back to transparent.
 * darken cancels any running fade and shows the layer; fade hides it after reaching zero alpha.
 * The isFadingIn and isFadingOut flags stay true until the callback action at the end of each
 * sequence clears them.
 */
package com.pellazo.catchthethieves.ui;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.oblalin.gdx.actor.BaseActor;

public class Overlay extends BaseActor {
  private boolean isFadingIn, isFadingOut;

  public Overlay(float x, float y) {
    super(AssetManager.getWhitePixel(), x, y);
    setColor(0);
    setSize(TheGame.getScreenWidth(), TheGame.getScreenHeight());
    setAlpha(0f);
    setVisible(false);
  }

  public void darken() {
    darken(0.25f);
  }

  /**
   * Animates from the current alpha to 0.5, so dimming again after a partial fade only covers the
   * remaining distance.
   */
  public void darken(float duration) {
    // A pending fade would still hide the layer, so it is cancelled first.
    clearActions();
    isFadingOut = false;
    addAction(Actions.sequence(Actions.alpha(0.5f, duration), new Action() {
      @Override
      public boolean act(float delta) {
        isFadingIn = false;
        return true;
      }
    }));
    isFadingIn = true;
    setVisible(true);
  }

  public void fade() {
    fade(0.25f);
  }

  /**
   * Does not clear actions, so a darken still running keeps animating alongside this fade; the
   * layer is hidden once the sequence reaches its end.
   */
  public void fade(float duration) {
    addAction(Actions.sequence(Actions.alpha(0.0f, duration), new Action() {
      @Override
      public boolean act(float delta) {
        isFadingOut = false;
        setVisible(false);
        return true;
      }
    }));
    isFadingOut = true;
  }

  public boolean isFadingIn() {
    return isFadingIn;
  }

  public boolean isFadingOut() {
    return isFadingOut;
  }
}
