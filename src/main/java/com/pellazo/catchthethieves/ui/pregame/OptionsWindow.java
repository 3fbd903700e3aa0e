/*
 * Builds the options popup with music and sound toggles, a controls switch with a text hint, and
 * an OK button that asks the HUD to hide it. Controls are stored in GameData as 0 for normal or
 * another value for reversed. Switching them saves the data, rewrites the hint and tells the HUD.
 * Every call to setVisible runs refresh, which syncs the toggle buttons and the hint with the
 * current data.
 */
package com.pellazo.catchthethieves.ui.pregame;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.data.GameData;
import com.pellazo.catchthethieves.ui.GameHUD;
import com.pellazo.catchthethieves.ui.button.OkButton;
import com.pellazo.catchthethieves.ui.button.SwitchControlsButton;
import com.pellazo.catchthethieves.ui.button.ToggleMusicButton;
import com.pellazo.catchthethieves.ui.button.ToggleSoundButton;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.text.BaseText;

public class OptionsWindow extends BaseActor
{
    /**
     * These widgets are kept as fields so refresh can update them after the constructor returns.
     */
    private ToggleMusicButton toggleMusicButton;
    private ToggleSoundButton toggleSoundButton;
    private SwitchControlsButton switchControlsButton;
    /**
     * This label starts empty and gets its text only from refreshControlsHint.
     */
    private BaseText controlsHint;

    public OptionsWindow(float posX, float posY, GameHUD hud)
    {
        super(posX, posY);

        // Background
        BaseActor bg = new BaseActor(AssetManager.getWhitePixel(), 0, 0, 464, 352f);
        bg.setRelativeOrigin(.5f, .5f);
        bg.setColor(0x0f605fee);
        addActor(bg);

        // Top strip
        BaseActor topStrip = new BaseActor(AssetManager.getWhitePixel(), 0, bg.getTop(), bg.getWidth(), 16f);
        topStrip.setRelativeOrigin(.5f, 1f);
        topStrip.setColor(0xFFFFFF80);
        addActor(topStrip);

        // Options header
        BaseText optionsHeader = new BaseText(AssetManager.getMainFont(16), 0, bg.getTop() + 8f, "Options");
        // The header is placed above the background's top edge, outside the panel.
        optionsHeader.setRelativeOrigin(.5f, 0f);
        optionsHeader.setAlignment(Align.center);
        addActor(optionsHeader);

        // Music button
        toggleMusicButton = new ToggleMusicButton(-48f, topStrip.getBottom() - 32f);
        toggleMusicButton.setRelativeOrigin(.5f, 1f);
        addActor(toggleMusicButton);

        // Sound button
        toggleSoundButton = new ToggleSoundButton(48f, topStrip.getBottom() - 32f);
        toggleSoundButton.setRelativeOrigin(.5f, 1f);
        addActor(toggleSoundButton);

        // Controls button: toggles between normal (0) and reversed (1)
        switchControlsButton = new SwitchControlsButton(0f, toggleSoundButton.getBottom() - 32f) {
            @Override
            public void onClickUp() {
                // A value of 0 becomes 1 and any other value becomes 0, so an unexpected stored
                // value resets to normal.
                GameData.getInstance().setControls(GameData.getInstance().getControls() == 0 ? 1 : 0);
                GameData.getInstance().saveAsync();

                // The hint is rewritten before the HUD is notified, so both reflect the value just
                // saved.
                refreshControlsHint();
                hud.updateControls();
            }
        };
        switchControlsButton.setRelativeOrigin(.5f, 1f);
        addActor(switchControlsButton);

        // Controls hint
        controlsHint = new BaseText(AssetManager.getAltFont(12), 0, switchControlsButton.getBottom() - 8f);
        controlsHint.setRelativeOrigin(.5f, 1f);
        controlsHint.setAlignment(Align.center);
        controlsHint.setMarkupEnabled(true);
        addActor(controlsHint);

        // OK button
        OkButton ok = new OkButton(0, bg.getBottom())
        {
            @Override
            public void onClickUp()
            {
                hud.hideOptionsWindow(Actions.delay(0f));
            }
        };
        ok.setRelativeOrigin(.5f, .5f);
        addActor(ok);
    }

    /**
     * This syncs the toggle buttons and the hint with what GameData currently holds.
     */
    public void refresh()
    {
        toggleMusicButton.refresh();
        toggleSoundButton.refresh();
        refreshControlsHint();
    }

    private void refreshControlsHint()
    {
        // Any value other than 0 is shown as reversed, which matches the toggle above.
        if (GameData.getInstance().getControls() == 0)
        {
            controlsHint.setText("[#ffff33ff]normal[]\n" +
                    "tap left: jump\n" +
                    "tap right: run faster");
        }
        else
        {
            controlsHint.setText("[#ffff33ff]reversed[]\n" +
                    "tap left: run faster\n" +
                    "tap right: jump");
        }
    }

    /**
     * refresh runs on both show and hide, so the window shows current settings whenever it
     * appears.
     */
    @Override
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        refresh();
    }
}
