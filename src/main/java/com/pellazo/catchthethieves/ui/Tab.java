/*
 * Clickable tab of fixed size made of a tinted button filling its bounds and a centred label. A
 * click on the button is forwarded to the abstract onClickUp, which subclasses implement.
 * setActive switches the button and label colours between the active and inactive looks.
 */
package com.pellazo.catchthethieves.ui;

import com.badlogic.gdx.utils.Align;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.ui.button.Button;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.text.BaseText;
import com.oblalin.gdx.ui.BaseButton;

public abstract class Tab extends BaseActor {
  private boolean isActive = true;
  private BaseButton button;
  private BaseText label;

  public Tab(float x, float y, float width, float height, String text) {
    super(x, y, width, height);
    // Fills the whole tab, so a click anywhere on it reaches Tab.onClickUp.
    button = new Button(AssetManager.getWhitePixel(), 0, 0, width, height) {
      @Override
      public void onClickUp() {
        Tab.this.onClickUp();
      }
    };
    button.setTouchDownTint(0x00ff9cee);
    addActor(button);
    // Placed at the tab's centre, 2px higher; scaled 1.5x, with vertical origin at mid height and
    // centred alignment.
    label = new BaseText(AssetManager.getAltFont(10), width * 0.5f, height * 0.5f + 2);
    label.setText(text);
    label.setScale(1.5f);
    label.setRelativeOriginY(0.5f);
    label.setAlignment(Align.center);
    addActor(label);
    // Applies the active colours to the button and label, because the field initialiser only sets
    // the flag.
    setActive(true);
  }

  public Tab(float x, float y, String text){
    // Default tab size is 256x64.
    this(x, y, 256f, 64f, text);
  }

  public boolean isActive() {
    return isActive;
  }

  public void setActive(boolean isActive) {
    this.isActive = isActive;
    button.setColor(isActive ? 0x0f605fff : 0x666666ee);
    label.setColor(isActive ? 0xffff33ff : 0xffffffff);
  }

  public abstract void onClickUp();
}
