/*
 * Runs one play session on a physics-backed scene2d stage. The constructor builds the backdrop,
 * the player Cylol, the first Kulas thief and the spawner actions, and startGame begins the chase.
 * Each frame, act checks the gap between Cylol and the current enemy to start the chase, end the
 * run or mark a catch, then lets actors and actions step; draw then moves the camera to follow
 * Cylol. Catch callbacks queue onEnemyDefeat, which swaps in a new Kulas or, on every tenth catch,
 * a Boss, and pays the boss bonus. GameListener objects hear about start, chase, boss and
 * game-over events.
 */
package com.pellazo.catchthethieves.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.actor.BuildingParallax;
import com.pellazo.catchthethieves.actor.Cylol;
import com.pellazo.catchthethieves.actor.Ground;
import com.pellazo.catchthethieves.actor.PowerUp;
import com.pellazo.catchthethieves.actor.Road;
import com.pellazo.catchthethieves.actor.Sky;
import com.pellazo.catchthethieves.actor.enemy.Boss;
import com.pellazo.catchthethieves.actor.enemy.CandyMan;
import com.pellazo.catchthethieves.actor.enemy.Enemy;
import com.pellazo.catchthethieves.actor.enemy.Kulas;
import com.pellazo.catchthethieves.actor.powerup.PowerUpEffect;
import com.pellazo.catchthethieves.actor.throwables.DangerousItem;
import com.pellazo.catchthethieves.actor.throwables.Loot;
import com.pellazo.catchthethieves.asset.AudioManager;
import com.pellazo.catchthethieves.asset.SoundResources;
import com.pellazo.catchthethieves.effects.BigExplosion;
import com.pellazo.catchthethieves.effects.SmallExplosion;
import com.pellazo.catchthethieves.items.Item;
import com.pellazo.catchthethieves.items.ItemUsageWatcher;
import com.pellazo.catchthethieves.physics.GameContactListener;
import com.pellazo.catchthethieves.screen.GameScreen;
import com.pellazo.catchthethieves.spawner.BossItemSpawner;
import com.pellazo.catchthethieves.spawner.CoinSpawner;
import com.pellazo.catchthethieves.spawner.ObstacleSpawner;
import com.pellazo.catchthethieves.spawner.PowerUpSpawner;
import com.pellazo.catchthethieves.spawner.StructureSpawner;
import com.pellazo.catchthethieves.spawner.TreeSpawner;
import com.pellazo.catchthethieves.tutorial.BossTutorial;
import com.oblalin.gdx.event.EventManager;
import com.oblalin.gdx.physics.PhysicsWorld;
import com.oblalin.gdx.stage.PhysicsStage;
import com.oblalin.gdx.utils.RandomUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own Cylol and to whichever enemy is current, so the Cylol and Enemy callbacks
 * below drive the game flow.
 */
public class GameStage extends PhysicsStage implements Cylol.CylolListener, Enemy.EnemyListener {
    /**
     * Each callback is called in registration order by the matching fire method.
     */
    public interface GameListener {
        void onGameStarted();
        void onChaseStarted();
        void onGameOver(boolean died);
        void onBossSequenceStart(Boss boss);
        void onBossSequenceEnd();
    }

    /**
     * Y offset of the road surface; the spawners use it as the bottom of trees and buildings.
     */
    public static final int GROUND_OFFSET = 4;

    /**
     * Milliseconds of shake left; draw subtracts the frame time in milliseconds while the stage is
     * not paused.
     */
    private int cameraShakeTimer = 0;
    private boolean isGameStarted = false;
    /**
     * Set when a boss starts running and cleared by onGotHurt, so it only stays true if the boss
     * is caught without damage.
     */
    private boolean noDamageBonus = false;
    /**
     * Seconds left for the boss time bonus; set to 60 in onRun and counted down in act only while
     * a boss is active.
     */
    private float timeBonusTimer = 0;

    private List<GameListener> listeners = new ArrayList<>();

