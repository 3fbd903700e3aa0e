/*
 * Provides a static catalog of achievements, built lazily the first time getMedalCount,
 * logAchievements or getAchievements is called. Each Achievement holds one or more Stat keys and a
 * required value. Its progress is the sum of those stats read live from StatTracker, and it counts
 * as earned when the sum reaches the required value. getMedalCount counts the earned entries and
 * logAchievements prints each entry's progress.
 */
package com.pellazo.catchthethieves.achievements;

import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.data.Stat;
import com.pellazo.catchthethieves.data.StatTracker;

import java.util.ArrayList;
import java.util.List;

public class Achievements
{
	/**
	 * Stays empty until one of the three accessors fills it. An empty list is the only signal that
	 * the catalog has not been built yet.
	 */
	public final static List<Achievement> achievements = new ArrayList<Achievement>();

	/**
	 * Builds entries ach001 through ach051 in order. Several entries share a title and differ only
	 * in required value, so the id is the distinguishing key.
	 */
	private static void initializeAchievements()
	{		
		// The four thief entries share HIGHEST_THIEVES_CAUGHT with thresholds 1, 3, 10 and 25, so
		// one stat value can earn several of them at once.
		achievements.add(new Achievement("ach001", "Gotcha!", "Catch a thief", 1, Stat.HIGHEST_THIEVES_CAUGHT));
		achievements.add(new Achievement("ach002", "Hero", "Catch 3 thieves in one game", 3, Stat.HIGHEST_THIEVES_CAUGHT));
		achievements.add(new Achievement("ach003", "Vigilante", "Catch 10 thieves in one game", 10, Stat.HIGHEST_THIEVES_CAUGHT));
		achievements.add(new Achievement("ach004", "The Punisher", "Catch 25 thieves in one game", 25, Stat.HIGHEST_THIEVES_CAUGHT));
		
		achievements.add(new Achievement("ach005", "Saving Up", "Earn 1000 coins", 1000, Stat.TOTAL_COINS_EARNED));
		achievements.add(new Achievement("ach006", "Rich", "Earn 10000 coins", 10000, Stat.TOTAL_COINS_EARNED));
		achievements.add(new Achievement("ach007", "Filthy Rich", "Earn 100000 coins", 100000, Stat.TOTAL_COINS_EARNED));
		achievements.add(new Achievement("ach008", "Millionaire", "Earn 1000000 coins", 1000000, Stat.TOTAL_COINS_EARNED));
		
		achievements.add(new Achievement("ach009", "Brick Thrower", "Use bricks 10 times", 10, Stat.TOTAL_BRICKS_USED));
		achievements.add(new Achievement("ach010", "Brick Thrower", "Use bricks 50 times", 50, Stat.TOTAL_BRICKS_USED));
		achievements.add(new Achievement("ach011", "Brick Thrower", "Use bricks 250 times", 250, Stat.TOTAL_BRICKS_USED));
		
		achievements.add(new Achievement("ach012", "Bomber Man", "Use bombs 10 times", 10, Stat.TOTAL_BOMBS_USED));
		achievements.add(new Achievement("ach013", "Bomber Man", "Use bombs 50 times", 50, Stat.TOTAL_BOMBS_USED));
		achievements.add(new Achievement("ach014", "Bomber Man", "Use bombs 250 times", 250, Stat.TOTAL_BOMBS_USED));
		
		achievements.add(new Achievement("ach015", "Electrocutor", "Use zap bombs 5 times", 5, Stat.TOTAL_ZAP_BOMBS_USED));
		achievements.add(new Achievement("ach016", "Electrocutor", "Use zap bombs 25 times", 25, Stat.TOTAL_ZAP_BOMBS_USED));
		achievements.add(new Achievement("ach017", "Electrocutor", "Use zap bombs 125 times", 125, Stat.TOTAL_ZAP_BOMBS_USED));
		
		achievements.add(new Achievement("ach018", "Energized", "Use energy drink 10 times", 10, Stat.TOTAL_ENERGY_DRINKS_USED));
		achievements.add(new Achievement("ach019", "Energized", "Use energy drink 50 times", 50, Stat.TOTAL_ENERGY_DRINKS_USED));
		achievements.add(new Achievement("ach020", "Energized", "Use energy drink 250 times", 250, Stat.TOTAL_ENERGY_DRINKS_USED));
		
		achievements.add(new Achievement("ach021", "Retriever", "Recover 10 stolen items", 10, Stat.TOTAL_STOLEN_GOODS_RECOVERED));
		achievements.add(new Achievement("ach022", "Retriever", "Recover 50 stolen items", 50, Stat.TOTAL_STOLEN_GOODS_RECOVERED));
		achievements.add(new Achievement("ach023", "Retriever", "Recover 250 stolen items", 250, Stat.TOTAL_STOLEN_GOODS_RECOVERED));
		
		// A multi-stat entry sums its stats. For example, 4 bricks, 3 bombs, 2 zap bombs and 1
		// energy drink give 10, which meets ach024.
		achievements.add(new Achievement("ach024", "Item Collector", "Collect 10 items", 10, 
				Stat.TOTAL_BRICKS_COLLECTED, Stat.TOTAL_BOMBS_COLLECTED, 
				Stat.TOTAL_ZAP_BOMBS_COLLECTED, Stat.TOTAL_ENERGY_DRINKS_COLLECTED));
		achievements.add(new Achievement("ach025", "Item Collector", "Collect 50 items", 50, 
				Stat.TOTAL_BRICKS_COLLECTED, Stat.TOTAL_BOMBS_COLLECTED, 
				Stat.TOTAL_ZAP_BOMBS_COLLECTED, Stat.TOTAL_ENERGY_DRINKS_COLLECTED));
		achievements.add(new Achievement("ach026", "Item Collector", "Collect 250 items", 250, 
				Stat.TOTAL_BRICKS_COLLECTED, Stat.TOTAL_BOMBS_COLLECTED, 
				Stat.TOTAL_ZAP_BOMBS_COLLECTED, Stat.TOTAL_ENERGY_DRINKS_COLLECTED));
		
		achievements.add(new Achievement("ach027", "Gimme Powers", "Collect 10 power ups", 10, 
				Stat.TOTAL_INVINCIBILITY_COLLECTED, Stat.TOTAL_COINIFIERS_COLLECTED, 
				Stat.TOTAL_REFLECTS_COLLECTED, Stat.TOTAL_HEARTS_COLLECTED));
		achievements.add(new Achievement("ach028", "Gimme Powers", "Collect 50 power ups", 50, 
				Stat.TOTAL_INVINCIBILITY_COLLECTED, Stat.TOTAL_COINIFIERS_COLLECTED, 
				Stat.TOTAL_REFLECTS_COLLECTED, Stat.TOTAL_HEARTS_COLLECTED));
		achievements.add(new Achievement("ach029", "Gimme Powers", "Collect 250 power ups", 250, 
				Stat.TOTAL_INVINCIBILITY_COLLECTED, Stat.TOTAL_COINIFIERS_COLLECTED, 
				Stat.TOTAL_REFLECTS_COLLECTED, Stat.TOTAL_HEARTS_COLLECTED));
		
		achievements.add(new Achievement("ach030", "Invincible Destroyer", "Destroy 10 objects while invincible", 10, Stat.TOTAL_OBJECTS_DESTROYED_WHILE_INVINCIBLE));
		achievements.add(new Achievement("ach031", "Invincible Destroyer", "Destroy 50 objects while invincible", 50, Stat.TOTAL_OBJECTS_DESTROYED_WHILE_INVINCIBLE));
		achievements.add(new Achievement("ach032", "Invincible Destroyer", "Destroy 250 objects while invincible", 250, Stat.TOTAL_OBJECTS_DESTROYED_WHILE_INVINCIBLE));
		
		achievements.add(new Achievement("ach033", "Reflector", "Reflect 10 objects", 10, Stat.TOTAL_OBJECTS_REFLECTED));
		achievements.add(new Achievement("ach034", "Reflector", "Reflect 50 objects", 50, Stat.TOTAL_OBJECTS_REFLECTED));
		achievements.add(new Achievement("ach035", "Reflector", "Reflect 250 objects", 250, Stat.TOTAL_OBJECTS_REFLECTED));
		
		achievements.add(new Achievement("ach036", "Kaching!", "Turn 10 objects into coins", 10, Stat.TOTAL_OBJECTS_COINIFIED));
		achievements.add(new Achievement("ach037", "Kaching!", "Turn 50 objects into coins", 50, Stat.TOTAL_OBJECTS_COINIFIED));
		achievements.add(new Achievement("ach038", "Kaching!", "Turn 250 objects into coins", 250, Stat.TOTAL_OBJECTS_COINIFIED));
		
		// Here requiredValue is an upgrade level rather than a count: 5 for health and 10 for the
		// other three.
		achievements.add(new Achievement("ach039", "Tough", "Max out health", 5, Stat.UPGRADE_HEALTH_LEVEL));
		achievements.add(new Achievement("ach040", "Like Bolt", "Max out swiftness", 10, Stat.UPGRADE_SPEED_LEVEL));
		achievements.add(new Achievement("ach041", "Kapow!", "Max out crit", 10, Stat.UPGRADE_CRIT_LEVEL));
		achievements.add(new Achievement("ach042", "Shiny", "Max out sparkle", 10, Stat.UPGRADE_BUFF_LEVEL));
		
		achievements.add(new Achievement("ach043", "Slowpoke", "Get left behind 5 times", 5, Stat.TOTAL_TIMES_LEFT_BEHIND));
		achievements.add(new Achievement("ach044", "Slowpoke", "Get left behind 25 times", 25, Stat.TOTAL_TIMES_LEFT_BEHIND));
		achievements.add(new Achievement("ach045", "Slowpoke", "Get left behind 125 times", 125, Stat.TOTAL_TIMES_LEFT_BEHIND));
		
		achievements.add(new Achievement("ach046", "Knocked Out Cold", "Get knocked out 5 times", 5, Stat.TOTAL_TIMES_KNOCKED_OUT));
		achievements.add(new Achievement("ach047", "Knocked Out Cold", "Get knocked out 25 times", 25, Stat.TOTAL_TIMES_KNOCKED_OUT));
		achievements.add(new Achievement("ach048", "Knocked Out Cold", "Get knocked out 125 times", 125, Stat.TOTAL_TIMES_KNOCKED_OUT));
		
		achievements.add(new Achievement("ach049", "Fashionista", "Buy 1 shirt", 1, Stat.TOTAL_SHIRTS_BOUGHT));
		achievements.add(new Achievement("ach050", "Fashionista", "Buy 3 shirts", 3, Stat.TOTAL_SHIRTS_BOUGHT));
		achievements.add(new Achievement("ach051", "Fashionista", "Buy 8 shirts", 8, Stat.TOTAL_SHIRTS_BOUGHT));
	}
	
