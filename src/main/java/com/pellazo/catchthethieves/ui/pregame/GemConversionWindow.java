/*
 * Builds a popup where the player trades gems for coins at two fixed bundle sizes, plus a back
 * button that asks the HUD to hide it. Both bundle buttons call convertGems with a multiplier.
 * That method checks the balance in the shared GameData, moves both currencies, saves, then
 * updates the pre-game window's currency display, plays a sound, shows a toast and sends
 * analytics. If the balance is short it changes nothing and only gives feedback.
 */
package com.pellazo.catchthethieves.ui.pregame;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.asset.AudioManager;
import com.pellazo.catchthethieves.asset.SoundResources;
import com.pellazo.catchthethieves.data.GameData;
import com.pellazo.catchthethieves.ui.GameHUD;
import com.pellazo.catchthethieves.ui.button.BackButton;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.text.BaseText;

public class GemConversionWindow extends BaseActor
{
    /**
     * This is the base rate: a multiplier of 1 takes 25 gems for 1000 coins, and 10 takes 250 gems
     * for 10000 coins.
     */
    public static final int GEMS_PER_1000_COINS = 25;

    /**
     * The HUD is kept so button handlers and convertGems can reach the pre-game window and close
     * this popup.
     */
    private GameHUD hud;

    public GemConversionWindow(float posX, float posY, GameHUD hudRef)
    {
        super(posX, posY);
        hud = hudRef;

        // Background
        BaseActor bg = new BaseActor(AssetManager.getWhitePixel(), 0, 0, 464, 204f);
        bg.setRelativeOrigin(.5f, .5f);
        bg.setColor(0x0f605fee);
        addActor(bg);

        // Top strip
        BaseActor topStrip = new BaseActor(AssetManager.getWhitePixel(), 0, bg.getTop(), bg.getWidth(), 16f);
        topStrip.setRelativeOrigin(.5f, 1f);
        topStrip.setColor(0xFFFFFF80);
        addActor(topStrip);

        // Info text
        BaseText text = new BaseText(AssetManager.getAltFont(16), 0, topStrip.getBottom() - 16f,
                "convert [#ffff33ff]25 gems[] to [#ffff33ff]1000 coins[]\n" +
                "or [#ffff33ff]250 gems[] to [#ffff33ff]10000 coins");
        // The amounts in this text and in the button arguments are written out by hand, so
        // changing GEMS_PER_1000_COINS also means editing both of them.
        text.setRelativeOrigin(.5f, 1f);
        text.setAlignment(Align.center);
        text.setMarkupEnabled(true);
        addActor(text);

        // Convert 25 gems button
        ConvertGemsButton convert25Gems = new ConvertGemsButton(-96f, text.getBottom() - 48f, 25, 1000) {
            @Override
            public void onClickUp() {
                // A multiplier of 1 matches the 25 gem to 1000 coin label on this button.
                convertGems(1);
            }
        };
        convert25Gems.setRelativeOrigin(.5f, .5f);
        addActor(convert25Gems);

        // Convert 250 gems button
        ConvertGemsButton convert250Gems = new ConvertGemsButton(96f, text.getBottom() - 48f, 250, 10000) {
            @Override
            public void onClickUp() {
                // A multiplier of 10 matches the 250 gem to 10000 coin label.
                convertGems(10);
            }
        };
        convert250Gems.setRelativeOrigin(.5f, .5f);
        addActor(convert250Gems);

        // Back button
        BackButton back = new BackButton(0, bg.getBottom())
        {
            @Override
            public void onClickUp()
            {
                hud.hideGemConversionWindow(Actions.delay(0f));
            }
        };
        back.setRelativeOrigin(.5f, .5f);
        addActor(back);
    }

    /**
     * Returns whether the trade happened. For example, with 30 gems and multiplier 1, the balance
     * drops to 5 and 1000 coins are added; with multiplier 10 the check fails and nothing changes.
     */
    private boolean convertGems(int multiplier)
    {
        int gemsTaken = GEMS_PER_1000_COINS * multiplier;
        int coinsGiven = 1000 * multiplier;

        // A balance exactly equal to the cost is enough.
        if (GameData.getInstance().getGems() >= gemsTaken)
        {
            GameData.getInstance().decreaseGems(gemsTaken);
            GameData.getInstance().increaseCoins(coinsGiven);
            GameData.getInstance().saveAsync();

            // The displayed totals are refreshed first, then the window is given the signed
            // changes: plus coinsGiven and minus gemsTaken.
            hud.getPreGameWindow().refreshCurrencies();
            hud.getPreGameWindow().tickCoins(coinsGiven);
            hud.getPreGameWindow().tickGems(-gemsTaken);

            AudioManager.playSound(SoundResources.COIN);

            TheGame.showToast("received " + coinsGiven + " coins!");

            // Two events are sent per trade, one carrying the gem amount and one the coin amount.
            TheGame.getAnalyticsInterface().sendEvent("Gem Conversion", "Convert Gems to Coins", "Gems", gemsTaken);
            TheGame.getAnalyticsInterface().sendEvent("Gem Conversion", "Convert Gems to Coins", "Coins", coinsGiven);

            return true;
        }
        else
        {
            // Nothing has been deducted on this path; the gem display is flashed and a toast
            // explains why.
            hud.getPreGameWindow().flashGems(false);
            TheGame.showToast("not enough gems");

            return false;
        }
    }
}