    private PhysicsWorld physicsWorld;
    private ItemUsageWatcher itemUsageWatcher;
    private Cylol cylol;
    private Enemy enemy;
    private Loot loot;
    private Road road;
    private ObstacleSpawner obstacleSpawner;
    private TreeSpawner treeSpawner;
    private StructureSpawner buildingSpawner;
    private PowerUpSpawner powerUpSpawner;
    private CoinSpawner coinSpawner;
    private BossItemSpawner bossItemSpawner;

    public GameStage(final GameScreen gameScreen) {
        super(new ExtendViewport(TheGame.getScreenWidth(), TheGame.getScreenHeight()),
                new PhysicsWorld(60, new Vector2(0, -9.8f), true));

        Box2D.init();

        // This world carries the GameContactListener, is installed with setPhysicsWorld, and is
        // disposed in dispose.
        physicsWorld = new PhysicsWorld(60, new Vector2(0, -9.8f), true);
        physicsWorld.setContactListener(new GameContactListener(this));

        setPhysicsWorld(physicsWorld);

        setPhysicsDebugRenderingEnabled(false);

        itemUsageWatcher = new ItemUsageWatcher();

        // Actors are drawn in the order they are added, so sky and buildings are added first and
        // the road last, on top of the ground.
        Sky background = new Sky(-96, 96);
        addActor(background);

        BuildingParallax buildings = new BuildingParallax(-96, -8, this);
        addActor(buildings);

        cylol = new Cylol(physicsWorld, 0, 0);
        cylol.addListener(this);
        addActor(cylol);

        // With no enemy yet, no loot is thrown and the thief starts at level 0, placed 160 + 32
        // units behind Cylol.
        spawnKulas(cylol.getX() - 160, 0, false);

        // Must come after Cylol is created, because the camera position is taken from Cylol's x.
        initializeCamera();

        Ground ground = new Ground(physicsWorld, -60 * 16, 0);
        addActor(ground);

        road = new Road(-96, GROUND_OFFSET);
        road.setRelativeOrigin(0, 1);
        road.setParallaxYEnabled(false);
        addActor(road);

        obstacleSpawner = new ObstacleSpawner(this);
        treeSpawner = new TreeSpawner(this);
        buildingSpawner = new StructureSpawner(this);
        powerUpSpawner = new PowerUpSpawner(gameScreen);
        coinSpawner = new CoinSpawner(this);
        bossItemSpawner = new BossItemSpawner(gameScreen);

        // As stage actions, the spawners run on every super.act call.
        addAction(obstacleSpawner);
        addAction(treeSpawner);
        addAction(buildingSpawner);
        addAction(powerUpSpawner);
        addAction(coinSpawner);
        addAction(bossItemSpawner);

        // The boss item spawner stays off until onRun sees a boss start running.
        bossItemSpawner.disable();

        // A type-0 structure is placed 400 units behind Cylol's start.
        buildingSpawner.spawnStructure(cylol.getX() - 400, 0);

        // Registers the stage with EventManager; onEvent below handles the boss tutorial START and
        // END events.
        EventManager.register(this);
    }

    /**
     * START turns off coins and boss items and puts Cylol and the enemy into tutorial mode; END
     * turns both spawners back on and clears the modes.
     */
    public void onEvent(BossTutorial.Event event) {
        switch (event) {
            case START:
                coinSpawner.setEnabled(false);
                bossItemSpawner.disable();
                cylol.setBossTutorialMode(true);
                enemy.setTutorialMode(true);
                break;
            case END:
                coinSpawner.setEnabled(true);
                bossItemSpawner.enable();
                cylol.setBossTutorialMode(false);
                enemy.setTutorialMode(false);
                break;
        }
    }

    public void addListener(GameListener listener) {
        listeners.add(listener);
    }

    public void removeListener(GameListener listener) {
        listeners.remove(listener);
    }

    public void clearListener() {
        listeners.clear();
    }

    /**
     * The fire methods iterate the list directly, so adding or removing a listener from inside a
     * callback would throw ConcurrentModificationException.
     */
    private void fireOnGameStarted() {
        for (GameListener listener : listeners) {
            listener.onGameStarted();
        }
    }

    private void fireOnChaseStarted() {
        for (GameListener listener : listeners) {
            listener.onChaseStarted();
        }
    }

