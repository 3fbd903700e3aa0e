/*
 * A coin-priced store entry for bricks. The owned count is read from GameData and shown as "x N".
 * A successful onActivate spends 100 coins, adds one brick and refreshes the texts.
 */
package com.pellazo.catchthethieves.ui.pregame;

import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.data.GameData;

public class BrickItem extends ConsumableItem {

    public BrickItem(float x, float y) {
        super(StoreItemType.ITEM_BRICK, x, y);

        // Shows the current count and the fixed price as soon as the button is built.
        updateTexts(getLabel(), getPrice());
    }

    @Override
    public String getLabel() {

        return "x" + getCount();

    }

    @Override
    public int getPrice() {

        return 100;

    }

    @Override
    public int getCount() {

        return GameData.getInstance().getBrickCount();

    }

    @Override
    public String getDescription() {

        return "BRICK\n" +
                "hurts anyone who gets hit.";

    }

    @Override
    public boolean onActivate() {

        // The base call returns the button to index 0 before the purchase check, so a failed buy
        // leaves it idle too.
        super.onActivate();

        // Example: 150 coins buys one brick and leaves 50. With 99 coins the method returns false
        // and nothing is spent.
        if (GameData.getInstance().getCoins() >= getPrice()) {

            // Buy using coins
            GameData.getInstance().decreaseCoins(getPrice());

            // Give item
            GameData.getInstance().increaseBrickCount(1);

            // Update texts
            updateTexts(getLabel(), getPrice());

            // Track
            TheGame.getAnalyticsInterface().sendEvent("Items", "Buy Brick");

            return true;

        }

        return false;

    }

}
