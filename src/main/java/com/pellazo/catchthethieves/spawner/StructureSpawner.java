/*
 * Lays buildings end to end along the track, one group per look-ahead trigger, and keeps the next
 * free x position. A caller can also place a single structure of a chosen type without touching
 * that position.
 */
package com.pellazo.catchthethieves.spawner;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.actor.Structure;
import com.pellazo.catchthethieves.stage.GameStage;
import com.oblalin.gdx.utils.RandomUtils;

/**
 * Handles the spawning of buildings and allows the custom spawning of structures on the track.
 */
public class StructureSpawner extends Action {
    private GameStage gameStage;
    private boolean isEnabled = true;

    /**
     * The first group is placed at x 640, and each group then starts where the previous one ended.
     */
    private int nextSpawnPoint = 640;

    public StructureSpawner(GameStage gameStage) {
        this.gameStage = gameStage;
    }

    @Override
    public boolean act(float delta) {
        if (isEnabled) {
            float gameSpeed = gameStage.getCamera().position.x + TheGame.getScreenWidth() + 300;
            // At most one group is placed per frame, always at nextSpawnPoint, and
            // spawnRandomStructure moves that point past it.
            if (gameSpeed >= nextSpawnPoint) {
                spawnRandomStructure(nextSpawnPoint);
            }
        }

        return false;
    }

    /**
     * Branch 1 places region 1 and branch 2 places regions 2, 3 and 4 side by side; every other
     * roll places one random region from 1 up to the region count minus one.
     */
    public void spawnRandomStructure(float xPosition) {
        float width = 0;
        switch (RandomUtils.randomInt(1, 10)) {
            case 1:
                Structure structure1 = Structure.obtain();
                structure1.init(xPosition, GameStage.GROUND_OFFSET);
                structure1.setActiveTextureRegionIndex(1);
                gameStage.addActor(structure1);
                width += structure1.getWidth();
                break;
            case 2:
                for (int i = 0; i < 3; i++) {
                    Structure structure2 = Structure.obtain();
                    structure2.init(xPosition + width, GameStage.GROUND_OFFSET);
                    structure2.setActiveTextureRegionIndex(i + 2);
                    gameStage.addActor(structure2);
                    width += structure2.getWidth();
                }
                break;
            default:
                Structure structure0 = Structure.obtain();
                structure0.init(xPosition, GameStage.GROUND_OFFSET);
                structure0.setActiveTextureRegionIndex(RandomUtils.randomInt(1, structure0.getTextureRegionCount() - 1));
                gameStage.addActor(structure0);
                width += structure0.getWidth();
                break;
        }

        // The point advances by the total width placed, not from xPosition, so a call with any
        // other x still pushes the next group along by that width; the float is truncated into the
        // int.
        nextSpawnPoint += width;
    }

    /**
     * The structure goes in at y 0 with the three-argument init, and nextSpawnPoint is not
     * changed; the caller gets the structure back.
     */
    public Structure spawnStructure(float xPosition, int type) {
        Structure structure = Structure.obtain().init(xPosition, 0, type);
        gameStage.addActor(structure);

        return structure;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }
}
