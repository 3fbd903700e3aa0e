/*
 * Tests the rules of a run by driving the live game through GameHarness: each action goes to the
 * render thread through onRender, which hands back the lambda's result, and waitUntil polls a
 * condition until it holds or its time limit passes. Each test starts from a reset title-screen
 * street and reads the stage, Cylol and physics world afresh. Tests add actors at offsets from
 * Cylol or the thief so the physics contacts decide the outcome. They then check health, hit
 * counts, coins, explosion counts or power-up flags.
 */
package com.pellazo.catchthethieves;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.oblalin.gdx.physics.PhysicsWorld;
import com.pellazo.catchthethieves.actor.Coin;
import com.pellazo.catchthethieves.actor.Cylol;
import com.pellazo.catchthethieves.actor.StaticCoin;
import com.pellazo.catchthethieves.actor.enemy.CandyMan;
import com.pellazo.catchthethieves.actor.enemy.Enemy;
import com.pellazo.catchthethieves.actor.powerup.Energizer;
import com.pellazo.catchthethieves.actor.throwables.Bomb;
import com.pellazo.catchthethieves.actor.throwables.Brick;
import com.pellazo.catchthethieves.actor.throwables.ChargedBrick;
import com.pellazo.catchthethieves.actor.throwables.Crate;
import com.pellazo.catchthethieves.actor.throwables.Loot;
import com.pellazo.catchthethieves.actor.throwables.ObliteratingBrick;
import com.pellazo.catchthethieves.data.GameData;
import com.pellazo.catchthethieves.effects.BigExplosion;
import com.pellazo.catchthethieves.effects.SmallExplosion;
import com.pellazo.catchthethieves.items.Equipment;
import com.pellazo.catchthethieves.items.Item;
import com.pellazo.catchthethieves.stage.GameStage;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static com.pellazo.catchthethieves.GameHarness.onRender;
import static com.pellazo.catchthethieves.GameHarness.waitUntil;
import static org.junit.jupiter.api.Assertions.*;

/**
 * The rules of a run, through the actors and the contact listener as the game stage joins them, on the
 * street of the title screen.
 */
class RunTest {
    /**
     * Set before each test from the screen's current stage; nothing here reassigns them during a
     * test.
     */
    private GameStage stage;
    private Cylol cylol;
    private PhysicsWorld world;

    /**
     * The game starts once for the class; later tests reuse it and rely on the per-test reset
     * instead.
     */
    @BeforeAll
    static void startGame() throws Exception {
        GameHarness.start();
    }

    @BeforeEach
    void freshStreet() throws Exception {
        // The stage, Cylol and world are read only after the reset, so every test works on the
        // objects the reset left in place.
        onRender(() -> GameHarness.screen().reset());
        stage = onRender(() -> GameHarness.screen().getStage());
        cylol = stage.getCylol();
        world = stage.getPhysicsWorld();
    }

    /**
     * Adds on the render thread and returns the same actor, so a construction and an add can be
     * nested in one expression.
     */
    private <T extends Actor> T add(T actor) throws Exception {
        onRender(() -> stage.addActor(actor));
        return actor;
    }

    /**
     * Counts on the render thread so the actor list is not read while a frame changes it;
     * subclasses of the type count too.
     */
    private int count(Class<?> type) throws Exception {
        return onRender(() -> {
            int n = 0;
            for (Actor actor : stage.getActors()) if (type.isInstance(actor)) n++;
            return n;
        });
    }

