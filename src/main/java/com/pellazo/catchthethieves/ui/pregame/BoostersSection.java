/*
 * Drives the four booster buttons through a small state machine keyed on each button's current
 * texture index. touchDownItem picks the next visual state. touchUpItem runs activate on an armed
 * button and, when a purchase happened, updates the pre-game window's currency displays and saves.
 * getItems builds the list lazily, so it must run before any method that iterates items.
 */
package com.pellazo.catchthethieves.ui.pregame;

import com.pellazo.catchthethieves.data.GameData;

import java.util.ArrayList;
import java.util.List;

public class BoostersSection extends InGameItemSection {

    public BoostersSection(float x, float y, PreGameWindow preGameWindow) {
        super(x, y, preGameWindow);
    }

    @Override
    public void selectItem(InGameItem selectedStoreItem) {

        for (InGameItem storeItem : items) {

            // Buttons at index 5 are skipped. This keeps owned boosters that are switched on lit,
            // so several can be active together while the rest are cleared.
            if (storeItem.getCurrentStateIndex() != 5 && storeItem != selectedStoreItem) {

                storeItem.deselect();

            }

        }

    }

    @Override
    protected boolean touchDownItem(InGameItem storeItem) {

        int currentState = storeItem.getCurrentStateIndex();

        // For boosters, 0 and 1 are the unowned resting and armed indices, and 4 and 5 are the
        // owned ones.
        switch (currentState) {
            case 0:
                preGameWindow.selectItem(storeItem);

                // The first tap only reveals a hidden button. A tap on an already visible one arms
                // it, so buying takes two taps.
                if (!storeItem.isButtonVisible()) {
                    storeItem.select();
                } else {
                    storeItem.preActivate();
                }

                return true;
            // Already armed: the touch is consumed and the purchase waits for touch-up.
            case 1:

                return true;
            case 4:
                storeItem.preActivate();

                return true;
            // Touch-up will see isPreActivated (5 equals 5 while owned) and call activate again,
            // which switches the booster off.
            case 5:
                preGameWindow.selectItem(storeItem);

                return true;

        }

        // Any other index leaves the touch unconsumed.
        return false;

    }

    @Override
    protected void touchUpItem(InGameItem storeItem) {

        // The cast holds because getItems fills the list only with BoosterItem subclasses.
        touchUpItem((BoosterItem) storeItem);

    }

    public void touchUpItem(BoosterItem storeItem) {

        if (storeItem.isPreActivated()) {

            // The count is captured before activate because only a rise shows a purchase. Toggling
            // an owned booster on or off leaves the count unchanged and triggers no currency
            // update or save.
            int count = storeItem.getCount();
            int price = storeItem.getPrice();

            if (storeItem.activate()) {

                // Example: 0 owned and 30 gems. activate buys one, the count goes from 0 to 1, the
                // gem display ticks down by 25, and the data is saved.
                if (storeItem.getCount() > count) {

                    if (storeItem.getCurrencyType() == InGameItem.Currency.COIN) {

                        // Tick down coins
                        preGameWindow.tickCoins(-price);

                    } else {

                        // Tick down gems
                        preGameWindow.tickGems(-price);

                    }

                    // Refresh gems and coins
                    preGameWindow.refreshCurrencies();

                    // Save game
                    GameData.getInstance().saveAsync();

                }

            } else {

                // Not enough currency
                if (storeItem.getCurrencyType() == InGameItem.Currency.COIN) {

                    // A failed purchase flashes the currency the item is priced in.
                    preGameWindow.flashCoins(false);

                } else {

                    preGameWindow.flashGems(false);

                }

                // Resets the button to 0 or 4, depending on whether any are owned.
                storeItem.deactivate();

            }

        }

    }

    @Override
    public String getHeaderText() {

        return "Boosters";

    }

    @Override
    public List<InGameItem> getItems() {

        if (items == null) {

            items = new ArrayList<InGameItem>();

            healthBooster = new HealthBooster(0, 0);
            // Buttons are 104 units apart (26 * 4), which leaves an 8-unit gap between the 96-wide
            // items.
            unstoppableBooster = new UnstoppableBooster(26 * 4, 0);
            hitBooster = new HitBooster(26 * 4 * 2, 0);
            coinBooster = new CoinBooster(26 * 4 * 3, 0);

            items.add(healthBooster);
            items.add(unstoppableBooster);
            items.add(hitBooster);
            items.add(coinBooster);

        }

        return items;

    }

    private InGameItem healthBooster;
    private InGameItem unstoppableBooster;
    private InGameItem hitBooster;
    private InGameItem coinBooster;

    private List<InGameItem> items;

}
