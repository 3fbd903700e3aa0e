/*
 * Holds fixed shop data for four upgrade tracks: a display name, a description and an array of
 * prices. Each getLevel reads the matching current level from GameData.
 */
package com.pellazo.catchthethieves.items;

import com.pellazo.catchthethieves.data.GameData;

//Helper class to access upgrade information easily

public class Upgrades {

    public static class Health {
        public static final String NAME = "HEALTH";
        public static final String DESCRIPTION = "increases your maximum life.";
        /**
         * Six entries, with 0 as the last one, so this track's price list is shorter than the
         * other three.
         */
        public static final int[] PRICE = {500, 1500, 3000, 5000, 7500, 0};

        public static final int getLevel(){
            return GameData.getInstance().getHealthUpgradeLevel();
        }
    }

    public static class Speed {
        public static final String NAME = "SWIFTNESS";
        public static final String DESCRIPTION = "increases your running speed.";
        /**
         * Eleven entries ending in 0, and the same array values as Crit and Sparkle.
         */
        public static final int[] PRICE = {200, 450, 850, 1400, 2100, 2950, 3950, 5100, 6400, 7850, 0};

        /**
         * Returns the speed level stored in GameData.
         */
        public static final int getLevel(){
            return GameData.getInstance().getSpeedUpgradeLevel();
        }
    }

    public static class Crit {
        public static final String NAME = "CRITICAL HIT";
        public static final String DESCRIPTION = "increases your critical chance for more staggering hits.";
        public static final int[] PRICE = {200, 450, 850, 1400, 2100, 2950, 3950, 5100, 6400, 7850, 0};

        public static final int getLevel(){
            return GameData.getInstance().getCritUpgradeLevel();
        }
    }

    /**
     * Named SPARKLE for display, but its level comes from GameData's buff upgrade getter.
     */
    public static class Sparkle {
        public static final String NAME = "SPARKLE";
        public static final String DESCRIPTION = "extends the effects of power ups.";
        public static final int[] PRICE = {200, 450, 850, 1400, 2100, 2950, 3950, 5100, 6400, 7850, 0};

        public static final int getLevel(){
            // Reads getBuffUpgradeLevel, the only getter whose name differs from its class name.
            return GameData.getInstance().getBuffUpgradeLevel();
        }
    }
}
