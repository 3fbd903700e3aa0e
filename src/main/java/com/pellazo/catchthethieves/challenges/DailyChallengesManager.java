/*
 * Keeps a fixed pool of daily challenges and a set of five drawn from it, with the drawn pool
 * indices, each one's starting stat total and its rewarded flag stored in GameData.
 * generateDailyChallenges draws and records the set. The query methods then look up a slot by its
 * stored index and measure progress as the current stat total minus the stored start. giveRewards
 * pays coin rewards for completed, unpaid slots, plus a gem bonus once all five are done. The
 * loops cover the five slots 0 to 4.
 */
package com.pellazo.catchthethieves.challenges;

import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.data.GameData;
import com.pellazo.catchthethieves.data.Stat;
import com.pellazo.catchthethieves.rewards.DailyReward;
import com.oblalin.gdx.utils.RandomUtils;

import java.util.ArrayList;
import java.util.List;

public class DailyChallengesManager {
    public static final int BONUS_GEMS = 10;
    /**
     * Built once, lazily. Each challenge's position in this list is the ID saved in GameData, so
     * reordering or inserting entries changes which challenge a saved set refers to.
     */
    private static List<DailyChallenge> dailyChallengePool = new ArrayList<DailyChallenge>();

    private static void initializePoolAsNeeded() {
        // Guards against adding the challenges twice, so every public method can call this first
        // without duplicating the pool.
        if (dailyChallengePool.size() == 0) {
            dailyChallengePool.add(new DailyChallenge("catch 5 thieves", Stat.TOTAL_THIEVES_CAUGHT, 5, DailyReward.Reward.COIN, 200));
            dailyChallengePool.add(new DailyChallenge("use 3 bricks", Stat.TOTAL_BRICKS_USED, 3, DailyReward.Reward.COIN, 200));
            dailyChallengePool.add(new DailyChallenge("use 3 bombs", Stat.TOTAL_BOMBS_USED, 3, DailyReward.Reward.COIN, 200));
            dailyChallengePool.add(new DailyChallenge("use a zap bomb", Stat.TOTAL_ZAP_BOMBS_USED, 1, DailyReward.Reward.COIN, 200));
            dailyChallengePool.add(new DailyChallenge("use 3 energy drinks", Stat.TOTAL_ENERGY_DRINKS_USED, 3, DailyReward.Reward.COIN, 200));
            dailyChallengePool.add(new DailyChallenge("collect 100 coins", Stat.TOTAL_COINS_COLLECTED, 100, DailyReward.Reward.COIN, 200));
            dailyChallengePool.add(new DailyChallenge("collect 5 items", new Stat[] {Stat.TOTAL_BRICKS_COLLECTED, Stat.TOTAL_BOMBS_COLLECTED, Stat.TOTAL_ZAP_BOMBS_COLLECTED, Stat.TOTAL_ENERGY_DRINKS_COLLECTED}, 5, DailyReward.Reward.COIN, 200));
            dailyChallengePool.add(new DailyChallenge("collect 5 power ups", new Stat[] {Stat.TOTAL_HEARTS_COLLECTED, Stat.TOTAL_INVINCIBILITY_COLLECTED, Stat.TOTAL_COINIFIERS_COLLECTED, Stat.TOTAL_REFLECTS_COLLECTED}, 5, DailyReward.Reward.COIN, 200));
            dailyChallengePool.add(new DailyChallenge("recover 5 stolen items", Stat.TOTAL_STOLEN_GOODS_RECOVERED, 5, DailyReward.Reward.COIN, 200));
            dailyChallengePool.add(new DailyChallenge("destroy 5 objects while invincible", new Stat[] {Stat.TOTAL_OBJECTS_DESTROYED_WHILE_INVINCIBLE}, 5, DailyReward.Reward.COIN, 200));
            dailyChallengePool.add(new DailyChallenge("turn 5 objects into coins", Stat.TOTAL_OBJECTS_COINIFIED, 5, DailyReward.Reward.COIN, 200));
            dailyChallengePool.add(new DailyChallenge("reflect 5 objects", Stat.TOTAL_OBJECTS_REFLECTED, 5, DailyReward.Reward.COIN, 200));
            dailyChallengePool.add(new DailyChallenge("play 5 times", new Stat[] {Stat.TOTAL_TIMES_KNOCKED_OUT, Stat.TOTAL_TIMES_LEFT_BEHIND}, 5, DailyReward.Reward.COIN, 200));
        }
    }


