/*
 * Pre-game slot for the unstoppable booster, whose count is kept in GameData and whose price is 25
 * gems. When one is owned, activating it toggles the booster for the coming run; otherwise it buys
 * one if there are enough gems.
 */
package com.pellazo.catchthethieves.ui.pregame;

import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.data.GameData;

public class UnstoppableBooster extends BoosterItem {

    public UnstoppableBooster(float x, float y) {
        super(StoreItemType.BOOSTER_UNSTOPPABLE, x, y);
        updateTexts(getLabel(), getPrice());
    }

    @Override
    public String getLabel() {
        return "x" + getCount();
    }

    @Override
    public int getCount() {
        return GameData.getInstance().getUnstoppableBoosterCount();
    }

    @Override
    public int getPrice() {
        return 25;
    }

    @Override
    public String getDescription() {
        return "UNSTOPPABLE\nrun fast and hard! obstacles won't slow you down...but may still hurt.";
    }

    @Override
    public boolean onActivate() {
        boolean result = true;
        // When owned, a tap flips the game stage's usage flag: the first tap marks it used, and a
        // second tap clears the flag and deactivates the slot. The count is not spent here.
        if (getCount() > 0) {
            if (!getGameStage().getItemUsageWatcher().isUnstoppableBoosterActive()) {
                getGameStage().getItemUsageWatcher().setUsedUnstoppableBooster(true);
            } else {
                getGameStage().getItemUsageWatcher().setUsedUnstoppableBooster(false);
                deactivate();
            }
            updateTexts(getLabel(), getPrice());
        } else if (GameData.getInstance().getGems() >= getPrice()) {
            GameData.getInstance().decreaseGems(getPrice());
            GameData.getInstance().increaseUnstoppableBoosterCount(1);
            updateTexts(getLabel(), getPrice());
            deactivate();
            TheGame.getAnalyticsInterface().sendEvent("Boosters", "Buy Unstoppable");
        } else {
            result = false;
        }

        return result;
    }
}
