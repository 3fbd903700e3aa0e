/*
 * Models the wearable shirts as a catalogue of anonymous subclasses held in the static list DB.
 * Each entry supplies fixed data (id, name, description, texture index and coin and medal
 * requirements). The shared methods derive ownership, equipped state, unlock status and the "new"
 * badge from the GameData singleton and Achievements. initializeDB must run before
 * getCurrentEquipment or hasNewEquipment. It fills the list once, makes sure the free default
 * shirt is owned, and sorts the list by coin price, so the list index follows price rather than
 * the order in which entries were added. buy, equip and flagAsSeen write to GameData and start an
 * asynchronous save each time.
 */
package com.pellazo.catchthethieves.items;

import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.achievements.Achievements;
import com.pellazo.catchthethieves.data.GameData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class Equipment 
{
	/**
	 * These ids double as GameData item keys and as prefixes for the seen flag. The default shirt
	 * uses "eq000", which has no constant.
	 */
	public static final String ID_OBLITERATOR = "eq001";
	public static final String ID_NINJA = "eq002";
	public static final String ID_THE_BULL = "eq003";
	public static final String ID_GREEDY = "eq004";
	public static final String ID_CHAINMAIL = "eq005";
	public static final String ID_COIN_MAGNET = "eq006";
	public static final String ID_BREEZE = "eq007";
	public static final String ID_OMEGA_3 = "eq008";
	public static final String ID_VAMPIRE_CLOAK = "eq009";
	
	public abstract String getId();
	
	public abstract String getName();
	
	public abstract String getDescription();
	
	public abstract int getTextureRegionIndex();
	
	public abstract int getCoinRequirement();
	
	public abstract int getMedalRequirement();
	
	public boolean isOwned()
	{
		// Ownership is stored as a quantity, and any positive value counts as owned.
		return GameData.getInstance().getItemQuantity(getId()) > 0;
	}
	
	public boolean isEquipped()
	{
		// Compares against the id GameData stores as the current equipment. Only one id is stored
		// at a time, so at most one entry reports true.
		return GameData.getInstance().getCurrentEquipment().equals(getId());
	}
	
	public boolean isCoinRequirementMet()
	{
		// Compares the current coin balance with the price. The coin and medal checks are
		// separate, so the interface can show which one is missing.
		return GameData.getInstance().getCoins() >= getCoinRequirement();
	}
	
	public boolean isMedalRequirementMet()
	{
		return Achievements.getMedalCount() >= getMedalRequirement();
	}
	
	public boolean isRequirementsMet()
	{
		return isCoinRequirementMet() && isMedalRequirementMet();
	}
	
	public boolean isNew()
	{
		// Entries with no medal requirement are never new. Example: Greed needs 10 medals, so with
		// 10 medals and no "eq004Seen" flag it is new. After flagAsSeen it is not new.
		return 
			
			// There are medal requirements for this equipment
			getMedalRequirement() > 0 &&
			
			// The medal requirements are met 
			isMedalRequirementMet() &&
			
			// The item has not been flagged as seen yet
			!GameData.getInstance().isFlagTriggered(getId() + "Seen")
		;
	}
	
	public void flagAsSeen()
	{
		// The flag key is the id plus "Seen", for example "eq004Seen". The save makes the badge
		// stay cleared after a restart.
		GameData.getInstance().setFlagTriggered(getId() + "Seen", true);
		GameData.getInstance().saveAsync();
	}
	
	/**
	 * Checks no requirement itself. It subtracts getCoinRequirement from the balance and sets the
	 * quantity to 1 rather than incrementing it, so buying the same shirt twice still leaves a
	 * quantity of 1.
	 */
	public void buy()
	{
		GameData.getInstance().decreaseCoins(getCoinRequirement());
		
		GameData.getInstance().setItemQuantity(getId(), 1);
		GameData.getInstance().saveAsync();
		
		// Sends an analytics event with the shirt name under the "Tees" category.
		TheGame.getAnalyticsInterface().sendEvent("Tees", "Buy", getName());
	}
	
	public void equip()
	{
		// Replaces the stored id, which implicitly unequips the previous shirt.
		GameData.getInstance().setCurrentEquipment(getId());
		GameData.getInstance().saveAsync();
	}
	
	public static final String getCurrentEquipmentId()
	{
		return GameData.getInstance().getCurrentEquipment();
	}
	
	/**
	 * Searches the list for the stored id. If the id is missing or unknown, it falls back to index
	 * 0, which after sorting is the free Yellow Shirt with price 0. It throws
	 * IndexOutOfBoundsException if initializeDB has not filled DB.
	 */
	public static final Equipment getCurrentEquipment()
	{
		String equipmentId = getCurrentEquipmentId();
		
		for (Equipment equipment : DB) 
		{
			if (equipment.getId().equals(equipmentId)) return equipment;
		}
		
		return DB.get(0);
	}
	
	/**
	 * Drives a single "new" indicator by stopping at the first entry whose isNew is true. It
	 * returns false on an empty list.
	 */
	public static final boolean hasNewEquipment()
	{
		for (Equipment equipment : DB) 
		{
			if (equipment.isNew()) return true;
		}
		
		return false;
	}
	
	/**
	 * Shared mutable list. Entries are added and sorted only in initializeDB.
	 */
	public static final List<Equipment> DB = new ArrayList<Equipment>();
	
	public static void initializeDB()
	{
		// The guard makes repeated calls harmless, so entries are never duplicated.
		if (DB.size() > 0) return; // DB already initialized
		
		// The default shirt costs 0 coins and needs 0 medals, so it is never "new" and buying it
		// costs nothing.
		DB.add(new Equipment() 
		{
			@Override
			public String getId() { return "eq000"; }
			
			@Override
			public String getName() { return "Yellow Shirt"; }
			
			@Override
			public String getDescription() { return "A regular shirt. 100% cotton."; }
			
			@Override
			public int getTextureRegionIndex() { return 0; }
			
			@Override
			public int getMedalRequirement() { return 0; }
			
			@Override
			public int getCoinRequirement() { return 0; }
		});
		
		DB.add(new Equipment() 
		{
			@Override
			public String getId() { return ID_OBLITERATOR; }
			
			@Override
			public String getName() { return "Obliterator"; }
			
			@Override
			public String getDescription() { 
				return "Brimming with Ki, this tee enables you to fire energy-charged bricks which wipe out anything in its path and turns obstacles into coins.";
			}
			
			@Override
			public int getTextureRegionIndex() { return 1; }
			
			@Override
			public int getCoinRequirement() { return 150000; }
			
			@Override
			public int getMedalRequirement() { return 35; }
		});
		
		DB.add(new Equipment() 
		{
			@Override
			public String getId() { return ID_NINJA; }
			
			@Override
			public String getName() { return "Shinobi"; }
			
			@Override
			public String getDescription() { 
				return "That shuriken logo draws out your inner shinobi, allowing you to perform double jumps.";
			}
			
			@Override
			public int getTextureRegionIndex() { return 2; }
			
			@Override
			public int getCoinRequirement() { return 80000; }
			
			@Override
			public int getMedalRequirement() { return 16; }
		});
		
		DB.add(new Equipment() 
		{
			@Override
			public String getId() { return ID_THE_BULL; }
			
			@Override
			public String getName() { return "Berserk"; }
			
			@Override
			public String getDescription() { 
				return "One does not simply slow down when hurt. Go wild and continue running even when it's painful.";
			}
			
			@Override
			public int getTextureRegionIndex() { return 3; }
			
			@Override
			public int getCoinRequirement() { return 15000; }
			
			@Override
			public int getMedalRequirement() { return 0; }
		});
		
		DB.add(new Equipment() 
		{
			@Override
			public String getId() { return ID_GREEDY; }
			
			@Override
			public String getName() { return "Greed"; }
			
			@Override
			public String getDescription() { 
				return 
					"The infused essence of greed enables you to get 5x more coins from thieves but damage you receive is doubled."
				;
			}
			
			@Override
			public int getTextureRegionIndex() { return 4; }
			
			@Override
			public int getCoinRequirement() { return 50000; }
			
			@Override
			public int getMedalRequirement() { return 10; }
		});
		
		DB.add(new Equipment() 
		{
			@Override
			public String getId() { return ID_CHAINMAIL; }
			
			@Override
			public String getName() { return "Valor"; }
			
			@Override
			public String getDescription() { 
				return "Sheer courage and determination reduces all damage received down to just one heart.";
			}
			
			@Override
			public int getTextureRegionIndex() { return 5; }
			
			@Override
			public int getCoinRequirement() { return 60000; }
			
			@Override
			public int getMedalRequirement() { return 14; }
		});
		
		DB.add(new Equipment() 
		{
			@Override
			public String getId() { return ID_COIN_MAGNET; }
			
			@Override
			public String getName() { return "Tycoon"; }
			
			@Override
			public String getDescription() { 
				return 
					"They say people are attracted to money. With this shirt, money is attracted to you. " +
					"Never miss a coin again!"
				;
			}
			
			@Override
			public int getTextureRegionIndex() { return 6; }
			
			@Override
			public int getCoinRequirement() { return 20000; }
			
			@Override
			public int getMedalRequirement() { return 0; }
		});
		
		DB.add(new Equipment() 
		{
			@Override
			public String getId() { return ID_BREEZE; }
			
			@Override
			public String getName() { return "Blaze"; }
			
			@Override
			public String getDescription() { 
				return 
					"Burn rubber! Always reach max running speed...no need to tap!";
			}
			
			@Override
			public int getTextureRegionIndex() { return 7; }
			
			@Override
			public int getCoinRequirement() { return 20000; }
			
			@Override
			public int getMedalRequirement() { return 0; }
		});
		
		DB.add(new Equipment() 
		{
			@Override
			public String getId() { return ID_OMEGA_3; }
			
			@Override
			public String getName() { return "Omega 3"; }
			
			@Override
			public String getDescription() { 
				return 
					"Fatty acids allow you to recover 1 heart every 10000 karma gained. Definitely good for the heart.";
			}
			
			@Override
			public int getTextureRegionIndex() { return 8; }
			
			@Override
			public int getCoinRequirement() { return 30000; }
			
			@Override
			public int getMedalRequirement() { return 10; }
		});
		
		DB.add(new Equipment() 
		{
			@Override
			public String getId() { return ID_VAMPIRE_CLOAK; }
			
			@Override
			public String getName() { return "Vamp"; }
			
			@Override
			public String getDescription() { 
				return 
					"This shirt makes you thirst for blood. Catch a thief for a quick bite to restore one heart.";
			}
			
			@Override
			public int getTextureRegionIndex() { return 9; }
			
			@Override
			public int getCoinRequirement() { return 120000; }
			
			@Override
			public int getMedalRequirement() { return 24; }
		});
		
		// The first launch grants the default shirt through buy, which subtracts 0 coins, sets the
		// quantity to 1, saves and sends an analytics event. Later launches skip this because the
		// shirt is already owned.
		if (!DB.get(0).isOwned()) DB.get(0).buy();
		
		Comparator<Equipment> c = new EquipmentComparator();

		// Sorting is ascending by coin requirement and stable, so the two entries priced at 20000
		// keep their insertion order. The resulting order is Yellow Shirt 0, Berserk 15000, Tycoon
		// 20000, Blaze 20000, Omega 3 30000, Greed 50000, Valor 60000, Shinobi 80000, Vamp 120000,
		// Obliterator 150000.
		Collections.sort(DB, c);
	}
	
	public static class EquipmentComparator implements Comparator<Equipment>
	{
		@Override
		public int compare(Equipment x, Equipment y)
		{
			// Orders entries only by coin requirement and ignores the medal requirement.
			return compare(x.getCoinRequirement(), y.getCoinRequirement());
		}

		/**
		 * The int arguments are widened to long and the result is reduced to -1, 0 or 1, so no
		 * subtraction can overflow.
		 */
		private static int compare(long intX, long intY) 
		{
			return (intX < intY) ? -1 : ((intX > intY)) ? 1 : 0;
		}
	}
}
