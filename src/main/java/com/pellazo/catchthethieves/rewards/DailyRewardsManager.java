/*
 * Runs a 15-day repeating reward cycle, keeping only the last claim date and a running day count
 * in GameData. isQualifiedForReward compares today's date with the stored date. getDayNumber turns
 * the stored count into a 1-based slot in the reward table. processRewardsToday looks up that
 * slot, adds the item to GameData, and then calls flagAsRewardedToday to record the claim. The
 * reward table is static and is filled the first time it is read.
 */
package com.pellazo.catchthethieves.rewards;

import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.data.GameData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DailyRewardsManager {
    /**
     * The pattern puts year, month and day in that order, so the parsed integer grows with the
     * calendar. That lets dates be compared as plain ints.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    private static List<DailyReward> dailyRewards = new ArrayList<DailyReward>();

    public static boolean isQualifiedForReward() {
        int currentDay = Integer.parseInt(dateFormat.format(Calendar.getInstance().getTime()));
        // The stored date must parse as an int, or parseInt throws NumberFormatException.
        int lastRewardDay = Integer.parseInt(GameData.getInstance().getLastDailyRewardDate());

        // The test is strictly greater, so a second check on the same day is false. A clock set to
        // an earlier day is also false.
        return currentDay > lastRewardDay;
    }

    /**
     * Records today's date before bumping the day count. Because of this, getDayNumber no longer
     * adds the pending +1. The analytics event sends the count after the increment.
     */
    public static void flagAsRewardedToday() {
        String currentDay = dateFormat.format(Calendar.getInstance().getTime());
        GameData.getInstance().setLastDailyRewardDate(currentDay);
        GameData.getInstance().incrementDailyRewardDayNumber();
        GameData.getInstance().saveAsync();
        TheGame.getAnalyticsInterface().sendEvent("Daily Rewards", "Receive Daily Reward", "",
                GameData.getInstance().getDailyRewardDayNumber());
    }

    public static void processRewardsToday() {
        // The slot must be read before flagAsRewardedToday runs, because that call clears the
        // qualified +1. Example: stored count 3 and qualified gives slot 4, which is index 3, so
        // 500 coins.
        DailyReward dr = getReward(getDayNumber());

        // Each Reward constant has its own case, and each one adds the quantity to a separate
        // GameData counter.
        switch (dr.getReward()) {
            case COIN:
                GameData.getInstance().increaseCoins(dr.getQuantity());
                break;
            case GEM:
                GameData.getInstance().increaseGems(dr.getQuantity());
                break;
            case BRICK:
                GameData.getInstance().increaseBrickCount(dr.getQuantity());
                break;
            case BOMB:
                GameData.getInstance().increaseBombCount(dr.getQuantity());
                break;
            case ENERGY_DRINK:
                GameData.getInstance().increaseEnergyDrinkCount(dr.getQuantity());
                break;
            case ZAMP_BOMB:
                GameData.getInstance().increaseZapBombCount(dr.getQuantity());
                break;
            case COIN_BOOSTER:
                GameData.getInstance().increaseCoinBoosterCount(dr.getQuantity());
                break;
            case HIT_BOOSTER:
                GameData.getInstance().increaseHitBoosterCount(dr.getQuantity());
                break;
            case HEALTH_BOOSTER:
                GameData.getInstance().increaseHealthBoosterCount(dr.getQuantity());
                break;
            case UNSTOPPABLE:
                GameData.getInstance().increaseUnstoppableBoosterCount(dr.getQuantity());
                break;
        }

        flagAsRewardedToday();
    }

    public static int getDayNumber() {
        // Example: a stored count of 14 that qualifies gives 14 % 15 + 1 = 15, which is 100 gems.
        // A count of 15 gives 0 + 1 = 1, so the cycle starts over. When not qualified, the result
        // is the slot already claimed.
        return (GameData.getInstance().getDailyRewardDayNumber() % 15) + (isQualifiedForReward() ? 1 : 0);
    }

    public static List<DailyReward> getDailyRewards() {
        // The list is built only on the first call. Later calls return the same list.
        if (dailyRewards.size() == 0) {
            dailyRewards.add(new DailyReward(DailyReward.Reward.COIN, 250, 1));
            dailyRewards.add(new DailyReward(DailyReward.Reward.BRICK, 3, 2));
            dailyRewards.add(new DailyReward(DailyReward.Reward.BOMB, 3, 3));
            dailyRewards.add(new DailyReward(DailyReward.Reward.COIN, 500, 4));
            dailyRewards.add(new DailyReward(DailyReward.Reward.GEM, 25, 5));
            dailyRewards.add(new DailyReward(DailyReward.Reward.COIN, 1000, 6));
            dailyRewards.add(new DailyReward(DailyReward.Reward.ENERGY_DRINK, 3, 7));
            dailyRewards.add(new DailyReward(DailyReward.Reward.ZAMP_BOMB, 2, 8));
            dailyRewards.add(new DailyReward(DailyReward.Reward.COIN, 2000, 9));
            dailyRewards.add(new DailyReward(DailyReward.Reward.GEM, 50, 10));
            dailyRewards.add(new DailyReward(DailyReward.Reward.COIN_BOOSTER, 2, 11));
            dailyRewards.add(new DailyReward(DailyReward.Reward.HEALTH_BOOSTER, 2, 12));
            dailyRewards.add(new DailyReward(DailyReward.Reward.UNSTOPPABLE, 2, 13));
            dailyRewards.add(new DailyReward(DailyReward.Reward.HIT_BOOSTER, 2, 14));
            dailyRewards.add(new DailyReward(DailyReward.Reward.GEM, 100, 15));
        }
        return dailyRewards;
    }

    public static DailyReward getReward(int day) {
        // Days are 1-based, so only day values from 1 to 15 map to an entry.
        return getDailyRewards().get(day - 1);
    }
}
