/*
 * Holds one entry of the daily reward calendar: which item is given, how many, and the day of the
 * cycle it belongs to. It also builds a readable label such as "250 Coins".
 */
package com.pellazo.catchthethieves.rewards;

public class DailyReward {
    public enum Reward {
        /**
         * The display name is used in the description. ZAMP_BOMB is shown as "Zap Bomb".
         */
        COIN("Coin"), GEM("Gem"), BRICK("Brick"), BOMB("Bomb"), ZAMP_BOMB("Zap Bomb"), ENERGY_DRINK("Energy Drink"),
        COIN_BOOSTER("Coin Booster"), HEALTH_BOOSTER("Health Booster"), UNSTOPPABLE("Unstoppable Booster"),
        HIT_BOOSTER("Crit Booster");

        private String name;

        private Reward(String name) {
            this.name = name;
        }

        public String toString() {
            return name;
        }
    }

    private Reward reward;
    private int quantity;
    private int day;

    public DailyReward(Reward reward, int quantity, int day) {
        this.reward = reward;
        this.quantity = quantity;
        this.day = day;
    }

    public String getRewardDescription() {
        // Adds a plain "s" whenever the quantity is not exactly one. For example, 1 Coin gives "1
        // Coin", 3 of ENERGY_DRINK gives "3 Energy Drinks", and a quantity of 0 also gets the "s".
        return quantity + " " + reward + (quantity != 1 ? "s" : "");
    }

    public Reward getReward() {
        return reward;
    }

    public void setReward(Reward reward) {
        this.reward = reward;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
