/*
 * Pause overlay showing a "Paused" title, the saved high score with the highscore star, music and
 * sound toggles, and a quit button. Quitting goes through the HUD's confirmation window, and only
 * "yes" resets the game screen and sends a "Quit" analytics event. Each setVisible call refreshes
 * the toggle buttons, so they show the current settings whenever the window is shown or hidden.
 */
package com.pellazo.catchthethieves.ui.game;

import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.data.GameData;
import com.pellazo.catchthethieves.screen.GameScreen;
import com.pellazo.catchthethieves.ui.button.QuitButton;
import com.pellazo.catchthethieves.ui.button.ToggleMusicButton;
import com.pellazo.catchthethieves.ui.button.ToggleSoundButton;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.text.BaseText;
import com.oblalin.gdx.ui.BaseButton;

public class PauseWindow extends BaseActor {
	private ToggleMusicButton toggleMusicButton;
	private ToggleSoundButton toggleSoundButton;

	public PauseWindow(float x, float y, final GameScreen gameScreen) {
		super(x, y);

		BaseText pausedText = new BaseText(AssetManager.getMainFont(24), 0, 32, "Paused");
		pausedText.setRelativeOrigin(0.5f, 0.5f);
		addActor(pausedText);

		BaseText score = new BaseText(AssetManager.getMainFont(24), 16, TheGame.getScreenHeight() / 2f - 12 - 32);
		// The high score is read once, at construction, so it shows the value saved at that time.
		score.setText(GameData.getInstance().getHighScore() + "");
		score.setRelativeOrigin(0.5f, 1);
		addActor(score);

		BaseActor starIcon = new BaseActor(AssetManager.getHighscoreStar(), score.getLeft() - 16,
				TheGame.getScreenHeight() / 2f - 9 - 32);
		starIcon.setRelativeOrigin(0.5f, 1);
		addActor(starIcon);

		// The two toggles sit side by side, 8 px either side of centre, just below the title.
		// Their origins face each other.
		toggleMusicButton = new ToggleMusicButton(-8, pausedText.getBottom() - 16);
		toggleMusicButton.setRelativeOrigin(1, 1);
		addActor(toggleMusicButton);

		toggleSoundButton = new ToggleSoundButton(8, pausedText.getBottom() - 16);
		toggleSoundButton.setRelativeOrigin(0, 1);
		addActor(toggleSoundButton);

		BaseButton quitButton = new QuitButton(TheGame.getScreenWidth() / 2f - 8, TheGame.getScreenHeight() / 2f - 8 - 40 - 16) {
			@Override
			public void onClickUp() {
				gameScreen.getHUD().getConfirmationWindow().show("are you sure you want to quit?",
						"yes", new Runnable() {
							@Override
							public void run() {
								gameScreen.reset();
								TheGame.getAnalyticsInterface().sendEvent("Game", "Quit");
							}
						},
						"no", null);
			}
		};
		quitButton.setRelativeOrigin(1, 1);
		addActor(quitButton);
	}

	public void refresh() {
		toggleMusicButton.refresh();
		toggleSoundButton.refresh();
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);

		// Refreshing here means changes made elsewhere to the music or sound settings show up the
		// next time the window is shown.
		refresh();
	}
}
