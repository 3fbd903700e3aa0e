/*
 * Builds the purchase store: eight product tiles in a two-column grid and a restore-purchases
 * button at the bottom. Each tile's click handler passes one product identifier to
 * TheGame.getIAPHelper().requestPurchase, and the button calls requestPurchaseRestore; the window
 * keeps no purchase state. Tile coordinates are content-relative, because addContent offsets each
 * actor by the background's bottom-left corner.
 */
package com.pellazo.catchthethieves.ui.window;

import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.ui.GameHUD;
import com.pellazo.catchthethieves.ui.button.RestorePurchasesButton;
import com.pellazo.catchthethieves.ui.store.StoreItem;
import com.oblalin.gdx.actor.BaseActor;

public class StoreWindow extends Window {
    public StoreWindow(final GameHUD hud) {
        super(768,384,"Store", hud);

        initializeItems();

        // An x of 768/2 with a centered relative origin puts the button at the horizontal middle
        // of the content area, centered on its bottom edge.
        RestorePurchasesButton restorePurchasesButton = new RestorePurchasesButton(768/2,0) {
            @Override
            public void onClickUp() {
                TheGame.getIAPHelper().requestPurchaseRestore();
            }
        };
        restorePurchasesButton.setRelativeOrigin(0.5f,0.5f);

        addContent(restorePurchasesButton);
    }

    /**
     * Initialize items
     */
    private void initializeItems() {
        // The top-left tile sits at x 16 and y = getWindowHeight() - 80. With the window's content
        // height of 384, that puts it 304 above the content bottom.
        StoreItem gems50 = new StoreItem(16+0,getWindowHeight() - 16 - 64,"100 gems",""){
            @Override
            public void onClickUp() {
                TheGame.getIAPHelper().requestPurchase("gems.t01");
            }
        };
        gems50.setIcon(new BaseActor(AssetManager.getBigGem(),0,0));

        // The second column starts 360 + 16 to the right of the first, at x 392.
        StoreItem gems150 = new StoreItem(gems50.getX()+360+16,gems50.getY(),"200 gems","+20 bonus gems"){
            @Override
            public void onClickUp() {
                TheGame.getIAPHelper().requestPurchase("gems.t02");
            }
        };
        gems150.setIcon(new BaseActor(AssetManager.getBigGem(),0,0));

        // Each lower row sits one gems50 height plus a 16 gap below the row above it.
        StoreItem gems500 = new StoreItem(gems50.getX(),gems50.getY()-16-gems50.getHeight(),"500 gems","+100 bonus gems"){
            @Override
            public void onClickUp() {
                TheGame.getIAPHelper().requestPurchase("gems.t03");
            }
        };
        gems500.setIcon(new BaseActor(AssetManager.getBigGem(),0,0));
        gems500.addLabel("hot", -1);

        StoreItem gems1000 = new StoreItem(gems50.getX()+360+16,gems500.getY(),"1000 gems","+300 bonus gems"){
            @Override
            public void onClickUp() {
                TheGame.getIAPHelper().requestPurchase("gems.t04");
            }
        };
        gems1000.setIcon(new BaseActor(AssetManager.getBigGem(),0,0));

        StoreItem gems2500 = new StoreItem(gems50.getX(),gems500.getY()-16-gems50.getHeight(),"2000 gems","+800 bonus gems"){
            @Override
            public void onClickUp() {
                TheGame.getIAPHelper().requestPurchase("gems.t05");
            }
        };
        gems2500.setIcon(new BaseActor(AssetManager.getBigGem(),0,0));

        StoreItem gems5000 = new StoreItem(gems50.getX()+360+16,gems2500.getY(),"3000 gems","+1500 bonus gems"){
            @Override
            public void onClickUp() {
                TheGame.getIAPHelper().requestPurchase("gems.t06");
            }
        };
        gems5000.setIcon(new BaseActor(AssetManager.getBigGem(),0,0));
        gems5000.addLabel("best value", -1);

        // The last row holds the two non-gem products, both shown with the coin icon.
        StoreItem doubleCoins = new StoreItem(gems50.getX(),gems2500.getY()-16-gems50.getHeight(),"double coins","collected coins x2"){
            @Override
            public void onClickUp() {
                TheGame.getIAPHelper().requestPurchase("coins.double");
            }
        };
        doubleCoins.setIcon(new BaseActor(AssetManager.getBigCoin(),0,0));
        doubleCoins.addLabel("hot", -1);


        StoreItem noAds = new StoreItem(gems50.getX()+360+16,doubleCoins.getY(),"no ads","remove all the ads"){
            @Override
            public void onClickUp() {
                TheGame.getIAPHelper().requestPurchase("ads.remove");
            }
        };
        noAds.setIcon(new BaseActor(AssetManager.getBigCoin(),0,0));


        // Items are added only after every position has been computed. addContent shifts each
        // actor, so reading gems50's x or y after adding it would carry that shift into later
        // tiles a second time.
        addContent(gems50);
        addContent(gems150);
        addContent(gems500);
        addContent(gems1000);
        addContent(gems2500);
        addContent(gems5000);

        addContent(doubleCoins);
        addContent(noAds);
    }

    @Override
    public void onBeforeShow() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onBeforeDismiss() {

    }

    @Override
    public void onDismiss() {

    }
}
