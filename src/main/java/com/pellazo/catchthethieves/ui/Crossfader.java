/*
 * Full-screen white layer that fades in to cover the screen or fades out to reveal it, then runs a
 * caller-supplied action. Each fade sets a flag that a callback action inside the same sequence
 * clears when the fade completes. Callers can poll these flags to tell whether a fade is still
 * running.
 */
package com.pellazo.catchthethieves.ui;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.oblalin.gdx.actor.BaseActor;

public class Crossfader extends BaseActor {
  private boolean isFadingIn, isFadingOut;

  public Crossfader(float x, float y) {
    super(AssetManager.getWhitePixel(), x, y);
    // White with zero alpha; the fades change only the alpha.
    setColor(0xffffff00);
    setSize(TheGame.getScreenWidth(), TheGame.getScreenHeight());
    setAlpha(0f);
    setVisible(false);
  }

  public void darken(Action actionAfter) {
    darken(0.25f, actionAfter);
  }

  /**
   * Fades to full opacity over duration, clears isFadingIn, then runs actionAfter. The flag is set
   * after addAction, but actions run on a later act, so it is true while the fade runs.
   */
  public void darken(float duration, Action actionAfter) {
    addAction(Actions.sequence(Actions.fadeIn(duration), new Action() {
      @Override
      public boolean act(float delta) {
        isFadingIn = false;
        return true;
      }
    }, actionAfter));
    isFadingIn = true;
    setVisible(true);
  }

  public void fade(Action actionAfter) {
    fade(0.25f, actionAfter);
  }

  public void fade(float duration, Action actionAfter) {
    // Waits 0.1s before fading to transparent over duration, then hides the layer and runs
    // actionAfter.
    addAction(Actions.sequence(Actions.delay(0.1f), Actions.alpha(0.0f, duration), new Action() {
      @Override
      public boolean act(float delta) {
        isFadingOut = false;
        setVisible(false);
        return true;
      }
    }, actionAfter));
    isFadingOut = true;
  }

  public boolean isFadingIn() {
    return isFadingIn;
  }

  public boolean isFadingOut() {
    return isFadingOut;
  }
}
