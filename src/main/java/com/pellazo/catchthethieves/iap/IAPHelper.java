/*
 * Holds the shared in-app purchase setup. The constructor puts eight offers in one
 * PurchaseManagerConfig (six consumable gem packs and two entitlements) and creates the
 * IAPObserver that will receive store callbacks. Subclasses add store parameters to that same
 * config, or assign purchaseManager, before initialize runs, because initialize hands the config
 * and observer to PurchaseSystem. After that, requestPurchase and requestPurchaseRestore forward
 * to PurchaseSystem, but only while a manager is known.
 */
package com.pellazo.catchthethieves.iap;

import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.PurchaseSystem;

public abstract class IAPHelper 
{
	/**
	 * Built once per helper and changed by the constructor and by subclasses.
	 * PurchaseSystem.install receives this same object, so every addStoreParam or addOffer call
	 * must come before initialize.
	 */
	private PurchaseManagerConfig config = new PurchaseManagerConfig();
	private PurchaseObserver purchaseObserver;
	
	/**
	 * Stays null until a subclass assigns it or initialize adopts a manager already registered
	 * with PurchaseSystem. The request methods check this field to decide whether to do anything.
	 */
	protected PurchaseManager purchaseManager;
	
	public void initialize()
    {
		// A manager set by a subclass takes priority and is registered with PurchaseSystem.
		// Otherwise a manager registered elsewhere is adopted. With neither, nothing is installed
		// and both request methods stay no-ops.
		if (purchaseManager != null)
		{
			PurchaseSystem.setManager(purchaseManager);
			PurchaseSystem.install(purchaseObserver, config);
		}
		else if (PurchaseSystem.hasManager()) 
    	{
    		purchaseManager = PurchaseSystem.getManager();
    		
    		PurchaseSystem.install(purchaseObserver, config);
    	}
    }
	
	public PurchaseManager getPurchaseManager() 
    {
        return purchaseManager;
    }
	
	public PurchaseManagerConfig getConfig()
	{
		return config;
	}
	
	public void requestPurchase(String productString)
	{
		if (purchaseManager != null)
    	{
			// The product string should match one of the offer identifiers added in the
			// constructor, such as Products.GEMS_T01.
			PurchaseSystem.purchase(productString);
    	}
	}
	
	public void requestPurchaseRestore()
	{
		if (purchaseManager != null)
    	{
			PurchaseSystem.purchaseRestore();
    	}
	}
	
	public PurchaseObserver getObserver()
	{
		return purchaseObserver;
	}
	
	public IAPHelper()
	{
		// Gem packs are consumable, so they can be bought repeatedly. Remove-ads and double-coins
		// are entitlements, so they are bought once and can be restored.
		config.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(Products.GEMS_T01));
		config.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(Products.GEMS_T02));
		config.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(Products.GEMS_T03));
		config.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(Products.GEMS_T04));
		config.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(Products.GEMS_T05));
		config.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(Products.GEMS_T06));
		config.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier(Products.REMOVE_ADS));
		config.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier(Products.DOUBLE_COINS));
		
		
		purchaseObserver = new IAPObserver();
	}
}
