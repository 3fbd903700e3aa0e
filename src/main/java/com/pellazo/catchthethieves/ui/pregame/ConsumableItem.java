/*
 * The base for coin-priced consumables, whose button uses only two indices: 0 for selected and
 * resting, and 1 for armed and activated. Its onActivate returns the button to 0 and reports
 * success. Subclasses call it first, then attempt their own purchase and return their own result.
 */
package com.pellazo.catchthethieves.ui.pregame;

public abstract class ConsumableItem extends InGameItem {

    public ConsumableItem(StoreItemType type, float x, float y) {
        super(type, x, y);
    }

    @Override
    public int getSelectedStateIndex() {

        return 0;

    }

    @Override
    public int getPreActivatedStateIndex() {

        return 1;

    }

    @Override
    public int getActivatedStateIndex() {

        return 1;

    }

    @Override
    public int getDeactivatedStateIndex() {

        return 0;

    }

    @Override
    public Currency getCurrencyType() {

        return Currency.COIN;

    }

    @Override
    public boolean onActivate() {

        // Because this runs before any purchase check in subclasses, the button ends at 0 even
        // when buying fails.
        deactivate();

        return true;

    }

    public abstract int getCount();

}
