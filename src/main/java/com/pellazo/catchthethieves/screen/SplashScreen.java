/*
 * Shows a timed splash screen. One logo shows first; at the two-second mark it is swapped for a
 * second logo while an animated coin appears, and a "Loading..." label follows. SplashScreen pairs
 * a plain stage with the HUD that holds every actor, and passes fadeOut on to it. The HUD counts
 * down remainingTime in step with its own actions, so a fadeOut from the caller waits until the
 * intro has finished before the loading indicators fade and the given action runs.
 */
package com.pellazo.catchthethieves.screen;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.animation.Animation;
import com.oblalin.gdx.screen.BaseScreen;
import com.oblalin.gdx.stage.BaseHUD;
import com.oblalin.gdx.stage.BaseStage;
import com.oblalin.gdx.text.BaseText;

public class SplashScreen extends BaseScreen {
    public SplashScreen() {
        this.setStage(new SplashStage());
        this.setHUD(new SplashHUD());
    }

    public void fadeOut(Action action) {
        ((SplashHUD) getHUD()).fadeOut(action);
    }

    private static class SplashStage extends BaseStage {
        public SplashStage() {
            super(new ExtendViewport(TheGame.getScreenWidth(), TheGame.getScreenHeight()));
        }
    }

    private static class SplashHUD extends BaseHUD {
        private boolean isFirstAct = true;
        /**
         * This total matches the end of the timeline: the loading text's 4.0-second delay plus its
         * 0.25-second fade-in.
         */
        private float remainingTime = 4.25f;
        private BaseActor background;
        private BaseActor pellaZoLogo;
        private BaseActor gamexLogo;
        private BaseActor loadingIcon;
        private BaseActor loadingText;

        public SplashHUD() {
            super(new ExtendViewport(TheGame.getScreenWidth(), TheGame.getScreenHeight()));

            background = new BaseActor(AssetManager.getWhitePixel(), 0, 0, TheGame.getScreenWidth(), TheGame.getScreenHeight());
            background.setColor(-1);
            addActor(background);

            pellaZoLogo = new BaseActor(AssetManager.getPellaZoLogo(), TheGame.getScreenWidth() / 2.0f, TheGame.getScreenHeight() / 2.0f);
            pellaZoLogo.setRelativeOrigin(0.5f, 0.5f);
            addActor(pellaZoLogo);

            gamexLogo = new BaseActor(AssetManager.getGamexLogo(), TheGame.getScreenWidth() / 2.0f, TheGame.getScreenHeight() / 2.0f);
            gamexLogo.setRelativeOrigin(0.5f, 0.5f);
            gamexLogo.setAlpha(0f);
            gamexLogo.setVisible(false);
            addActor(gamexLogo);

            loadingIcon = new BaseActor(AssetManager.getCoin(), background.getWidth() - 32, 32);
            loadingIcon.setRelativeOrigin(0.5f, 0.5f);
            loadingIcon.setAlpha(0f);
            addActor(loadingIcon);

            Animation flipLoop = new Animation(50L, 0, 2, Animation.AnimationMode.LOOP_NORMAL);
            flipLoop.start();
            loadingIcon.setAnimation(flipLoop);

            loadingText = new BaseText(AssetManager.getMainFont(16), TheGame.getHalfScreenWidth(), TheGame.getHalfScreenHeight(), "Loading...");
            loadingText.setRelativeOrigin(0.5f, 0.5f);
            loadingText.setColor(0x1CBCCDFF);
            loadingText.setAlpha(0f);
            addActor(loadingText);

            // All four timelines share one clock. At 2.0 s the first logo fades out while the
            // second logo and the coin fade in. The second logo then stays until 4.0 s and fades
            // out over 0.25 s, while the loading text fades in over that same span.
            pellaZoLogo.addAction(Actions.sequence(Actions.delay(2.0f), Actions.fadeOut(0.25f)));
            gamexLogo.addAction(Actions.sequence(Actions.delay(2.0f), Actions.show(), Actions.fadeIn(0.25f), Actions.delay(1.75f), Actions.fadeOut(0.25f)));
            loadingIcon.addAction(Actions.sequence(Actions.delay(2.0f), Actions.show(), Actions.fadeIn(0.25f)));
            loadingText.addAction(Actions.sequence(Actions.delay(4.0f), Actions.show(), Actions.fadeIn(0.25f)));
        }

        public void fadeOut(Action action) {
            // The fade waits for whatever is left of the intro. Called 1.0 s in, it waits 3.25 s.
            // Called after 4.25 s, the clamp makes it fade at once. The action runs only after the
            // icon's fade has ended.
            loadingIcon.addAction(Actions.sequence(Actions.delay(Math.max(0.0f, remainingTime)), Actions.fadeOut(0.25f), action));
            // The text fades alongside the icon. It carries no action, so the caller's action runs
            // only once.
            loadingText.addAction(Actions.sequence(Actions.delay(Math.max(0.0f, remainingTime)), Actions.fadeOut(0.25f)));
        }

        @Override
        public void act(float delta) {
            // The first frame is skipped so the long loading frame doesn't eat into the timeline
            if (isFirstAct) {
                // On the first frame the actions do not advance and remainingTime is not reduced.
                // This keeps the countdown matched to the actions' own clock.
                isFirstAct = false;
            } else {
                super.act(delta);
                remainingTime -= delta;
            }
        }
    }
}
