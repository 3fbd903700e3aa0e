/*
 * Declares the two platform hooks the game calls: show a short toast message and open the app
 * store.
 */
package com.pellazo.catchthethieves.platform;

public interface PlatformInterface {
    void showToast(String msg);
    void launchStore();
}
