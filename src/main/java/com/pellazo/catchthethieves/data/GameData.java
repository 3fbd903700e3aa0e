package com.pellazo.catchthethieves.data;

import com.pellazo.catchthethieves.items.Equipment;
import com.oblalin.gdx.data.SecureData;
import com.oblalin.gdx.data.SecureDataFile;

/**
 * Singleton that handles game data saving and loading
 */
public class GameData
{
    /**
     * Every key in this class lives in one file, together with the item ids passed to
     * getItemQuantity, the flag names passed to setFlagTriggered and the Stat names written by
     * StatTracker. Each key string must therefore stay unique across all of them. The text of each
     * constant is what is stored, so renaming one makes existing saves read the default instead.
     */
    public static final String FLAG_DOUBLE_COINS = "doubleCoins";
    public static final String FLAG_NO_ADS = "noAds";
    public static final String FLAG_FACEBOOK_REWARD = "facebookReward";
    public static final String FLAG_RATE_APP = "rateApp";
    public static final String FLAG_BOSS_TUTORIAL = "bossTutorial";

    /**
     * Orb ids are used directly as keys by getItemQuantity and the methods after it, so an orb
     * that was never stored reads as 0.
     */
    public static final String ITEM_ID_RED_ORB = "orbRed";
    public static final String ITEM_ID_BLUE_ORB = "orbBlue";
    public static final String ITEM_ID_GREEN_ORB = "orbGreen";
    public static final String ITEM_ID_YELLOW_ORB = "orbYellow";
    public static final String ITEM_ID_WHITE_ORB = "orbWhite";

    public static final String ITEM_BRICK_COUNT = "brickCount";

    /**
     * Number of bombs stored in save
     */
    public static final String ITEM_BOMB_COUNT = "bombCount";

    /**
     * Number of zap bombs stored in save
     */
    public static final String ITEM_ZAP_BOMB_COUNT = "zapBombCount";

    /**
     * Number of energy drinks stored in save
     */
    public static final String ITEM_ENERGY_DRINK_COUNT = "energyDrinkCount";

    /**
     * Booster counts default to 0 when never stored, so changing a key string resets every
     * player's count.
     */
    public static final String BOOSTER_COIN_COUNT = "coinBoosterCount";
    public static final String BOOSTER_HEALTH_COUNT = "healthBoosterCount";
    public static final String BOOSTER_HIT_COUNT = "hitBoosterCount";
    public static final String BOOSTER_UNSTOPPABLE_COUNT = "unstoppableBoosterCount";

    /**
     * Key for the number of unclaimed bonus rewards.
     */
    public static final String BONUS_REWARDS_UNCLAIMED = "bonusRewardsUnclaimed";

    /**
     * BONUS_REQUIREMENT is the size of one reward step used by increaseBonusProgress.
     * BONUS_PROGRESS holds what is left after whole steps have been taken out.
     */
    public static final String BONUS_REQUIREMENT = "bonusRequirement";
    public static final String BONUS_PROGRESS = "bonusProgress";

    /**
     * The last reward date is kept and returned as text. The day key counts claims, not calendar
     * days.
     */
    public static final String DAILY_REWARDS_LAST_REWARD_DATE = "lastDailyRewardDate";
    public static final String DAILY_REWARDS_DAY = "dailyRewardsDay";

    public static final String TUTORIAL_FINISHED = "tutorialFinished";
    public static final String TUTORIAL_REWARDED = "tutorialRewarded";

    /**
     * The stored key text differs from the constant name, so search for "requestRateAppDay" when
     * looking for it in save data.
     */
    public static final String RATE_APP_CHECK_DAY = "requestRateAppDay";

    /**
     * Together with the package, this names the save file. Changing it points every session at a
     * different file, so existing saves would no longer be found.
     */
    public static final String FILE_NAME = "d";

    /**
     * Key for the music volume in the settings
     */
    public static final String SETTING_MUSIC_VOLUME = "musicVolume";

    /**
     * Key for the sound volume in the settings
     */
    public static final String SETTING_SOUND_VOLUME = "soundVolume";

    /**
     * Controls default to 0 when never set.
     */
    public static final String SETTINGS_CONTROLS = "controls";

    /**
     * These three are prefixes with the challenge position appended. For example, position 2
     * stores under "dailyChallenge2", "dailyChallengeStartValue2" and "dailyChallengeRewarded2".
     */
    public static final String DAILY_CHALLENGE = "dailyChallenge";
    public static final String DAILY_CHALLENGE_START_VALUE = "dailyChallengeStartValue";
    public static final String DAILY_CHALLENGE_REWARDED = "dailyChallengeRewarded";

