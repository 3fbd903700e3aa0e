/*
 * Base for coin-priced upgrade items: subclasses report the current and maximum level, and the
 * selected and deactivated states use frame 2 while the pre-activated and activated states use
 * frame 3.
 */
package com.pellazo.catchthethieves.ui.pregame;

public abstract class UpgradeItem extends InGameItem {
    public UpgradeItem(StoreItemType itemType, float x, float y) {
        super(itemType, x, y);
    }

    public boolean isMaxLevel() {
        return getLevel() == getMaxLevel();
    }

    public abstract int getLevel();

    public abstract int getMaxLevel();

    @Override
    public int getSelectedStateIndex() {
        return 2;
    }

    @Override
    public int getPreActivatedStateIndex() {
        return 3;
    }

    @Override
    public int getActivatedStateIndex() {
        return 3;
    }

    @Override
    public int getDeactivatedStateIndex() {
        return 2;
    }

    @Override
    public Currency getCurrencyType() {
        return Currency.COIN;
    }

    @Override
    public boolean onActivate() {
        // An upgrade never stays active: activation deactivates it at once and reports success.
        deactivate();
        return true;
    }
}
