/*
 * Offers two fixed trades of gems for coins, 25 for 1000 or 250 for 10000, through two buttons
 * that call convertGems with multiplier 1 or 10. A successful trade changes and saves the
 * balances, updates the pre-game window's counters and logs analytics. If the gems fall short, the
 * gem counter flashes instead. Dismissing the window refreshes the whole HUD.
 */
package com.pellazo.catchthethieves.ui.window;

import com.badlogic.gdx.utils.Align;
import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.asset.AudioManager;
import com.pellazo.catchthethieves.asset.SoundResources;
import com.pellazo.catchthethieves.data.GameData;
import com.pellazo.catchthethieves.ui.GameHUD;
import com.pellazo.catchthethieves.ui.button.ConvertGemsButton;
import com.oblalin.gdx.text.BaseText;

public class GemConversionWindow extends Window {

    /**
     * Gems paid per 1000 coins; convertGems uses the same rate of 25 gems and 1000 coins per
     * multiplier step.
     */
    public static final int GEMS_PER_1000_COINS = 25;

    private GameHUD hud;

    public GemConversionWindow(GameHUD gameHUD) {
        super(464, 180, "Convert Gems to Coins", gameHUD);
        hud = gameHUD;

        // Centred at x 232, half the 464px window width, and hung from 16px below the top.
        BaseText text = new BaseText(AssetManager.getAltFont(16), 232f, getWindowHeight() - 16f, "convert [#ffff33ff]25 gems[] to [#ffff33ff]1000 coins[]\nor [#ffff33ff]250 gems[] to [#ffff33ff]10000 coins");
        text.setRelativeOriginY(1f);
        text.setAlignment(Align.center);
        text.setMarkupEnabled(true);

        // Both buttons sit 48px below the text, at x 136 and x 328.
        ConvertGemsButton convert25Gems = new ConvertGemsButton(136f, text.getBottom() - 48f, 25, 1000) {
            @Override
            public void onClickUp() {
                convertGems(1);
            }
        };
        convert25Gems.setRelativeOrigin(0.5f, 0.5f);

        ConvertGemsButton convert250Gems = new ConvertGemsButton(328f, text.getBottom() - 48f, 250, 10000) {
            @Override
            public void onClickUp() {
                convertGems(10);
            }
        };
        convert250Gems.setRelativeOrigin(0.5f, 0.5f);

        addContent(text);
        addContent(convert25Gems);
        addContent(convert250Gems);
    }

    /**
     * Scales the base trade by the multiplier, so 10 gives 250 gems for 10000 coins. Nothing
     * changes unless the balance covers the whole gem cost. Returns true only when the trade goes
     * through.
     */
    private boolean convertGems(int multiplier) {
        boolean converted = false;

        int gemRequirement = multiplier * 25;
        int coinAmount = multiplier * 1000;

        if (GameData.getInstance().getGems() >= gemRequirement) {
            GameData.getInstance().decreaseGems(gemRequirement);
            GameData.getInstance().increaseCoins(coinAmount);
            GameData.getInstance().saveAsync();

            // Refreshes the currency display, then ticks the shown coins up and the gems down by
            // the traded amounts.
            hud.getPreGameWindow().refreshCurrencies();
            hud.getPreGameWindow().tickCoins(coinAmount);
            hud.getPreGameWindow().tickGems(-gemRequirement);

            AudioManager.playSound(SoundResources.COIN);

            TheGame.showToast("received " + coinAmount + " coins!");

            // Logs the same trade as two events, one with the gem amount and one with the coin
            // amount.
            TheGame.getAnalyticsInterface().sendEvent("Gem Conversion", "Convert Gems to Coins", "Gems", gemRequirement);
            TheGame.getAnalyticsInterface().sendEvent("Gem Conversion", "Convert Gems to Coins", "Coins", coinAmount);

            converted = true;
        } else {
            hud.getPreGameWindow().flashGems(false);

            TheGame.showToast("not enough gems");
        }
        return converted;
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
        // Refreshes the HUD when the window is dismissed.
        hud.refresh();
    }
}
