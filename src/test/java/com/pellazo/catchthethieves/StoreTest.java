/*
 * Tests the store through the game's IAP helper, with the harness's fake billing, whose paid flag
 * decides whether a purchase goes through, and the harness's ad service, which counts the
 * interstitials and banners it shows. Each test clears the no-ads and double-coins entitlements
 * and unpays billing first. Purchases and restores are checked against gem balances and
 * entitlement flags read from the shared GameData. The ad test moves TheGame's private
 * interstitial clock by reflection to step over the three-minute window.
 */
package com.pellazo.catchthethieves;

import com.pellazo.catchthethieves.data.GameData;
import com.pellazo.catchthethieves.iap.Products;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Field;

import static com.pellazo.catchthethieves.GameHarness.billing;
import static com.pellazo.catchthethieves.GameHarness.onRender;
import static com.pellazo.catchthethieves.GameHarness.services;
import static org.junit.jupiter.api.Assertions.*;

/**
 * The store's purchases through the game's IAPHelper and IAPObserver, and the ads they switch off.
 */
class StoreTest {
    /**
     * The shared GameData singleton, so gem balances carry over between tests and each check
     * compares with the balance read just before.
     */
    private static final GameData data = GameData.getInstance();

    @BeforeAll
    static void startGame() throws Exception {
        GameHarness.start();
    }

    /**
     * Gems are not reset, only entitlements and payment, which is why gem checks are relative.
     */
    @BeforeEach
    void nothingBought() throws Exception {
        onRender(() -> {
            data.setNoAdsPurchased(false);
            data.setDoubleCoinsPurchased(false);
            billing.paid = false;
        });
    }

    private static void buy(String product) throws Exception {
        onRender(() -> TheGame.getIAPHelper().requestPurchase(product));
    }

    @Test
    void anUnpaidPurchaseOrRestoreGrantsNothing() throws Exception {
        int gems = data.getGems();
        // Unpaid, none of these products, the smallest or largest gem tier or either entitlement,
        // may change anything.
        for (String product : new String[]{Products.GEMS_T01, Products.GEMS_T06, Products.REMOVE_ADS, Products.DOUBLE_COINS}) {
            buy(product);
        }
        onRender(() -> TheGame.getIAPHelper().requestPurchaseRestore());
        assertEquals(gems, data.getGems());
        assertFalse(data.isNoAdsPurchased());
        assertFalse(data.isDoubleCoinsPurchased());
    }

    @Test
    void aPaidPurchaseGrantsItsProductAndARestoreTheEntitlementsOnly() throws Exception {
        billing.paid = true;
        String[] gemProducts = {Products.GEMS_T01, Products.GEMS_T02, Products.GEMS_T03, Products.GEMS_T04, Products.GEMS_T05, Products.GEMS_T06};
        // Gems granted per tier, index by index with the products above: the first tier adds 100,
        // the sixth 4500.
        int[] amounts = {100, 220, 600, 1300, 2800, 4500};
        for (int i = 0; i < gemProducts.length; i++) {
            int gems = data.getGems();
            buy(gemProducts[i]);
            assertEquals(gems + amounts[i], data.getGems(), gemProducts[i]);
        }
        buy(Products.REMOVE_ADS);
        buy(Products.DOUBLE_COINS);
        assertTrue(data.isNoAdsPurchased());
        assertTrue(data.isDoubleCoinsPurchased());

        // Entitlements are cleared by hand so the restore alone must bring them back, while the
        // gem balance stays as it was.
        onRender(() -> {
            data.setNoAdsPurchased(false);
            data.setDoubleCoinsPurchased(false);
        });
        int gems = data.getGems();
        onRender(() -> TheGame.getIAPHelper().requestPurchaseRestore());
        assertTrue(data.isNoAdsPurchased());
        assertTrue(data.isDoubleCoinsPurchased());
        assertEquals(gems, data.getGems());
    }

    @Test
    void interstitialsComeAtMostEveryThreeMinutesAndNoAdsAfterTheNoAdsPurchase() throws Exception {
        // The private clock of the last interstitial is set directly so the test need not wait
        // three real minutes.
        Field last = TheGame.class.getDeclaredField("lastInterstitialNanoTime");
        last.setAccessible(true);
        int shown = services.interstitials;

        // Setting it to now puts the call inside the window, so nothing is shown.
        last.setLong(GameHarness.game, System.nanoTime());
        onRender(TheGame::showInterstitialAds);
        assertEquals(shown, services.interstitials, "not in the first three minutes");
        // 181 s ago is just past three minutes: the first call shows one ad, and the second, right
        // after it, shows none.
        last.setLong(GameHarness.game, System.nanoTime() - 181_000_000_000L);
        onRender(TheGame::showInterstitialAds);
        onRender(TheGame::showInterstitialAds);
        assertEquals(shown + 1, services.interstitials);

        int banners = services.banners;
        onRender(TheGame::showBannerAds);
        assertEquals(banners + 1, services.banners);

        // After a paid no-ads purchase, neither an interstitial past the window nor a banner is
        // shown.
        billing.paid = true;
        buy(Products.REMOVE_ADS);
        last.setLong(GameHarness.game, System.nanoTime() - 181_000_000_000L);
        onRender(TheGame::showInterstitialAds);
        onRender(TheGame::showBannerAds);
        assertEquals(shown + 1, services.interstitials);
        assertEquals(banners + 1, services.banners);
    }
}