    /**
     * Key for the id of the currently equipped equipment item
     */
    public static final String CURRENT_EQUIPMENT = "equipment";

    /**
     * Key for the highest score in the save.
     */
    public static final String HIGHSCORE = "highscore";

    /**
     * Key for the coins in the save
     */
    public static final String COINS = "coins";

    /**
     * Key for the gems in the save
     */
    public static final String GEMS = "gems";

    /**
     * Key for the health upgrade level in the save
     */
    public static final String UPGRADE_HEALTH_LEVEL = "healthUpgrade";

    /**
     * Key for the speed upgrade level in the save
     */
    public static final String UPGRADE_SPEED_LEVEL = "speedUpgrade";

    /**
     * Key for the crit upgrade level in the save
     */
    public static final String UPGRADE_CRIT_LEVEL = "critUpgrade";

    /**
     * Key for the buff upgrade level in the save
     */
    public static final String UPGRADE_BUFF_LEVEL = "buffUpgrade";
    /**
     * Created on the first getInstance call and never replaced, so all code in a session shares
     * one dataFile.
     */
    private static GameData INSTANCE;

    /**
     * File where the data is to be loaded from
     */
    private SecureDataFile dataFile;

    /**
     * Constructor
     */
    private GameData()
    {
        // LocalData opens a file from the same package under a different name, so the two never
        // share keys.
        dataFile = SecureDataFile.getDataFile(this.getClass().getPackage(), FILE_NAME);
    }

    /**
     * Gets the singleton.
     *
     * @return The instance of the GameData for the current session.
     */
    public static GameData getInstance()
    {
        // Only the first call constructs. Every later call returns that same object.
        if (INSTANCE == null)
        {
            INSTANCE = new GameData();
        }

        return INSTANCE;
    }

    /**
     * Gets the actual {@link SecureDataFile}, for more complex uses
     */
    public SecureDataFile getDataFile()
    {
        // This is the same file StatTracker writes its long stats into, so changes made through it
        // land in this save.
        return dataFile;
    }

    /**
     * Loads new data into the file.
     */
    public void loadData(byte[] data)
    {
        // To inspect save bytes without loading them into the shared file, use
        // buildGameDataDescription.
        dataFile.load(data);
    }

    /**
     * Check if the save is empty (new one)
     */
    public boolean isEmpty()
    {
        return dataFile.isEmpty();
    }

    /**
     * Checks if another save is equals to this one
     *
     * @param other The save to compare too
     * @return True if both saves are equal
     */
    public boolean equals(SecureData other)
    {
        // This overloads rather than overrides Object.equals. It is chosen only when the
        // argument's static type is SecureData; collections and equals(Object) calls do not use
        // it.
        return dataFile.equals(other);
    }

    /**
     * @return The volume of the play music
     */
    public float getMusicVolume()
    {
        // Both volumes default to 1f when never set.
        return dataFile.getFloat(SETTING_MUSIC_VOLUME, 1f);
    }

    /**
     * Sets the volume for the play music
     *
     * @param volume The new volume to be saved in the file
     */
    public void setMusicVolume(float volume)
    {
        dataFile.put(SETTING_MUSIC_VOLUME, volume);
    }

    /**
     * @return The volume of the play sound
     */
    public float getSoundVolume()
    {
        return dataFile.getFloat(SETTING_SOUND_VOLUME, 1f);
    }

    /**
     * Sets the volume for the play sound
     *
     * @param volume The new volume to be saved in the file
     */
    public void setSoundVolume(float volume)
    {
        dataFile.put(SETTING_SOUND_VOLUME, volume);
    }

    /**
     * @return The ID of the user selected controls
     */
    public int getControls()
    {
        return dataFile.getInt(SETTINGS_CONTROLS, 0);
    }

    /**
     * Sets the controls for the people
     *
     * @param type The selected controls
     */
    public void setControls(int type)
    {
        dataFile.put(SETTINGS_CONTROLS, type);
    }

    /**
     * @return The current equipment's id
     */
    public String getCurrentEquipment()
    {
        // Java evaluates the default on every call, so Equipment.DB must hold at least one entry
        // even when an equipment id is already saved. On a new save, the first entry is the
        // equipped one.
        return dataFile.getString(CURRENT_EQUIPMENT, Equipment.DB.get(0).getId());
    }

