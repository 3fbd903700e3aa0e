/*
 * Counts down while enabled and a boss is active, dropping a type-0 PowerUp a half screen width
 * plus 300 ahead of the camera at height 160 each time the timer runs out. act always returns
 * false, so the Action is never reported finished, and enable() re-arms the timer from the brick
 * count.
 */
package com.pellazo.catchthethieves.spawner;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.actor.PowerUp;
import com.pellazo.catchthethieves.screen.GameScreen;

public class BossItemSpawner extends Action {
    private boolean isEnabled = true;
    private float spawnTimer = 30;

    private GameScreen gameScreen;

    public BossItemSpawner(GameScreen gameScreen) {
        this.gameScreen = gameScreen;
    }

    @Override
    public boolean act(float delta) {
        if (isEnabled && gameScreen.getStage().hasActiveBoss()) {
            spawnTimer -= delta;

            // The reset adds 10 to a brick-based delay that is cast to float before dividing: 7
            // bricks give 10 + 5/5*20 = 30, and 2 or fewer give 10.
            if (spawnTimer < 0) {
                PowerUp powerUp = new PowerUp(gameScreen.getStage().getPhysicsWorld(), gameScreen.getStage().getCamera().position.x + TheGame.getHalfScreenWidth() + 300, 160, gameScreen);
                powerUp.setType(0);

                // Add the power up to the stage
                gameScreen.getStage().addActor(powerUp);

                // Reset the counter
                spawnTimer = 10 + ((float) Math.max(0, gameScreen.getStage().getItemUsageWatcher().getBrickCount() - 2) / 5 * 20);
            }
        }

        return false;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void enable() {
        isEnabled = true;
        spawnTimer = (float) Math.max(0, gameScreen.getStage().getItemUsageWatcher().getBrickCount() - 2) / 5 * 20;
    }

    public void disable() {
        isEnabled = false;
    }
}
