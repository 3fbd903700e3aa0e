/*
 * Defines the store product identifiers as string constants shared by the offer setup and by the
 * observer that matches transactions.
 */
package com.pellazo.catchthethieves.iap;

public class Products
{
	/**
	 * Six gem tiers. The observer grants 100, 220, 600, 1300, 2800 and 4500 gems for tiers one to
	 * six.
	 */
	public static final String GEMS_T01 = "gems.t01";
	public static final String GEMS_T02 = "gems.t02";
	public static final String GEMS_T03 = "gems.t03";
	public static final String GEMS_T04 = "gems.t04";
	public static final String GEMS_T05 = "gems.t05";
	public static final String GEMS_T06 = "gems.t06";
	
	/**
	 * Remove-ads and double-coins are registered as entitlements rather than consumables.
	 */
	public static final String REMOVE_ADS = "ads.remove";
	
	public static final String DOUBLE_COINS = "coins.double";
}
