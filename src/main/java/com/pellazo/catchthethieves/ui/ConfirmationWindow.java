/*
 * Shows a modal yes/no prompt that slides down from above the screen over a dimming, screen-wide
 * blocker, and slides back up on either answer. show sets the text, resizes the panel to fit it
 * and starts the entry slide. dismiss reverses the slide and then runs the caller's action for the
 * button pressed. A null action keeps the no-op default, and both actions return to no-ops after
 * each dismissal.
 */
package com.pellazo.catchthethieves.ui;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.screen.GameScreen;
import com.pellazo.catchthethieves.ui.button.NoButton;
import com.pellazo.catchthethieves.ui.button.YesButton;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.text.BaseText;
import com.oblalin.gdx.ui.BaseButton;

public class ConfirmationWindow extends BaseActor {
	
	/**
	 * This is a full-screen dark layer behind the panel. It is visible only while the window is
	 * up, and it fades between alpha 0 and 0.5.
	 */
	private BaseActor touchBlocker;
	private BaseActor container;
	private BaseActor background;
	private BaseActor topStrip;
	private BaseText messageText;
	private BaseButton yesButton;
	private BaseButton noButton;
	
	private Action yesAction;
	private Action noAction;
	
	public ConfirmationWindow (float x, float y, final GameScreen gameScreen) {
		super(x, y);
		
		touchBlocker = new BaseActor(AssetManager.getWhitePixel(), 0, 0, TheGame.getScreenWidth(), TheGame.getScreenHeight());
		touchBlocker.setRelativeOrigin(0.5f, 0.5f);
		touchBlocker.setColor(0);
		touchBlocker.setVisible(false);
		addActor(touchBlocker);
		
		// The container starts one screen height up, off the top. show moves it down by the screen
		// height and dismiss moves it back, so the two moves must stay paired.
		container = new BaseActor(0, TheGame.getScreenHeight());
		addActor(container);
		
		background = new BaseActor(AssetManager.getWhitePixel(), 0, 0, 464, 160);
		background.setRelativeOrigin(0.5f, 0.5f);
		background.setColor(0x0f605fee);
		container.addActor(background);
		
		topStrip = new BaseActor(AssetManager.getWhitePixel(), 0, background.getTop(), 464, 16f);
		topStrip.setRelativeOrigin(0.5f, 1f);
		topStrip.setColor(0xffffff80);
		container.addActor(topStrip);
		
		messageText = new BaseText(AssetManager.getAltFont(24), 0, 8);
		messageText.setRelativeOrigin(0.5f, 0.5f);
		messageText.setMarkupEnabled(true);
		// The text wraps 16 units inside each side of the 464-wide panel, giving 432.
		messageText.setWrapWidth(((int)background.getWidth()) - 32);
		container.addActor(messageText);
		
		yesButton = new YesButton(112, background.getBottom()) {
			@Override
			public void onClickUp () {
				dismiss(yesAction);
			}
		};
		yesButton.setRelativeOrigin(0.5f, 0.5f);
		container.addActor(yesButton);
		
		noButton = new NoButton(-112, background.getBottom()) {
			@Override
			public void onClickUp () {
				dismiss(noAction);
			}
		};
		noButton.setRelativeOrigin(0.5f, 0.5f);
		container.addActor(noButton);
		
		// These no-op defaults let a dismissal with no caller action still finish its sequence.
		yesAction = Actions.delay(0);
		noAction = Actions.delay(0);
		
	}
	
	public void show (String message, Action yesAction, Action noAction) {
		messageText.setText(message);
		if (yesAction != null) {
			this.yesAction = yesAction;
		}
		if (noAction != null) {
			this.noAction = noAction;
		}
		setPaused(false);
		setVisible(true);
		touchBlocker.setVisible(true);
		
		// The panel grows with the text: a 60-unit-high message gives a 156-unit panel. The
		// buttons and strip were placed from the old edges, so they are moved to the new bottom
		// and top.
		background.setHeight(messageText.getHeight() + 96f);
		yesButton.setY(background.getBottom());
		noButton.setY(background.getBottom());
		topStrip.setY(background.getTop());
		
		touchBlocker.setAlpha(0);
		touchBlocker.addAction(Actions.sequence(Actions.alpha(0.5f, 0.25f)));
		container.addAction(Actions.sequence(Actions.moveBy(0, -TheGame.getScreenHeight(), 0.25f), new Action() {
			@Override
			public boolean act (float delta) {
				return true;
			}
		}));
	}
	
	public void dismiss (Action actionAfter) {
		// An empty action list means no slide is running. Taps during the entry slide, or a second
		// tap during the exit, are therefore ignored, and the caller's action runs at most once
		// per show.
		if (container.getActions().size == 0) {
			messageText.setText("");
			touchBlocker.addAction(Actions.sequence(Actions.alpha(0, 0.25f)));
			// The caller's action runs only after the slide-out ends. The final step then restores
			// the no-op actions and pauses and hides the window.
			container.addAction(Actions.sequence(Actions.moveBy(0, TheGame.getScreenHeight(), 0.25f), actionAfter, new Action() {
				@Override
				public boolean act (float delta) {
					yesAction = Actions.delay(0);
					noAction = Actions.delay(0);
					setPaused(true);
					setVisible(false);
					touchBlocker.setVisible(false);
					return true;
				}
			}));
		}
	}
	
}
