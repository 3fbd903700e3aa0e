/*
 * Builds a fixed panel that lets the player copy game progress to the cloud or back from it, but
 * only after logging in through Facebook. Backup hands off to Parse.startBackupFlow. Restore
 * fetches the stored data string and shows its highscore, coins, total coins earned and gems in a
 * yes/no dialog. Only on yes does it overwrite the local GameData, save it and reset the game. The
 * OK button asks the owning GameHUD to hide the window.
 */
package com.pellazo.catchthethieves.ui;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.data.GameData;
import com.pellazo.catchthethieves.data.Stat;
import com.pellazo.catchthethieves.facebook.Facebook;
import com.pellazo.catchthethieves.parse.Parse;
import com.pellazo.catchthethieves.ui.button.CloudBackupButton;
import com.pellazo.catchthethieves.ui.button.CloudRestoreButton;
import com.pellazo.catchthethieves.ui.button.OkButton;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.data.SecureData;
import com.oblalin.gdx.text.BaseText;

public class CloudBackupWindow extends BaseActor {
	
	private CloudBackupButton backupButton;
	private CloudRestoreButton restoreButton;
	
	public CloudBackupWindow (float x, float y, final GameHUD hud) {
		super(x, y);
		
		// Every child is placed relative to this window's origin, and the background is centred on
		// it, so the other pieces are placed from the background's edges: the strip sits at its
		// top and the title 8 units above that.
		BaseActor background = new BaseActor(AssetManager.getWhitePixel(), 0, 0, 464, 240);
		background.setRelativeOrigin(0.5f, 0.5f);
		background.setColor(0x0f605fee);
		addActor(background);
		
		BaseActor topStrip = new BaseActor(AssetManager.getWhitePixel(), 0, background.getTop(), background.getWidth(), 16f);
		topStrip.setRelativeOrigin(0.5f, 1f);
		topStrip.setColor(0xffffff80);
		addActor(topStrip);
		
		BaseText title = new BaseText(AssetManager.getMainFont(16), 0, background.getTop() + 8f, "Cloud Backup");
		title.setRelativeOrigin(0.5F, 0);
		title.setAlignment(Align.center);
		addActor(title);
		
		// Wrap width 432 is the 464-wide background less a 16-unit inset on each side. The
		// top-left origin makes the text grow downward from 16 below the strip.
		BaseText info = new BaseText(AssetManager.getAltFont(16), background.getLeft() + 16f, topStrip.getBottom() - 16f);
		info.setWrapWidth(432);
		info.setText("backup or restore your data to sync game progress across devices");
		info.setRelativeOrigin(0, 1f);
		addActor(info);
		
		backupButton = new CloudBackupButton(-64, -8) {
			@Override
			public void onClickUp () {
				// Login is checked at click time, not at construction, so logging in while the
				// window is open takes effect on the next tap.
				if (Facebook.isLoggedIn()) {
					Parse.startBackupFlow();
				} else {
					TheGame.showToast("log in via facebook first!");
				}
			}
		};
		backupButton.setRelativeOrigin(0.5F, 0.5F);
		addActor(backupButton);
		
		restoreButton = new CloudRestoreButton(64, -8) {
			@Override
			public void onClickUp () {
				if (Facebook.isLoggedIn()) {
					Parse.startRestoreFlow(new Parse.GetGameDataListener() {
						@Override
						public void onGetGameDataSuccessful (String data) {
							
							// The server string is wrapped only to read values for the preview;
							// nothing local changes until the player answers yes.
							final SecureData serverGameData = new SecureData(GameData.class.getPackage(), data);
							
							// A missing key shows as 0 because every getInt call passes 0 as its
							// default.
							String message = "would you like to restore the backup data?"
									+ "\n\nhighscore: " + serverGameData.getInt("highscore", 0)
									+ "\ncurrent coins: " + serverGameData.getInt("coins", 0)
									+ "\ntotal coins earned: " + serverGameData.getInt(Stat.TOTAL_COINS_EARNED.toString(), 0)
									+ "\ngems: " + serverGameData.getInt("gems", 0);
							
							// The runnable runs on yes; no changes nothing.
							TheGame.showDialog(message, "yes", new Runnable() {
								@Override
								public void run () {
									// The order is load, then save, then reset, so the restored
									// bytes are saved before TheGame.reset is called.
									GameData.getInstance().loadData(serverGameData.toByteArray());
									GameData.getInstance().saveAsync();
									TheGame.reset();
								}
							}, "no", null);
							
						}
						
						@Override
						public void onGetGameDataFailed (String error) {
							// A failed fetch only shows the error string as a toast, and the local
							// data is left as it was.
							TheGame.showToast(error);
						}
					});
				} else {
					TheGame.showToast("log in via facebook first!");
				}
			}
		};
		restoreButton.setRelativeOrigin(0.5F, 0.5F);
		addActor(restoreButton);
		
		// Each caption hangs below its button: it is centred on the button's x and anchored by its
		// top at the button's bottom edge.
		BaseText backup = new BaseText(AssetManager.getAltFont(16), backupButton.getCenterX(), backupButton.getBottom(), "backup");
		backup.setRelativeOrigin(0.5F, 1f);
		backup.setAlignment(Align.center);
		addActor(backup);
		
		BaseText restore = new BaseText(AssetManager.getAltFont(16), restoreButton.getCenterX(), restoreButton.getBottom(), "restore");
		restore.setRelativeOrigin(0.5F, 1f);
		restore.setAlignment(Align.center);
		addActor(restore);
		
		// The OK button is centred on the background's bottom edge. Actions.delay(0) hands the HUD
		// an action that finishes at once.
		OkButton okButton = new OkButton(0, background.getBottom()) {
			@Override
			public void onClickUp () {
				hud.hideCloudBackupWindow(Actions.delay(0));
			}
		};
		okButton.setRelativeOrigin(0.5F, 0.5F);
		addActor(okButton);
		
	}
	
}
