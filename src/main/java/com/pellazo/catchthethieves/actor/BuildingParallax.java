/*
 * Spawns pooled buildings into a layer created with factor 0.5. Each building is placed right
 * after the previous one, so the row stays gapless. nextSpawnPoint is the local x for the next
 * building and starts at 0.
 */
package com.pellazo.catchthethieves.actor;

import com.badlogic.gdx.math.Vector2;
import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.stage.GameStage;
import com.oblalin.gdx.actor.ParallaxLayer;

/**
 * Represents parallax layers of buildings
 */
public class BuildingParallax extends ParallaxLayer
{
    private GameStage gameStage;

    private float nextSpawnPoint;

    private Vector2 tempVector = new Vector2();

    public BuildingParallax(float x, float y, GameStage gameStage)
    {
        super(x, y, 0.5f);
        setZIndex(111);

        this.gameStage = gameStage;
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);

        // Uses a point 64 pixels past the right edge of the camera view, converted into this
        // layer's scrolling coordinates.
        stageToLocalCoordinates(tempVector.set(gameStage.getCamera().position.x + TheGame.getScreenWidth()/2f + 64, 0));

        if (tempVector.x >= nextSpawnPoint)
        {
            Building building = Building.obtain().init(nextSpawnPoint, 0);
            addActor(building);

            // At most one building spawns per frame, and advancing by its width places the next
            // one edge to edge with it.
            nextSpawnPoint += building.getWidth();
        }
    }
}
