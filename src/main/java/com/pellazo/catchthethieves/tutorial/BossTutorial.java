/*
 * Runs the boss tutorial as a numbered sequence of speech boxes, a pulsing hand pointer and a next
 * button. start shows the opening message, disables the jump and charge-brick controls, registers
 * with EventManager and posts START. Each call to next, from the button or from a boss HIT event
 * in onEvent, advances step by one and lays out that step's message. Step two has no next button,
 * so the player moves on by landing a charged brick. Step seven calls end, which restores the
 * controls, records the tutorial as seen and saves.
 */
package com.pellazo.catchthethieves.tutorial;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.actor.enemy.Boss;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.data.GameData;
import com.pellazo.catchthethieves.screen.GameScreen;
import com.pellazo.catchthethieves.ui.button.GreenButton;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.event.EventManager;
import com.oblalin.gdx.text.BaseText;

public class BossTutorial extends BaseActor {
  /**
   * Starts at 0 for the opening message; next raises it before the switch, so the first call shows
   * case 1 and values past 7 match no case.
   */
  private int step;
  private GameScreen gameScreen;
  private BaseActor background;
  private BaseActor handPointer;
  private BaseText text;
  private GreenButton nextButton;

  public BossTutorial(float x, float y, GameScreen gameScreen) {
    super(x, y);
    this.gameScreen = gameScreen;
    // Backing panel for the message; the text's sizeChanged override keeps its bounds in step with
    // the text.
    background = new BaseActor(AssetManager.getWhitePixel(), 0, 0, 64, 64);
    background.setColor(170);
    background.setTouchable(Touchable.disabled);
    addActor(background);
    handPointer = new BaseActor(AssetManager.getPointer(), 0, 0);
    handPointer.setRelativeOrigin(0.5f, 0);
    handPointer.setVisible(false);
    handPointer.setTouchable(Touchable.disabled);
    addActor(handPointer);
    // Pulses endlessly, 0.5s out and 0.5s in, and keeps running while the pointer is hidden.
    handPointer.addAction(Actions.forever(Actions.sequence(
            Actions.fadeOut(0.5f),
            Actions.fadeIn(0.5f))));
    text = new BaseText(AssetManager.getAltFont(16), 0, 0) {
      @Override
      protected void sizeChanged() {
        super.sizeChanged();
        // Pads the panel 8px on each side, so text at left 100, bottom 300, sized 200x40 gives a
        // panel at 92,292 sized 216x56.
        background.setBounds(getLeft() - 8, getBottom() - 8, getWidth() + 16, getHeight() + 16);
      }

      @Override
      public void setVisible(boolean visible) {
        // Hiding or showing the text also hides or shows the panel, so the steps only have to
        // toggle the text.
        super.setVisible(visible);
        background.setVisible(visible);
      }
    };
    text.setVisible(false);
    text.setTouchable(Touchable.disabled);
    text.setMarkupEnabled(true);
    addActor(text);

    nextButton = new GreenButton(TheGame.getScreenWidth() / 2.0f, 48, "next") {
      @Override
      public void onClickUp() {
        // The button's only effect is to advance the tutorial one step.
        next();
      }
    };
    nextButton.setRelativeOrigin(0.5f, 0.5f);
    nextButton.setVisible(false);
    addActor(nextButton);
  }

  public void start() {
    // Anchored by its bottom-right corner 20px from the right edge and 64px above mid-screen, so
    // longer text grows left and up.
    text.setPosition(TheGame.getScreenWidth() - 20, TheGame.getHalfScreenHeight() + 64);
    text.setRelativeOrigin(1, 0);
    text.setText("oh no! that's one of the leaders of the gang!");
    text.setVisible(true);
    // Read after setText so the right and bottom edges match the new message; the button sits 48px
    // under the text and 104px in from its right edge.
    nextButton.setPosition(text.getRight() - 104, text.getBottom() - 48);
    nextButton.setVisible(true);
    gameScreen.getHUD().setJumpControlsEnabled(false);
    gameScreen.getHUD().setChargeBrickButtonEnabled(false);
    // After this the tutorial is registered with EventManager, and onEvent handles boss events.
    EventManager.register(this);
    EventManager.post(Event.START);
  }

