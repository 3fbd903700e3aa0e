/*
 * Stand-in for the platform, ad and analytics services that a phone launcher hands to TheGame.
 * There is no app store, ad network or analytics service on the desktop: each call is only logged.
 */
package stubs;

import com.badlogic.gdx.Gdx;
import com.pellazo.catchthethieves.ads.AdInterface;
import com.pellazo.catchthethieves.analytics.AnalyticsInterface;
import com.pellazo.catchthethieves.platform.PlatformInterface;

public class DesktopServices implements PlatformInterface, AdInterface, AnalyticsInterface {
    private static final String TAG = "DesktopServices";

    @Override
    public void showToast(String msg) {
        Gdx.app.log(TAG, "toast: " + msg);
    }

    @Override
    public void launchStore() {
        Gdx.app.log(TAG, "launch store");
    }

    @Override
    public void showBannerAds() {
        Gdx.app.log(TAG, "show banner ads");
    }

    @Override
    public void hideBannerAds() {
        Gdx.app.log(TAG, "hide banner ads");
    }

    @Override
    public void showInterstitialAds() {
        Gdx.app.log(TAG, "show interstitial ads");
    }

    @Override
    public void sendEvent(String category, String action) {
        Gdx.app.log(TAG, "event: " + category + " / " + action);
    }

    @Override
    public void sendEvent(String category, String action, String label) {
        Gdx.app.log(TAG, "event: " + category + " / " + action + " / " + label);
    }

    @Override
    public void sendEvent(String category, String action, String label, long value) {
        Gdx.app.log(TAG, "event: " + category + " / " + action + " / " + label + " = " + value);
    }
}
