/*
 * Places obstacle groups ahead of the camera at random gaps, drawing from a wider range of
 * patterns as the distance travelled reported by getCylol() grows. act compares the edge point
 * with nextSpawnPoint, picks a pattern type up to the current level, and builds it from crates and
 * banana peels added to the stage's physics world. While a boss is active, spawning is skipped but
 * the spawn point keeps advancing.
 */
package com.pellazo.catchthethieves.spawner;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.actor.throwables.BananaPeel;
import com.pellazo.catchthethieves.actor.throwables.Crate;
import com.pellazo.catchthethieves.stage.GameStage;
import com.oblalin.gdx.utils.RandomUtils;

public class ObstacleSpawner extends Action {
    /**
     * Distance per level step, with integer division: 0 travelled gives level 2, 650 gives 4, and
     * 1800 or more reaches the cap of 8.
     */
    private static final int DIFFICULTY_INCREASE_INTERVAL = 5 * 60;
    private static final int MIN_INTERVAL = 24 * 30;
    private static final int MAX_INTERVAL = 48 * 30;

    private boolean isEnabled = true;
    /**
     * The first spawn point lies 1440 plus one gap ahead, between 2160 and 2880 when the gap stays
     * within MIN_INTERVAL and MAX_INTERVAL.
     */
    private int nextSpawnPoint = 48 * 30 + RandomUtils.randomInt(MIN_INTERVAL, MAX_INTERVAL);

    private GameStage gameStage;

    public ObstacleSpawner(GameStage gameStage) {
        this.gameStage = gameStage;
    }

    @Override
    public boolean act(float delta) {
        if (isEnabled) {
            float x = gameStage.getCamera().position.x + TheGame.getScreenWidth() + 300;

            if (x >= nextSpawnPoint) {
                int level = Math.min(gameStage.getCylol().getDistanceTravelled() / DIFFICULTY_INCREASE_INTERVAL + 2, 8);

                // Skipping during a boss while still advancing nextSpawnPoint below keeps spawn
                // points from piling up behind the camera for after the fight.
                if (!gameStage.hasActiveBoss()) {
                    // The type is drawn up to the level, so early on only the random sets of types
                    // 0 to 2 can appear, and crate layouts 3 to 8 become possible as the level
                    // rises.
                    spawnObstacleSet(RandomUtils.randomInt(0, level), nextSpawnPoint, 0);
                }

                nextSpawnPoint += RandomUtils.randomInt(MIN_INTERVAL, MAX_INTERVAL);
            }
        }

        return false;
    }

    /**
     * Offsets are 256 between random obstacles, 48 between crates side by side and 32 per stacked
     * crate; any type outside 0-8 places nothing.
     */
    public void spawnObstacleSet(int type, float x, float y) {
        switch (type) {
            case 0:
                // Spawn a single random obstacle
                spawnRandomObstacle(x, y);
                break;
            case 1:
                // Spawn two random obstacles
                spawnRandomObstacle(x, y);
                spawnRandomObstacle(x + 256, y);
                break;
            case 2:
                // Spawn three random obstacles
                spawnRandomObstacle(x, y);
                spawnRandomObstacle(x + 256, y);
                spawnRandomObstacle(x + 512, y);
                break;
            case 3:
                // Spawn a stack of two crates
                spawnCrate(x, y);
                spawnCrate(x, y + 32);
                break;
            case 4:
                // Spawn two pairs of side-by-side crates
                spawnCrate(x, y);
                spawnCrate(x + 48, y);

                spawnCrate(x + 256, y);
                spawnCrate(x + 256 + 48, y);
                break;
            case 5:
                // Spawn two stacks of two crates
                spawnCrate(x, y);
                spawnCrate(x, y + 32);

                spawnCrate(x + 320, y);
                spawnCrate(x + 320, y + 32);
                break;
            case 6:
                // Spawn two crates side by side with one on top of the second
                spawnCrate(x, y);
                spawnCrate(x + 48, y);
                spawnCrate(x + 48, y + 32);
                break;
            case 7:
                // Spawn a full 4x1 stack and a 1x1 stack on one of the ends
                spawnCrate(x, y);
                spawnCrate(x + 48, y);
                spawnCrate(x + 96, y);

                spawnCrate(x + 144, y);
                spawnCrate(x + 144, y + 32);
                break;
            case 8:
                // Spawn a row of four crates with two more stacked on the last one
                spawnCrate(x, y);
                spawnCrate(x + 48, y);
                spawnCrate(x + 96, y);
                spawnCrate(x + 144, y);
                spawnCrate(x + 144, y + 32);
                spawnCrate(x + 144, y + 64);
                break;
            default:
                break;
        }
    }

    /**
     * Places a crate when randomBoolean returns true and a banana peel otherwise; each call draws
     * anew, so cases 1 and 2 can mix both.
     */
    private void spawnRandomObstacle(float x, float y) {
        if (RandomUtils.randomBoolean()) {
            spawnCrate(x, y);
        } else {
            spawnBananaPeel(x, y);
        }
    }

    private void spawnBananaPeel(float x, float y) {
        gameStage.addActor(new BananaPeel(gameStage.getPhysicsWorld(), x, y));
    }

    private void spawnCrate(float x, float y) {
        gameStage.addActor(new Crate(gameStage.getPhysicsWorld(), x, y));
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    /**
     * A disabled spawner does not advance nextSpawnPoint, so after re-enabling, the next set is
     * placed at the stored point.
     */
    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }
}