    /**
     * Sets a new equipment to be currently used
     *
     * @param equipmentId The new equipment's id
     */
    public void setCurrentEquipment(String equipmentId)
    {
        dataFile.put(CURRENT_EQUIPMENT, equipmentId);
    }

    /**
     * Gets a quantity of an item
     *
     * @param id The ID of the item, can be found in the consts
     * @return The current quantity in the save
     */
    public int getItemQuantity(String id)
    {
        // The id is the key itself, so any key in the file can be read here, including ones with
        // other meanings such as COINS. Missing items read as 0.
        return dataFile.getInt(id, 0);
    }

    /**
     * Sets a new quantity to an item
     *
     * @param id       The ID of the item, can be found in the consts
     * @param quantity The new quantity that the item should have in the save
     */
    public void setItemQuantity(String id, int quantity)
    {
        dataFile.put(id, quantity);
    }

    /**
     * Increase the quantity of an item.
     *
     * @param id     The ID of the item, can be found in the consts
     * @param amount The amount to be added to the current quantity
     */
    public void increaseItem(String id, int amount)
    {
        // Read then write with no upper bound. The int sum wraps past Integer.MAX_VALUE.
        setItemQuantity(id, getItemQuantity(id) + amount);
    }

    /**
     * Decrease the quantity of an item.
     *
     * @param id     The ID of the item, can be found in the consts
     * @param amount The amount to be subtracted to the current quantity
     */
    public void decreaseItem(String id, int amount)
    {
        // Nothing compares amount with the current quantity. Removing 3 from 2 stores -1, so
        // callers check first.
        setItemQuantity(id, getItemQuantity(id) - amount);
    }

    /**
     * Gets the daily challenge at a position.
     *
     * @param diaryPosition The position of the challenge requested
     */
    public int getDailyChallenge(int diaryPosition)
    {
        // The position is appended as text. For example, position 0 reads "dailyChallenge0",
        // defaulting to 0.
        return dataFile.getInt(DAILY_CHALLENGE + diaryPosition, 0);
    }

    /**
     * Sets the daily challenge at a position.
     *
     * @param diaryPosition The position of the challenge requested
     * @param id            The id of the challenge to be set
     */
    public void setDailyChallenge(int diaryPosition, int id)
    {
        dataFile.put(DAILY_CHALLENGE + diaryPosition, id);
    }

    /**
     * Gets the daily challenge start value at position.
     *
     * @param diaryPosition The position of the challenge requested
     */
    public long getDailyChallengeStartValue(int diaryPosition)
    {
        // Start values are longs, unlike the challenge id stored for the same position.
        return dataFile.getLong(DAILY_CHALLENGE_START_VALUE + diaryPosition, 0l);
    }

    /**
     * Sets the daily challenge start value at position.
     *
     * @param diaryPosition The position of the challenge requested
     * @param startValue    The start value to be set
     */
    public void setDailyChallengeStartValue(int diaryPosition, long startValue)
    {
        dataFile.put(DAILY_CHALLENGE_START_VALUE + diaryPosition, startValue);
    }

    /**
     * Check if reward was already given for this daily challenge
     *
     * @param diaryPosition The position of the challenge requested
     */
    public boolean isDailyChallengeRewarded(int diaryPosition)
    {
        // Each position has its own flag, and it defaults to false.
        return dataFile.getBoolean(DAILY_CHALLENGE_REWARDED + diaryPosition, false);
    }

    /**
     * Sets the reward flag for this daily challenge
     *
     * @param diaryPosition The position of the challenge requested
     */
    public void setDailyChallengeRewarded(int diaryPosition, boolean rewarded)
    {
        dataFile.put(DAILY_CHALLENGE_REWARDED + diaryPosition, rewarded);
    }

    /**
     * Gets the current highscore from the save
     *
     * @return The highscore from the save
     */
    public int getHighScore()
    {
        return dataFile.getInt(HIGHSCORE, 0);
    }

    /**
     * Tries to save the given score as the new highscore if it is greater than the current one
     *
     * @param score New score to check
     * @return True if it's a new highscore
     */
    public boolean saveHighScoreIfBeaten(int score)
    {
        boolean isNewHighscore = false;

        // The score must be strictly greater. Matching the current highscore returns false and
        // writes nothing. On a new save, any score above the default 0 counts.
        if (score > getHighScore())
        {
            dataFile.put(HIGHSCORE, score);
            isNewHighscore = true;
        }

        return isNewHighscore;
    }