    public static void generateDailyChallenges() {
        initializePoolAsNeeded();

        List<Integer> selectedChallengeIDs = new ArrayList<Integer>();

        // Five slots are filled. The pool has thirteen entries, and the retry loop below needs at
        // least five to end.
        for(int i = 0; i < 5; i++) {
            int maxIndex = dailyChallengePool.size() - 1;
            int selection = RandomUtils.randomInt(0, maxIndex);
            // Repeated indices are drawn again until a new one comes up, so the five picks are
            // distinct.
            while(selectedChallengeIDs.contains(selection)) {
                selection = RandomUtils.randomInt(0, maxIndex);
            }
            selectedChallengeIDs.add(selection);
            DailyChallenge dc = dailyChallengePool.get(selection);

            // Store this in the data
            GameData.getInstance().setDailyChallenge(i, selection);
            // The stat total at draw time becomes the baseline, so only progress made after this
            // point counts; for example, 12 thieves caught before and 17 now gives progress 5.
            GameData.getInstance().setDailyChallengeStartValue(i, dc.getStatValue());
            GameData.getInstance().setDailyChallengeRewarded(i, false);

            // Log the selected challenge
            TheGame.log("Challenge #" + i, dc.getTitle());
        }

        // Save the data that we modified
        GameData.getInstance().saveAsync();
    }

    public static void logDailyChallengeProgress() {
        initializePoolAsNeeded();
        for(int i = 0; i < 5; i++) {
            DailyChallenge dc = dailyChallengePool.get(GameData.getInstance().getDailyChallenge(i));
            long startValue = GameData.getInstance().getDailyChallengeStartValue(i);
            TheGame.log(i + ": " + dc.getTitle(), "" + (dc.getStatValue() - startValue));
        }
    }

    public static boolean isDailyChallengeRewarded(int index) {
        return GameData.getInstance().isDailyChallengeRewarded(index);
    }

    public static void setDailyChallengeRewarded(int index, boolean rewarded) {
        GameData.getInstance().setDailyChallengeRewarded(index, rewarded);
        // The analytics event is sent on every call, whatever value of rewarded is passed.
        TheGame.getAnalyticsInterface().sendEvent("Daily Challenge", "Complete Daily Challenge");
    }

    public static boolean isDailyChallengeCompleted(int index) {
        // For example, requirement 3, start 12 and a current total of 15 give progress 3, so the
        // slot counts as completed; progress past the requirement also counts.
        return getDailyChallengeProgress(index) >= getDailyChallengeRequirement(index);
    }

    public static boolean hasUnrewardedDailyChallengesCompleted() {
        for(int i = 0; i < 5; i++) {
            // Returns true at the first slot that is completed but not yet paid, which tells
            // callers whether giveRewards has anything to pay.
            if(isDailyChallengeCompleted(i) && !isDailyChallengeRewarded(i)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDailyChallengesCompleted() {
        for(int i = 0; i < 5; i++) {
            if(!isDailyChallengeCompleted(i)) {
                return false;
            }
        }
        return true;
    }

    public static void giveRewards() {
        int completed = 0;
        int rewards = 0;

        for(int i = 0; i < 5; i++) {
            if(isDailyChallengeCompleted(i)) {
                completed++;
                if(!isDailyChallengeRewarded(i)) {
                    // Only COIN rewards are paid; a completed slot with any other reward type
                    // keeps its rewarded flag false. The flag is set directly on GameData, not
                    // through setDailyChallengeRewarded, so no per-challenge analytics event is
                    // sent here.
                    if(getDailyChallengeReward(i) == DailyReward.Reward.COIN) {
                        // increase the coins
                        GameData.getInstance().increaseCoins(getDailyChallengeRewardQuantity(i));
                        // set rewarded status to true
                        GameData.getInstance().setDailyChallengeRewarded(i, true);
                        rewards++;
                    }
                }
            }
        }

        // The bonus needs all five slots completed and at least one coin payment in this same
        // call. Once every slot is paid, repeated calls pay nothing, so they add no further gems.
        if(completed >= 5 && rewards > 0) {
            // give the player gems for completing all of the challenges
            GameData.getInstance().increaseGems(BONUS_GEMS);
            TheGame.getAnalyticsInterface().sendEvent("Daily Challenge", "Complete All Daily Challenges");
        }


        // Save any data that we have made changes to
        GameData.getInstance().saveAsync();
    }

    public static String getDailyChallengeTitle(int index) {
        initializePoolAsNeeded();
        return dailyChallengePool.get(GameData.getInstance().getDailyChallenge(index)).getTitle();
    }

    public static long getDailyChallengeProgress(int index) {
        initializePoolAsNeeded();
        return dailyChallengePool.get(GameData.getInstance().getDailyChallenge(index)).getStatValue() - GameData.getInstance().getDailyChallengeStartValue(index);
    }

    public static long getDailyChallengeRequirement(int index) {
        initializePoolAsNeeded();
        return dailyChallengePool.get(GameData.getInstance().getDailyChallenge(index)).getRequiredChange();
    }

    public static DailyReward.Reward getDailyChallengeReward(int index) {
        initializePoolAsNeeded();
        return dailyChallengePool.get(GameData.getInstance().getDailyChallenge(index)).getReward();
    }

    public static int getDailyChallengeRewardQuantity(int index) {
        initializePoolAsNeeded();
        return dailyChallengePool.get(GameData.getInstance().getDailyChallenge(index)).getRewardQuantity();
    }
}
