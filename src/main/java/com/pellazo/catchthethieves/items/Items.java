/*
 * Holds fixed shop data for the four consumable items: a display name, a description, a price and
 * a quantity cap. Each getCount reads the stored count from GameData.
 */
package com.pellazo.catchthethieves.items;

import com.pellazo.catchthethieves.data.GameData;

//Helper class to access item information easily

public class Items {

    /**
     * All four item classes share this shape, with only the values and the GameData getter
     * differing.
     */
    public static class Brick {
        public static final String NAME = "BRICK";
        public static final String DESCRIPTION = "hurts anyone who gets hit.";
        /**
         * Every item here shares the same cap of 999, while prices range from 100 for a brick to
         * 1000 for a zap bomb.
         */
        public static final int PRICE = 100;
        public static final int MAX_QUANTITY = 999;

        /**
         * Reads the stored GameData count, not ItemUsageWatcher's working copy, so during a
         * session the two can differ until commitUsage runs.
         */
        public static final int getCount() {
            return GameData.getInstance().getBrickCount();
        }
    }

    public static class Bomb {
        public static final String NAME = "BOMB";
        public static final String DESCRIPTION = "hurts a lot. handle with care.";
        public static final int PRICE = 200;
        public static final int MAX_QUANTITY = 999;

        public static final int getCount() {
            return GameData.getInstance().getBombCount();
        }
    }

    public static class ZapBomb {
        public static final String NAME = "ZAP BOMB";
        public static final String DESCRIPTION = "zaps and fries anyone in one hit.";
        public static final int PRICE = 1000;
        public static final int MAX_QUANTITY = 999;

        public static final int getCount() {
            return GameData.getInstance().getZapBombCount();
        }
    }

    public static class EnergyDrink {
        public static final String NAME = "ENERGY DRINK";
        public static final String DESCRIPTION = "get energized and sprint for a short period of time.";
        public static final int PRICE = 150;
        public static final int MAX_QUANTITY = 999;

        public static final int getCount() {
            return GameData.getInstance().getEnergyDrinkCount();
        }
    }

}
