/*
 * A coin-priced store entry for bombs. Its "x N" label reads the owned count live from the
 * GameData singleton, and each successful onActivate spends coins, adds one bomb and re-renders
 * the texts.
 */
package com.pellazo.catchthethieves.ui.pregame;

import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.data.GameData;

public class BombItem extends ConsumableItem {

    public BombItem(float x, float y) {
        super(StoreItemType.ITEM_BOMB, x, y);

        // The texts are pushed once here and again only after a purchase. They do not follow
        // GameData changes made elsewhere.
        updateTexts(getLabel(), getPrice());
    }

    @Override
    public String getLabel() {

        return "x" + getCount();

    }

    @Override
    public int getPrice() {

        return 200;

    }

    @Override
    public int getCount() {

        return GameData.getInstance().getBombCount();

    }

    @Override
    public String getDescription() {

        return "BOMB\n" +
                "hurts a lot. handle with care.";

    }

    @Override
    public boolean onActivate() {

        // ConsumableItem.onActivate deactivates the button first, so it returns to index 0 whether
        // or not the purchase below succeeds.
        super.onActivate();

        // Example: with 250 coins the 200-coin check passes, coins drop to 50 and the count rises
        // by one. With 199 coins nothing changes.
        if (GameData.getInstance().getCoins() >= getPrice()) {

            // Buy using coins
            GameData.getInstance().decreaseCoins(getPrice());

            // Give item
            GameData.getInstance().increaseBombCount(1);

            // Update texts
            updateTexts(getLabel(), getPrice());

            // Track
            TheGame.getAnalyticsInterface().sendEvent("Items", "Buy Bomb");

            return true;

        }

        // False makes InGameItem.activate skip the purchase sound.
        return false;

    }

}
