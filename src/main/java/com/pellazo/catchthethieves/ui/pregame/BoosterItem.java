/*
 * Maps the abstract button states of gem-priced boosters to texture indices by ownership. With at
 * least one owned, a booster uses 4 for resting and 5 for armed or on; with none owned, it uses 0
 * and 1.
 */
package com.pellazo.catchthethieves.ui.pregame;

public abstract class BoosterItem extends InGameItem {

    public BoosterItem(StoreItemType type, float x, float y) {
        super(type, x, y);
    }

    @Override
    public int getSelectedStateIndex() {

        return getCount() > 0 ? 4 : 0;

    }

    @Override
    public int getPreActivatedStateIndex() {

        return getCount() > 0 ? 5 : 1;

    }

    @Override
    public int getActivatedStateIndex() {

        return 5;

    }

    @Override
    protected boolean isActivated() {

        // Index 5 is also the pre-activated index while the count is above zero. An owned booster
        // waiting for touch-up therefore already reads as activated.
        return getActiveTextureRegionIndex() == 5;

    }

    @Override
    public int getDeactivatedStateIndex() {

        return getCount() > 0 ? 4 : 0;

    }

    @Override
    public Currency getCurrencyType() {

        return Currency.GEM;

    }

    public abstract int getCount();

}
