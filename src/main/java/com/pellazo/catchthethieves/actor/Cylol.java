/*
 * Models the player runner as a Box2D-backed actor that runs, jumps, throws items, takes hits and
 * reports events to registered listeners. Each frame, act drives horizontal speed toward a
 * decaying maxSpeed and ticks charge, coin-drop and obliterator timers. Throws are driven by
 * animation: a throwX method only starts an animation, and its frame-7 callback calls the matching
 * throwXImmediately, which spawns the projectile, consumes inventory and notifies listeners.
 * Power-ups and hit blinking are scene2d Actions; one counts as active exactly while it sits in
 * this actor's action list. refreshStats must run once the actor is on a GameStage, because it
 * reads boosters from the stage.
 */
package com.pellazo.catchthethieves.actor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.pellazo.catchthethieves.actor.enemy.Boss;
import com.pellazo.catchthethieves.actor.powerup.Coinifier;
import com.pellazo.catchthethieves.actor.powerup.Energizer;
import com.pellazo.catchthethieves.actor.powerup.Invulnerability;
import com.pellazo.catchthethieves.actor.powerup.PowerUpEffect;
import com.pellazo.catchthethieves.actor.powerup.Reflect;
import com.pellazo.catchthethieves.actor.throwables.Bomb;
import com.pellazo.catchthethieves.actor.throwables.Brick;
import com.pellazo.catchthethieves.actor.throwables.ChargedBrick;
import com.pellazo.catchthethieves.actor.throwables.DangerousItem;
import com.pellazo.catchthethieves.actor.throwables.ObliteratingBrick;
import com.pellazo.catchthethieves.actor.throwables.Orb;
import com.pellazo.catchthethieves.actor.throwables.Zapper;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.asset.AudioManager;
import com.pellazo.catchthethieves.asset.SoundResources;
import com.pellazo.catchthethieves.data.GameData;
import com.pellazo.catchthethieves.data.Stat;
import com.pellazo.catchthethieves.data.StatTracker;
import com.pellazo.catchthethieves.items.Equipment;
import com.pellazo.catchthethieves.items.Item;
import com.pellazo.catchthethieves.stage.GameStage;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.actor.PhysicsActor;
import com.oblalin.gdx.animation.Animation;
import com.oblalin.gdx.animation.AnimationCallback;
import com.oblalin.gdx.data.SecureInteger;
import com.oblalin.gdx.physics.PhysicsWorld;
import com.oblalin.gdx.utils.PhysicsUtils;
import com.oblalin.gdx.utils.RandomUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The state checks isRunning, isThrowing, isOnStandBy and isDying are read from the current
 * texture frame or animation rather than from separate flags, so animation changes also change
 * behaviour.
 */
public class Cylol extends PhysicsActor {

    /**
     * Receives gameplay events. Each fireOnX method calls every registered listener in the order
     * they were added.
     */
    public interface CylolListener {
        void onSprint();

        void onJump();

        void onUseItem(Item item);

        void onGotHurt(int damage);

        void onDeath();

        void onLeftBehind();

        void onPowerUpActivated(PowerUpEffect powerUpEffect);

        void onBossChaseStarted(Boss boss);

        void onBossChaseEnded();
    }

    /**
     * Horizontal acceleration per second while running. From rest, act reaches a 10 limit after
     * about 0.79 s (10 / 12.63).
     */
    public final static float ACCELERATION = 12.63f;

    public static final float JUMP_VELOCITY = 18f;

    /**
     * maxSpeed sinks by 0.5 per second back to the running limit, so a sprint at 11.5 fades to 10
     * in 3 s. Each sprint tap adds 0.16, so ten taps lift 10 to the 11.5 cap.
     */
    public static final float RUNNING_SPEED_DECREMENT_PER_SECOND = 0.5f;
    public static final float RUNNING_SPEED_INCREMENT_PER_TAP = 0.16f;
    /**
     * These limits are static, so every instance shares them and refreshStats overwrites them for
     * all of them.
     */
    public static float RUNNING_SPEED_LIMIT = 10f;
    public static float SPRINT_SPEED_LIMIT = 11.5f;
    public static float HYPER_RUNNING_SPEED_LIMIT = 13f;
    public static float CHARGE_TIME = 5.0f;

    /**
     * Matches the blink built in receiveHit: 8 repeats of two fades of 1/16 s each, 1 s in total.
     */
    public static float HIT_INVULNERABILITY_TIME = 1.0f;
    /**
     * Seconds an obliterator must wait before endCharging may pick an obliterating brick.
     */
    public static float OBLITERATE_INTERVAL = 5.0f;

    private Boss boss;
    private List<CylolListener> listeners;

    private int maxHealth;
    /**
     * Health lies between 0 and maxHealth. Zero means dead and makes isCapable false.
     */
    private SecureInteger health;
    private boolean isLeftBehind;

    private float maxSpeed;

    private Animation runningAnimation;
    private Animation jumpingAnimation;

    private Animation throwBrickAnimation;
    private Animation throwChargedBrickAnimation;
    private Animation throwObliteratingBrickAnimation;
    private Animation throwBombAnimation;
    private Animation throwZapperAnimation;

    private Animation hitAnimation;
    private Action hitInvulnerability;
    private Animation deathAnimation;
    private Animation standbyAnimation;
    private Animation defeatedAnimation;

    /**
     * Seconds of charge, clamped to 0..CHARGE_TIME. getChargeLevel divides it by CHARGE_TIME to
     * get 0..1.
     */
    private float chargeTime;
    private int nthJump;
    /**
     * Score at which the last automatic heal happened. Integer.MAX_VALUE keeps the check in
     * getScore from ever passing, and equipment may set it to 0.
     */
    private int lastRecoveryScore;

    private boolean isVampire;
    private boolean isObliterator;
    private boolean isNinja;

    /**
     * Grows in act only until it reaches OBLITERATE_INTERVAL, and is reset when an obliterating
     * throw starts.
     */
    private float obliterateTimer;

    private SecureInteger coinsCollected;
    private SecureInteger stolenItemsRecovered;
    private SecureInteger thievesCaught;
    private SecureInteger bossesCaught;
    /**
     * Added straight into getScore.
     */
    private SecureInteger bossKarma;

    /**
     * Exposed through getCriticalHitRate only. refreshStats sets it to 0.1 plus 0.05 per crit
     * upgrade level.
     */
    private float criticalHitRate;
    private float buffTimeMultiplier;
    private int coinMultiplier;
    private int droppedCoinsMultiplier;
    private float damageMultiplier;

