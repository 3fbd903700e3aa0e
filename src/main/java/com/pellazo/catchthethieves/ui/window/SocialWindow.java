/*
 * Shows the logged-in Facebook user's picture and name, with buttons to invite friends and to log
 * out. The picture and name are read again in onBeforeShow each time the window is about to
 * appear. Logging out is not done here: the button asks the pre-game window to show its log-out
 * confirmation.
 */
package com.pellazo.catchthethieves.ui.window;

import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.facebook.Facebook;
import com.pellazo.catchthethieves.facebook.ProfilePicture;
import com.pellazo.catchthethieves.ui.GameHUD;
import com.pellazo.catchthethieves.ui.button.GreenButton;
import com.oblalin.gdx.text.BaseText;
import com.oblalin.gdx.ui.BaseButton;

/**
 * A window that allows the player to invite friends to play or logout
 */
public class SocialWindow extends Window {
    /**
     * Field initializers run after the superclass constructor, so getWindowHeight() is the 180 set
     * there. The 50-pixel picture's top edge sits 32 pixels below the window top, at y 148.
     */
    private ProfilePicture picture = new ProfilePicture(32, getWindowHeight() - 50 - 32, 50, 50);
    /**
     * The name text starts 16 pixels right of the picture. With origin y 1 set in the constructor,
     * its top lines up with the picture's top.
     */
    private BaseText loggedInAs = new BaseText(AssetManager.getAltFont(16), picture.getRight() + 16, picture.getTop(), "");

    /**
     * Creates a new window
     *
     * @param gameHUD game HUD object that this window belongs to
     */
    public SocialWindow(GameHUD gameHUD) {
        super(512, 180, "Facebook", gameHUD);

        loggedInAs.setMarkupEnabled(true);
        loggedInAs.setRelativeOriginY(1);
        loggedInAs.setWrapWidth(125 * 3 + 15);

        // Both buttons are centred at y 48, at x 144 and 368.
        BaseButton inviteButton = new GreenButton(144, 48, "invite") {
            @Override
            public void onClickUp() {
                Facebook.inviteFriends();
            }
        };

        inviteButton.setRelativeOrigin(0.5f, 0.5f);

        BaseButton logoutButton = new GreenButton(368, 48, "log out") {
            @Override
            public void onClickUp() {
                gameHUD.getPreGameWindow().showLogOutConfirmation();
            }
        };

        logoutButton.setRelativeOrigin(0.5f, 0.5f);

        addContent(picture);
        addContent(loggedInAs);
        addContent(inviteButton);
        addContent(logoutButton);
    }

    @Override
    public void onBeforeShow() {
        // The picture and name are reloaded on every show, so a different logged-in user is
        // reflected without rebuilding the window.
        picture.setFacebookId(Facebook.getFacebookID());
        loggedInAs.setText("logged in as:\n[#ffff33ff]" + Facebook.getFacebookName());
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