    /**
     * Gets the current coins in the save file
     *
     * @return The current coins in the save
     */
    public int getCoins()
    {
        return dataFile.getInt(COINS, 0);
    }

    /**
     * Sets the coin amount
     *
     * @param coins The new total coins
     */
    public void setCoins(int coins)
    {
        dataFile.put(COINS, coins);
    }

    /**
     * Increase the amount of coins
     *
     * @param amount The new coins to be added up to the total
     */
    public void increaseCoins(int amount)
    {
        // Coins earned are added to a long stat before the int balance changes; both entries are
        // in the same file.
        StatTracker.increaseStat(Stat.TOTAL_COINS_EARNED, amount);
        setCoins(getCoins() + amount);
    }

    /**
     * Decrease the amount of coins, used for purchases
     *
     * @param amount The new coins to be removed of the total
     */
    public void decreaseCoins(int amount)
    {
        // Nothing checks that the balance covers amount. The spent stat still grows, and the
        // balance can go below zero.
        StatTracker.increaseStat(Stat.TOTAL_COINS_SPENT, amount);
        setCoins(getCoins() - amount);
    }

    /**
     * Gets the current gems in the save file
     *
     * @return The current gems in the save
     */
    public int getGems()
    {
        return dataFile.getInt(GEMS, 0);
    }

    /**
     * Sets the gem amount
     *
     * @param gemsCount The new total gems
     */
    public void setGems(int gemsCount)
    {
        dataFile.put(GEMS, gemsCount);
    }

    /**
     * Increase the amount of gems
     *
     * @param amount The new gems to be added up to the total
     */
    public void increaseGems(int amount)
    {
        // Unlike coins, gem changes are not recorded in any stat.
        setGems(getGems() + amount);
    }

    /**
     * Decrease the amount of gems, used for purchases
     *
     * @param amount The new gems to be removed of the total
     */
    public void decreaseGems(int amount)
    {
        setGems(getGems() - amount);
    }

    /**
     * Gets the current health upgrade level
     *
     * @return The current health upgrade level in the save
     */
    public int getHealthUpgradeLevel()
    {
        // The upgrade keys are the same strings as Stat.UPGRADE_*_LEVEL, so StatTracker reads and
        // writes these very entries.
        return dataFile.getInt(UPGRADE_HEALTH_LEVEL, 0);
    }

    /**
     * Sets the health upgrade level
     *
     * @param healthUpgradeLevel The new upgrade level
     */
    public void setHealthUpgradeLevel(int healthUpgradeLevel)
    {
        dataFile.put(UPGRADE_HEALTH_LEVEL, healthUpgradeLevel);
    }

    /**
     * Increase the health upgrade level by one.
     */
    public void increaseHealthUpgradeLevel()
    {
        // Adds one with no maximum here. A new save goes from 0 to 1.
        setHealthUpgradeLevel(getHealthUpgradeLevel() + 1);
    }

    /**
     * Gets the current speed upgrade level
     *
     * @return The current speed upgrade level in the save
     */
    public int getSpeedUpgradeLevel()
    {
        return dataFile.getInt(UPGRADE_SPEED_LEVEL, 0);
    }

    /**
     * Sets the speed upgrade level
     *
     * @param speedUpgradeLevel The new upgrade level
     */
    public void setSpeedUpgradeLevel(int speedUpgradeLevel)
    {
        dataFile.put(UPGRADE_SPEED_LEVEL, speedUpgradeLevel);
    }

    /**
     * Increase the speed upgrade level by one.
     */
    public void increaseSpeedUpgradeLevel()
    {
        setSpeedUpgradeLevel(getSpeedUpgradeLevel() + 1);
    }

    /**
     * Gets the current crit upgrade level
     *
     * @return The current crit upgrade level in the save
     */
    public int getCritUpgradeLevel()
    {
        return dataFile.getInt(UPGRADE_CRIT_LEVEL, 0);
    }

    /**
     * Sets the crit upgrade level
     *
     * @param critUpgradeLevel The new upgrade level
     */
    public void setCritUpgradeLevel(int critUpgradeLevel)
    {
        dataFile.put(UPGRADE_CRIT_LEVEL, critUpgradeLevel);
    }

    /**
     * Increase the crit upgrade level by one.
     */
    public void increaseCritUpgradeLevel()
    {
        setCritUpgradeLevel(getCritUpgradeLevel() + 1);
    }

