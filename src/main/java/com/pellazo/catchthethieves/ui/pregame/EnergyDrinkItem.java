/*
 * A coin-priced store entry for energy drinks. It shows the owned count from GameData as "x N",
 * and each successful onActivate spends 150 coins and adds one drink.
 */
package com.pellazo.catchthethieves.ui.pregame;

import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.data.GameData;

public class EnergyDrinkItem extends ConsumableItem {

    public EnergyDrinkItem(float x, float y) {
        super(StoreItemType.ITEM_ENERGY_DRINK, x, y);

        // The initial label and price are set here. Later refreshes happen only inside onActivate
        // or through updateTexts.
        updateTexts(getLabel(), getPrice());
    }

    @Override
    public String getLabel() {

        return "x" + getCount();

    }

    @Override
    public int getPrice() {

        return 150;

    }

    @Override
    public int getCount() {

        return GameData.getInstance().getEnergyDrinkCount();

    }

    @Override
    public String getDescription() {

        return "ENERGY DRINK\n" +
                "get energized and sprint for a short period of time.";

    }

    @Override
    public boolean onActivate() {

        // The parent resets the button to index 0 first, so success and failure both leave it
        // idle.
        super.onActivate();

        // Example: 160 coins passes the 150 check, leaving 10 coins and one more drink. At 149
        // coins the method returns false.
        if (GameData.getInstance().getCoins() >= getPrice()) {

            // Buy using coins
            GameData.getInstance().decreaseCoins(getPrice());

            // Give item
            GameData.getInstance().increaseEnergyDrinkCount(1);

            // Update texts
            updateTexts(getLabel(), getPrice());

            // Track
            TheGame.getAnalyticsInterface().sendEvent("Items", "Buy Energy Drink");

            // True lets InGameItem.activate play the activation sound.
            return true;

        }

        return false;

    }

}
