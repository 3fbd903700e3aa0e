/*
 * Offers cloud backup and restore of the saved game, each gated by a Facebook login check that
 * shows a toast when the player is not logged in. Backup only starts Parse's backup flow. Restore
 * fetches the stored data, wraps it in SecureData, and shows a confirmation dialog summarising
 * highscore, coins, total coins earned and gems. If the player answers yes, those bytes are loaded
 * into GameData, saved asynchronously, and the game is reset; a failed fetch shows the error text
 * as a toast.
 */
package com.pellazo.catchthethieves.ui.window;

import com.badlogic.gdx.utils.Align;
import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.data.GameData;
import com.pellazo.catchthethieves.data.Stat;
import com.pellazo.catchthethieves.facebook.Facebook;
import com.pellazo.catchthethieves.parse.Parse;
import com.pellazo.catchthethieves.ui.GameHUD;
import com.pellazo.catchthethieves.ui.button.CloudBackupButton;
import com.pellazo.catchthethieves.ui.button.CloudRestoreButton;
import com.oblalin.gdx.data.SecureData;
import com.oblalin.gdx.text.BaseText;

public class CloudBackupWindow extends Window {
    private CloudBackupButton backupButton;
    private CloudRestoreButton restoreButton;

    public CloudBackupWindow(final GameHUD gameHUD) {
        super(464, 180, "Cloud Backup", gameHUD);

        // The info text hangs from 16 px below the window top and wraps at 432 px, leaving 16 px
        // margins in the 464 px window.
        BaseText info = new BaseText(AssetManager.getAltFont(16), 16, getWindowHeight() - 16);
        info.setWrapWidth(432);
        info.setText("backup or restore your data to sync game progress across devices");
        info.setRelativeOrigin(0, 1);
        
        // The buttons are centred at x 168 and 296, with their tops 16 px below the info text, so
        // their height depends on how many lines the text wrapped to.
        backupButton = new CloudBackupButton(168, info.getBottom() - 16) {
            @Override
            public void onClickUp() {
                // Backup requires a logged-in session; otherwise only the toast appears.
                if (Facebook.isLoggedIn()) {
                    Parse.startBackupFlow();
                }
                else {
                    TheGame.showToast("log in via facebook first!");
                }
            }
        };
        backupButton.setRelativeOrigin(0.5f, 1);
        
        restoreButton = new CloudRestoreButton(296, info.getBottom() - 16) {
            @Override
            public void onClickUp() {
                if (Facebook.isLoggedIn()) {
                    // The listener receives the stored data as a string on success, or an error
                    // message on failure.
                    Parse.startRestoreFlow(new Parse.GetGameDataListener() {                        
                        @Override
                        public void onGetGameDataSuccessful(String data) {
                            // Reads the fetched data without touching local data; any missing key
                            // shows as 0 in the dialog.
                            final SecureData serverGameData = new SecureData(GameData.class.getPackage(), data);
                            String message = "would you like to restore the backup data?"
                                    + "\n\n"
                                    + "highscore: " + serverGameData.getInt("highscore", 0)
                                    + "\ncurrent coins: " + serverGameData.getInt("coins", 0)
                                    + "\ntotal coins earned: " + serverGameData.getInt(Stat.TOTAL_COINS_EARNED.toString(), 0)
                                    + "\ngems: " + serverGameData.getInt("gems", 0);
                           
                            // No action is passed for "no", so declining only closes the dialog
                            // from this code's side.
                            TheGame.showDialog(
                                message,
                                "yes",
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // The fetched bytes replace local GameData first and are
                                        // then saved; only after that is the game reset, so it
                                        // restarts from the restored state.
                                        GameData.getInstance().loadData(serverGameData.toByteArray());
                                        GameData.getInstance().saveAsync();
                                        TheGame.reset();
                                    }
                                },
                                "no",
                                null                            
                            );
                        }
                        
                        @Override
                        public void onGetGameDataFailed(String error) {
                            TheGame.showToast(error);
                        }                    
                    });                  
                }
                else {
                    TheGame.showToast("log in via facebook first!");
                }
            }
        };
        restoreButton.setRelativeOrigin(0.5f, 1);
               
        // Each caption is centred under its button's bottom edge, so the captions must be created
        // after the buttons are positioned.
        BaseText backup = new BaseText(AssetManager.getAltFont(16), backupButton.getCenterX(), backupButton.getBottom(), "backup");
        backup.setRelativeOriginY(1);
        backup.setAlignment(Align.center);
        
        BaseText restore = new BaseText(AssetManager.getAltFont(16), restoreButton.getCenterX(), restoreButton.getBottom(), "restore");
        restore.setRelativeOriginY(1);
        restore.setAlignment(Align.center);
        
        addContent(info);
        addContent(backupButton);
        addContent(restoreButton);
        addContent(backup);
        addContent(restore);
    }

    /**
     * Lifecycle hooks left empty; the window needs no extra setup or cleanup.
     */
    @Override
    public void onBeforeShow() {}

    @Override
    public void onShow() {}

    @Override
    public void onBeforeDismiss() {}

    @Override
    public void onDismiss() {}
}