    /**
     * Gets the current buff upgrade level
     *
     * @return The current buff upgrade level in the save
     */
    public int getBuffUpgradeLevel()
    {
        return dataFile.getInt(UPGRADE_BUFF_LEVEL, 0);
    }

    /**
     * Sets the buff upgrade level
     *
     * @param buffUpgradeLevel The new upgrade level
     */
    public void setBuffUpgradeLevel(int buffUpgradeLevel)
    {
        dataFile.put(UPGRADE_BUFF_LEVEL, buffUpgradeLevel);
    }

    /**
     * Increase the buff upgrade level by one.
     */
    public void increaseBuffUpgradeLevel()
    {
        setBuffUpgradeLevel(getBuffUpgradeLevel() + 1);
    }

    /**
     * @return The number of bricks the player owns.
     */
    public int getBrickCount()
    {
        return dataFile.getInt(ITEM_BRICK_COUNT, 0);
    }

    /**
     * Sets the number of bricks the player owns.
     *
     * @param amount The new amount of bricks to set.
     */
    public void setBrickCount(int amount)
    {
        dataFile.put(ITEM_BRICK_COUNT, amount);
    }

    /**
     * Gives some bricks to the player.
     *
     * @param amount The amount of bricks to give.
     */
    public void increaseBrickCount(int amount)
    {
        setBrickCount(getBrickCount() + amount);
    }

    /**
     * Consume/use/take some bricks from the player.
     *
     * @param amount The amount of bricks to use.
     */
    public void decreaseBrickCount(int amount)
    {
        // Like every decrease method in this class, this can store a negative count if amount
        // exceeds what is owned.
        setBrickCount(getBrickCount() - amount);
    }

    /**
     * @return The number of bombs the player owns.
     */
    public int getBombCount()
    {
        return dataFile.getInt(ITEM_BOMB_COUNT, 0);
    }

    /**
     * Sets the number of bombs the player owns.
     *
     * @param amount The new amount of bombs to set.
     */
    public void setBombCount(int amount)
    {
        dataFile.put(ITEM_BOMB_COUNT, amount);
    }

    /**
     * Gives some bombs to the player.
     *
     * @param amount The amount of bombs to give.
     */
    public void increaseBombCount(int amount)
    {
        setBombCount(getBombCount() + amount);
    }

    /**
     * Consume/use/take some bombs from the player.
     *
     * @param amount The amount of bombs to use.
     */
    public void decreaseBombCount(int amount)
    {
        setBombCount(getBombCount() - amount);
    }

    /**
     * @return The number of zap bombs the player owns.
     */
    public int getZapBombCount()
    {
        return dataFile.getInt(ITEM_ZAP_BOMB_COUNT, 0);
    }

    /**
     * Sets the number of zap bombs the player owns.
     *
     * @param amount The new amount of zap bombs to set.
     */
    public void setZapBombCount(int amount)
    {
        dataFile.put(ITEM_ZAP_BOMB_COUNT, amount);
    }

    /**
     * Gives some zap bombs to the player.
     *
     * @param amount The amount of zap bombs to give.
     */
    public void increaseZapBombCount(int amount)
    {
        setZapBombCount(getZapBombCount() + amount);
    }

    /**
     * Consume/use/take some zap bombs from the player.
     *
     * @param amount The amount of zap bombs to use.
     */
    public void decreaseZapBombCount(int amount)
    {
        setZapBombCount(getZapBombCount() - amount);
    }

    /**
     * @return The number of energy drinks the player owns.
     */
    public int getEnergyDrinkCount()
    {
        return dataFile.getInt(ITEM_ENERGY_DRINK_COUNT, 0);
    }

    /**
     * Sets the number of energy drinks the player owns.
     *
     * @param amount The new amount of energy drinks to set.
     */
    public void setEnergyDrinkCount(int amount)
    {
        dataFile.put(ITEM_ENERGY_DRINK_COUNT, amount);
    }

    /**
     * Gives some energy drinks to the player.
     *
     * @param amount The amount of energy drinks to give.
     */
    public void increaseEnergyDrinkCount(int amount)
    {
        setEnergyDrinkCount(getEnergyDrinkCount() + amount);
    }

    /**
     * Consume/use/take some energy drinks from the player.
     *
     * @param amount The amount of energy drinks to use.
     */
    public void decreaseEnergyDrinkCount(int amount)
    {
        setEnergyDrinkCount(getEnergyDrinkCount() - amount);
    }

