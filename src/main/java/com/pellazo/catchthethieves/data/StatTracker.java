package com.pellazo.catchthethieves.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper class to track stats.
 */
public class StatTracker
{
    /**
     * Retrieves the value for a given stat.
     *
     * @param id stat to retrieve the value for
     * @param defaultValue default value when the stat doesn't exist
     */
    public static long getStat(Stat id, long defaultValue)
    {
        // All stats are longs in GameData's file, keyed by Stat.toString.
        return GameData.getInstance().getDataFile().getLong(id.toString(), defaultValue);
    }

    /**
     * Sets the value for a given stat.
     *
     * @param id stat to set the value for
     * @param newValue new value for the stat
     */
    public static void setStat(Stat id, long newValue)
    {
        GameData.getInstance().getDataFile().put(id.toString(), newValue);
    }

    /**
     * Increases the value for a given stat.
     *
     * @param id stat to increase the value for
     * @param amount amount to increase
     */
    public static void increaseStat(Stat id, long amount)
    {
        // Read then write, so a stat never set starts from 0.
        long current = getStat(id, 0);
        setStat(id, current + amount);
    }

    /**
     * Sets the stat value if the new value is higher than the current one.
     *
     * @param id stat to set the value for
     * @param newValue new value to check to be higher
     * @param defaultValue default value in case the stat doesn't exist
     * @return true if the set resulted in a new value
     */
    public static boolean setStatIfHigher(Stat id, long newValue, long defaultValue)
    {
        // The comparison is strict, and an absent stat is compared with defaultValue. An absent
        // stat with default 0 and new value 0 returns false and stores nothing.
        boolean higher = newValue > getStat(id, defaultValue);

        if (higher)
        {
            setStat(id, newValue);
        }

        return higher;
    }

    /**
     * Applies the changes tracked by a stat change aggregator to the game data file.
     *
     * @param changes the stat changes to apply
     */
    public static void commitStat(StatChangeAggregator changes)
    {
        // Adds each staged change to the stored value. The aggregator is not cleared, so
        // committing it twice adds its changes twice.
        for (Map.Entry<Stat, Long> entry : changes.getStats().entrySet())
        {
            increaseStat(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Aggregator to track staged changes to the stats.
     *
     * <p>Stats tracked in the aggregator have to be commited to the data file with the
     * {@link StatTracker#commitStat(StatChangeAggregator)} method.</p>
     */
    public static class StatChangeAggregator
    {

        private Map<Stat, Long> stats;

        public StatChangeAggregator()
        {
            super();

            stats = new HashMap<Stat, Long>();
        }

        /**
         * Adds to the stat change.
         *
         * @param id stat to increase
         * @param amount amount to increase
         */
        public void increaseStat(Stat id, long amount)
        {
            // Repeated changes are summed, so staging 3 and then 4 holds 7.
            long newAmount = stats.containsKey(id) ? amount + stats.get(id) : amount;
            stats.put(id, newAmount);
        }

        /**
         * Gets all the tracked changes.
         */
        public Map<Stat, Long> getStats()
        {
            // Returns the map itself, so edits made through it change what commitStat applies.
            return stats;
        }

        /**
         * Gets a tracked stat change.
         *
         * @param id stat to get the change from
         * @return the increase value tracked
         */
        public long getStat(Stat id)
        {
            // Stats with no staged change report 0.
            return stats.containsKey(id) ? stats.get(id) : 0;
        }
    }
}
