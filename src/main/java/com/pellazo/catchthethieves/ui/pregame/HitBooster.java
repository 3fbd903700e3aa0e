/*
 * A gem-priced booster that makes items hit harder. If at least one is owned, each activation
 * toggles the hit-booster flag on the game stage's item usage watcher. If none are owned and 25
 * gems are available, it buys one, leaving the button resting at index 4 so the next touch can
 * switch it on.
 */
package com.pellazo.catchthethieves.ui.pregame;

import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.data.GameData;

public class HitBooster extends BoosterItem {

    public HitBooster(float x, float y) {
        super(StoreItemType.BOOSTER_HIT, x, y);

        updateTexts(getLabel(), getPrice());
    }

    @Override
    public String getLabel() {

        return "x" + getCount();

    }

    @Override
    public int getCount() {

        return GameData.getInstance().getHitBoosterCount();

    }

    @Override
    public int getPrice() {

        return 25;

    }

    @Override
    public String getDescription() {

        return "HARDER HITS\n" +
                "items hit harder and have more stopping power.";

    }

    @Override
    public boolean onActivate() {

        // This branch spends nothing and leaves the count as it is, so BoostersSection does no
        // currency update or save.
        if (getCount() > 0) {

            // On: the index 5 set by activate stays. Off: deactivate shows 4 while one or more are
            // owned.
            if (!getGameStage().getItemUsageWatcher().isHitBoosterActive()) {

                getGameStage().getItemUsageWatcher().setUsedHitBooster(true);

            } else {

                getGameStage().getItemUsageWatcher().setUsedHitBooster(false);

                deactivate();

            }

            updateTexts(getLabel(), getPrice());


            // True in both toggle directions, so the activation sound always plays here.
            return true;

        } else if (GameData.getInstance().getGems() >= getPrice()) {

            // Buy using gems
            GameData.getInstance().decreaseGems(getPrice());

            // Give booster
            GameData.getInstance().increaseHitBoosterCount(1);

            // Update texts
            updateTexts(getLabel(), getPrice());

            // Deactivate
            deactivate();

            // Track
            TheGame.getAnalyticsInterface().sendEvent("Boosters", "Buy Harder Hits");

            // After buying, the count is at least one, so deactivate picks index 4 rather than 0.
            return true;

        }

        // No booster owned and fewer than 25 gems.
        return false;

    }

}