  public void next() {
    step++;

    switch (step) {
      case 1: {
        text.setPosition(TheGame.getScreenWidth() - 20, TheGame.getHalfScreenHeight() + 64);
        text.setRelativeOrigin(1, 0);
        text.setText("we won't be able to catch him on foot.\nwe need to knock him out!");
        text.setVisible(true);
        nextButton.setPosition(text.getRight() - 104, text.getBottom() - 48);
        nextButton.setVisible(true);
        break;
      }
      case 2:
        // Points at the lower right quarter of the screen, flipped so the hand faces down toward
        // the control.
        handPointer.setPosition(TheGame.getScreenWidth() * 3.0f / 4, 128);
        handPointer.setFlippedY(true);
        handPointer.setVisible(true);
        // The text's bottom-right corner sits 16px above the pointer's top, at its right edge.
        text.setPosition(handPointer.getRight(), handPointer.getTop() + 16);
        text.setRelativeOrigin(1, 0);
        text.setText("hold this button to wind up for a\ncharged brick attack then release\nit to throw. the longer you charge,\nthe stronger the attack! try it now!");
        text.setVisible(true);
        // No next button here: the step only moves on through a boss HIT in onEvent, once the
        // player throws the brick.
        nextButton.setVisible(false);
        // Gives one brick so the player has something to throw, then refreshes the HUD so the new
        // count and the enabled button show up.
        gameScreen.getStage().getItemUsageWatcher().addBrick(1);
        gameScreen.getHUD().setChargeBrickButtonEnabled(true);
        gameScreen.getHUD().refresh();
        break;
      case 3:
        handPointer.setVisible(false);
        text.setPosition(TheGame.getScreenWidth() - 20, TheGame.getHalfScreenHeight() + 64);
        text.setRelativeOrigin(1, 0);
        text.setText("look! he's hurt!\na few more bricks should do the trick, but moving on...");
        text.setVisible(true);
        nextButton.setPosition(text.getRight() - 104, text.getBottom() - 48);
        nextButton.setVisible(true);
        // Turns the charge button off again for the remaining message-only steps.
        gameScreen.getHUD().setChargeBrickButtonEnabled(false);
        break;
      case 4: {
        handPointer.setVisible(false);
        text.setPosition(TheGame.getHalfScreenWidth(), TheGame.getHalfScreenHeight());
        // From here the text is centred horizontally on the screen, so the button is placed at the
        // text's centre x.
        text.setRelativeOrigin(0.5f, 0);
        text.setText("once you defeat a boss, you'll be rewarded\nwith a big amount of [#ffff33ff]karma[] (score).");
        text.setVisible(true);
        nextButton.setPosition(text.getCenterX(), text.getBottom() - 48);
        nextButton.setVisible(true);
        break;
      }
      case 5: {
        handPointer.setVisible(false);
        text.setPosition(TheGame.getHalfScreenWidth(), TheGame.getHalfScreenHeight());
        text.setRelativeOrigin(0.5f, 0);
        text.setText("defeat them quickly and without taking\ndamage to get even more bonus karma!");
        text.setVisible(true);
        nextButton.setPosition(text.getCenterX(), text.getBottom() - 48);
        nextButton.setVisible(true);
        break;
      }
      case 6: {
        handPointer.setVisible(false);
        text.setPosition(TheGame.getHalfScreenWidth(), TheGame.getHalfScreenHeight());
        text.setRelativeOrigin(0.5f, 0);
        text.setText("be careful though, they probably have a\nfew tricks up their sleeves.\n\ngood luck!");
        text.setVisible(true);
        nextButton.setPosition(text.getCenterX(), text.getBottom() - 48);
        nextButton.setVisible(true);
        // Last message, so the button is relabelled before the click that reaches step 7.
        nextButton.setLabel("ok");
        break;
      }
      case 7:
        end();
        break;
    }

  }

  /**
   * Reverses the control lock from start, marks the actor for disposal and posts END.
   */
  public void end() {
    gameScreen.getHUD().setJumpControlsEnabled(true);
    gameScreen.getHUD().setChargeBrickButtonEnabled(true);
    flagForDisposal();
    EventManager.post(Event.END);
    // Saves the bossTutorial flag in GameData without blocking the game.
    GameData.getInstance().setFlagTriggered("bossTutorial", true);
    GameData.getInstance().saveAsync();
  }

  public void onEvent(Boss.Event event) {
    switch (event) {
      // Any HIT calls next, whatever the current step.
      case HIT:
        next();
        break;
    }
  }

  public enum Event {
    START, END
  }

}
