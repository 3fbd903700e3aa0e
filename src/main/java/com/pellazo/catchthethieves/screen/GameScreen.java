/*
 * Sets up the main play screen. reset builds a new GameStage and GameHUD bound to this screen,
 * fades the HUD in, and restarts the background music from the start. It may also ask the player
 * to rate the game, which opens the store through TheGame. The screen also keeps a flag saying
 * whether the tutorial confirmation has been shown.
 */
package com.pellazo.catchthethieves.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.asset.AudioManager;
import com.pellazo.catchthethieves.asset.MusicResources;
import com.pellazo.catchthethieves.data.GameData;
import com.pellazo.catchthethieves.stage.GameStage;
import com.pellazo.catchthethieves.ui.GameHUD;
import com.oblalin.gdx.screen.BaseScreen;

public class GameScreen extends BaseScreen {
    private boolean hasShownTutorialConfirmation = false;

    public GameScreen() {
        // reset runs first so the stage and HUD exist before this screen starts receiving input.
        reset();
        Gdx.input.setInputProcessor(this);
    }

    public void reset() {
        // The old stage and HUD are disposed before they are replaced, so reset can be called
        // again for a new round.
        if (getStage() != null) getStage().dispose();
        if (getHUD() != null) getHUD().dispose();

        setStage(new GameStage(this));
        setHUD(new GameHUD(this));
        getHUD().fadeFromBlack(Actions.delay(0f));

        AudioManager.setMusicVolume(MusicResources.BGM, 0.75f);
        // The music is rewound to position 0 so every reset plays the track from the start.
        AudioManager.setMusicPosition(MusicResources.BGM, 0f);
        AudioManager.playMusic(MusicResources.BGM);

        // The prompt appears at most once per daily reward day count, and never after the player
        // has chosen "rate". The day is saved before the window is shown, so a later reset that
        // same day skips the prompt.
        if (!GameData.getInstance().hasRatedTheGame() && GameData.getInstance().getDailyRewardDayNumber() > GameData.getInstance().getLastRateAppRequestDay()) {
            GameData.getInstance().setLastRateAppRequestDay(GameData.getInstance().getDailyRewardDayNumber());
            GameData.getInstance().saveAsync();

            getHUD().getConfirmationWindow().show("enjoying the game? please rate it and tell us what you think!",
                    "rate", new Runnable() {
                        @Override
                        public void run() {
                            // The rated flag is saved before the store opens, so the prompt will
                            // not come back.
                            GameData.getInstance().setHasRatedTheGame(true);
                            GameData.getInstance().saveAsync();
                            TheGame.launchStore();
                            TheGame.getAnalyticsInterface().sendEvent("Rate Request", "Rate Now");
                        }
                    }, "not now", new Runnable() {
                        @Override
                        public void run() {
                            TheGame.getAnalyticsInterface().sendEvent("Rate Request", "Rate Later");
                        }
                    }, true);
        }

        TheGame.hideBannerAds();
    }

    @Override
    public GameStage getStage() {
        return (GameStage) super.getStage();
    }

    @Override
    public GameHUD getHUD() {
        return (GameHUD) super.getHUD();
    }

    public boolean hasShownTutorialConfirmation() {
        return hasShownTutorialConfirmation;
    }

    public void setShownTutorialConfirmation(boolean flag) {
        hasShownTutorialConfirmation = flag;
    }
}