    /**
     * Gets the number of coin booster the player owns.
     */
    public int getCoinBoosterCount()
    {
        return dataFile.getInt(BOOSTER_COIN_COUNT, 0);
    }

    /** Sets the number of coin boosters a player owns.
     *
     * @param amount The new amount of coin boosters to set.
     */
    public void setCoinBoosterCount(int amount)
    {
        dataFile.put(BOOSTER_COIN_COUNT, amount);
    }

    /**
     * Adds some coin boosters to the player.
     *
     * @param amount The amount of coin boosters to give.
     */
    public void increaseCoinBoosterCount(int amount)
    {
        setCoinBoosterCount(getCoinBoosterCount() + amount);
    }

    /**
     * Consume/use/take some coin boosters from the player.
     *
     * @param amount The amount of coin boosters to use.
     */
    public void decreaseCoinBoosterCount(int amount)
    {
        setCoinBoosterCount(getCoinBoosterCount() - amount);
    }

    /**
     * Gets the number of health booster the player owns.
     */
    public int getHealthBoosterCount()
    {
        return dataFile.getInt(BOOSTER_HEALTH_COUNT, 0);
    }

    /** Sets the number of health boosters a player owns.
     *
     * @param amount The new amount of health boosters to set.
     */
    public void setHealthBoosterCount(int amount)
    {
        dataFile.put(BOOSTER_HEALTH_COUNT, amount);
    }

    /**
     * Adds some health boosters to the player.
     *
     * @param amount The amount of health boosters to give.
     */
    public void increaseHealthBoosterCount(int amount)
    {
        setHealthBoosterCount(getHealthBoosterCount() + amount);
    }

    /**
     * Consume/use/take some health boosters from the player.
     *
     * @param amount The amount of health boosters to use.
     */
    public void decreaseHealthBoosterCount(int amount)
    {
        setHealthBoosterCount(getHealthBoosterCount() - amount);
    }

    /**
     * Gets the number of hit booster the player owns.
     */
    public int getHitBoosterCount()
    {
        return dataFile.getInt(BOOSTER_HIT_COUNT, 0);
    }

    /** Sets the number of hit boosters a player owns.
     *
     * @param amount The new amount of hit boosters to set.
     */
    public void setHitBoosterCount(int amount)
    {
        dataFile.put(BOOSTER_HIT_COUNT, amount);
    }

    /**
     * Adds some hit boosters to the player.
     *
     * @param amount The amount of hit boosters to give.
     */
    public void increaseHitBoosterCount(int amount)
    {
        setHitBoosterCount(getHitBoosterCount() + amount);
    }

    /**
     * Consume/use/take some hit boosters from the player.
     *
     * @param amount The amount of hit boosters to use.
     */
    public void decreaseHitBoosterCount(int amount)
    {
        setHitBoosterCount(getHitBoosterCount() - amount);
    }

    /**
     * Gets the number of unstoppable booster the player owns.
     */
    public int getUnstoppableBoosterCount()
    {
        return dataFile.getInt(BOOSTER_UNSTOPPABLE_COUNT, 0);
    }

    /** Sets the number of unstoppable boosters a player owns.
     *
     * @param amount The new amount of unstoppable boosters to set.
     */
    public void setUnstoppableBoosterCount(int amount)
    {
        dataFile.put(BOOSTER_UNSTOPPABLE_COUNT, amount);
    }

    /**
     * Adds some unstoppable boosters to the player.
     *
     * @param amount The amount of unstoppable boosters to give.
     */
    public void increaseUnstoppableBoosterCount(int amount)
    {
        setUnstoppableBoosterCount(getUnstoppableBoosterCount() + amount);
    }

    /**
     * Consume/use/take some unstoppable boosters from the player.
     *
     * @param amount The amount of unstoppable boosters to use.
     */
    public void decreaseUnstoppableBoosterCount(int amount)
    {
        setUnstoppableBoosterCount(getUnstoppableBoosterCount() - amount);
    }

    /**
     * Gets next requirement to earn some rewards.
     */
    public int getBonusRequirement()
    {
        // The default of 0 is not usable by increaseBonusProgress, so a positive requirement has
        // to be stored before progress is added.
        return dataFile.getInt(BONUS_REQUIREMENT, 0);
    }

