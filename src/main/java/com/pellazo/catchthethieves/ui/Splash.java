package com.pellazo.catchthethieves.ui;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.asset.AudioManager;
import com.pellazo.catchthethieves.asset.MusicResources;
import com.oblalin.gdx.actor.BaseActor;

/**
 * Full-screen splash that shows two logos one after the other, starts the music, fades out and
 * then removes itself.
 */
public class Splash extends BaseActor {
	
	private boolean isFirstAct = true;

	public Splash(float x, float y) {
		super(x, y);
		// Kept above other actors in the same parent so the splash covers the screen until it is
		// removed.
		setZIndex(101);
		
		BaseActor background = new BaseActor(AssetManager.getWhitePixel(), 0, 0, TheGame.getScreenWidth(), TheGame.getScreenHeight());
		background.setColor(0xFFFFFFFF);
		addActor(background);
		
		BaseActor pellaZoLogo = new BaseActor(AssetManager.getPellaZoLogo(), TheGame.getScreenWidth() / 2, TheGame.getScreenHeight() / 2);
		pellaZoLogo.setRelativeOrigin(0.5f, 0.5f);
		addActor(pellaZoLogo);
		
		BaseActor gamexLogo = new BaseActor(AssetManager.getGamexLogo(), TheGame.getScreenWidth() / 2, TheGame.getScreenHeight() / 2);
		gamexLogo.setRelativeOrigin(0.5f, 0.5f);
		gamexLogo.setAlpha(0);
		// Kept hidden as well as transparent until Actions.show() runs at 1.5 s.
		gamexLogo.setVisible(false);
		addActor(gamexLogo);
		
		// Potato Geeks logo is shown for 1.5 seconds then fades out
		pellaZoLogo.addAction(Actions.sequence(
				Actions.delay(1.5f),
				Actions.fadeOut(0.25f)
				));
		
		// Gamex logo appears after 1.5 seconds and fades in
		// Gamex logo is shown for 1.5 seconds then fades out
		gamexLogo.addAction(Actions.sequence(
				Actions.delay(1.5f),
				Actions.show(),
				Actions.fadeIn(0.25f),
				Actions.delay(1.5f),
				Actions.fadeOut(0.25f)
				));
		
		// The 3.5 s delay is the end of the second logo's sequence: 1.5 + 0.25 + 1.5 + 0.25 = 3.5
		// s. The splash is removed at 3.75 s.
		addAction(Actions.sequence(
				Actions.delay(3.5f), // time before the music starts and the splash screen fades out
				new Action() {
					@Override
					public boolean act(float delta) {
						AudioManager.playMusic(MusicResources.BGM);
						// Returning true ends this action at once, so the music is started only
						// once.
						return true;
					}
				},
				Actions.fadeOut(0.25f),
				new Action() {
					@Override
					public boolean act(float delta) {
						Splash.this.remove();
						return true;
					}
				}
				));
	}
	
	/**
	 * Skips the very first act() call, so the splash screen's actions only
	 * start running from the following frame on.
	 */
	@Override
	public void act(float dt) {
		// The first frame's dt is dropped, so that frame's delta never counts toward the delays
		// above.
		if (isFirstAct) {
			isFirstAct = false;
		}
		else {
			super.act(dt);
		}
	}
	
}
