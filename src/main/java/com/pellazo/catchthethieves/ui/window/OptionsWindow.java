/*
 * Lets the player toggle music and sound, and flip the tap controls between two layouts, with a
 * hint describing the current layout. Clicking the switch button flips the stored controls value
 * and saves it asynchronously. It then rewrites the hint and tells the HUD to update its controls.
 * Each time the window is about to show, refresh re-reads both toggle buttons and the hint.
 */
package com.pellazo.catchthethieves.ui.window;

import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.data.GameData;
import com.pellazo.catchthethieves.ui.GameHUD;
import com.pellazo.catchthethieves.ui.button.SwitchControlsButton;
import com.pellazo.catchthethieves.ui.button.ToggleMusicButton;
import com.pellazo.catchthethieves.ui.button.ToggleSoundButton;
import com.oblalin.gdx.text.BaseText;

/**
 * A window that allows the player to choose between on/off for music and sound effects, and to switch the controls
 */
public class OptionsWindow extends Window {
    /**
     * As a field initializer this runs after the superclass constructor, so getWindowHeight()
     * returns the 288-pixel height (18 * 16) set there.
     */
    private ToggleMusicButton toggleMusicButton = new ToggleMusicButton(184, getWindowHeight() - 16);
    private ToggleSoundButton toggleSoundButton;
    private SwitchControlsButton switchControlsButton;

    private BaseText controlsHint;

    /**
     * Creates a new window
     *
     * @param gameHUD game HUD object that this window belongs to
     */
    public OptionsWindow(GameHUD gameHUD) {
        super(464, 18 * 16, "Options", gameHUD);

        // With origin (0.5, 1), the given x is the button's centre and y is its top edge, 16
        // pixels below the window top.
        toggleMusicButton.setRelativeOrigin(0.5f, 1f);

        toggleSoundButton = new ToggleSoundButton(280, getWindowHeight() - 16);
        toggleSoundButton.setRelativeOrigin(0.5f, 1f);

        // x 232 is half the 464-pixel window width and midway between the music (184) and sound
        // (280) buttons. With horizontal origin 0.5 the button is centred there, 32 pixels below
        // the sound button.
        switchControlsButton = new SwitchControlsButton(232, toggleSoundButton.getBottom() - 32) {
            @Override
            public void onClickUp() {
                // A controls value of 0 becomes 1, and any other value becomes 0. The save is
                // started before the hint and the HUD are updated.
                GameData.getInstance().setControls(GameData.getInstance().getControls() == 0 ? 1 : 0);
                GameData.getInstance().saveAsync();

                refreshControlsHint();
                gameHUD.updateControls();
            }
        };

        switchControlsButton.setRelativeOrigin(0.5f, 1f);

        // Placed 8 pixels below the switch button. With origin y 1 this y is the text's top edge,
        // and the text is centred on x 232.
        controlsHint = new BaseText(AssetManager.getAltFont(12), 232, switchControlsButton.getBottom() - 8);
        controlsHint.setRelativeOriginY(1);
        controlsHint.setAlignment(1); // center
        controlsHint.setMarkupEnabled(true);

        addContent(toggleMusicButton);
        addContent(toggleSoundButton);
        addContent(switchControlsButton);
        addContent(controlsHint);
    }

    /**
     * Refreshes the window
     */
    public void refresh() {
        toggleMusicButton.refresh();
        toggleSoundButton.refresh();

        refreshControlsHint();
    }

    private void refreshControlsHint() {
        // 0 means the normal layout, and any other value is shown as reversed, matching the toggle
        // above.
        if (GameData.getInstance().getControls() == 0) {
            controlsHint.setText("[#ffff33ff]normal[]\ntap left: jump\ntap right: run faster");
        } else { // flipped
            controlsHint.setText("[#ffff33ff]reversed[]\ntap left: run faster\ntap right: jump");
        }
    }

    @Override
    public void onBeforeShow() {
        refresh();
    }

    @Override
    public void onShow() {
        // Nothing
    }

    @Override
    public void onBeforeDismiss() {
        // Nothing
    }

    @Override
    public void onDismiss() {
        // Nothing
    }
}
