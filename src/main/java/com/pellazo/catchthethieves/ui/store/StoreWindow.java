/*
 * Builds the store popup: a panel with eight purchase tiles arranged in two columns, a back button
 * and a restore purchases button. Each tile's click sends a product id string to the in-app
 * purchase helper. The back button hides the popup through the HUD and then refreshes the HUD.
 */
package com.pellazo.catchthethieves.ui.store;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.ui.GameHUD;
import com.pellazo.catchthethieves.ui.button.BackButton;
import com.pellazo.catchthethieves.ui.button.RestorePurchasesButton;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.text.BaseText;

public class StoreWindow extends BaseActor
{
    public StoreWindow(float posX, float posY, GameHUD hud)
    {
        super(posX, posY);

        // Popup size
        final float bgWidth = 768f;
        // The background, strip and button positions are all derived from this 768 by 384 panel.
        final float bgHeight = 384f;

        // Background
        BaseActor parallelogram = new BaseActor(AssetManager.getWhitePixel(), 0, 0, bgWidth, bgHeight);
        parallelogram.setRelativeOrigin(.5f, .5f);
        parallelogram.setColor(0x0f605fee);
        addActor(parallelogram);

        // Top strip
        BaseActor topStrip = new BaseActor(AssetManager.getWhitePixel(), 0, parallelogram.getTop(), parallelogram.getWidth(), 16f);
        topStrip.setRelativeOrigin(.5f, 1f);
        topStrip.setColor(0xFFFFFF80);
        addActor(topStrip);

        // Header
        BaseText header = new BaseText(AssetManager.getMainFont(24), 0, parallelogram.getTop() + 8f, "Store");
        header.setRelativeOrigin(.5f, 0f);
        addActor(header);

        // Store items
        initializeItems();

        // Back button
        BackButton back = new BackButton(-200f, parallelogram.getBottom())
        {
            @Override
            public void onClickUp()
            {
                // The HUD is refreshed after the popup is hidden, so its displays are re-read once
                // the store closes.
                hud.hideStoreWindow(Actions.delay(0f));
                hud.refresh();
            }
        };
        back.setRelativeOrigin(.5f, .5f);
        addActor(back);

        // Restore purchases button
        RestorePurchasesButton restorePurchases = new RestorePurchasesButton(112f, parallelogram.getBottom())
        {
            @Override
            public void onClickUp()
            {
                // Restoring is only requested here; this window does not react to the result.
                TheGame.getIAPHelper().requestPurchaseRestore();
            }
        };
        restorePurchases.setRelativeOrigin(.5f, .5f);
        addActor(restorePurchases);
    }

    /**
     * Lays the tiles out in two columns and four rows. The left column is at x = -368. The right
     * column is at -368 + 360 + 16 = 8. Each row is one tile height plus 16 lower than the row
     * above, starting from y = 96. Every row reuses gems01's x and height, so tiles are assumed to
     * share one size.
     */
    private void initializeItems()
    {
        final float startX = -368;
        final float startY = 96f;
        final float itemWidth = 360f;
        final float margin = 16f;

        // Gems 01
        StoreItem gems01 = new StoreItem(startX, startY, "100 gems", "") {
            @Override
            public void onClickUp() {
                // The product id is a plain string that is not derived from the label, so renaming
                // either one means editing the other by hand.
                TheGame.getIAPHelper().requestPurchase("gems.t01");
            }
        };
        // A new icon actor is created for every tile rather than sharing one instance.
        BaseActor gemIcon;
        gemIcon = new BaseActor(AssetManager.getBigGem(), 0, 0);
        gems01.setIcon(gemIcon);
        addActor(gems01);

        // Gems 02
        StoreItem gems02 = new StoreItem(gems01.getX() + itemWidth + margin, gems01.getY(), "200 gems", "+20 bonus gems") {
            @Override
            public void onClickUp() {
                TheGame.getIAPHelper().requestPurchase("gems.t02");
            }
        };
        gemIcon = new BaseActor(AssetManager.getBigGem(), 0, 0);
        gems02.setIcon(gemIcon);
        addActor(gems02);

        // Gems 03
        StoreItem gems03 = new StoreItem(gems01.getX(), gems01.getY() - margin - gems01.getHeight(), "500 gems", "+100 bonus gems") {
            @Override
            public void onClickUp() {
                TheGame.getIAPHelper().requestPurchase("gems.t03");
            }
        };
        gemIcon = new BaseActor(AssetManager.getBigGem(), 0, 0);
        gems03.setIcon(gemIcon);
        addActor(gems03);

        // Gems 04
        StoreItem gems04 = new StoreItem(gems01.getX() + itemWidth + margin, gems03.getY(), "1000 gems", "+300 bonus gems") {
            @Override
            public void onClickUp() {
                TheGame.getIAPHelper().requestPurchase("gems.t04");
            }
        };
        gemIcon = new BaseActor(AssetManager.getBigGem(), 0, 0);
        gems04.setIcon(gemIcon);
        addActor(gems04);

        // Gems 05
        StoreItem gems05 = new StoreItem(gems01.getX(), gems03.getY() - margin - gems01.getHeight(), "2000 gems", "+800 bonus gems") {
            @Override
            public void onClickUp() {
                TheGame.getIAPHelper().requestPurchase("gems.t05");
            }
        };
        gemIcon = new BaseActor(AssetManager.getBigGem(), 0, 0);
        gems05.setIcon(gemIcon);
        addActor(gems05);

        // Gems 06
        StoreItem gems06 = new StoreItem(gems01.getX() + itemWidth + margin, gems05.getY(), "3000 gems", "+1500 bonus gems") {
            @Override
            public void onClickUp() {
                TheGame.getIAPHelper().requestPurchase("gems.t06");
            }
        };
        gemIcon = new BaseActor(AssetManager.getBigGem(), 0, 0);
        gems06.setIcon(gemIcon);
        addActor(gems06);

        // Double coins
        StoreItem doubleCoins = new StoreItem(gems01.getX(), gems05.getY() - margin - gems01.getHeight(), "double coins", "collected coins x2") {
            @Override
            public void onClickUp() {
                TheGame.getIAPHelper().requestPurchase("coins.double");
            }
        };
        BaseActor coinIcon;
        coinIcon = new BaseActor(AssetManager.getBigCoin(), 0, 0);
        doubleCoins.setIcon(coinIcon);
        addActor(doubleCoins);

        // No ads
        StoreItem noAds = new StoreItem(gems01.getX() + itemWidth + margin, doubleCoins.getY(), "no ads", "remove all the ads") {
            @Override
            public void onClickUp() {
                TheGame.getIAPHelper().requestPurchase("ads.remove");
            }
        };
        // This tile also uses the coin icon.
        coinIcon = new BaseActor(AssetManager.getBigCoin(), 0, 0);
        noAds.setIcon(coinIcon);
        addActor(noAds);
    }
}
