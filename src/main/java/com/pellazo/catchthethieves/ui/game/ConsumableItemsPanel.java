/*
 * Shows four tappable item slots along the bottom, plus a power-up countdown bar and an
 * obliterator charge bar, all reading state from the given GameStage. A tap asks the stage's Cylol
 * to use the item when the ItemUsageWatcher reports stock. Counts are reread whenever the watcher
 * reports a usage change. Every frame, act() switches the first slot between the normal and
 * charged brick to follow the Cylol's readiness and updates the charge bar.
 */
package com.pellazo.catchthethieves.ui.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.actor.powerup.PowerUpEffect;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.effects.Crit;
import com.pellazo.catchthethieves.items.Item;
import com.pellazo.catchthethieves.items.ItemUsageWatcher;
import com.pellazo.catchthethieves.stage.GameStage;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.ui.ProgressBar;

public class ConsumableItemsPanel extends BaseActor implements ItemUsageWatcher.ItemUsageListener{

	/**
	 * In order: bricks, bombs, zappers and energy drinks.
	 */
	private ConsumableItem slot1, slot2, slot3, slot4;

	/**
	 * True while slot1 shows the obliterator texture; both the tap handler and act() read it.
	 */
	private boolean chargedBrickEnabled;
	private ProgressBar obliteratorRechargeTimer;
	private ProgressBar powerUpTimer;
	
	private GameStage gameStage;

	public ConsumableItemsPanel(float x, float y, GameStage gameStage) {
		super(x, y);

		this.gameStage = gameStage;

		// Spans the full screen width at 8 units high; its max stays 1 until showPowerUpTimer sets
		// the effect's max duration.
		powerUpTimer = new ProgressBar(AssetManager.getWhitePixel(), 0, 0, TheGame.getScreenWidth(), 8, 1);
		powerUpTimer.setValue(0);
		powerUpTimer.setBarColor(new Color(0xFFFFFF00));
		powerUpTimer.setProgressColor(new Color(0xFFFFFFFF));
		powerUpTimer.setVisible(false);
		addActor(powerUpTimer);

		// Must come after gameStage is assigned, because it reads item counts through it.
		initializeItems();
	}

	public void showPowerUpTimer(final PowerUpEffect powerUp){
		// Clearing drops any tracking action left from an earlier power-up, so only the newest one
		// drives the bar.
		powerUpTimer.clearActions();
		powerUpTimer.setVisible(true);
		powerUpTimer.setProgressColor(new Color(powerUp.getColor()));
		powerUpTimer.setMaxValue(powerUp.getMaxDuration());
		// Runs every frame and copies the remaining duration into the bar. Once the duration
		// reaches 0 or below, it hides the bar and returns true, which removes the action.
		powerUpTimer.addAction(new Action() {
			@Override
			public boolean act(float delta) {
				boolean finished = false;
				powerUpTimer.setValue(powerUp.getDuration());
				if(powerUp.getDuration() <= 0){
					powerUpTimer.setVisible(false);
					finished = true;
				}
				return finished;
			}
		});
	}

	public void refresh(){
		updateInGameConsumableItemLabels();
	}

	public void enableChargedBrick(){
		slot1.setTextureRegions(AssetManager.getObliteratorBrickButton());
		chargedBrickEnabled = true;

		// The effect is added to the panel, not the slot, and is placed at the slot's centre at
		// double size.
		Crit crit = new Crit(slot1.getCenterX(), slot1.getCenterY());
		crit.setScale(2);
		addActor(crit);
	}
	
	public void disableChargedBrick(){
		slot1.setTextureRegions(AssetManager.getPowerUp());
		chargedBrickEnabled = false;
	}
	
