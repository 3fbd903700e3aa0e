/*
 * Describes one daily challenge: a title, one or more stats whose current totals are summed, the
 * increase in that sum needed to complete it, and a reward item and quantity. It holds no progress
 * of its own; progress is measured elsewhere by subtracting a stored start value from
 * getStatValue.
 */
package com.pellazo.catchthethieves.challenges;

import com.pellazo.catchthethieves.data.Stat;
import com.pellazo.catchthethieves.data.StatTracker;
import com.pellazo.catchthethieves.rewards.DailyReward;

public class DailyChallenge {
    private String title;
    private Stat[] stats;
    private long requirement;
    private DailyReward.Reward rewardItem;
    private int rewardQuantity;

    public DailyChallenge(String title, Stat stat, long requirement, DailyReward.Reward rewardItem, int rewardQuantity) {
        this(title, new Stat[] {stat}, requirement, rewardItem, rewardQuantity);
    }

    public DailyChallenge(String title, Stat[] stats, long requirement, DailyReward.Reward rewardItem, int rewardQuantity) {
        this.title = title;
        this.stats = stats;
        this.requirement = requirement;
        this.rewardItem = rewardItem;
        this.rewardQuantity = rewardQuantity;
    }

    public String getTitle() {
        return title;
    }

    public Stat[] getStatsToWatch() {
        return stats;
    }

    public long getRequiredChange() {
        return requirement;
    }

    /**
     * Adds up the current value of each watched stat, passing 0 as the fallback argument. For
     * "collect 5 items", bricks 2 and bombs 1 with the other two stats at 0 give 3.
     */
    public long getStatValue() {
        long progress = 0L;
        for(Stat stat: stats) {
            progress += StatTracker.getStat(stat, 0L);
        }
        return progress;
    }

    public DailyReward.Reward getReward() {
        return rewardItem;
    }

    public int getRewardQuantity() {
        return rewardQuantity;
    }
}