    /**
     * Set only by startCharging when bricks remain. While it is set during a boss chase, act
     * builds up chargeTime.
     */
    private boolean isCharging;
    /**
     * Holds the texture region index of each orb passed to getOrb, one entry per pickup,
     * duplicates included.
     */
    private List<Integer> orbsCollected;

    private Energizer energizer;
    private Coinifier coinifier;
    private Invulnerability invulnerability;
    private Reflect reflect;

    /**
     * Coins waiting to be spawned. generateCoins releases one per frame.
     */
    private int queuedDropCoins;

    private boolean isUnstoppable;

    private boolean isTutorialMode;
    private boolean isBossTutorialMode;
    private float bossTutorialStartX;
    /**
     * Distance covered during the boss tutorial. getScore and getDistanceTravelled subtract it,
     * and it stays subtracted after the mode is switched off.
     */
    private float bossTutorialDistanceTravelled;

    /**
     * Collects stat increments during play. Callers fetch it through getStatChangeAggregator.
     */
    private StatTracker.StatChangeAggregator statCollector;

    /**
     * Sets health from the permanent upgrade only. Boosters and equipment effects are applied
     * later by refreshStats.
     */
    public Cylol(PhysicsWorld physicsWorld, float startX, float startY) {
        super(physicsWorld, AssetManager.getCylol(GameData.getInstance().getCurrentEquipment()), startX, startY);
        this.listeners = new ArrayList<>();
        this.statCollector = new StatTracker.StatChangeAggregator();
        // With health upgrade level 2, for example, this gives 3 + 2 = 5.
        this.maxHealth = 3 + GameData.getInstance().getHealthUpgradeLevel();
        this.health = new SecureInteger(this.maxHealth);
        this.isLeftBehind = false;

        this.maxSpeed = RUNNING_SPEED_LIMIT;
        // standBy, called at the end of the constructor, sets this velocity back to 0, so the
        // runner stays idle until run is called.
        this.setBodyLinearVelocityX(RUNNING_SPEED_LIMIT);
        this.setZIndex(202);
        this.chargeTime = 0f;
        this.nthJump = 0;
        this.lastRecoveryScore = Integer.MAX_VALUE;

        this.isVampire = false;
        this.isObliterator = false;
        this.isNinja = false;

        this.obliterateTimer = 0.0f;

        this.coinsCollected = new SecureInteger(0);
        this.stolenItemsRecovered = new SecureInteger(0);
        this.thievesCaught = new SecureInteger(0);
        this.bossesCaught = new SecureInteger(0);
        this.bossKarma = new SecureInteger(0);

        this.criticalHitRate = 0.1f;
        this.buffTimeMultiplier = 1f;
        this.coinMultiplier = 1;
        this.droppedCoinsMultiplier = 1;
        this.damageMultiplier = 1f;

        this.orbsCollected = new ArrayList<>();

        this.isCharging = false;
        this.energizer = new Energizer();
        this.coinifier = new Coinifier();
        this.invulnerability = new Invulnerability();
        this.reflect = new Reflect();

        this.queuedDropCoins = 0;

        this.isUnstoppable = false;

        this.isTutorialMode = false;
        this.isBossTutorialMode = false;
        this.bossTutorialStartX = 0f;
        this.bossTutorialDistanceTravelled = 0f;

        this.initAnimation();

        // Shows the idle loop, so isOnStandBy is true right after construction.
        this.standBy();
    }

    /**
     * Reloads the textures for the currently equipped item, for use after the equipment changes.
     */
    public void updateSprite() {
        this.setTextureRegions(AssetManager.getCylol(GameData.getInstance().getCurrentEquipment()));
    }

    /**
     * Per-frame physics step, skipped entirely unless isCapable. A dead or left-behind runner has
     * its horizontal velocity pinned to 0 every frame before scene2d runs the actions.
     */
    @Override
    public void act(float delta) {
        if (isCapable()) {
            // During a boss chase the speed is fixed at 10 and the acceleration and sprint logic
            // below is skipped.
            if (boss != null) {
                this.setBodyLinearVelocityX(10f);

                // Charge builds at 1 s per second of holding, so a full charge takes CHARGE_TIME,
                // which is 5 s.
                if (isCharging) {
                    increaseCharge(delta);
                } else if(!isThrowing()){
                    // Unheld charge drains twice as fast, so a full charge empties in 2.5 s. It is
                    // kept during a throw so the frame-7 callback can still read the level it was
                    // released at.
                    decreaseCharge(2f * delta);
                }

                // Records how far the runner has moved since setBossTutorialMode(true) saved the
                // start x.
                if (isBossTutorialMode) {
                    bossTutorialDistanceTravelled = this.getX() - bossTutorialStartX;
                }
            } else if (this.isRunning() && !isDying()) {
                // While energized this runs every frame, so maxSpeed climbs 0.16 per frame toward
                // the hyper limit and onSprint fires every frame as well.
                if (this.isEnergized()) {
                    this.increaseRunningSpeedLimit();
                }
                // Speeds up linearly but never passes maxSpeed. At delta 0.016 the step is about
                // 0.2.
                this.setBodyLinearVelocityX(Math.min(getBodyLinearVelocityX() + ACCELERATION * delta, maxSpeed));
            }

            // Runs in both the chase and the normal branch, so maxSpeed always decays back toward
            // RUNNING_SPEED_LIMIT.
            limitRunningSpeed(delta);
            generateCoins();

            // The timer stops once the interval is reached, so getObliteratorChargeLevel tops out
            // at 1.
            if (isObliterator && !isReadyToObliterate()) {
                obliterateTimer += delta;
            }
        } else {
            this.setBodyLinearVelocityX(0f);
        }

        super.act(delta);
    }

    /**
     * Fixed rotation keeps the box from tipping over on contacts, and a gravity scale of 6 makes
     * jumps fall quickly.
     */
    @Override
    protected BodyDef getBodyDef() {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(PhysicsUtils.toMeters(this.getX()), PhysicsUtils.toMeters(this.getY()));
        bodyDef.fixedRotation = true;
        bodyDef.gravityScale = 6.0f;

        return bodyDef;
    }

