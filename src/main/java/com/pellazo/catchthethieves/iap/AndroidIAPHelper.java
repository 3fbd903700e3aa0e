/*
 * Registers the Google Play store parameter with the public key on the config that the base
 * constructor has just filled with offers.
 */
package com.pellazo.catchthethieves.iap;

public class AndroidIAPHelper extends IAPHelper
{
	private static final String PUBLIC_KEY = "YOUR_GOOGLE_PLAY_PUBLIC_KEY";

	public AndroidIAPHelper()
	{
		super();
		
		getConfig().addStoreParam("GooglePlay", PUBLIC_KEY);
	}
}
