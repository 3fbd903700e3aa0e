/*
 * Builds the pre-game row of four buttons (rewards, equipment, achievements and store), with their
 * labels, a blinking marker for new equipment, a bonus progress bar and a count of unclaimed
 * rewards. The equipment, achievements and store buttons pass their clicks to the shared GameHUD.
 * The rewards button claims one unclaimed bonus in this class: it spends the count, grants a
 * random prize through GameData, refreshes the HUD, saves and floats a popup text. The equipment
 * icon and new marker are set only when refresh runs, which the constructor does once, so it must
 * be called again after equipment changes.
 */
package com.pellazo.catchthethieves.ui.pregame;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.asset.AudioManager;
import com.pellazo.catchthethieves.asset.SoundResources;
import com.pellazo.catchthethieves.data.GameData;
import com.pellazo.catchthethieves.items.Equipment;
import com.pellazo.catchthethieves.ui.GameHUD;
import com.pellazo.catchthethieves.ui.button.Button;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.text.BaseText;
import com.oblalin.gdx.ui.BaseButton;
import com.oblalin.gdx.ui.ProgressBar;
import com.oblalin.gdx.utils.RandomUtils;

import java.util.Arrays;

/* The sub-menu buttons: rewards, tees, goals and store.
 * */

public class SubMenuSection extends BaseActor {
    /**
     * HUD that opens the equipment, achievements and store windows, and that is refreshed after
     * each granted reward.
     */
    private GameHUD gameHUD;

    private Button rewardsButton;
    /**
     * Shows the icon of the current equipment; refresh swaps its texture list.
     */
    private Button equipButton;

    /**
     * Blinking marker, visible only while Equipment reports new equipment; it is not touchable, so
     * it does not take clicks.
     */
    private BaseActor newIcon;

    /**
     * Number of unclaimed bonus rewards, rewritten after each claim and flashed red when a claim
     * is tried with none left.
     */
    private BaseText rewardsCount;