    @Test
    void aBrickThrownByCylolHitsTheThiefAndOneThrownAtCylolHurtsHim() throws Exception {
        Enemy thief = stage.getEnemy();
        // A one-element array, because the listener's lambda can only capture effectively final
        // locals but must still change the count.
        int[] hits = {0};
        onRender(() -> thief.addListener(new Enemy.EnemyListener() {
            public void onRun() {}
            public void onThrowItem(Item item) {}
            public void onGetHit() { hits[0]++; }
            public void onGetZapped() {}
            public void onGetCaught() {}
        }));
        // Bricks are built on the render thread because constructing one uses the physics world;
        // this one starts just above and beside the thief.
        Brick thrown = onRender(() -> new Brick(world, thief.getX() + 42, thief.getY() + 40));
        // Marked as Cylol's before it is added, so the first contact already sees the flag.
        thrown.setThrownByCylol(true);
        add(thrown);
        waitUntil(thrown::isFlaggedForDisposal, 2);
        // Exactly one hit: the brick is disposed on contact and cannot strike twice.
        assertEquals(1, hits[0]);

        int health = cylol.getHealth();
        // This brick is not flagged as Cylol's and lands on him, so the damage rule applies to him
        // instead.
        add(onRender(() -> new Brick(world, cylol.getX() + 38, cylol.getY() + 35)));
        waitUntil(() -> cylol.getHealth() < health, 2);

        // While invulnerable, a hit costs nothing.
        int left = cylol.getHealth();
        // Ten units of invulnerability is far longer than the brick needs to fall the few units
        // above him.
        onRender(() -> cylol.enableInvulnerability(10));
        Brick harmless = add(onRender(() -> new Brick(world, cylol.getX() + 38, cylol.getY() + 35)));
        waitUntil(harmless::isFlaggedForDisposal, 2);
        assertEquals(left, cylol.getHealth());
    }

    @Test
    void aBombExplodesBigWhereABrickBreaksSmall() throws Exception {
        // Baselines let explosions left from earlier steps cancel out, so only the one new
        // explosion is counted.
        int big = count(BigExplosion.class), small = count(SmallExplosion.class);
        // Placed 300 to the side and low, away from Cylol, so the bomb breaks on the street rather
        // than on him.
        Bomb bomb = add(onRender(() -> new Bomb(world, cylol.getX() + 300, 10)));
        waitUntil(bomb::isFlaggedForDisposal, 2);
        assertEquals(big + 1, count(BigExplosion.class));

        Brick brick = add(onRender(() -> new Brick(world, cylol.getX() + 400, 10)));
        waitUntil(brick::isFlaggedForDisposal, 2);
        assertEquals(small + 1, count(SmallExplosion.class));
    }

    @Test
    void cylolLandsOnACrateUnhurt() throws Exception {
        int health = cylol.getHealth();
        Crate crate = add(onRender(() -> new Crate(world, cylol.getX() + 200, 0)));
        // Ten left of the crate and 100 up, so he falls onto it while running forward.
        onRender(() -> cylol.setBodyPosition(crate.getX() - 10, 100));

        // Landing on it, he stands on its top, then runs on as on the ground.
        waitUntil(() -> Math.abs(cylol.getY() - crate.getTop()) < 2 && Math.abs(cylol.getBodyLinearVelocityY()) < 0.1f, 2);
        assertEquals(health, cylol.getHealth());
        assertFalse(crate.isFlaggedForDisposal());
        assertTrue(onRender(cylol::isRunning));

        // Standing on it, with the thief behind, nothing makes him run.
        onRender(() -> {
            // The thief is put 300 behind Cylol; standBy must keep him still, as the check after
            // the 300 ms pause shows.
            stage.getEnemy().setBodyPosition(cylol.getX() - 300, 0);
            cylol.standBy();
        });
        Thread.sleep(300);
        assertFalse(onRender(cylol::isRunning));
    }

    @Test
    void theLootBagArcsToItsTargetAndTheThiefWhoTakesItRuns() throws Exception {
        Loot toGround = add(onRender(() -> new Loot(world, cylol.getX(), 200)));
        onRender(() -> toGround.arcTo(cylol.getX() + 300, 0, 1));
        waitUntil(toGround::isFlaggedForDisposal, 3);
        // The bag must land within 32 of the target x given to arcTo.
        assertEquals(cylol.getX() + 300, toGround.getX(), 32f);

        Enemy thief = stage.getEnemy();
        // Checked before the second bag so the later running can only come from taking it.
        assertFalse(thief.isRunning());
        Loot taken = add(onRender(() -> new Loot(world, thief.getX() + 42, thief.getY() + 40)));
        waitUntil(taken::isFlaggedForDisposal, 2);
        assertTrue(onRender(thief::isRunning));
    }