    private void fireOnGameOver(boolean died) {
        for (GameListener listener : listeners) {
            listener.onGameOver(died);
        }
    }

    private void fireOnBossSequenceStart(Boss boss) {
        for (GameListener listener : listeners) {
            listener.onBossSequenceStart(boss);
        }
    }

    private void fireOnBossSequenceEnd() {
        for (GameListener listener : listeners) {
            listener.onBossSequenceEnd();
        }
    }

    public ItemUsageWatcher getItemUsageWatcher() {
        return itemUsageWatcher;
    }

    /**
     * The cast requires the current enemy to be a Kulas, which holds before the first catch
     * because the constructor spawns one. The thief bolts at five times its normal running speed,
     * the camera shakes for 200 ms, and four big explosions stack at x -80.
     */
    public void startGame() {
        itemUsageWatcher.refreshItems();
        cylol.refreshStats();

        enemy.refreshStats();
        enemy.run(Kulas.RUNNING_SPEED * 5);
        ((Kulas) enemy).setHyperModeTimer(1);

        isGameStarted = true;
        shakeCamera(200);

        addExplosion(-80, 72, true);
        addExplosion(-80, 64, true);
        addExplosion(-80, 48, true);
        addExplosion(-80, 32, true);

        AudioManager.playSound(SoundResources.SMASH);

        TheGame.getAnalyticsInterface().sendEvent("Game", "Play");

        fireOnGameStarted();
    }

    public boolean isGameStarted() {
        return isGameStarted;
    }

    public Cylol getCylol() {
        return cylol;
    }

    public Enemy getEnemy() {
        return enemy;
    }

    /**
     * The spawners and makeCylolRunFaster use this to hold back power-ups and sprints during a
     * boss chase.
     */
    public boolean hasActiveBoss() {
        return enemy instanceof Boss;
    }

    public Road getRoad() {
        return road;
    }

    public Loot getLoot() {
        return loot;
    }

    public ObstacleSpawner getObstacleSpawner() {
        return obstacleSpawner;
    }

    public TreeSpawner getTreeSpawner() {
        return treeSpawner;
    }

    public StructureSpawner getBuildingSpawner() {
        return buildingSpawner;
    }

    public PowerUpSpawner getPowerUpSpawner() {
        return powerUpSpawner;
    }

    public CoinSpawner getCoinSpawner() {
        return coinSpawner;
    }

    /**
     * The loot field only keeps the most recent bag; it flies in an arc from its start point to
     * (toX, toY) over the given duration.
     */
    private void throwLoot(float fromX, float fromY, float toX, float toY, float duration) {
        loot = new Loot(getPhysicsWorld(), fromX, fromY);
        addActor(loot);
        loot.arcTo(toX, toY, duration);

        AudioManager.playSound(SoundResources.LOOT_BAG);
    }

    /**
     * For every enemy after the first, the thief level equals Cylol's thieves-caught count, and
     * the old enemy throws loot toward (left, bottom). The new Kulas stands by 32 units left of
     * left, flipped when giveLoot is true.
     */
    private void spawnKulas(float left, float bottom, boolean giveLoot) {
        int level = 0;

        if (enemy != null) {
            level = cylol.getThievesCaughtCount();

            throwLoot(enemy.getX() + enemy.getWidth() + 8, enemy.getY() + 64, left, bottom, 1);
        }

        enemy = new Kulas(getPhysicsWorld(), left - 32, 0);
        addActor(enemy);

        enemy.setLevel(level);
        enemy.refreshStats();
        enemy.standBy();
        enemy.setFlippedX(giveLoot);
        enemy.addListener(this);
    }

    /**
     * Level and cap grow with bosses caught: with 2 bosses caught, the level is 4 and the cap is 4
     * + 2 + 4 / 2 = 8; with none, they are 0 and 2.
     */
    private void spawnBoss(float left, float bottom, boolean giveLoot) {
        throwLoot(enemy.getX() + enemy.getWidth() + 8, enemy.getY() + 64, left, bottom, 1);

        int level = 2 * (cylol.getBossesCaughtCount());

        int levelCap = level + 2 + level / 2;

        enemy = new CandyMan(getPhysicsWorld(), left - 32, 0);
        addActor(enemy);

        ((Boss) enemy).setLevel(level);
        ((Boss) enemy).setLevelCap(levelCap);
        ((Boss) enemy).standBy();
        ((Boss) enemy).setFlippedX(giveLoot);

        enemy.addListener(this);

        cylol.startBossChase(((Boss) enemy));
    }