    public SubMenuSection(float x, float y, final GameHUD gameHUD) {
        super(x, y);
        this.gameHUD = gameHUD;

        rewardsButton = new Button(AssetManager.getRewardsButton(), 0, 0) {
            @Override
            public void onClickUp() {
                giveRewards();
            }
        };
        addActor(rewardsButton);

        // A single-region list holds the icon picked by the current equipment's texture index; x
        // sits 32 pixels past the rewards button's right edge, and refresh rebuilds the same list
        // later.
        equipButton = new Button(Arrays.asList(new TextureRegion[]{AssetManager.getEquipmentIcons().get(Equipment.getCurrentEquipment().getTextureRegionIndex())}), rewardsButton.getRight() + 8 + 24, 12) {
            @Override
            public void onClickUp() {
                gameHUD.getEquipmentWindow().show();
            }
        };
        equipButton.setScale(0.75f);
        addActor(equipButton);

        BaseButton achievements = new Button(AssetManager.getAchievementsButton(), 208, 0) {
            @Override
            public void onClickUp() {
                gameHUD.showAchievementsWindow();
            }
        };
        addActor(achievements);

        BaseButton store = new Button(AssetManager.getStoreButton(), achievements.getRight() + 8, 0) {
            @Override
            public void onClickUp() {
                gameHUD.showStoreWindow(Actions.delay(0));
                // An analytics event is sent on every store view.
                TheGame.getAnalyticsInterface().sendEvent("In-App Purchases", "View Store");
            }
        };
        addActor(store);

        newIcon = new BaseActor(AssetManager.getNewIcon(), 192, 88);
        newIcon.setTouchable(Touchable.disabled);
        newIcon.setRelativeOrigin(0.5f, 0.5f);
        newIcon.setVisible(false);
        // Loops forever, fading to half opacity and back in a quarter second each, so one blink
        // takes half a second.
        newIcon.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.5f, 0.25f), Actions.alpha(1f, 0.25f))));
        addActor(newIcon);

        // With its origin at top centre, each label is centred under its button and hangs 8 pixels
        // below the button's bottom.
        BaseText rewardsLabel = new BaseText(AssetManager.getAltFont(16), rewardsButton.getX() + rewardsButton.getWidth() / 2f, rewardsButton.getBottom() - 8, "rewards");
        rewardsLabel.setRelativeOrigin(0.5f, 1);
        addActor(rewardsLabel);

        // The tees label uses a fixed position instead of the equipment button's bounds.
        BaseText teesLabel = new BaseText(AssetManager.getAltFont(16), 164, -8, "tees");
        teesLabel.setRelativeOrigin(0.5f, 1);
        addActor(teesLabel);

        BaseText goalsLabel = new BaseText(AssetManager.getAltFont(16), achievements.getX() + achievements.getWidth() / 2f, achievements.getBottom() - 8, "goals");
        goalsLabel.setRelativeOrigin(0.5f, 1);
        addActor(goalsLabel);

        BaseText storeLabel = new BaseText(AssetManager.getAltFont(16), store.getX() + store.getWidth() / 2f, store.getBottom() - 8, "store");
        storeLabel.setRelativeOrigin(0.5f, 1);
        addActor(storeLabel);

        // The bar is 120 by 8 and centred on the rewards button's bottom edge; its maximum is the
        // bonus requirement and its value is the current bonus progress. It is a local, so nothing
        // in this class changes it after construction.
        ProgressBar bonusProgress = new ProgressBar(AssetManager.getWhitePixel(), rewardsButton.getLeft() + rewardsButton.getWidth() / 2f, rewardsButton.getBottom(), 120, 8, GameData.getInstance().getBonusRequirement());
        bonusProgress.setRelativeOrigin(0.5f, 0);
        bonusProgress.setBarColor(Color.WHITE);
        bonusProgress.setProgressColor(Color.GREEN);
        bonusProgress.setValue(GameData.getInstance().getBonusProgress());
        addActor(bonusProgress);

        // The (1, 0) origin right-aligns the count with the bar's right end and rests it 4 pixels
        // above the bar's top.
        rewardsCount = new BaseText(AssetManager.getAltFont(24), bonusProgress.getRight(), bonusProgress.getTop() + 4);
        rewardsCount.setRelativeOrigin(1, 0);
        addActor(rewardsCount);
        rewardsCount.setText("" + GameData.getInstance().getBonusRewardsUnclaimed());

        //Update data.
        refresh();
    }

    /**
     * Re-reads Equipment to swap the equipment icon and to show or hide the new marker; the reward
     * count and progress bar are left as they are.
     */
    public void refresh() {
        equipButton.setTextureRegions(Arrays.asList(new TextureRegion[]{AssetManager.getEquipmentIcons().get(Equipment.getCurrentEquipment().getTextureRegionIndex())}));
        newIcon.setVisible(Equipment.hasNewEquipment());
    }

    /**
     * Claims one bonus reward. With at least one unclaimed, the count is lowered before the roll,
     * so each claim spends exactly one; with none, it only flashes the count and shows a toast.
     * Returns whether a reward was given.
     */
    private boolean giveRewards() {
        boolean showRewards = false;
        if (GameData.getInstance().getBonusRewardsUnclaimed() > 0) {
            showRewards = true;
            GameData.getInstance().decreaseBonusRewardsUnclaimed(1);
            // Rolls between 0 and 19: values 0 to 4 each grant one fixed prize and every other
            // value falls to coins. For example, a roll of 7 reaches default and adds 100 to 500
            // coins.
            int random = RandomUtils.randomInt(0, 19);
            String text;
            // Stays 1 for the four boosters; only gems and coins replace it with a random amount,
            // and analytics receives this value.
            int amount = 1;
            String itemName;
            switch (random) {
                case 0:
                    itemName = "Gems";
                    amount = RandomUtils.randomInt(5, 25);
                    GameData.getInstance().increaseGems(amount);
                    text = "+" + amount + " gems";
                    gameHUD.refresh();
                    break;
                case 1:
                    itemName = "Coin Charm";
                    GameData.getInstance().increaseCoinBoosterCount(amount);
                    text = "Coin Charm + 1";
                    gameHUD.refresh();
                    break;
                case 2:
                    itemName = "Unstoppable";
                    GameData.getInstance().increaseUnstoppableBoosterCount(amount);
                    text = "Unstoppable + 1";
                    gameHUD.refresh();
                    break;
                case 3:
                    itemName = "Harder Hits";
                    GameData.getInstance().increaseHitBoosterCount(amount);
                    text = "Harder Hits + 1";
                    gameHUD.refresh();
                    break;
                case 4:
                    itemName = "Health Booster";
                    GameData.getInstance().increaseHealthBoosterCount(amount);
                    text = "Health Booster + 1";
                    gameHUD.refresh();
                    break;
                default:
                    itemName = "Coins";
                    amount = RandomUtils.randomInt(100, 500);
                    GameData.getInstance().increaseCoins(amount);
                    text = "+" + amount + " coins";
                    gameHUD.refresh();
                    break;
            }
            // The count is redrawn from GameData after the change, and then the save runs
            // asynchronously.
            rewardsCount.setText("" + GameData.getInstance().getBonusRewardsUnclaimed());
            GameData.getInstance().saveAsync();
            // The popup starts at the rewards button's centre, then drifts up 80 pixels while
            // fading out over one second.
            BaseText popupText = new BaseText(AssetManager.getAltFont(24), rewardsButton.getX() + rewardsButton.getWidth() / 2f, rewardsButton.getY() + rewardsButton.getHeight() / 2f);
            popupText.setRelativeOrigin(0.5f, 0);
            popupText.setText(text);
            addActor(popupText);
            popupText.addAction(Actions.parallel(
                    Actions.fadeOut(1f),
                    Actions.moveBy(0, 80, 1f)
            ));
            AudioManager.playSound(SoundResources.COIN);
            TheGame.getAnalyticsInterface().sendEvent("Rewards", "Collect Reward", itemName, amount);
        } else {
            flashRewardsCount();
            TheGame.showToast("play more to get rewards!");
        }

        return showRewards;
    }

    private void flashRewardsCount() {
        // Clearing first makes repeated failed taps restart the flash from white instead of
        // stacking color actions; the flash fades to red and back in 0.2 seconds each.
        rewardsCount.clearActions();
        rewardsCount.setColor(0xFFFFFFFF);
        rewardsCount.addAction(Actions.sequence(Actions.color(new Color(0xFF0000FF), 0.2F), Actions.color(new Color(0xFFFFFFFF), 0.2F)));
    }
}