    @Test
    void aHangingCoinStaysUntilCylolTakesIt() throws Exception {
        int coins = cylol.getCoinsCollected();
        // Hung at height 200 and 600 ahead, well out of Cylol's reach; its unchanged y below shows
        // it is not pulled down.
        StaticCoin hanging = add(onRender(() -> new StaticCoin(world, cylol.getX() + 600, 200)));
        StaticCoin taken = add(onRender(() -> new StaticCoin(world, cylol.getX() + 38, cylol.getY() + 35)));
        waitUntil(taken::isFlaggedForDisposal, 2);
        assertEquals(coins + 1, cylol.getCoinsCollected());
        assertEquals(200, hanging.getY(), 0.01f);
        assertFalse(hanging.isFlaggedForDisposal());

        // A magnetized coin behind him is pulled in.
        Coin behind = add(onRender(() -> new Coin(world, cylol.getX() - 150, cylol.getCenterY())));
        onRender(() -> behind.getMagnetized(cylol));
        waitUntil(behind::isFlaggedForDisposal, 2);
        assertEquals(coins + 2, cylol.getCoinsCollected());
    }

    @Test
    void aTeeCountsOnceOverRefreshesAndTheObliteratorWaitsForItsInterval() throws Exception {
        // The worn equipment is saved here and put back in the finally block, so later tests keep
        // their own equipment.
        String worn = Equipment.getCurrentEquipmentId();
        try {
            onRender(() -> {
                GameData.getInstance().setCurrentEquipment("eq004");
                cylol.refreshStats();
                cylol.refreshStats();
            });
            // Two refreshes still give a multiplier of 2, so a refresh sets the bonus rather than
            // adding it again.
            assertEquals(2f, cylol.getDamageMultiplier());

            // Released before the interval is over, the obliterator's charge throws a charged brick.
            onRender(() -> {
                GameData.getInstance().setCurrentEquipment("eq001");
                GameData.getInstance().setBrickCount(5);
                stage.getItemUsageWatcher().refreshItems();
                cylol.refreshStats();
                // A boss chase is started, then running and charging, because the charge throw is
                // checked during a chase.
                CandyMan boss = new CandyMan(world, cylol.getX() + 600, 0);
                stage.addActor(boss);
                cylol.startBossChase(boss);
                cylol.run();
                cylol.startCharging();
            });
            // Released once the charge reaches 0.15, before the obliterator's interval is over.
            waitUntil(() -> cylol.getChargeLevel() >= 0.15f, 3);
            onRender(cylol::endCharging);
            // Waits for either brick kind so the check below can tell which one was thrown.
            waitUntil(() -> {
                for (Actor actor : stage.getActors()) if (actor instanceof ChargedBrick || actor instanceof ObliteratingBrick) return true;
                return false;
            }, 2);
            assertEquals(0, count(ObliteratingBrick.class));
        } finally {
            onRender(() -> GameData.getInstance().setCurrentEquipment(worn));
        }
    }

    @Test
    void aPowerUpEndsWhenItsTimeIsUpAndExcludesTheOthers() throws Exception {
        // A 0.2 duration runs out within the wait's limit, so the flag must clear without being
        // disabled by hand.
        onRender(() -> cylol.enableInvulnerability(0.2f));
        assertTrue(onRender(cylol::isInvulnerable));
        waitUntil(() -> !cylol.isInvulnerable(), 3);

        // Each newly enabled power-up switches off the previous one: reflect ends invulnerability,
        // the coinifier ends reflect.
        onRender(() -> {
            cylol.enableInvulnerability(10);
            cylol.enableReflect(10);
            assertFalse(cylol.isInvulnerable());
            assertTrue(cylol.isReflectEnabled());
            cylol.enableCoinifier(10);
            assertFalse(cylol.isReflectEnabled());
            assertTrue(cylol.isCoinifierEnabled());
        });

        // The energy drink taken again adds its time to what is left.
        Energizer energizer = new Energizer();
        energizer.setDuration(3);
        assertFalse(energizer.act(1));
        energizer.addDuration(3);
        assertEquals(5, energizer.getDuration(), 0.001f);
        assertEquals(5, energizer.getMaxDuration(), 0.001f);
        assertTrue(energizer.act(5));
    }
}
