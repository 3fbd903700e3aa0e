/*
 * A coin-priced upgrade whose level lives in GameData. The prices table gives the cost of each
 * next level, and its final 0 entry marks the cap. A successful onActivate spends coins, raises
 * the level, re-renders the label and price, and reports the new level to analytics.
 */
package com.pellazo.catchthethieves.ui.pregame;

import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.data.GameData;

public class BuffUpgrade extends UpgradeItem {

    public BuffUpgrade(float x, float y) {
        super(StoreItemType.UPGRADE_POINTS, x, y);

        // This runs after super returns, so the prices field is already initialised when getPrice
        // indexes it.
        updateTexts(getLabel(), getPrice());
    }

    @Override
    public String getLabel() {

        // Example: level 3 shows "3/10". Once isMaxLevel reports true, the label reads "max".
        return isMaxLevel() ? "max" : getLevel() + "/" + getMaxLevel();

    }

    @Override
    public int getPrice() {

        // The level indexes the table directly, so it must stay within 0..10. At level 10 the
        // price is 0, which setPrice shows as "-".
        return prices[getLevel()];

    }

    @Override
    public String getDescription() {

        return "SPARKLE\n" +
                "extends the effects of power ups.";

    }

    @Override
    public int getLevel() {

        return GameData.getInstance().getBuffUpgradeLevel();

    }

    @Override
    public int getMaxLevel() {

        // The table has 11 entries, so the highest level is 10.
        return prices.length - 1;

    }

    @Override
    public boolean onActivate() {

        super.onActivate();

        // At the cap the price is 0 and the coin check would always pass, so the isMaxLevel test
        // is what stops further buys.
        if (!isMaxLevel() && GameData.getInstance().getCoins() >= getPrice()) {

            GameData.getInstance().decreaseCoins(getPrice());
            GameData.getInstance().increaseBuffUpgradeLevel();

            updateTexts(getLabel(), getPrice());

            // The level is read after the increase, so the event carries the new level.
            TheGame.getAnalyticsInterface().sendEvent("Upgrades", "Increase Sparkle", "", getLevel());

            return true;

        }

        return false;

    }

    /**
     * Entry i is the coin cost to go from level i to i+1.
     */
    private int[] prices = new int[] {
            200,
            450,
            850,
            1400,
            2100,
            2950,
            3950,
            5100,
            6400,
            7850,
            0
    };

}
