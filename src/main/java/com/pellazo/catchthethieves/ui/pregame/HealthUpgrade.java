/*
 * A coin-priced upgrade for maximum life. Its level comes from GameData, and its cost comes from a
 * six-entry table whose final 0 marks level 5 as the cap. onActivate buys one level, refreshes the
 * texts and logs the new level.
 */
package com.pellazo.catchthethieves.ui.pregame;

import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.data.GameData;

public class HealthUpgrade extends UpgradeItem {

    public HealthUpgrade(float x, float y) {
        super(StoreItemType.UPGRADE_HEALTH, x, y);

        // Runs after super, so the prices field is set before getPrice indexes it.
        updateTexts(getLabel(), getPrice());
    }

    @Override
    public String getLabel() {

        // Example: level 2 shows "2/5". At the cap it shows "max".
        return isMaxLevel() ? "max" : getLevel() + "/" + getMaxLevel();

    }

    @Override
    public int getPrice() {

        // The stored level must stay within 0..5. Level 5 reads 0, shown as "-".
        return prices[getLevel()];

    }

    @Override
    public String getDescription() {

        return "HEALTH\n" +
                "increases your maximum life.";

    }

    @Override
    public int getLevel() {

        return GameData.getInstance().getHealthUpgradeLevel();

    }

    @Override
    public int getMaxLevel() {

        return prices.length - 1;

    }

    @Override
    public boolean onActivate() {

        super.onActivate();

        // Since the capped price is 0, the coin check alone would always pass, and the isMaxLevel
        // test blocks the buy.
        if (!isMaxLevel() && GameData.getInstance().getCoins() >= getPrice()) {

            GameData.getInstance().decreaseCoins(getPrice());
            GameData.getInstance().increaseHealthUpgradeLevel();

            updateTexts(getLabel(), getPrice());

            // Logged after the increment, so the event value is the new level.
            TheGame.getAnalyticsInterface().sendEvent("Upgrades", "Increase Health", "", getLevel());

            return true;

        }

        return false;

    }

    /**
     * Entry i is the cost from level i to i+1. For example, 500 coins takes level 0 to 1.
     */
    private int[] prices = new int[] { 500, 1500, 3000, 5000, 7500, 0 };

}