    @Override
    protected Array<FixtureDef> getFixtureDefs() {
        Array<FixtureDef> fixtureDefs = new Array<>();

        PolygonShape polygon = new PolygonShape();
        // An axis-aligned box from x 0.6 to 1.8 and y 0 to 2.2 in body-local coordinates, so it is
        // 1.2 wide and 2.2 tall.
        polygon.set(new Vector2[]{
                new Vector2(0.6f, 0.0f),
                new Vector2(0.6f, 2.2f),
                new Vector2(1.8f, 2.2f),
                new Vector2(1.8f, 0.0f)});

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = polygon;
        fixtureDef.density = 1.0f;
        // With zero friction the body slides along the ground without being slowed by it, and zero
        // restitution stops it from bouncing on landing.
        fixtureDef.friction = 0.0f;
        fixtureDef.restitution = 0.0f;

        fixtureDefs.add(fixtureDef);

        return fixtureDefs;
    }

    /**
     * Casts without a check, so a stage that is not a GameStage throws ClassCastException.
     */
    @Override
    public GameStage getStage() {
        return (GameStage) super.getStage();
    }

    /**
     * The fire methods iterate the ArrayList directly, so adding or removing a listener from
     * inside a callback throws ConcurrentModificationException.
     */
    private void fireOnSprint() {
        for (CylolListener listener : listeners) {
            listener.onSprint();
        }
    }

    private void fireOnJump() {
        for (CylolListener listener : listeners) {
            listener.onJump();
        }
    }

    private void fireOnUseItem(Item item) {
        for (CylolListener listener : listeners) {
            listener.onUseItem(item);
        }
    }

    private void fireOnGotHurt(int damage) {
        for (CylolListener listener : listeners) {
            listener.onGotHurt(damage);
        }
    }

    private void fireOnDeath() {
        for (CylolListener listener : listeners) {
            listener.onDeath();
        }
    }

    private void fireOnLeftBehind() {
        for (CylolListener listener : listeners) {
            listener.onLeftBehind();
        }
    }

    private void fireOnPowerUpActivated(PowerUpEffect powerUp) {
        for (CylolListener listener : listeners) {
            listener.onPowerUpActivated(powerUp);
        }
    }

    private void fireOnBossChaseStarted(Boss boss) {
        for (CylolListener listener : listeners) {
            listener.onBossChaseStarted(boss);
        }
    }

    private void fireOnBossChaseEnded() {
        for (CylolListener listener : listeners) {
            listener.onBossChaseEnded();
        }
    }

    /**
     * The frame ranges given here must match the index checks elsewhere: frames 0 to 7 count as
     * running in isRunning and 4 to 7 as throwing in isThrowing. Jumping shows frame 3, hit frame
     * 8, death 8 to 10, standby 11 to 12 and defeat 13 to 14.
     */
    private void initAnimation() {

        this.runningAnimation = new Animation(100, 0, 3, Animation.AnimationMode.LOOP_NORMAL);
        this.runningAnimation.setAnimationSpeedScale(1.75f);
        this.jumpingAnimation = new Animation(10000, 3, 3, Animation.AnimationMode.LOOP_NORMAL);

        // Every throw animation spans frames 4 to 7. The projectile is released on the last frame,
        // and on end the runner goes back to running on the ground or to the jump pose in the air.
        this.throwBrickAnimation = new Animation(50, 4, 7, new AnimationCallback() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onFrameChanged(int frameIndex) {
                if (frameIndex == 7) {
                    throwBrickImmediately();
                }
            }

            @Override
            public void onAnimationEnd() {
                if (isOnTheGround()) {
                    run();
                } else {
                    setAnimation(jumpingAnimation);
                }
            }

            @Override
            public void onAnimationLoop() {

            }
        });