    /** Sets the next requirement to earn some rewards.
     *
     * @param amount The new requirement.
     */
    public void setBonusRequirement(int amount)
    {
        dataFile.put(BONUS_REQUIREMENT, amount);
    }

    /**
     * Gets how much progress towards next reward.
     */
    public int getBonusProgress()
    {
        return dataFile.getInt(BONUS_PROGRESS, 0);
    }

    /**
     * Sets how much progress there is towards next reward.
     *
     * @param amount The amount of progress.
     */
    public void setBonusProgress(int amount)
    {
        dataFile.put(BONUS_PROGRESS, amount);
    }

    /**
     * Increases the progress, returns number of rewards earned.
     *
     * @param coins The amount of progress to add
     */
    public int increaseBonusProgress(int coins)
    {
        int count = 0;
        // The parameter is reused as the running total of stored progress plus the new amount.
        coins = getBonusProgress() + coins;

        // Each pass removes one whole requirement and counts one reward. For example, progress 30
        // with requirement 50, adding 80, gives 110, which yields two rewards and leaves 10. With
        // a requirement of 0 or less the total never drops below it, so the loop does not end.
        while (coins >= getBonusRequirement())
        {
            count += 1;
            coins -= getBonusRequirement();
        }
        // Only the remainder is stored. The returned count is not added to BONUS_REWARDS_UNCLAIMED
        // here, so callers add it themselves.
        setBonusProgress(coins);

        return count;
    }

    /**
     * Gets number of unclaimed bonus rewards.
     */
    public int getBonusRewardsUnclaimed()
    {
        return dataFile.getInt(BONUS_REWARDS_UNCLAIMED, 0);
    }

    /** Sets the number of unclaimed bonus rewards.
     *
     * @param amount The amount of unclaimed rewards.
     */
    public void setBonusRewardsUnclaimed(int amount)
    {
        dataFile.put(BONUS_REWARDS_UNCLAIMED, amount);
    }

    /**
     * Adds unclaimed bonus rewards.
     *
     * @param amount The amount of unclaimed bonus rewards.
     */
    public void increaseBonusRewardsUnclaimed(int amount)
    {
        setBonusRewardsUnclaimed(getBonusRewardsUnclaimed() + amount);
    }

    /**
     * Consumes/takes unclaimed bonus rewards.
     *
     * @param amount The amount of unclaimed bonus rewards.
     */
    public void decreaseBonusRewardsUnclaimed(int amount)
    {
        setBonusRewardsUnclaimed(getBonusRewardsUnclaimed() - amount);
    }

    /**
     * Gets last date of daily reward
     */
    public String getLastDailyRewardDate()
    {
        // This fixed default is returned until a reward date is first stored. The value is not
        // parsed here.
        return dataFile.getString(DAILY_REWARDS_LAST_REWARD_DATE, "10000101");
    }

    /**
     * Sets the last date daily reward was claimed.
     *
     * @param date The date of the reward.
     */
    public void setLastDailyRewardDate(String date)
    {
        dataFile.put(DAILY_REWARDS_LAST_REWARD_DATE, date);
    }

    /**
     * Gets the number of times they have claimed daily rewards.
     */
    public int getDailyRewardDayNumber()
    {
        // Starts at 0 on a new save and is only raised by one at a time through
        // incrementDailyRewardDayNumber.
        return dataFile.getInt(DAILY_REWARDS_DAY, 0);
    }

    /**
     * Sets the number of times they have claimed daily rewards.
     *
     * @param dayNumber The number of times they've claimed daily reward.
     */
    public void setDailyRewardDayNumber(int dayNumber)
    {
        dataFile.put(DAILY_REWARDS_DAY, dayNumber);
    }

    /**
     * Increments the number of times they've claimed daily log-ins.
     */
    public void incrementDailyRewardDayNumber()
    {
        setDailyRewardDayNumber(getDailyRewardDayNumber() + 1);
    }

    /**
     * Gets whether they've finished tutorial
     */
    public boolean isTutorialFinished()
    {
        return dataFile.getBoolean(TUTORIAL_FINISHED, false);
    }

    /**
     * Sets whether they've finished tutorial
     *
     * @param finished Whether they've finished the tutorial
     */
    public void setTutorialFinished(boolean finished)
    {
        dataFile.put(TUTORIAL_FINISHED, finished);
    }

    /**
     * Gets whether they've been reward for the tutorial
     */
    public boolean isTutorialRewarded()
    {
        return dataFile.getBoolean(TUTORIAL_REWARDED, false);
    }

