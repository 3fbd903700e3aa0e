/*
 * Full-screen loading screen with a looping coin animation at the centre and a message underneath.
 * It starts hidden. show sets the message and then displays it, and hide only makes it invisible.
 */
package com.pellazo.catchthethieves.ui;

import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.animation.Animation;
import com.oblalin.gdx.text.BaseText;

public class LoadingIndicator extends BaseActor {
  private BaseActor background;
  private BaseText loadingText;

  public LoadingIndicator(float x, float y) {
    super(x, y);
    setVisible(false);

    background = new BaseActor(AssetManager.getWhitePixel(), 0, 0, TheGame.getScreenWidth(), TheGame.getScreenHeight());
    background.setColor(204);
    addActor(background);

    // Horizontally centred; with its origin at the bottom centre, the icon's bottom sits 4px above
    // mid-screen.
    BaseActor loadingIcon = new BaseActor(AssetManager.getCoin(), background.getWidth() / 2, background.getHeight() / 2 + 4);
    loadingIcon.setRelativeOrigin(0.5f, 0.0f);
    addActor(loadingIcon);
    Animation flipLoop = new Animation(50, 0, 2, Animation.AnimationMode.LOOP_NORMAL);
    flipLoop.start();
    loadingIcon.setAnimation(flipLoop);

    // Placed 8px below the icon's bottom; with origin (0.5, 1) the text hangs down from that
    // point.
    loadingText = new BaseText(AssetManager.getAltFont(16), loadingIcon.getX(), loadingIcon.getBottom() - 8);
    loadingText.setRelativeOrigin(0.5f, 1);
    addActor(loadingText);
  }

  public void show(String message) {
    // Set before showing so the new message appears on the first frame it is drawn.
    loadingText.setText(message);
    setVisible(true);
  }

  public void hide() {
    setVisible(false);
  }
}
