/*
 * Turns store callbacks into game rewards. Both purchase and restore callbacks go through
 * checkTransaction, which compares the product identifier with the Products constants. It then
 * grants gems or sets an entitlement flag on the GameData singleton, shows a toast and, for fresh
 * purchases only, sends an analytics event. A recognised identifier triggers TheGame.refresh, and
 * each purchase or restore ends with an asynchronous save, so rewards changed in memory are
 * persisted. Error and cancel callbacks only log and show a toast; they grant nothing.
 */
package com.pellazo.catchthethieves.iap;

import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.data.GameData;

public class IAPObserver implements PurchaseObserver
{
	/**
	 * A one-argument call counts as a fresh purchase, so analytics events are sent.
	 */
	protected boolean checkTransaction(String identifier)
	{
		return checkTransaction(identifier, false);
	}

	/**
	 * Returns true only when the identifier matches a known product. An unknown identifier grants
	 * nothing, sends no event and returns false. A null identifier throws NullPointerException at
	 * the first equals call. Example: GEMS_T03 sets name "Gems" and price 600, adds 600 gems,
	 * toasts "received 600 gems!" and, when not restoring, sends the event with value 600.
	 */
	protected boolean checkTransaction(String identifier, boolean isRestore) 
	{
		String name = null;
		// Despite its name, this holds the number of gems granted and is used as the analytics
		// event value. It stays 0 for the two entitlements.
		int price = 0;
		 
		if (identifier.equals(Products.GEMS_T01)) 
		{
			name = "Gems";
			price = 100;
		
			GameData.getInstance().increaseGems(100);
			
			TheGame.showToast("received 100 gems!");
		}
		else if (identifier.equals(Products.GEMS_T02)) 
		{
			name = "Gems";
			price = 220;
		
			GameData.getInstance().increaseGems(220);
			
			TheGame.showToast("received 220 gems!");
		}
		else if (identifier.equals(Products.GEMS_T03)) 
		{
			name = "Gems";
			price = 600;
		
			GameData.getInstance().increaseGems(600);
			
			TheGame.showToast("received 600 gems!");
		}
		else if (identifier.equals(Products.GEMS_T04)) 
		{
			name = "Gems";
			price = 1300;
		
			GameData.getInstance().increaseGems(1300);
			
			TheGame.showToast("received 1300 gems!");
		}
		else if (identifier.equals(Products.GEMS_T05)) 
		{
			name = "Gems";
			price = 2800;
		
			GameData.getInstance().increaseGems(2800);
			
			TheGame.showToast("received 2800 gems!");
		}
		else if (identifier.equals(Products.GEMS_T06)) 
		{
			name = "Gems";
			price = 4500;
		
			GameData.getInstance().increaseGems(4500);
			
			TheGame.showToast("received 4500 gems!");
		}
		else if (identifier.equals(Products.REMOVE_ADS))
		{
			// Entitlements leave price at 0, so the branch below uses the event overload without a
			// value.
			name = "No Ads";
		
			GameData.getInstance().setNoAdsPurchased(true);
			
			TheGame.showToast("ads removed!");
		}
		else if (identifier.equals(Products.DOUBLE_COINS))
		{
			name = "Double Coins";
		
			GameData.getInstance().setDoubleCoinsPurchased(true);
			
			TheGame.showToast("double coins activated!");
		}
		
		boolean result;
		
		// A non-null name is what marks the identifier as recognised; it doubles as the event
		// label.
		if (name != null)
		{
			// Restores skip analytics so that re-granted products are not counted as new
			// purchases.
			if (!isRestore)
			{
				if (price > 0)
				{
					TheGame.getAnalyticsInterface().sendEvent("In-App Purchases", "Buy", name, price);
				}
				else
				{
					TheGame.getAnalyticsInterface().sendEvent("In-App Purchases", "Buy", name);
				}
			}
			
			result = true;
		}
		else
		{
			result = false;
		}
		
		return result;
	}

	@Override
	public void handleRestore(Transaction[] transactions) 
	{
		// Each transaction is rewarded through the same path as a purchase, with isRestore set so
		// no events are sent. The screen is refreshed once per recognised product.
		for (Transaction t : transactions)
		{
			if (checkTransaction(t.getIdentifier(), true)) TheGame.refresh();
		}
		
		// The success toast and the save run once after the loop, even when the array is empty or
		// nothing in it was recognised.
		TheGame.showToast("purchases restored!");
		
		GameData.getInstance().saveAsync();
	}

	@Override
	public void handleRestoreError(Throwable e) 
	{
		TheGame.log("handlePurchase", e.getMessage());
		TheGame.showToast(e.getMessage());
	}

	@Override
	public void handleInstall() 
	{
		TheGame.log("handleInstall", "");
	}

	@Override
	public void handleInstallError(Throwable e) 
	{
		TheGame.log("handleInstallError", e.getMessage());
	}

	@Override
	public void handlePurchase(Transaction transaction) 
	{
		TheGame.log("handlePurchase", transaction.getIdentifier());
		
		// A refresh happens only when a reward was actually granted. The save below runs
		// regardless.
		if (checkTransaction(transaction.getIdentifier())) TheGame.refresh();
		
		GameData.getInstance().saveAsync();
	}

	@Override
	public void handlePurchaseError(Throwable e) 
	{
		TheGame.log("handlePurchaseError", e.getMessage());
		TheGame.showToast(e.getMessage());
	}

	@Override
	public void handlePurchaseCanceled() 
	{
		TheGame.log("handlePurchaseCanceled", "");
		TheGame.showToast("purchase cancelled!");
	}
}