    private void onEnemyDefeat() {
        // The next enemy appears 1112 units ahead of Cylol, and loot lands 64 units above the
        // defeated enemy's y.
        float left = cylol.getX() + 1080 + 32;
        float bottom = enemy.getY() + 64;

        if (hasActiveBoss()) {
            cylol.endBossChase();
            cylol.incrementBossesCaught();

            int reward = ((Boss) enemy).getKarmaReward();
            // A boss caught without Cylol being hurt adds a flat 1000 karma on top of its reward.
            reward += noDamageBonus ? 1000 : 0;
            // The timer starts at 60 seconds. The full 1000 is paid while at least 30 seconds
            // remain; 15 seconds left gives 500, and none is paid once it has run out. The float
            // sum is truncated into the int reward.
            reward += 1000 * (Math.max(0f, Math.min(30f, timeBonusTimer)) / 30f);

            cylol.rewardBossKarma(reward);
            // The timer is zeroed and boss items are stopped before the listeners hear the
            // sequence has ended.
            timeBonusTimer = 0;
            bossItemSpawner.disable();

            fireOnBossSequenceEnd();

            spawnKulas(left, bottom, true);
        } else {
            cylol.incrementThievesCaught();

            // The boss appears when the count just reached a multiple of 10, as at 10 or 20
            // catches, and never in tutorial mode.
            if (!cylol.isTutorialMode() && (cylol.getThievesCaughtCount() % 10) == 0) {
                spawnBoss(left, bottom, true);
            } else {
                spawnKulas(left, bottom, true);
            }
        }
    }

    public void addExplosion(Vector2 position, boolean isStationary) {
        addExplosion(position.x, position.y, isStationary);
    }

    /**
     * Stationary explosions use BigExplosion, moving ones SmallExplosion.
     */
    public void addExplosion(float x, float y, boolean isStationary) {
        addActor(isStationary ? new BigExplosion(x, y) : new SmallExplosion(x, y));
    }

    /**
     * Replaces any remaining shake time rather than adding to it; the duration is in milliseconds.
     */
    public void shakeCamera(int duration) {
        cameraShakeTimer = duration;
    }

    private void initializeCamera() {
        // A lerp with alpha 1 jumps straight to the target; draw then resets the camera to its
        // per-frame position.
        getCamera().position.lerp(new Vector3(cylol.getX() + 400, 200, 0), 1);
        getCamera().update();
    }

    public boolean makeCylolJump() {
        // jump is only called when the game has started and Cylol is capable and running, and its
        // result is returned.
        return isGameStarted && cylol.isCapable() && cylol.isRunning() && cylol.jump();
    }

    public boolean makeCylolRunFaster() {
        // Sprinting is refused before the start, once Cylol is incapable, and during a boss chase.
        if (isGameStarted && cylol.isCapable() && !hasActiveBoss()) {
            cylol.increaseRunningSpeedLimit();
            return true;
        }

        return false;
    }

    /**
     * @return true if {@link #getCylol()} is in tutorial mode.
     */
    public boolean isTutorialMode() {
        return cylol.isTutorialMode();
    }

    /**
     * @return true if {@link #getCylol()} is no longer capable.
     */
    public boolean isGameOver() {
        return !cylol.isCapable();
    }

