/*
 * Builds the end-of-round panel: current score, best score, coins earned, a rewards progress bar,
 * continue and share buttons, and a random gameplay tip. The constructor lays out the fixed
 * widgets. After the round, update() fills in the round's values. Then animateRewardsProgress()
 * fills the bar and sends stars flying into it. update() must run first, because the star icon the
 * animation starts from is created there.
 */
package com.pellazo.catchthethieves.ui.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.asset.AudioManager;
import com.pellazo.catchthethieves.asset.SoundResources;
import com.pellazo.catchthethieves.data.GameData;
import com.pellazo.catchthethieves.facebook.Facebook;
import com.pellazo.catchthethieves.screen.GameScreen;
import com.pellazo.catchthethieves.ui.button.GreenButton;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.text.BaseText;
import com.oblalin.gdx.ui.ProgressBar;
import com.oblalin.gdx.utils.RandomUtils;

public class GameOverWindow extends BaseActor {
	/**
	 * Score text is centred horizontally (origin 0.5), so its left edge moves as digits change.
	 * The star and coin icons are placed relative to those edges.
	 */
	private BaseText scoreText;
	private BaseActor starIcon;
	private BaseText recordText;
	private BaseText coinsText;
	private BaseActor coinIcon;
	private ProgressBar progressBar;
	private BaseText rewardsCount;
	private BaseText gameOverText;

	public GameOverWindow(final float x, final float y, final GameScreen gameScreen) {
		super(x, y);

		// Everything below is positioned relative to this centred background and the strip on its
		// top edge.
		final BaseActor background = new BaseActor(AssetManager.getWhitePixel(), 0, 0, 464, 288);
		background.setRelativeOrigin(0.5f, 0.5f);
		background.setColor(257974254);
		addActor(background);

		final BaseActor topStrip = new BaseActor(AssetManager.getWhitePixel(), 0, background.getTop(), background.getWidth(), 16);
		topStrip.setRelativeOrigin(0.5f, 1);
		topStrip.setColor(-128);
		addActor(topStrip);

		scoreText = new BaseText(AssetManager.getMainFont(24), -96, topStrip.getBottom() - 32, "0");
		scoreText.setRelativeOrigin(0.5f, 1);
		addActor(scoreText);

		// The best score shown here is read once, at construction. update() replaces it only when
		// the round set a new record.
		recordText = new BaseText(AssetManager.getMainFont(24), scoreText.getX(), scoreText.getBottom() - 8,
				"Best: " + GameData.getInstance().getHighScore());
		recordText.setRelativeOriginY(1);
		recordText.setScale(0.5f);
		recordText.setAlignment(1);
		addActor(recordText);

		coinsText = new BaseText(AssetManager.getMainFont(24), scoreText.getX(), recordText.getBottom() - 24, "0");
		coinsText.setRelativeOrigin(0.5f, 1);
		addActor(coinsText);

		// Right-aligned origin keeps the coin 4 px left of the coin text. update() moves it again
		// once the real count widens the text.
		coinIcon = new BaseActor(AssetManager.getCoin(), coinsText.getLeft() - 4, coinsText.getY() - 2);
		coinIcon.setRelativeOrigin(1, 1);
		addActor(coinIcon);

		BaseActor chest = new BaseActor(AssetManager.getRewardsButton(), 96, scoreText.getTop());
		chest.setRelativeOrigin(0.5f, 1);
		addActor(chest);

		// The bar's maximum is the bonus requirement and its start value is the saved bonus
		// progress. animateRewardsProgress adds the round's score on top of that.
		progressBar = new ProgressBar(AssetManager.getWhitePixel(), chest.getX(), chest.getBottom(), 120, 8,
				GameData.getInstance().getBonusRequirement());
		progressBar.setRelativeOrigin(0.5f, 0);
		progressBar.setBarColor(Color.WHITE);
		progressBar.setProgressColor(Color.GREEN);
		progressBar.setValue(GameData.getInstance().getBonusProgress());
		addActor(progressBar);

		// Placeholder text until the first reward is earned. The right/bottom origin pins it above
		// the bar's right end.
		rewardsCount = new BaseText(AssetManager.getAltFont(24), progressBar.getRight(), progressBar.getTop() + 4, " ");
		rewardsCount.setRelativeOrigin(1, 0);
		addActor(rewardsCount);

		gameOverText = new BaseText(AssetManager.getMainFont(24), 0, background.getTop() + 8);
		gameOverText.setRelativeOrigin(0.5f, 0);
		addActor(gameOverText);

		// With completed daily challenges to show, the game-over window is hidden and that window
		// opens once hiding finishes. Otherwise the screen fades to black and the game resets
		// afterwards.
		GreenButton continueButton = new GreenButton(background.getCenterX() + 112, background.getBottom(),"continue") {
			@Override
			public void onClickUp() {
				if (gameScreen.getHUD().shouldShowDailyChallengesCompleted()) {
					gameScreen.getHUD().hideGameOver(new Action() {
						@Override
						public boolean act(float delta) {
							// Actions.delay(0) is an action that finishes at once, passed to the
							// challenges window when it opens.
							gameScreen.getHUD().showDailyChallengesCompletedWindow(Actions.delay(0));
							return true;
						}
					});
				} else {
					gameScreen.getHUD().fadeToBlack(new Action() {
						@Override
						public boolean act(float delta) {
							gameScreen.reset();
							return true;
						}
					});
				}
			}
		};
		continueButton.setRelativeOrigin(0.5f, 0.5f);
		addActor(continueButton);

		GreenButton shareButton = new GreenButton(background.getCenterX() - 112, background.getBottom(),
				"share") {
			@Override
			public void onClickUp() {
				// Sharing needs a Facebook session. A player who is not logged in is sent to log
				// in and must press share again to publish.
				if (Facebook.isLoggedIn()) {
					Facebook.publishOpenGraphScoreStory(gameScreen.getStage().getCylol().getThievesCaughtCount(),
							gameScreen.getStage().getCylol().getScore());
				} else {
					Facebook.logIn();
				}
			}
		};
		shareButton.setRelativeOrigin(0.5f, 0.5f);
		addActor(shareButton);

		String[] tips = {
				"you can throw an item to destroy those thrown by thieves",
				"stolen goods always drop on critical hits",
				"banana peels don't hurt, they just slow you down",
				"critical hits slow down thieves significantly",
				"reserve your zap bombs for faster, smarter thieves",
				"coinifier will turn anything you touch into coins",
				"jumping isn't always the solution",
				"reflect will send anything flying towards the thief"
		};
		BaseText tipText = new BaseText(AssetManager.getAltFont(24), 0, continueButton.getTop() + 48,
				"tip: " + tips[RandomUtils.randomInt(0, tips.length - 1)]);
		tipText.setWrapWidth(432);
		tipText.setColor(-32513);
		tipText.setRelativeOrigin(0.5f, 0.5f);
		addActor(tipText);
	}

