/*
 * Top-of-screen game HUD: a row of hearts at the top left, the score with a star in the centre,
 * and the coin count with a coin icon to the right. Each frame while visible, act() copies score
 * and coins from the stage's Cylol into the texts. Each text's sizeChanged() override keeps its
 * icon 16 px to the left of the text as the number widens.
 */
package com.pellazo.catchthethieves.ui.game;

import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.stage.GameStage;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.text.BaseText;

public class InfoDisplay extends BaseActor {
	private GameStage gameStage;

	private LifeDisplay lifeDisplay;
	private BaseText score;
	private BaseActor starIcon;

	private BaseText coins;
	private BaseActor coinIcon;

	public InfoDisplay(float x, float y, final GameStage gameStage) {
		super(x, y);

		this.gameStage = gameStage;

		lifeDisplay = new LifeDisplay(10, TheGame.getScreenHeight() - 10, gameStage.getCylol());
		lifeDisplay.setRelativeOrigin(0, 1);
		addActor(lifeDisplay);

		starIcon = new BaseActor(AssetManager.getStar(), TheGame.getScreenWidth() / 2f,
				TheGame.getScreenHeight() - 9);
		starIcon.setRelativeOrigin(0.5f, 1);
		addActor(starIcon);

		score = new BaseText(AssetManager.getMainFont(24), TheGame.getScreenWidth() / 2f + 16,
				TheGame.getScreenHeight() - 12) {
			// The score is centred, so it grows to both sides. Re-placing the star on each size
			// change keeps it from overlapping the digits.
			@Override
			protected void sizeChanged() {
				super.sizeChanged();
				starIcon.setX(getLeft() - 16);
			}
		};
		score.setRelativeOrigin(0.5f, 1);
		addActor(score);

		coinIcon = new BaseActor(AssetManager.getCoin(), TheGame.getScreenWidth() / 2f + 224,
				TheGame.getScreenHeight() - 14);
		coinIcon.setRelativeOrigin(0.5f, 1);
		addActor(coinIcon);

		coins = new BaseText(AssetManager.getMainFont(24), coinIcon.getX() + 14,
				TheGame.getScreenHeight() - 12) {
			@Override
			protected void sizeChanged() {
				super.sizeChanged();
				coinIcon.setX(getLeft() - 16);
			}
		};
		coins.setRelativeOrigin(0.5f, 1);
		addActor(coins);
	}

	/**
	 * Rebuilds the heart row, so hearts match the Cylol's current maximum health.
	 */
	public void refresh() {
		lifeDisplay.initialize();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Score and coins are set together, and only while the score text is visible.
		if (score.isVisible()) {
			score.setText(gameStage.getCylol().getScore() + "");
			coins.setText(gameStage.getCylol().getCoinsCollected() + "");
		}
	}
}
