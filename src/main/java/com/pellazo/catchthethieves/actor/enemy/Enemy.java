/*
 * Abstract base for physics-driven enemies. It declares the behaviour hooks (run, stand by, take
 * hits, get zapped or caught, throw items) and holds the shared state: level, level cap, tutorial
 * flag and listener list. Subclasses call the protected fire methods to notify every registered
 * EnemyListener in the order it was added. getStage() narrows the stage to GameStage.
 */
package com.pellazo.catchthethieves.actor.enemy;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.pellazo.catchthethieves.actor.throwables.DangerousItem;
import com.pellazo.catchthethieves.items.Item;
import com.pellazo.catchthethieves.stage.GameStage;
import com.oblalin.gdx.actor.PhysicsActor;
import com.oblalin.gdx.physics.PhysicsWorld;

import java.util.ArrayList;
import java.util.List;

public abstract class Enemy extends PhysicsActor {

    /**
     * Callbacks that subclasses trigger through the fire methods; for CandyMan, onRun follows
     * run() and onGetHit comes before the outcome of the hit is applied.
     */
    public interface EnemyListener {
        public void onRun();

        public void onThrowItem(Item item);

        public void onGetHit();

        public void onGetZapped();

        public void onGetCaught();
    }

    private int level;
    /**
     * Default cap of 100; increaseLevel() and setLevel() do not check it, so callers compare
     * against getLevelCap() first, as CandyMan does.
     */
    private int levelCap = 100;
    /**
     * Read by subclasses; CandyMan stops its throw timer while this flag is set.
     */
    private boolean isTutorialMode = false;
    private List<EnemyListener> listeners = new ArrayList<>();

    public Enemy(PhysicsWorld physicsWorld, List<TextureRegion> textureRegions, float x, float y) {
        super(physicsWorld, textureRegions, x, y);

        // Fixed draw order index set at construction for every enemy.
        setZIndex(201);
    }

    public abstract void refreshStats();

    public abstract boolean isRunning();

    public abstract boolean isKnockedOut();

    public abstract void standBy();

    public abstract void run();

    public abstract void run(float velocityX);

    public abstract void receiveHit(DangerousItem dangerousItem, boolean criticalHit);

    public abstract void getZapped();

    public abstract void getCaught();

    public abstract void throwItem(Item item);

    public void setTutorialMode(boolean isTutorialMode) {
        this.isTutorialMode = isTutorialMode;
    }

    public boolean isTutorialMode() {
        return isTutorialMode;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Adds one with no cap check.
     */
    public void increaseLevel() {
        level++;
    }

    public void setLevelCap(int levelCap) {
        this.levelCap = levelCap;
    }

    public int getLevelCap() {
        return levelCap;
    }

    public void addListener(EnemyListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EnemyListener listener) {
        listeners.remove(listener);
    }

    public void clearListener() {
        listeners.clear();
    }

    @Override
    public GameStage getStage() {
        return (GameStage) super.getStage();
    }

    /**
     * Iterates the live list, so adding or removing a listener from inside a callback throws
     * ConcurrentModificationException.
     */
    protected void fireOnRun() {
        for (EnemyListener listener : listeners) {
            listener.onRun();
        }
    }

    protected void fireOnThrowItem(Item item) {
        for (EnemyListener listener : listeners) {
            listener.onThrowItem(item);
        }
    }

    protected void fireOnGetHit() {
        for (EnemyListener listener : listeners) {
            listener.onGetHit();
        }
    }

    protected void fireOnGetZapped() {
        for (EnemyListener listener : listeners) {
            listener.onGetZapped();
        }
    }

    protected void fireOnGetCaught() {
        for (EnemyListener listener : listeners) {
            listener.onGetCaught();
        }
    }
}
