package com.pellazo.catchthethieves.data;

/**
 * Each constant's toString is its key in GameData's file, so renaming a constant makes its stored
 * value read as the default. Keys come from names, not ordinals, so new constants can go anywhere.
 */
public enum Stat
{

    // Thieves stats
    TOTAL_THIEVES_CAUGHT,
    HIGHEST_THIEVES_CAUGHT,

    // Coins stats
    TOTAL_COINS_EARNED,
    TOTAL_COINS_SPENT,
    TOTAL_COINS_COLLECTED,
    HIGHEST_COINS_COLLECTED,

    // Stolen goods stats
    TOTAL_STOLEN_GOODS_RECOVERED,
    HIGHEST_STOLEN_GOODS_RECOVERED,

    // Score stats
    TOTAL_SCORE_EARNED,

    // Distance stats
    TOTAL_DISTANCE_TRAVELLED,

    // Penalty stats
    TOTAL_TIMES_HURT,
    TOTAL_TIMES_LEFT_BEHIND,
    TOTAL_TIMES_KNOCKED_OUT,

    // Items stats
    TOTAL_BRICKS_COLLECTED,
    TOTAL_BOMBS_COLLECTED,
    TOTAL_ZAP_BOMBS_COLLECTED,
    TOTAL_ENERGY_DRINKS_COLLECTED,

    // Power-up collection stats
    TOTAL_HEARTS_COLLECTED,
    TOTAL_INVINCIBILITY_COLLECTED,
    TOTAL_COINIFIERS_COLLECTED,
    TOTAL_REFLECTS_COLLECTED,

    // Power-up effect stats
    TOTAL_OBJECTS_DESTROYED_WHILE_INVINCIBLE,
    TOTAL_OBJECTS_COINIFIED,
    TOTAL_OBJECTS_REFLECTED,

    // Upgrades stats, stored under the same keys as the upgrade levels
    UPGRADE_HEALTH_LEVEL("healthUpgrade"),
    UPGRADE_SPEED_LEVEL("speedUpgrade"),
    UPGRADE_CRIT_LEVEL("critUpgrade"),
    UPGRADE_BUFF_LEVEL("buffUpgrade"),

    // Items used stats
    TOTAL_BRICKS_USED,
    TOTAL_BOMBS_USED,
    TOTAL_ZAP_BOMBS_USED,
    TOTAL_ENERGY_DRINKS_USED,

    // Items bought stats
    TOTAL_SHIRTS_BOUGHT;

    /**
     * Set only for the upgrade constants; null for all others.
     */
    private String value;

    Stat()
    {
    }

    Stat(String value)
    {
        this.value = value;
    }

    @Override
    public String toString()
    {
        // Falls back to the constant name. For example, TOTAL_COINS_SPENT stores under
        // "TOTAL_COINS_SPENT", while UPGRADE_SPEED_LEVEL stores under "speedUpgrade".
        return (value != null) ? value.toString() : super.toString();
    }
}
