/*
 * Starts the game on the LWJGL3 backend in a 960 by 540 window. One DesktopServices object fills
 * three of the game's service parameters, next to a purchase helper and a sign-in object.
 */
package com.pellazo.catchthethieves.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.iap.IAPHelper;

import stubs.DesktopServices;
import stubs.FacebookSignIn;
import stubs.UnpaidPurchaseManager;

/**
 * The desktop start: the game with the desktop stand-ins of the platform services.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Catch the Thieves");
        config.setWindowedMode(960, 540);

        DesktopServices services = new DesktopServices();
        IAPHelper iapHelper = new IAPHelper() {
            {
                // The instance initializer sets the inherited purchaseManager field before the
                // helper is handed to the game.
                purchaseManager = new UnpaidPurchaseManager();
            }
        };
        new Lwjgl3Application(new TheGame(services, services, iapHelper, services, new FacebookSignIn()), config);
    }
}