        // After the brick is thrown the charge is cleared. The clear must come after the throw,
        // because throwChargedBrickImmediately reads getChargeLevel to compute the damage.
        this.throwChargedBrickAnimation = new Animation(50, 4, 7, new AnimationCallback() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onFrameChanged(int frameIndex) {
                if (frameIndex == 7) {
                    throwChargedBrickImmediately();
                    chargeTime = 0.0f;
                }
            }

            @Override
            public void onAnimationEnd() {
                if (isOnTheGround()) {
                    run();
                } else {
                    setAnimation(jumpingAnimation);
                }
            }

            @Override
            public void onAnimationLoop() {

            }
        });

        this.throwObliteratingBrickAnimation = new Animation(50, 4, 7, new AnimationCallback() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onFrameChanged(int frameIndex) {
                if (frameIndex == 7) {
                    throwObliteratingBrickImmediately();
                    chargeTime = 0.0f;
                }
            }

            @Override
            public void onAnimationEnd() {
                if (isOnTheGround()) {
                    run();
                } else {
                    setAnimation(jumpingAnimation);
                }
            }

            @Override
            public void onAnimationLoop() {

            }
        });

        this.throwBombAnimation = new Animation(50, 4, 7, new AnimationCallback() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onFrameChanged(int frameIndex) {
                if (frameIndex == 7) {
                    throwBombImmediately();
                }
            }

            @Override
            public void onAnimationEnd() {
                if (isOnTheGround()) {
                    run();
                } else {
                    setAnimation(jumpingAnimation);
                }
            }

            @Override
            public void onAnimationLoop() {

            }
        });

        this.throwZapperAnimation = new Animation(50, 4, 7, new AnimationCallback() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onFrameChanged(int frameIndex) {
                if (frameIndex == 7) {
                    throwZapperImmediately();
                }
            }

            @Override
            public void onAnimationEnd() {
                if (isOnTheGround()) {
                    run();
                } else {
                    setAnimation(jumpingAnimation);
                }
            }

            @Override
            public void onAnimationLoop() {

            }
        });

        // A single frame. On end it returns to running only when grounded, and in the air the hit
        // frame stays until something else sets an animation.
        this.hitAnimation = new Animation(200, 8, 8, new AnimationCallback() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onFrameChanged(int frameIndex) {

            }

            @Override
            public void onAnimationEnd() {
                if (isOnTheGround()) {
                    run();
                }
            }

            @Override
            public void onAnimationLoop() {

            }
        });

        this.deathAnimation = new Animation(100, 8, 10);
        this.standbyAnimation = new Animation(250, 11, 12, Animation.AnimationMode.LOOP_NORMAL);
        this.defeatedAnimation = new Animation(250, 13, 14, Animation.AnimationMode.LOOP_NORMAL);
    }

    /**
     * Clamps at CHARGE_TIME, so isFullyCharged becomes true exactly at the cap.
     */
    private void increaseCharge(float step) {
        chargeTime = Math.min(chargeTime + step, CHARGE_TIME);
    }

    /**
     * Clamps at 0, so a large step such as a hit penalty never makes the charge negative.
     */
    private void decreaseCharge(float step) {
        chargeTime = Math.max(chargeTime - step, 0f);
    }

    /**
     * Recomputes health, speed limits and multipliers, and refills health to the new maximum.
     * Outside tutorial mode it calls getStage, so it needs the actor to be on a GameStage first.
     */
    public void refreshStats() {
        // The tutorial uses fixed base values and ignores upgrades and boosters.
        if (isTutorialMode) {
            maxHealth = 3;
            health.setValue(maxHealth);
            isUnstoppable = false;

            RUNNING_SPEED_LIMIT = 10f;
            SPRINT_SPEED_LIMIT = 11.5f;
            HYPER_RUNNING_SPEED_LIMIT = 13f;
            maxSpeed = RUNNING_SPEED_LIMIT;

            criticalHitRate = 0;
            buffTimeMultiplier = 1f;
            coinMultiplier = 1;
        } else {
            // For example, health level 2 with the health booster active gives 3 + 2 + 2 = 7.
            int baseHealth = 3 + GameData.getInstance().getHealthUpgradeLevel();
            maxHealth = baseHealth + (getStage().getItemUsageWatcher().isHealthBoosterActive() ? 2 : 0);
            health.setValue(maxHealth);

            isUnstoppable = getStage().getItemUsageWatcher().isUnstoppableBoosterActive();

            // With speed level 4: running 10.6 (12.1 when unstoppable), sprint 12.1, hyper 13.4.
            float speedLimitBase = 10f + (0.15f * GameData.getInstance().getSpeedUpgradeLevel());
            RUNNING_SPEED_LIMIT = speedLimitBase + (isUnstoppable ? 1.5f : 0);
            SPRINT_SPEED_LIMIT = 11.5f + (0.15f * GameData.getInstance().getSpeedUpgradeLevel());
            HYPER_RUNNING_SPEED_LIMIT = 13f + (0.1f * GameData.getInstance().getSpeedUpgradeLevel());
            maxSpeed = RUNNING_SPEED_LIMIT;

            criticalHitRate = 0.1f + (GameData.getInstance().getCritUpgradeLevel() * 0.05f);
            // With buff level 3 this is 1.3, so a 5 s power-up lasts 6.5 s.
            buffTimeMultiplier = 1f + (GameData.getInstance().getBuffUpgradeLevel() * 0.1f);
            coinMultiplier = GameData.getInstance().isDoubleCoinsPurchased() == true ? 2 : 1;

            // Only these two items change damageMultiplier or droppedCoinsMultiplier. With any
            // other equipment both keep their earlier values, which are 1 from the constructor.
            if (Equipment.getCurrentEquipment().getId().equals(Equipment.ID_GREEDY)) {
                damageMultiplier = 2f;
                droppedCoinsMultiplier = getStage().getItemUsageWatcher().isCoinBoosterActive() ? 3 : 1;
                // The second condition is always true inside this branch, so greedy drops 5 times
                // the coins, or 15 times with the coin booster.
                droppedCoinsMultiplier = droppedCoinsMultiplier *(Equipment.getCurrentEquipment().getId().equals(Equipment.ID_GREEDY) ? 5 : 1);
            }
            else if(Equipment.getCurrentEquipment().getId().equals(Equipment.ID_CHAINMAIL)) {
                // receiveHit still takes at least 1 health for any hit with positive damage,
                // because of its Math.min(1, damage) floor.
                damageMultiplier = 0f;
            }

            // Sprint speed becomes the resting limit, so limitRunningSpeed settles maxSpeed at the
            // sprint value.
            if (Equipment.getCurrentEquipment().getId().equals(Equipment.ID_BREEZE)) {
                RUNNING_SPEED_LIMIT = SPRINT_SPEED_LIMIT;
            }

            // Turns on the automatic heal in getScore: one health point at each 10000 points.
            if (Equipment.getCurrentEquipment().getId().equals(Equipment.ID_OMEGA_3)) {
                lastRecoveryScore = 0;
            }

            if (Equipment.getCurrentEquipment().getId().equals(Equipment.ID_VAMPIRE_CLOAK)) {
                isVampire = true;
            }

            // Adds a CoinCollector tied to this runner to the stage each time this branch runs.
            if (Equipment.getCurrentEquipment().getId().equals(Equipment.ID_COIN_MAGNET)) {
                CoinCollector cc = new CoinCollector(this.getPhysicsWorld(), this.getCenterX(), this.getCenterY(), this);
                getStage().addActor(cc);
            }

            if (Equipment.getCurrentEquipment().getId().equals(Equipment.ID_OBLITERATOR)) {
                isObliterator = true;
            }

            if(Equipment.getCurrentEquipment().getId().equals(Equipment.ID_NINJA)){
                isNinja = true;
            }
        }
    }

    public void addListener(CylolListener cylolListener) {
        this.listeners.add(cylolListener);
    }

    public void removeListener(CylolListener cylolListener) {
        this.listeners.remove(cylolListener);
    }

    public void clearListener() {
        this.listeners.clear();
    }

    /**
     * Does nothing without bricks, so a player with none can never charge.
     */
    public void startCharging() {
        if (getStage().getItemUsageWatcher().hasBricks()) {
            this.isCharging = true;
        }
    }

    public void endCharging() {
        // Releasing always stops charging first, whether or not a throw follows.
        this.isCharging = false;

        // A charge level of 0.1 is 0.5 seconds of charging. Below that, releasing throws nothing.
        // If canThrowItems is false, nothing is thrown and the charge stays. Before the obliterate
        // interval has passed, an obliterator throws a charged brick.
        if (this.getChargeLevel() >= 0.1f) {
            if (this.isObliterator() && this.isReadyToObliterate() && getStage().getItemUsageWatcher().hasBricks()) {
                throwObliteratingBrick();
            } else {
                throwChargedBrick();
            }
        }
    }

    public boolean isCharging() {
        return this.isCharging;
    }

    /**
     * True only once increaseCharge has clamped chargeTime to CHARGE_TIME.
     */
    public boolean isFullyCharged() {
        return this.chargeTime >= CHARGE_TIME;
    }

    public boolean isReadyToObliterate() {
        return obliterateTimer >= OBLITERATE_INTERVAL;
    }

    /* POWER UPS */
    public void enableInvulnerability(float duration) {
        // Invulnerability, reflect and coinifier exclude one another: each enable method first
        // removes all three, then resets its own reused action so the timer starts over, and
        // scales the duration by buffTimeMultiplier.
        clearEnabledPowerUps();
        invulnerability.reset();
        invulnerability.setDuration(duration * buffTimeMultiplier);
        this.addAction(invulnerability);

        this.fireOnPowerUpActivated(invulnerability);
    }

    /**
     * Checked by identity against the action list. scene2d removes an Action once its act returns
     * true, and this then becomes false.
     */
    public boolean isInvulnerable() {
        return this.getActions().contains(invulnerability, true);
    }

    public void enableReflect(float duration) {
        clearEnabledPowerUps();
        reflect.reset();
        reflect.setDuration(duration * buffTimeMultiplier);
        this.addAction(reflect);

        this.fireOnPowerUpActivated(reflect);
    }

    public boolean isReflectEnabled() {
        return this.getActions().contains(reflect, true);
    }

    public void enableCoinifier(float duration) {
        clearEnabledPowerUps();
        coinifier.reset();
        coinifier.setDuration(duration * buffTimeMultiplier);
        this.addAction(coinifier);

        this.fireOnPowerUpActivated(coinifier);
    }

    public boolean isCoinifierEnabled() {
        return this.getActions().contains(coinifier, true);
    }

    /**
     * Setting each duration to 0 as well as removing it keeps a stale timer from lasting into the
     * next reset.
     */
    public void clearEnabledPowerUps() {
        invulnerability.setDuration(0);
        coinifier.setDuration(0);
        reflect.setDuration(0);
        this.removeAction(invulnerability);
        this.removeAction(coinifier);
        this.removeAction(reflect);
    }

    /**
     * Stores the orb's texture region index, not the orb itself.
     */
    public void getOrb(Orb orb) {
        orbsCollected.add(orb.getActiveTextureRegionIndex());
    }

    /**
     * Returns whether the jump happened. A grounded runner may always jump. A ninja may also jump
     * in the air when exactly one jump has happened since the last resetJumpCount.
     */
    public boolean jump() {
        boolean jumped = true;

        if (!isOnTheGround() && !(nthJump == 1 && isNinja)) {
            jumped = false;
        } else {
            this.setBodyLinearVelocityY(JUMP_VELOCITY);
            // Lifting the body by 3 moves it off the ground at once, so isOnTheGround and ground
            // contacts do not hold it down on the same step.
            this.setBodyY(this.getY() + 3f);

            this.jumpingAnimation.reset();
            this.setAnimation(jumpingAnimation);

            this.fireOnJump();

            AudioManager.playSound(SoundResources.JUMP);
            // Counts jumps until resetJumpCount is called.
            nthJump++;
        }

        return jumped;
    }

    /**
     * Must be called again, for example on landing, or the ninja's second jump stays unavailable,
     * since it needs the count to equal exactly 1.
     */
    public void resetJumpCount() {
        nthJump = 0;
    }

    /**
     * Stops horizontal motion and shows the idle loop. isOnStandBy checks for this animation.
     */
    public void standBy() {
        this.setBodyLinearVelocityX(0f);
        this.standbyAnimation.start();
        this.setAnimation(standbyAnimation);
    }

    public boolean isOnStandBy() {
        return this.getAnimation() == standbyAnimation;
    }

    /**
     * Plays the hit frame. Its end callback resumes running if the runner is grounded.
     */
    public void beSurprised() {
        this.hitAnimation.reset();
        this.setAnimation(hitAnimation);
        this.hitAnimation.start();
    }

    public void run() {
        this.run(this.getBodyLinearVelocityX());
    }

    /**
     * Ignored once dead or left behind, so late animation callbacks cannot revive movement.
     */
    public void run(float velocityX) {
        if (!isDead() && !isLeftBehind()) {
            this.runningAnimation.start();
            this.setAnimation(runningAnimation);
            this.setBodyLinearVelocityX(velocityX);
        }
    }

    /**
     * Frames 0 to 7 cover running, the jump pose at frame 3 and every throw, so this is also true
     * in the air and while throwing.
     */
    public boolean isRunning() {
        return this.getActiveTextureRegionIndex() >= 0 && this.getActiveTextureRegionIndex() <= 7;
    }

    /**
     * Used for sprint taps and, from act, every frame while energized. The energizer raises the
     * target from the sprint limit to the hyper limit.
     */
    public void increaseRunningSpeedLimit() {
        float targetSpeed;
        if (isEnergized()) {
            targetSpeed = HYPER_RUNNING_SPEED_LIMIT;
        } else {
            targetSpeed = SPRINT_SPEED_LIMIT;
        }

        // Adds 0.16 but clamps at the target. At 11.44 with a target of 11.5, the result is 11.5,
        // not 11.6.
        if (maxSpeed < targetSpeed) {
            maxSpeed = maxSpeed + RUNNING_SPEED_INCREMENT_PER_TAP;
            if (maxSpeed > targetSpeed) {
                maxSpeed = targetSpeed;
            }
            this.runningAnimation.setAnimationSpeedScalingEnabled(true);
        }

        // Fires even when maxSpeed is already at the target.
        this.fireOnSprint();
    }

    /**
     * Decays by 0.5 per second down to the running limit. Reaching it also switches off sped-up
     * running frames.
     */
    public void limitRunningSpeed(float delta) {
        if (maxSpeed > Cylol.RUNNING_SPEED_LIMIT) {
            maxSpeed = maxSpeed - (RUNNING_SPEED_DECREMENT_PER_SECOND * delta);
        }

        if (maxSpeed <= Cylol.RUNNING_SPEED_LIMIT) {
            maxSpeed = Cylol.RUNNING_SPEED_LIMIT;
            this.runningAnimation.setAnimationSpeedScalingEnabled(false);
        }
    }

    /**
     * Only starts the animation. The brick leaves on frame 7, so nothing is thrown or consumed if
     * the animation is replaced earlier.
     */
    public void throwBrick() {
        if (this.canThrowItems()) {
            this.throwBrickAnimation.reset();
            this.setAnimation(throwBrickAnimation);
            this.throwBrickAnimation.start();
        }
    }

    public void throwBomb() {
        if (this.canThrowItems()) {
            this.throwBombAnimation.reset();
            this.setAnimation(throwBombAnimation);
            this.throwBombAnimation.start();
        }
    }

    public void throwZapper() {
        if (this.canThrowItems()) {
            this.throwZapperAnimation.reset();
            this.setAnimation(throwZapperAnimation);
            this.throwZapperAnimation.start();
        }
    }

    public void throwChargedBrick() {
        if (this.canThrowItems()) {
            this.throwChargedBrickAnimation.reset();
            this.setAnimation(throwChargedBrickAnimation);
            this.throwChargedBrickAnimation.start();
        }
    }

    public void throwObliteratingBrick() {
        if (this.canThrowItems()) {
            this.throwObliteratingBrickAnimation.reset();
            this.setAnimation(throwObliteratingBrickAnimation);
            this.throwObliteratingBrickAnimation.start();
            // The cooldown restarts when the throw starts, not when the brick leaves on frame 7.
            obliterateTimer = 0.0f;
        }
    }

    /**
     * Spawns 72 right and 32 up from the actor's position, flying flat at 64.
     */
    public void throwObliteratingBrickImmediately() {
        ObliteratingBrick throwableItem = new ObliteratingBrick(getPhysicsWorld(), this.getX() + 72f, this.getY() + 32f);

        // Against a boss the damage scales with charge like a charged brick but with a base of 4:
        // level 1.0 gives 4 × 1.9³ ≈ 27.4, rounded to 27. Without a boss it is a flat 10.
        if (this.getStage().hasActiveBoss()) {
            double damageMultiplier = Math.pow(0.9f + getChargeLevel(), 3);
            int damage = (int) Math.round(4.0 * damageMultiplier);
            throwableItem.setDamage(damage);
        } else {
            throwableItem.setDamage(10);
        }

        throwableItem.setBodyLinearVelocity(64, 0);
        throwableItem.setThrownByCylol(true);
        this.getStage().addActor(throwableItem);
        AudioManager.playSound(SoundResources.OBLITERATOR);

        getStage().getItemUsageWatcher().consumeBrick();
        this.statCollector.increaseStat(Stat.TOTAL_BRICKS_USED, 1);
        this.fireOnUseItem(Item.BRICK);
    }

    /**
     * Damage is 3 × (0.9 + level)³, rounded. The minimum release level 0.1 gives 3, and a full
     * charge gives 3 × 6.859 ≈ 20.6, rounded to 21.
     */
    public void throwChargedBrickImmediately() {
        ChargedBrick throwableItem = new ChargedBrick(getPhysicsWorld(), this.getX() + 72f, this.getY() + 32f);

        double damageMultiplier = Math.pow(0.9f + getChargeLevel(), 3);
        int damage = (int) Math.round(damageMultiplier * 3.0);

        throwableItem.setDamage(damage);
        throwableItem.setBodyLinearVelocity(64, 0);
        // Spins ten times faster than a plain brick, which turns at -360.
        throwableItem.setBodyAngularVelocity(-3600);
        throwableItem.setThrownByCylol(true);

        this.getStage().addActor(throwableItem);
        AudioManager.playSound(SoundResources.THROW);

        getStage().getItemUsageWatcher().consumeBrick();
        this.statCollector.increaseStat(Stat.TOTAL_BRICKS_USED, 1);
        this.fireOnUseItem(Item.BRICK);
    }

    /**
     * A plain brick is thrown forward and slightly upward at (32, 5.5), so gravity gives it an arc
     * unlike the flat charged throws.
     */
    public void throwBrickImmediately() {
        Brick throwableItem = new Brick(getPhysicsWorld(), this.getX() + 72f, this.getY() + 32f);
        throwableItem.setBodyLinearVelocity(32f, 5.5f);
        throwableItem.setBodyAngularVelocity(-360f);
        throwableItem.setThrownByCylol(true);
        this.getStage().addActor(throwableItem);
        AudioManager.playSound(SoundResources.THROW);

        getStage().getItemUsageWatcher().consumeBrick();
        this.statCollector.increaseStat(Stat.TOTAL_BRICKS_USED, 1);
        this.fireOnUseItem(Item.BRICK);
    }

    public void throwBombImmediately() {
        Bomb throwableItem = new Bomb(getPhysicsWorld(), this.getX() + 72f, this.getY() + 40f);
        throwableItem.setBodyLinearVelocity(32f, 5.5f);
        throwableItem.setBodyAngularVelocity(-360f);
        // A random start angle varies how each bomb looks while it spins.
        throwableItem.setBodyAngle(RandomUtils.randomInt(0, 360));
        throwableItem.setThrownByCylol(true);
        this.getStage().addActor(throwableItem);
        AudioManager.playSound(SoundResources.THROW);

        getStage().getItemUsageWatcher().consumeBomb();
        this.statCollector.increaseStat(Stat.TOTAL_BOMBS_USED, 1);
        this.fireOnUseItem(Item.BOMB);
    }

    public void throwZapperImmediately() {
        Zapper throwableItem = new Zapper(getPhysicsWorld(), this.getX() + 72f, this.getY() + 32f);
        throwableItem.setBodyLinearVelocity(32f, 5.5f);
        throwableItem.setBodyAngularVelocity(-360f);
        throwableItem.setBodyAngle(RandomUtils.randomInt(0, 360));
        throwableItem.setThrownByCylol(true);
        this.getStage().addActor(throwableItem);
        AudioManager.playSound(SoundResources.THROW);

        getStage().getItemUsageWatcher().consumeZapBomb();
        this.statCollector.increaseStat(Stat.TOTAL_ZAP_BOMBS_USED, 1);
        this.fireOnUseItem(Item.ZAP_BOMB);
    }

    /**
     * Energizes, consumes one drink and records the stat. Unlike throws, it takes effect at once
     * with no animation.
     */
    public void useEnergyDrink() {
        this.energize(3);

        getStage().getItemUsageWatcher().consumeEnergyDrink();
        this.statCollector.increaseStat(Stat.TOTAL_ENERGY_DRINKS_USED, 1);
        this.fireOnUseItem(Item.ENERGY_DRINK);
        AudioManager.playSound(SoundResources.ENERGY_DRINK);
    }

    /**
     * Requires a living, grounded runner whose frame is between 0 and 7 but outside the throw
     * frames 4 to 7, so a second throw cannot start mid-throw.
     */
    public boolean canThrowItems() {
        return this.isCapable() && this.isRunning() && this.isOnTheGround() && !this.isThrowing();
    }

    /**
     * True while any throw animation shows frames 4 to 7.
     */
    public boolean isThrowing() {
        return this.getActiveTextureRegionIndex() >= 4 && this.getActiveTextureRegionIndex() <= 7;
    }

    /**
     * clearActions drops every power-up, the energizer and the hit blink, so none of them last
     * into the death animation.
     */
    public void die() {
        this.setBodyLinearVelocityX(0f);
        this.setAnimation(deathAnimation);
        this.deathAnimation.start();
        this.clearActions();
        this.statCollector.increaseStat(Stat.TOTAL_TIMES_KNOCKED_OUT, 1);

        this.fireOnDeath();
    }

    public boolean isDying() {
        return this.getAnimation() == deathAnimation;
    }

    /**
     * A running energizer is extended instead of restarted, so repeated drinks stack time.
     */
    public void energize(float duration) {
        if (this.getActions().contains(energizer, true)) {
            energizer.addDuration(3f);
        } else {
            energizer.reset();
            energizer.setDuration(3f);
            this.addAction(energizer);
        }
    }

    public void clearEnergizer() {
        energizer.setDuration(0);
        this.removeAction(energizer);
    }

    /**
     * Uses equals rather than identity for the list lookup, unlike the power-up checks.
     */
    public boolean isEnergized() {
        return this.getActions().contains(energizer, false);
    }

    /**
     * Does nothing if already dead. The alpha is reset because clearing the hit blink could leave
     * the sprite half transparent.
     */
    public void giveUp() {
        if (!isDead()) {
            this.setBodyLinearVelocityX(0f);
            this.setAnimation(defeatedAnimation);
            this.defeatedAnimation.start();
            this.clearActions();
            this.setAlpha(1f);
            isLeftBehind = true;
            this.statCollector.increaseStat(Stat.TOTAL_TIMES_LEFT_BEHIND, 1);

            this.fireOnLeftBehind();
        }
    }

    public boolean isLeftBehind() {
        return this.isLeftBehind;
    }

    /**
     * Both play loops in act and the throw checks depend on this. Health 0 or giving up makes it
     * false.
     */
    public boolean isCapable() {
        return this.health.getValue() > 0 && !isLeftBehind;
    }

    /**
     * Resolves a collision in priority order: invulnerability destroys the item, then coinifier
     * turns it into coins, then reflect sends it back, and only otherwise does the runner take
     * damage. An incapable runner just disposes of the item.
     */
    public void receiveHit(final DangerousItem dangerousItem) {
        int damage = dangerousItem.getDamage();

        if (this.isCapable()) {
            if (this.isInvulnerable()) {
                dangerousItem.flagForDisposal();
                this.statCollector.increaseStat(Stat.TOTAL_OBJECTS_DESTROYED_WHILE_INVINCIBLE, 1);
            } else if (this.isCoinifierEnabled()) {
                // Each coinified item queues damage + 1 coins, so a 2-damage item drops 3 coins,
                // one per frame.
                this.queuedDropCoins = this.queuedDropCoins + damage + 1;
                dangerousItem.flagForDisposal();
                this.statCollector.increaseStat(Stat.TOTAL_OBJECTS_COINIFIED, 1);
            } else if (this.isReflectEnabled()) {
                // The body changes run from a one-shot Action on this actor's next act instead of
                // immediately, which keeps them outside a Box2D world step if receiveHit is called
                // from a contact callback. Returning true removes the action after one run.
                this.addAction(new Action() {
                    @Override
                    public boolean act(float delta) {
                        dangerousItem.setBodyType(BodyDef.BodyType.DynamicBody);
                        dangerousItem.setBodyLinearVelocity(32f, 5.5f);
                        dangerousItem.setBodyAngularVelocity(-360f);
                        return true;
                    }
                });
                // Marked as thrown by the runner so it can now hit enemies like the runner's own
                // throws.
                dangerousItem.setThrownByCylol(true);
                this.statCollector.increaseStat(Stat.TOTAL_OBJECTS_REFLECTED, 1);
            } else {
                // The item is disposed of even during hit invulnerability, so a blocked hit still
                // removes it.
                dangerousItem.flagForDisposal();

                // While the blink action is present, hits do no damage, lose no speed and drain no
                // charge.
                if (!this.isHitInvulnerabilityActive()) {
                    if (dangerousItem.getDamage() > 0) {
                        // Only positive-damage hits start the 1 s blink, so zero-damage hits can
                        // be taken back to back.
                        hitInvulnerability = Actions.repeat(8, Actions.sequence(
                                Actions.alpha(0.5f, HIT_INVULNERABILITY_TIME / 16),
                                Actions.alpha(1f, HIT_INVULNERABILITY_TIME / 16)
                        ));

                        this.addAction(hitInvulnerability);
                    }

                    // Unstoppable and the bull tee keep their speed on a hit. Otherwise speed drops by
                    // the item's reduction, never below 0. Upward velocity is cut to 0, which ends
                    // a rising jump.
                    if (!this.isUnstoppable && !Equipment.getCurrentEquipment().getId().equals(Equipment.ID_THE_BULL)) {
                        float velocityReduction = dangerousItem.getVelocityReduction();
                        float vX = getBodyLinearVelocityX();

                        vX -= velocityReduction;
                        if (vX <= 0) {
                            vX = 0;
                        }

                        this.setBodyLinearVelocityX(vX);
                        this.setBodyLinearVelocityY(Math.min(this.getBodyLinearVelocityY(), 0));
                    }

                    // The health lost is the larger of min(1, damage) and the scaled damage. A
                    // 2-damage hit with greedy's multiplier of 2 costs 4, and with chainmail's 0
                    // it costs 1.
                    this.reduceHealth(Math.max(Math.min(1, damage), (int) (damage * damageMultiplier)));

                    if (this.health.getValue() > 0) {
                        this.beSurprised();
                    } else {
                        this.die();
                    }

                    // Each counted hit drains an eighth of a full charge, 0.625 s.
                    decreaseCharge(CHARGE_TIME / 8);
                    this.statCollector.increaseStat(Stat.TOTAL_TIMES_HURT, 1);

                    // Listeners receive the raw item damage, not the multiplied amount taken from
                    // health.
                    this.fireOnGotHurt(damage);
                }
            }
        } else {
            // Items touching a dead or left-behind runner are removed without effect.
            dangerousItem.flagForDisposal();
        }
    }

    /**
     * Spawns at most one coin per call. act calls it every frame, so queued coins leave in a
     * stream.
     */
    public void generateCoins() {
        if (queuedDropCoins > 0) {
            Coin coin = new Coin(this.getPhysicsWorld(), this.getX() + 72f, this.getY() + 32f);

            // The velocity is truncated to an int, and coins are thrown slightly faster than the
            // runner. At 10.7 they go forward between 12 and 13, and upward between 2 and 5.
            int vX = (int) this.getBodyLinearVelocityX();
            coin.setBodyLinearVelocity(
                    RandomUtils.randomInt(vX + 2, vX + 3),
                    RandomUtils.randomInt(2, 5));
            this.getStage().addActor(coin);
            queuedDropCoins--;
        }
    }

    /**
     * Checks the most recent blink action only. Once it has finished and been removed, this is
     * false.
     */
    public boolean isHitInvulnerabilityActive() {
        return this.getActions().contains(hitInvulnerability, false);
    }

    public boolean isVampire() {
        return this.isVampire;
    }

    public boolean isObliterator() {
        return this.isObliterator;
    }

    public int getMaxHealth() {
        return this.maxHealth;
    }

    public int getHealth() {
        return this.health.getValue();
    }

    public boolean isFullHealth() {
        return this.health.getValue() == this.maxHealth;
    }

    /**
     * Skipped while invulnerable, and never goes below 0.
     */
    public void reduceHealth(int amount) {
        if (!this.isInvulnerable()) {
            health.setValue(Math.max(health.getValue() - amount, 0));
        }
    }

    /**
     * Clamped to maxHealth, yet the heart effect plays even when health was already full.
     */
    public void increaseHealth(int increase) {
        health.setValue(Math.min(health.getValue() + increase, maxHealth));

        // The heart is a child of this actor, so its position is relative to it: it starts at the
        // top centre.
        BaseActor heart = new BaseActor(AssetManager.getHeart(), this.getWidth() / 2f, this.getHeight());
        heart.setRelativeOrigin(0.5f, 0.5f);
        // Rises 240 while fading out over 0.4 s, then disposes of itself.
        heart.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.alpha(0, 0.4f),
                        Actions.moveBy(0, 240, 0.4f)
                ),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        heart.clearActions();
                        heart.flagForDisposal();
                        return true;
                    }
                }
        ));
        heart.setZIndex(309);
        this.addActor(heart);
    }

    /**
     * With double coins purchased, each coin counts 2 both here and in the stat.
     */
    public void incrementCoinsCollected() {
        coinsCollected.increment(coinMultiplier);
        this.statCollector.increaseStat(Stat.TOTAL_COINS_COLLECTED, coinMultiplier);
    }

    public int getCoinsCollected() {
        return coinsCollected.getValue();
    }

    public void incrementStolenItemsRecovered() {
        stolenItemsRecovered.increment();
        this.statCollector.increaseStat(Stat.TOTAL_STOLEN_GOODS_RECOVERED, 1);
    }

    public int getStolenItemsRecovered() {
        return stolenItemsRecovered.getValue();
    }

    public void incrementThievesCaught() {
        thievesCaught.increment();
        this.statCollector.increaseStat(Stat.TOTAL_THIEVES_CAUGHT, 1);
    }

    public int getThievesCaughtCount() {
        return thievesCaught.getValue();
    }

    public void incrementBossesCaught() {
        bossesCaught.increment();
    }

    public int getBossesCaughtCount() {
        return bossesCaught.getValue();
    }

    /**
     * Karma is added to the score directly by getScore.
     */
    public void rewardBossKarma(int karma) {
        bossKarma.increment(karma);
    }

    public float getRunningSpeed() {
        return this.getBodyLinearVelocityX();
    }

    public float getCriticalHitRate() {
        return criticalHitRate;
    }

    public List<Integer> getOrbsCollected() {
        return orbsCollected;
    }

    /**
     * Also heals: when the score passes lastRecoveryScore by more than 10000, one health point is
     * restored. Only one heal happens per call, so healing depends on this being called regularly.
     */
    public int getScore() {
        // 200 per recovered item, 1000 per thief, one point per 128 of x beyond the boss tutorial
        // distance, plus karma. For example, 3 items, 2 thieves and x 12800 give 600 + 2000 + 100
        // = 2700.
        int score = (int) ((stolenItemsRecovered.getValue() * 200) + (thievesCaught.getValue() * 1000) + ((this.getX() - bossTutorialDistanceTravelled) / 128f) + bossKarma.getValue());

        // With lastRecoveryScore 0, a score of 10001 heals and moves the mark to 10000, and the
        // next heal needs more than 20000.
        if (score - lastRecoveryScore > 10000) {
            lastRecoveryScore += 10000;
            increaseHealth(1);
        }

        return score;
    }

    public float getDamageMultiplier() {
        return damageMultiplier;
    }

    public int getDroppedCoinsMultiplier() {
        return droppedCoinsMultiplier;
    }

    /**
     * The actor's x minus the boss tutorial distance, converted to metres and truncated.
     */
    public int getDistanceTravelled() {
        return (int) PhysicsUtils.toMeters(this.getX() - bossTutorialDistanceTravelled);
    }

    public boolean isDead() {
        return this.health.getValue() == 0;
    }

    /**
     * Treats a vertical speed within ±0.01 as grounded, which includes the peak of a jump.
     */
    public boolean isOnTheGround() {
        return this.getBodyLinearVelocityY() < 0.01f && this.getBodyLinearVelocityY() > -0.01f;
    }

    public boolean isRising() {
        return this.getBodyLinearVelocityY() > 0.01f;
    }

    public boolean isFalling() {
        return this.getBodyLinearVelocityY() < -0.01f;
    }

    public boolean isTutorialMode() {
        return isTutorialMode;
    }

    public boolean isBossTutorialMode() {
        return isBossTutorialMode;
    }

    public void setTutorialMode(boolean isTutorialMode) {
        this.isTutorialMode = isTutorialMode;
    }

    /**
     * Switching on records the current x as the start point. Switching off keeps the distance
     * already measured.
     */
    public void setBossTutorialMode(boolean isBossTutorialMode) {
        this.isBossTutorialMode = isBossTutorialMode;

        if(isBossTutorialMode){
            bossTutorialStartX = getX();
        }
    }

    public StatTracker.StatChangeAggregator getStatChangeAggregator() {
        return statCollector;
    }

    /**
     * The chase starts from the resting speed limit and an empty charge, so sprint or charge
     * carried in does not give an advantage.
     */
    public void startBossChase(Boss boss) {
        this.boss = boss;
        maxSpeed = RUNNING_SPEED_LIMIT;
        isCharging = false;
        chargeTime = 0f;

        fireOnBossChaseStarted(boss);
    }

    /**
     * After this act resumes normal acceleration from the next frame on.
     */
    public void endBossChase(){
        this.boss = null;

        fireOnBossChaseEnded();
    }

    /**
     * Ranges from 0 to 1. For example, 2.5 s of charge gives 0.5.
     */
    public float getChargeLevel() {
        return chargeTime / CHARGE_TIME;
    }

    /**
     * Ranges from 0 to 1, because act stops the timer at the interval.
     */
    public float getObliteratorChargeLevel() {
        return obliterateTimer / OBLITERATE_INTERVAL;
    }
}