	public static int getMedalCount()
	{
		// The same lazy build appears in all three static accessors.
		if (achievements.size() == 0)
			initializeAchievements();
		
		int medals = 0;
		
		for (Achievement a : achievements)
		{
			// isAchieved reads StatTracker again on every call, so the count always reflects
			// current stats.
			if (a.isAchieved())
				medals++;
		}
		
		return medals;
	}
	
	public static void logAchievements()
	{
		if (achievements.size() == 0)
			initializeAchievements();
		
		for (Achievement a : achievements)
		{
			// Output appears only when TheGame.DEBUG is true; a line reads like "ach009: 7 / 10".
			TheGame.log("GDX: Achievement", a.getId() + ": " + a.getValue() + " / " + a.getRequiredValue());
		}
	}
	
	public static List<Achievement> getAchievements()
	{
		if (achievements.size() == 0)
			initializeAchievements();
		
		return achievements;
	}
	
	/**
	 * Stores which stats to read, not their values, so progress is always computed on demand.
	 */
	public static class Achievement
	{
		private String id;
		private String title;
		private String description;
		
		private Stat[] stats;
		private long requiredValue;
		
		/**
		 * The varargs give the stats to sum. With none passed, getValue is 0, and the entry is
		 * earned only if requiredValue is 0 or less.
		 */
		public Achievement(String id, String title, String description, long requiredValue, Stat... relatedStats)
		{
			this.id = id;
			this.title = title;
			this.description = description;
			this.requiredValue = requiredValue;
			
			// Keeps the varargs array as passed.
			stats = relatedStats;
		}
		
		public boolean isAchieved()
		{
			// The threshold is inclusive: a value of 10 with requiredValue 10 counts as achieved.
			return getValue() >= requiredValue;
		}
		
		public long getValue()
		{
			long value = 0;
			
			for (Stat statName : stats)
			{
				// Stats never recorded count as 0 through the default argument.
				value += StatTracker.getStat(statName, 0L);
			}
			
			return value;
		}
		
		public long getRequiredValue()
		{
			return requiredValue;
		}
		
		public String getId()
		{
			return id;
		}

		public String getTitle()
		{
			return title;
		}

		/**
		 * Title and description can be changed after construction, while the id and required value
		 * cannot.
		 */
		public void setTitle(String title)
		{
			this.title = title;
		}

		public String getDescription()
		{
			return description;
		}

		public void setDescription(String description)
		{
			this.description = description;
		}
	}
}