    /**
     * Sets whether they've been rewarded for the tutorial
     *
     * @param rewarded Whether they've been rewarded for tutorial
     */
    public void setTutorialRewarded(boolean rewarded)
    {
        dataFile.put(TUTORIAL_REWARDED, rewarded);
    }

    /**
     * Gets whether they've purchased no ads
     */
    public boolean isNoAdsPurchased()
    {
        return dataFile.getBoolean(FLAG_NO_ADS, false);
    }

    /**
     * Sets whether they've purchased no ads
     *
     * @param finished Whether they've purchased no ads
     */
    public void setNoAdsPurchased(boolean finished)
    {
        dataFile.put(FLAG_NO_ADS, finished);
    }

    /**
     * Gets whether they've purchased double coins
     */
    public boolean isDoubleCoinsPurchased()
    {
        return dataFile.getBoolean(FLAG_DOUBLE_COINS, false);
    }

    /**
     * Sets whether they've purchased double coins
     *
     * @param doubleCoins Whether they've purchased double coins
     */
    public void setDoubleCoinsPurchased(boolean doubleCoins)
    {
        dataFile.put(FLAG_DOUBLE_COINS, doubleCoins);
    }

    /**
     * Gets whether they've been rewarded for sharing the facebook post
     */
    public boolean isFacebookRewardGiven()
    {
        return dataFile.getBoolean(FLAG_FACEBOOK_REWARD, false);
    }

    /**
     * Sets whether they've been rewarded for sharing the facebook post
     *
     * @param rewarded Whether they've been rewarded for sharing the facebook post
     */
    public void setFacebookRewardGiven(boolean rewarded)
    {
        dataFile.put(FLAG_FACEBOOK_REWARD, rewarded);
    }

    /**
     * Gets whether certain flag has been triggered
     */
    public boolean isFlagTriggered(String flagName)
    {
        // Any key can be passed, and the FLAG_ constants are the intended ones. A flag never set
        // reads false.
        return dataFile.getBoolean(flagName, false);
    }

    /**
     * Sets whether certain flag has been triggered
     *
     * @param flagName The flag that is being triggered.
     * @param triggered Whether the flag has been triggered.
     */
    public void setFlagTriggered(String flagName, boolean triggered)
    {
        dataFile.put(flagName, triggered);
    }

    /**
     * Gets whether they've rated the game
     */
    public boolean hasRatedTheGame()
    {
        return dataFile.getBoolean(FLAG_RATE_APP, false);
    }

    /**
     * Sets whether they've rated the game
     *
     * @param rated Whether they've rated the game
     */
    public void setHasRatedTheGame(boolean rated)
    {
        dataFile.put(FLAG_RATE_APP, rated);
    }

    /**
     * Gets the last day they were requested to rate the application
     */
    public int getLastRateAppRequestDay()
    {
        // Unlike the other counters here, this defaults to 1 rather than 0 when never set.
        return dataFile.getInt(RATE_APP_CHECK_DAY, 1);
    }

    /**
     * Sets the last day they were requested to rate the app.
     *
     * @param day The last day they were requested to rate the game
     */
    public void setLastRateAppRequestDay(int day)
    {
        dataFile.put(RATE_APP_CHECK_DAY, day);
    }

    /**
     * None of the setters in this class call this, so callers decide when changes are written out.
     */
    public void saveAsync()
    {
        dataFile.saveAsync();
    }

    /**
     * Gets the current save's description
     */
    public String getDescription()
    {
        // Uses the same text layout as buildGameDataDescription, but reads from the shared file
        // already loaded.
        return "Highscore: " + getHighScore() + "\nTotal Coins Earned: " + StatTracker.getStat(Stat.TOTAL_COINS_EARNED, 0);
    }

    /**
     * Builds a description of the given save data.
     *
     * @param data the data of the save.
     */
    public static String buildGameDataDescription(byte[] data)
    {
        // Reads the given bytes into a separate SecureData, built for the same package as the
        // shared file, so the shared file is left unchanged.
        SecureData reader = new SecureData(GameData.class.getPackage(), data);
        // Uses the same keys as getHighScore and StatTracker, so for the same save the text
        // matches getDescription.
        return "Highscore: " + reader.getLong(HIGHSCORE, 0) + "\nTotal Coins Earned: " + reader.getLong(Stat.TOTAL_COINS_EARNED.toString(), 0);
    }
}