	/**
	 * Sets the round's results. A new record swaps the best-score line for a "New Record!" label
	 * that fades out and in every 0.5 s, endlessly. It also picks the highscore star graphic over
	 * the plain one.
	 */
	public void update(int score, int coinsCollected, boolean newRecord, String text) {
		if (newRecord) {
			recordText.setText("New Record!");
			recordText.addAction(Actions.forever(Actions.sequence(
					Actions.fadeOut(0.5f),
					Actions.fadeIn(0.5f)
			)));
		}
		gameOverText.setText(text);

		scoreText.setText(score + "");
		// A new star icon is added on each call, and animateRewardsProgress launches its stars
		// from this one.
		starIcon = new BaseActor(newRecord ? AssetManager.getHighscoreStar() : AssetManager.getStar(),
				scoreText.getLeft() - 4, scoreText.getY() + 3);
		starIcon.setRelativeOrigin(1, 1);
		addActor(starIcon);

		coinsText.setText(coinsCollected + "");
		// Re-align the coin icon now that the coin text has its final width.
		coinIcon.setX(coinsText.getLeft() - 4);
	}

	/**
	 * The bar grows by the round's score. The fill time in ms is the score clamped to 200..1500:
	 * score 50 gives 200, 800 gives 800, and 5000 gives 1500. The fill sound is played in a loop
	 * until the bar animation reports it has finished.
	 */
	public void animateRewardsProgress(final int score) {
		final long soundId = AudioManager.playSound(SoundResources.PROGRESS_FILL);
		final int duration = Math.max(200, Math.min(score, 1500));
		progressBar.animateAddProgress(score, duration, new ProgressBar.ProgressBarAnimationCallback() {
			// Counts how many times the bar wrapped past its maximum in this animation, shown as
			// "+1", "+2", and so on.
			int count = 0;

			@Override
			public void onMaxValueReached() {
				rewardsCount.setText("+" + (++count));
				AudioManager.playSound(SoundResources.STOLEN_ITEM);
				TheGame.getAnalyticsInterface().sendEvent("Rewards", "Earn Reward");
			}

			@Override
			public void onAnimationFinished() {
				AudioManager.stopSound(SoundResources.PROGRESS_FILL, soundId);
			}
		});

		addAction(new Action() {
			@Override
			public boolean act(float delta) {
				return true;
			}
		});

		// Runs for the same number of ms as the bar fill and sends a star from starIcon to the
		// bar's left end about every 0.1 s.
		addAction(new Action() {
			float millisecondsElapsed = 0;
			// Starting at 0.2 makes the first star spawn on the first frame rather than after 0.1
			// s.
			float starTransferTimeAccumulator = 0.2f;

			@Override
			public boolean act(float delta) {
				starTransferTimeAccumulator += delta;
				// No new stars once less than 200 ms remain, since each star's flight takes 0.2 s.
				// With duration 800, spawning stops after 600 ms. Because only 0.1 is subtracted
				// per frame, at most one star spawns per frame.
				if (starTransferTimeAccumulator >= 0.1f && duration - millisecondsElapsed >= 200f) {
					final BaseActor star = new BaseActor(AssetManager.getStar(),
							starIcon.getLeft() + starIcon.getWidth() / 2f,
							starIcon.getBottom() + starIcon.getHeight() / 2f);
					star.setRelativeOrigin(0.5f, 0.5f);
					addActor(star);
					// Over 0.2 s each star shrinks to a quarter of its size and moves to the bar,
					// fading out in its last 0.05 s. It is then flagged for disposal.
					star.addAction(Actions.sequence(
							Actions.parallel(
									Actions.delay(0.15f, Actions.fadeOut(0.05f)),
									Actions.scaleTo(0.25f, 0.25f, 0.2f),
									Actions.moveTo(progressBar.getX() + 2, progressBar.getY() + progressBar.getHeight() / 2, 0.2f)
							),
							new Action() {
								@Override
								public boolean act(float delta) {
									star.flagForDisposal();
									return true;
								}
							}
					));
					starTransferTimeAccumulator -= 0.1f;
				}
				millisecondsElapsed += 1000 * delta;
				return millisecondsElapsed >= duration;
			}
		});
	}
}