    @Override
    public void act(float delta) {
        // The chase begins once the enemy is at least 64 units ahead of a standing-by Cylol.
        if (cylol.isOnStandBy()) {
            if (enemy.getX() - cylol.getX() >= 2 * 32) {
                cylol.beSurprised();
                fireOnChaseStarted();
            }
        } else {
            // Cylol gives up when a running enemy is 900 or more units ahead while Cylol is on the
            // ground; otherwise the enemy is caught as soon as it is behind Cylol's x.
            if (cylol.isCapable() && enemy.getX() - cylol.getX() >= 900 && enemy.isRunning() && cylol.isOnTheGround()) {
                cylol.giveUp();
            } else {
                if (enemy.getX() < cylol.getX()) {
                    enemy.getCaught();
                }
            }
        }

        if (hasActiveBoss()) {
            // delta is in seconds, so 60 seconds of boss chase run the bonus timer down to zero.
            timeBonusTimer -= delta;
        }

        // The checks above run before actors and spawner actions step this frame.
        super.act(delta);
    }

    @Override
    public void draw() {
        // The camera sits 400 units ahead of Cylol at height 144, plus up to 8 units of random
        // offset each way while shaking.
        float x = cylol.getX() + 400;
        float y = 144;
        float shakeStrength = 8;

        if (cameraShakeTimer > 0) {
            if (!isPaused()) {
                x += RandomUtils.randomInt((int) -shakeStrength, (int) shakeStrength);
                y += RandomUtils.randomInt((int) -shakeStrength, (int) shakeStrength);

                // Paused frames skip this, so the shake time is kept until the game resumes.
                cameraShakeTimer -= 1000 * Gdx.graphics.getDeltaTime();
            }
        }

        getCamera().position.set(new Vector3(x, y, 0));
        getCamera().update();

        super.draw();
    }

    @Override
    public void dispose() {
        super.dispose();

        physicsWorld.dispose();
    }

    @Override
    public void onRun() {
        if (hasActiveBoss()) {
            Array<Actor> actors = getActors();

            // Leftover power-ups and thrown hazards are flagged and exploded, not removed, while
            // the actor array is being iterated.
            for (Actor actor : actors) {
                if (actor instanceof PowerUp) {
                    PowerUp powerUp = (PowerUp) actor;
                    powerUp.flagForDisposal();
                    addExplosion(powerUp.getCenterX(), powerUp.getCenterY(), true);
                } else if (actor instanceof DangerousItem) {
                    DangerousItem dangerousItem = (DangerousItem) actor;
                    dangerousItem.flagForDisposal();
                    addExplosion(dangerousItem.getCenterX(), dangerousItem.getCenterY(), false);
                }
            }

            cylol.clearEnergizer();
            noDamageBonus = true;
            // Resets the no-damage flag and the 60-second time bonus each time a boss starts
            // running.
            timeBonusTimer = 60; //in seconds
            bossItemSpawner.enable();

            fireOnBossSequenceStart(((Boss) enemy));
        }
    }

    /**
     * The empty callbacks are needed by the listener interfaces; the stage takes no action on
     * them.
     */
    @Override
    public void onJump() {
    }

    @Override
    public void onSprint() {
    }

    @Override
    public void onThrowItem(Item item) {
    }

    @Override
    public void onUseItem(Item item) {
    }

    @Override
    public void onGotHurt(int remainingShields) {
        // Any hit clears the flat bonus, even outside a boss chase; onRun sets it again for the
        // next boss.
        noDamageBonus = false;
    }

    @Override
    public void onGetHit() {
    }

    @Override
    public void onGetZapped() {
        // Defeat is handled by a one-shot action on the stage's next action pass rather than
        // inside the callback; returning true removes it after one run.
        addAction(new Action() {
            @Override
            public boolean act(float delta) {
                onEnemyDefeat();
                return true;
            }
        });
    }

    @Override
    public void onGetCaught() {
        // Same deferral as onGetZapped, so a catch and a zap both lead to one onEnemyDefeat call
        // each.
        addAction(new Action() {
            @Override
            public boolean act(float delta) {
                onEnemyDefeat();
                return true;
            }
        });
    }

    @Override
    public void onDeath() {
        // Passes true because Cylol died, while onLeftBehind passes false after giving up the
        // chase.
        fireOnGameOver(true);
    }

    @Override
    public void onLeftBehind() {
        fireOnGameOver(false);
    }

    @Override
    public void onPowerUpActivated(PowerUpEffect effect) {
    }

    @Override
    public void onBossChaseStarted(Boss boss) {
    }

    @Override
    public void onBossChaseEnded() {
    }
}
