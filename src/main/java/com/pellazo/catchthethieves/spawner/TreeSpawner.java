/*
 * Plants trees at ground level in a repeating run. Each time the camera look-ahead passes the next
 * spawn x, one pooled Tree is placed there and the x moves forward by a random gap.
 */
package com.pellazo.catchthethieves.spawner;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.actor.Tree;
import com.pellazo.catchthethieves.stage.GameStage;
import com.oblalin.gdx.utils.RandomUtils;

public class TreeSpawner extends Action {
    /**
     * Trees are spaced between 96 and 256 units apart, a much denser range than power-ups.
     */
    private static final int MAX_INTERVAL = 64 * 4;
    private static final int MIN_INTERVAL = 64 + 32;

    private GameStage gameStage;
    private boolean isEnabled = true;

    private int nextSpawnPoint = RandomUtils.randomInt(MIN_INTERVAL, MAX_INTERVAL);

    public TreeSpawner(GameStage gameStage) {
        this.gameStage = gameStage;
    }

    @Override
    public boolean act(float delta) {
        if (isEnabled) {
            float gameSpeed = gameStage.getCamera().position.x + TheGame.getScreenWidth() + 300;
            // Only one tree per frame; if the look-ahead jumps past several spawn points, the rest
            // follow on later frames.
            if (gameSpeed >= nextSpawnPoint) {
                Tree tree = Tree.obtain();
                tree.init(nextSpawnPoint, GameStage.GROUND_OFFSET);
                gameStage.addActor(tree);

                nextSpawnPoint += RandomUtils.randomInt(MIN_INTERVAL, MAX_INTERVAL);
            }
        }

        return false;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }
}
