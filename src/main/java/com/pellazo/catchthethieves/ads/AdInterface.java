package com.pellazo.catchthethieves.ads;

/**
 * This interface allows for platform-specific methods to be run from the Game.
 *
 */
public interface AdInterface {
    /**
     * Implemented per platform so the shared game code can show or hide ads.
     */
    public void showBannerAds();
    public void hideBannerAds();

    public void showInterstitialAds();
}