	private void initializeItems() {
		slot1 = new ConsumableItem(0, 0);
		slot2 = new ConsumableItem(0, 0);
		slot3 = new ConsumableItem(0, 0);
		slot4 = new ConsumableItem(0, 0);

		addActor(slot1);
		addActor(slot2);
		addActor(slot3);
		addActor(slot4);

		// Works out to screenWidth / 2 - 200, with slots 104 apart; on a 720-wide screen the slots
		// land at 160, 264, 368 and 472.
		float x = TheGame.getScreenWidth() / 2.0f - 88 - 88 - 16 - 8;
		float y = 16;
		slot1.setPosition(x, y);
		slot2.setPosition(x + 104, y);
		slot3.setPosition(x + 2 * 104, y);
		slot4.setPosition(x + 3 * 104, y);

		// Each slot shows a different frame of the shared power-up regions.
		slot1.setActiveTextureRegionIndex(0);
		slot2.setActiveTextureRegionIndex(1);
		slot3.setActiveTextureRegionIndex(2);
		slot4.setActiveTextureRegionIndex(3);

		//Item listeners
		slot1.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {

				// A throw needs both the Cylol's permission and a brick in stock. A charged brick
				// throw switches the slot straight back to the normal brick.
				if(gameStage.getCylol().canThrowItems() && gameStage.getItemUsageWatcher().hasBricks()){//If the Cylol is not dead
					if(chargedBrickEnabled){
						//Obliteration brick
						gameStage.getCylol().throwObliteratingBrick();
						disableChargedBrick();
					}else{
						//Normal brick
						gameStage.getCylol().throwBrick();
					}
				}

				// The slot darkens on every press, whether or not a throw happened. Returning true
				// makes scene2d send touchUp to this listener, which restores white.
				slot1.setColor(0x808080FF);
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				slot1.setColor(0xFFFFFFFF);
			}
		});


		slot2.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {

				if(gameStage.getCylol().canThrowItems() && gameStage.getItemUsageWatcher().hasBombs()){//If the Cylol is not dead
					gameStage.getCylol().throwBomb();
				}

				slot2.setColor(0x808080FF);
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				slot2.setColor(0xFFFFFFFF);
			}
		});

		slot3.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {

				if(gameStage.getCylol().canThrowItems() && gameStage.getItemUsageWatcher().hasZapBombs()){//If the Cylol is not dead
					gameStage.getCylol().throwZapper();
				}

				slot3.setColor(0x808080FF);
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				slot3.setColor(0xFFFFFFFF);
			}
		});

		slot4.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {

				// Unlike the other slots, this one skips the canThrowItems check and needs only
				// stock.
				if(gameStage.getItemUsageWatcher().hasEnergyDrinks()){
					gameStage.getCylol().useEnergyDrink();
				}

				slot4.setColor(0x808080FF);
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				slot4.setColor(0xFFFFFFFF);
			}
		});
		
		//Obliteration meter
		obliteratorRechargeTimer = new ProgressBar(AssetManager.getWhitePixel(), slot1.getLeft(), slot1.getBottom() - 5, slot1.getWidth(), 4, 1);
		obliteratorRechargeTimer.setValue(0);
		obliteratorRechargeTimer.setBarColor(new Color(0xFFFFFF80));
		obliteratorRechargeTimer.setProgressColor(new Color(0xFFFF40FF));
		obliteratorRechargeTimer.setVisible(false);
		addActor(obliteratorRechargeTimer);

		updateInGameConsumableItemLabels();
	}
	public void updateInGameConsumableItemLabels(){
		slot1.setCount(gameStage.getItemUsageWatcher().getBrickCount());
		slot2.setCount(gameStage.getItemUsageWatcher().getBombCount());
		slot3.setCount(gameStage.getItemUsageWatcher().getZapBombCount());
		slot4.setCount(gameStage.getItemUsageWatcher().getEnergyDrinkCount());

		// The charge bar is made visible here once the Cylol is an obliterator.
		if(gameStage.getCylol().isObliterator()){
			obliteratorRechargeTimer.setVisible(true);
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		//Check to see if the player is ready to obliterate
		if(gameStage.getCylol().isReadyToObliterate()){
			if(!chargedBrickEnabled){
				enableChargedBrick();
			}
		}else if(chargedBrickEnabled){
			disableChargedBrick();
		}
		
		//Update the timer
		obliteratorRechargeTimer.setValue(gameStage.getCylol().getObliteratorChargeLevel());
	}

	@Override
	public void onItemUsed(Item item) {
	}

	@Override
	public void onItemUsageChanged() {
		// Any usage change rereads all four counts.
		refresh();
	}
}
