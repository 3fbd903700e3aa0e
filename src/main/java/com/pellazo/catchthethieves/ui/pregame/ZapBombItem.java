/*
 * Store slot for the zap bomb, a consumable whose count is kept in GameData and which costs 1000
 * coins.
 */
package com.pellazo.catchthethieves.ui.pregame;

import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.data.GameData;

public class ZapBombItem extends ConsumableItem {
    public ZapBombItem(float x, float y) {
        super(StoreItemType.ITEM_ZAP_BOMB, x, y);
        updateTexts(getLabel(), getPrice());
    }

    @Override
    public String getLabel() {
        return "x" + getCount();
    }

    @Override
    public int getPrice() {
        return 1000;
    }

    @Override
    public int getCount() {
        return GameData.getInstance().getZapBombCount();
    }

    @Override
    public String getDescription() {
        return "ZAP BOMB\nzaps and fries anyone in one hit.";
    }

    @Override
    public boolean onActivate() {
        boolean isPurchased = true;
        // The parent's activation runs first, and the purchase below is decided only by coins.
        super.onActivate();
        // Buys one bomb per tap when coins reach 1000: with 1200 coins, 200 are left and the count
        // rises by one. With fewer coins the method returns false and changes nothing.
        if (GameData.getInstance().getCoins() >= getPrice()) {
            GameData.getInstance().decreaseCoins(getPrice());
            GameData.getInstance().increaseZapBombCount(1);
            updateTexts(getLabel(), getPrice());
            TheGame.getAnalyticsInterface().sendEvent("Items", "Buy Zap Bomb");
        } else {
            isPurchased = false;
        }
        return isPurchased;
    }
}
