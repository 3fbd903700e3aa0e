/*
 * Drops power-ups along the track as a scene2d Action. Each frame it looks ahead to the camera
 * centre plus one screen width plus 300. Once that point reaches the stored spawn x, it places a
 * PowerUp there at height 160 and moves the spawn x forward by a random gap. The gap still
 * advances while a boss is active, so those spawn points are skipped.
 */
package com.pellazo.catchthethieves.spawner;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.actor.PowerUp;
import com.pellazo.catchthethieves.screen.GameScreen;
import com.oblalin.gdx.utils.RandomUtils;

public class PowerUpSpawner extends Action {
    private static final int MAX_INTERVAL = 2 * 60 * 64;
    /**
     * Integer arithmetic makes this 480 (4800 / 10), against 7680 for MAX_INTERVAL, so the gap
     * between power-ups is drawn from that range.
     */
    private static final int MIN_INTERVAL = 75 * 64 / 10;


    private GameScreen gameScreen;
    private boolean isEnabled = true;

    private int nextSpawnPoint = RandomUtils.randomInt(MIN_INTERVAL, MAX_INTERVAL);

    public PowerUpSpawner(GameScreen gameScreen) {
        this.gameScreen = gameScreen;
    }

    @Override
    public boolean act(float delta) {
        if (isEnabled) {
            float gameSpeed = gameScreen.getStage().getCamera().position.x + TheGame.getScreenWidth() + 300;
            if (gameSpeed >= nextSpawnPoint) {
                if (!gameScreen.getStage().hasActiveBoss()) { //do not spawn powerups during boss chase
                    gameScreen.getStage().addActor(new PowerUp(gameScreen.getStage().getPhysicsWorld(), nextSpawnPoint, 160, gameScreen));
                }
                nextSpawnPoint += RandomUtils.randomInt(MIN_INTERVAL, MAX_INTERVAL);
            }
        }

        // Returning false tells scene2d the action is never finished, so it stays on the stage for
        // the whole run.
        return false;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }
}
