/*
 * Describes four booster types as static nested classes. Each class holds fixed shop data (name,
 * description, price and quantity cap) next to a getCount method that reads the player's current
 * stock from the GameData singleton. Nothing is cached, so counts always reflect the latest saved
 * game state. Every booster has the same cap of 999 and the same price of 25.
 */
package com.pellazo.catchthethieves.items;

import com.pellazo.catchthethieves.data.GameData;

public class Boosters 
{	
	public static class Unstoppable 
	{
		/**
		 * Reads the count live on every call, so the value changes as soon as GameData is updated.
		 */
		public static final int getCount() { return GameData.getInstance().getUnstoppableBoosterCount(); }
		
		/**
		 * This constant is only declared here; enforcing the 999 cap is left to code that changes
		 * the count.
		 */
		public static final int MAX_QUANTITY = 999;
		public static final int PRICE = 25;
		
		public static final String NAME = "UNSTOPPABLE";
		public static final String DESCRIPTION = "run fast and hard! obstacles won't slow you down...but may still hurt.";
	}
	
	public static class HealthBooster 
	{
		public static final int getCount() { return GameData.getInstance().getHealthBoosterCount(); }
		
		public static final int MAX_QUANTITY = 999;
		public static final int PRICE = 25;
		
		public static final String NAME = "HEALTH BOOSTER";
		public static final String DESCRIPTION = "start the game with 2 extra hearts.";
	}
	
	public static class CoinCharm 
	{
		/**
		 * The count is read from the coin booster getter in GameData, not from a getter named
		 * after the charm.
		 */
		public static final int getCount() { return GameData.getInstance().getCoinBoosterCount(); }
		
		public static final int MAX_QUANTITY = 999;
		public static final int PRICE = 25;
		
		public static final String NAME = "COIN CHARM";
		public static final String DESCRIPTION = "coins are everywhere and thieves drop even more.";
	}
	
	public static class HarderHits
	{
		/**
		 * The count is read from the hit booster getter in GameData.
		 */
		public static final int getCount() { return GameData.getInstance().getHitBoosterCount(); }
		
		public static final int MAX_QUANTITY = 999;
		public static final int PRICE = 25;
		
		public static final String NAME = "HARDER HITS";
		public static final String DESCRIPTION = "items hit harder and have more stopping power.";
	}
}
