/*
 * Builds a popup that lists each completed daily challenge whose reward has not been paid yet,
 * with its title and coin amount, and adds a gem bonus block once all five challenges are
 * completed. The constructor asks DailyChallengesManager about challenges 0 to 4, sizes the
 * background to fit, lays out the rows and bonus, and hides each row and bonus actor. animate()
 * must then be called to reveal them one after another, each with a sound. The continue button
 * pays out through giveRewards and then fades to black before resetting the game screen.
 */
package com.pellazo.catchthethieves.ui.challenges;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.asset.AudioManager;
import com.pellazo.catchthethieves.asset.SoundResources;
import com.pellazo.catchthethieves.challenges.DailyChallengesManager;
import com.pellazo.catchthethieves.effects.Shine;
import com.pellazo.catchthethieves.screen.GameScreen;
import com.pellazo.catchthethieves.ui.button.GreenButton;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.text.BaseText;

import java.util.ArrayList;
import java.util.List;

public class DailyChallengesCompletedWindow extends BaseActor{

	/**
	 * Rows and bonus actors in the order they are built; animate() reveals them in this order, so
	 * list position sets each one's delay.
	 */
	private List<BaseActor> actorsToAnimate = new ArrayList<BaseActor>();

	public DailyChallengesCompletedWindow(float x, float y, final GameScreen gameScreen) {
		super(x, y);
		// The base height is 72: three completed but unrewarded challenges give 72 + 3 * 32 = 168,
		// and having all five completed adds 128 more.
		int backgroundHeight = 72;
		int completed = 0;
		List<Integer> challengeIndexesForRewarding = new ArrayList<Integer>();

		// Only indexes 0 to 4 are checked, so at most five rows can appear.
		for (int i = 0; i < 5; i++) {
			if(DailyChallengesManager.isDailyChallengeCompleted(i)){
				completed++;
				// Completed challenges that were already rewarded still count toward the
				// all-completed bonus but get no row or extra height.
				if(!DailyChallengesManager.isDailyChallengeRewarded(i)){
					//Reward it
					challengeIndexesForRewarding.add(i);
					backgroundHeight += 32;
				}
			}
		}

		if(completed >= 5){
			backgroundHeight += 128; // Room for the gem bonus
		}

		// The background is built only after counting, so its height already fits every row and
		// the bonus.
		BaseActor background = new BaseActor(AssetManager.getWhitePixel(), 0, 0, 576, backgroundHeight);
		background.setRelativeOrigin(0.5f, 0.5f);
		background.setColor(0x0F605FEE);
		addActor(background);

		// The strip is placed at the background's top, so it moves with the height computed above.
		BaseActor topStrip = new BaseActor(AssetManager.getWhitePixel(), 0, background.getTop(), background.getWidth(), 16);
		topStrip.setRelativeOrigin(0.5f, 1.0f);
		topStrip.setColor(0xFFFFFF80);
		addActor(topStrip);

		BaseText headerText = new BaseText(AssetManager.getMainFont(24), 0, background.getTop() + 8, "Daily Challenges Completed");
		headerText.setRelativeOrigin(0.5f, 0.0f);
		addActor(headerText);

		//Now add in the challenges to be rewarded
		float itemY = topStrip.getBottom() - 16;
		// Rows start 16 units below the strip and step down 32 each, so the third row sits at
		// itemY - 64.
		for (int i = 0; i < challengeIndexesForRewarding.size(); i++) {
			final BaseActor lineItemContainer = new BaseActor(0, itemY - i * 32);
			lineItemContainer.setRelativeOrigin(0.5f, 0.5f);
			// animate() checks this name to play the coin sound when the row finishes appearing.
			lineItemContainer.setName("coin");
			addActor(lineItemContainer);

			BaseText title = new BaseText(AssetManager.getAltFont(16), -272, 0, 
					DailyChallengesManager.getDailyChallengeTitle(challengeIndexesForRewarding.get(i)));
			title.setRelativeOrigin(0.0f, 1.0f);
			lineItemContainer.addActor(title);

			// The quantity is right-aligned at x 272, mirroring the title's -272, so each row
			// leaves 16 units free at both edges of the 576-wide background.
			BaseText rewardQuantity = new BaseText(AssetManager.getAltFont(16), 272, title.getY(), 
					"" + DailyChallengesManager.getDailyChallengeRewardQuantity(challengeIndexesForRewarding.get(i)));
			rewardQuantity.setRelativeOrigin(1.0f, 1.0f);
			rewardQuantity.setColor(0xFFFFFFFF);
			lineItemContainer.addActor(rewardQuantity);

            // The icon is right-aligned just left of the quantity text, so longer numbers push it
            // further left.
            final BaseActor rewardIcon = i == 5 ? new BaseActor(AssetManager.getGem(), rewardQuantity.getLeft() - 4, title.getY()) : new BaseActor(AssetManager.getCoin(), rewardQuantity.getLeft() - 4, title.getY());
            rewardIcon.setRelativeOrigin(1.0f, 1.0f);

        	lineItemContainer.addActor(rewardIcon);
			// Only the container is animated; the title, quantity and icon fade and scale with it
			// as children.
			actorsToAnimate.add(lineItemContainer);
		}

		if(completed >= 5){
			// Placed one empty row below the last reward row: with two rows it sits at itemY - 96.
			BaseText text = new BaseText(AssetManager.getAltFont(16), 0, itemY - challengeIndexesForRewarding.size() * 32 - 32, "completed all daily challenges");
			text.setRelativeOrigin(0.5f, 1.0f);
			addActor(text);
			actorsToAnimate.add(text);

			// animate() checks this name to play the stolen-item sound when the bonus appears.
			final BaseActor gemContainer = new BaseActor(text.getX(), text.getBottom() - 32);
			gemContainer.setName("gem");
			addActor(gemContainer);
			actorsToAnimate.add(gemContainer);

			// The shines are added before the gem icon, so they are drawn behind it; one is
			// doubled in size and the other spins at 180 degrees per second.
			Shine shine = new Shine(0, 0);
			shine.setScale(2);
			gemContainer.addActor(shine);

			Shine shine2 = new Shine(0, 0);
			shine2.setRotationDegreesPerSecond(180);
			gemContainer.addActor(shine2);

			BaseActor gemIcon = new BaseActor(AssetManager.getBigGem(), 0, 0);
			gemIcon.setRelativeOrigin(.5f, .5f);
			gemContainer.addActor(gemIcon);

			// The count label is centred on the icon's bottom-right corner.
			BaseText bigGemCount = new BaseText(AssetManager.getAltFont(16), gemIcon.getRight(), gemIcon.getBottom(), 
					"10");
			bigGemCount.setRelativeOrigin(.5f, .5f);
			gemContainer.addActor(bigGemCount);
		}

		// The button is centred on the background's bottom edge.
		GreenButton continueButton = new GreenButton(0, background.getBottom(), "continue") {
			@Override
			public void onClickUp() {
				// Rewards are paid before the fade starts, not after it ends.
				DailyChallengesManager.giveRewards();
				gameScreen.getHUD().fadeToBlack(new Action() {
					@Override
					public boolean act(float delta) {
						gameScreen.reset();
						// Returning true ends the action after this single call, so reset runs
						// once.
						return true;
					}
				});
			};
		};
		continueButton.setRelativeOrigin(0.5f, 0.5f);
		addActor(continueButton);

		//Set them all to be invisible for now
		for (BaseActor actor : actorsToAnimate) {
			// These actors stay hidden until animate() is called.
			actor.setVisible(false);
		}
	}

	/**
	 * Each actor starts transparent at four times its size. After 0.2 s per earlier actor, it
	 * shrinks to normal size and fades in over 0.25 s, then plays its sound. For example, the
	 * third actor starts at 0.4 s and is fully shown at 0.65 s.
	 */
	public void animate(){
		int counter = 0;
		for (final BaseActor actor : actorsToAnimate) {
			actor.setVisible(true);
			actor.setAlpha(0);
			actor.setScale(4);

			actor.addAction(Actions.sequence(
					Actions.delay(0.2f * counter),
					Actions.parallel(
							Actions.fadeIn(0.25f),
							Actions.scaleTo(1, 1, 0.25f)),
							new Action() {
						@Override
						public boolean act(float delta) {
							// The null check lets unnamed actors finish silently.
							if(actor.getName() != null){
								if(actor.getName().equals("coin")){
									AudioManager.playSound(SoundResources.COIN);
								}else if(actor.getName().equals("gem")){
									AudioManager.playSound(SoundResources.STOLEN_ITEM);
								}
							}
							return true;
						}
					}
					));

			counter ++;
		}
	}
}
