/*
 * Swiftness upgrade whose level lives in GameData. The price comes from a table indexed by the
 * current level, and the label reads "level/10" or "max". Buying checks the level cap and the coin
 * balance, deducts coins, raises the level, updates the texts and reports an analytics event.
 */
package com.pellazo.catchthethieves.ui.pregame;

import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.data.GameData;

public class SpeedUpgrade extends UpgradeItem {
    /**
     * Eleven entries cover levels 0 through 10, so getPrice stays in range at the maximum level,
     * where the price is 0. For example, level 3 costs 1400.
     */
    private int[] prices = {200, 450, 850, 1400, 2100, 2950, 3950, 5100, 6400, 7850, 0};

    public SpeedUpgrade(float x, float y) {
        super(InGameItem.StoreItemType.UPGRADE_SPEED, x, y);
        updateTexts(getLabel(), getPrice());
    }

    @Override
    public String getLabel() {
        return isMaxLevel() ? "max" : getLevel() + "/" + getMaxLevel();
    }

    @Override
    public int getPrice() {
        return prices[getLevel()];
    }

    @Override
    public String getDescription() {
        return "SWIFTNESS\nincreases your running speed.";
    }

    @Override
    public int getLevel() {
        return GameData.getInstance().getSpeedUpgradeLevel();
    }

    @Override
    public int getMaxLevel() {
        return 10;
    }

    @Override
    public boolean onActivate() {
        super.onActivate();

        boolean activated;
        if (!isMaxLevel() && GameData.getInstance().getCoins() >= getPrice()) {
            // The price is taken before the level rises, so the current level's price is charged.
            // At level 0 this deducts 200, after which the label becomes "1/10" and the price 450.
            GameData.getInstance().decreaseCoins(getPrice());
            GameData.getInstance().increaseSpeedUpgradeLevel();
            updateTexts(getLabel(), getPrice());

            // Sent after the increase, so the reported value is the new level.
            TheGame.getAnalyticsInterface().sendEvent("Upgrades", "Increase Swiftness", "", getLevel());

            activated = true;
        } else {
            activated = false;
        }

        return activated;
    }
}
