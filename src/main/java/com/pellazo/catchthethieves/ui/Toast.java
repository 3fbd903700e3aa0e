/*
 * Black box that shows a message above the other elements, then fades out on its own. While idle
 * it is paused and hidden. showMessage unpauses it and sizes the box to the text. A timed action
 * sequence later pauses and hides it again.
 */
package com.pellazo.catchthethieves.ui;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.text.BaseText;

public class Toast extends BaseActor {
  private BaseText toastMessage;

  public Toast(float x, float y) {
    super(AssetManager.getWhitePixel(), x, y, 32, 32);
    setZIndex(1001); // put above all other elements
    setRelativeOrigin(0.5f, 0.5f);
    setColor(0);
    setTouchable(Touchable.disabled);
    toastMessage = new BaseText(AssetManager.getAltFont(16), 0, 0, "");
    toastMessage.setRelativeOrigin(0.5f, 0.5f);
    toastMessage.setMarkupEnabled(true);
    // Lines longer than 640px wrap, which bounds the toast's width.
    toastMessage.setWrapWidth(640);
    toastMessage.setColor(0xffff33ff);
    addActor(toastMessage);
    setPaused(true); // starts enabled by default
    setVisible(false);
  }

  public void showMessage(String message) {
    showMessage(message, 4);
  }

  public void showMessage(String message, float duration) {
    setPaused(false);
    setVisible(true);
    toastMessage.setText(message);
    // Adds 16px of padding on each side of the measured text.
    setSize(toastMessage.getWidth() + 32, toastMessage.getHeight() + 32);
    // Needed because the previous toast's fadeOut left the alpha at 0.
    setAlpha(1);
    // Dropping the old sequence restarts the timer when a new message arrives while one is still
    // showing.
    clearActions();
    // Holds for half the duration and fades for the other half, so the default 4 gives 2s shown
    // and then 2s fading.
    addAction(Actions.sequence(Actions.delay(duration * 0.5f), Actions.fadeOut(duration * 0.5f), new Action() {
      @Override
      public boolean act(float delta) {
        setPaused(true);
        setVisible(false);
        return true;
      }
    }));
  }
}
