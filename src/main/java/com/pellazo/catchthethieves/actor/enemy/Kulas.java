/*
 * A physics-driven thief enemy that runs right, speeds up to a level-based limit, throws items
 * back at the Cylol actor and gets knocked out by certain hits. Each frame act counts running
 * time, starts a throw every ATTACK_INTERVAL seconds and moves speed toward RUNNING_SPEED, or
 * lowers it while hyperModeTimer is positive. A throw is only queued by throwItem; the item is
 * spawned later by the throwing animation's frame callback. Hits add to coin and stolen-item
 * counters, and act pays these out one of each per frame. RUNNING_SPEED and ATTACK_INTERVAL are
 * static, so refreshStats on any instance changes them for all.
 */
package com.pellazo.catchthethieves.actor.enemy;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;
import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.actor.Coin;
import com.pellazo.catchthethieves.actor.throwables.Bomb;
import com.pellazo.catchthethieves.actor.throwables.Brick;
import com.pellazo.catchthethieves.actor.throwables.DangerousItem;
import com.pellazo.catchthethieves.actor.throwables.ObliteratingBrick;
import com.pellazo.catchthethieves.actor.throwables.StolenItem;
import com.pellazo.catchthethieves.actor.throwables.ThrowableItem;
import com.pellazo.catchthethieves.actor.throwables.Zapper;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.asset.AudioManager;
import com.pellazo.catchthethieves.asset.SoundResources;
import com.pellazo.catchthethieves.items.Item;
import com.pellazo.catchthethieves.physics.Category;
import com.oblalin.gdx.animation.Animation;
import com.oblalin.gdx.animation.AnimationCallback;
import com.oblalin.gdx.physics.PhysicsWorld;
import com.oblalin.gdx.utils.PhysicsUtils;
import com.oblalin.gdx.utils.RandomUtils;

public class Kulas extends Enemy {

    /**
     * Not final: refreshStats overwrites it, and act uses it as the cap on acceleration.
     */
    public static float RUNNING_SPEED = 9.8f;
    // Every ATTACK_INTERVAL seconds, an item will be thrown.
    public static float ATTACK_INTERVAL = 4f;
    /**
     * Speed gained per second in act; from 0 it takes about 0.78 s to reach 9.8.
     */
    public static final float ACCELERATION = 12.63f;

    /**
     * Distance along x since levelStart after which act raises the level by one.
     */
    public static final float DISTANCE_TRAVELLED_TO_LEVEL_UP = 9600f;

    public static final int TUTORIAL_LEVEL = -1;

    private Animation runningAnimation;
    private Animation throwingAnimation;
    private Animation hitAnimation;
    private Animation deathAnimation;
    private Animation zappedAnimation;
    private Animation standbyAnimation;

    /**
     * Replaced on every spawn, including stolen items dropped after hard hits.
     */
    private ThrowableItem lastThrownItem;

    /**
     * Running-time counter for throws; revive sets it back to 0.
     */
    private float throwItemAccumulator = 0;
    private boolean isKnockedOut = false;
    private Item queuedThrowableItem = Item.BRICK;
    /**
     * Only a request: throwQueuedItem turns it into a low throw when the target is close or the
     * level is low.
     */
    private boolean queuedThrowHigh;
    /**
     * Coins still owed; act drops at most one per frame until it reaches 0.
     */
    private int queuedDropCoins = 0;
    private int queuedDropStolenItem = 0;
    /**
     * While positive, act slows the thief instead of accelerating it.
     */
    private float hyperModeTimer = 0;
    /**
     * X position at which distance toward the next level up is measured.
     */
    private float levelStart;

    public Kulas(PhysicsWorld world, float x, float y) {
        super(world, AssetManager.getKulas(), x, y);

        setBodyLinearVelocityX(RUNNING_SPEED);
        levelStart = x;

        initAnimation();

        // standBy sets the speed just given back to 0, so the thief starts still until run is
        // called.
        standBy();
    }

    @Override
    public void refreshStats() {
        int level = getLevel();

        if (level == TUTORIAL_LEVEL) {
            RUNNING_SPEED = 10f;
            // Almost infinity (just so that it actually doesn't throw stuff in tutorial level)
            ATTACK_INTERVAL = Integer.MAX_VALUE;
        } else {
            // At level 10 this gives speed 10.6 and interval 3.5 s; from level 20 on, the interval
            // stays at 3 s.
            RUNNING_SPEED = 9.8f + 0.08f * level;
            ATTACK_INTERVAL = Math.max(4f - 0.05f * level, 3f);
        }
    }

    private void initAnimation() {
        runningAnimation = new Animation(100, 0, 3, Animation.AnimationMode.LOOP_NORMAL);
        runningAnimation.start();
        setAnimation(runningAnimation);

        // The item is spawned only when frame 9 comes up, the last frame of the sequence, so
        // throwItem just starts this animation.
        throwingAnimation = new Animation(100, new int[]{5, 6, 7, 8, 5, 6, 7, 9}, new AnimationCallback() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onFrameChanged(int frameNum) {
                if (frameNum == 9) {
                    throwQueuedItem();
                }
            }

            @Override
            public void onAnimationEnd() {
                setAnimation(runningAnimation);
            }

            @Override
            public void onAnimationLoop() {

            }
        });

        // The 200 ms given here is replaced on each hit by receiveHit.
        hitAnimation = new Animation(200, 15, 15, new AnimationCallback() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onFrameChanged(int frameNum) {

            }

            @Override
            public void onAnimationEnd() {
                setAnimation(runningAnimation);
            }

            @Override
            public void onAnimationLoop() {

            }
        });

        // These have no callbacks, so nothing switches away from them until revive or run sets
        // another animation.
        deathAnimation = new Animation(100, 15, 17);
        zappedAnimation = new Animation(100, new int[]{18, 19, 18, 19, 18, 19, 15, 16, 17});
        standbyAnimation = new Animation(100, 1, 1, Animation.AnimationMode.LOOP_NORMAL);
    }

    public void throwRandomItem() {
        // The bomb case 2 is only within the range when the level is above 0; at level 0 and in
        // the tutorial the choice is a stolen item or a brick.
        int decision = RandomUtils.randomInt(0, getLevel() > 0 ? 2 : 1);

        switch (decision) {
            case 0:
                throwItem(Item.STOLEN_ITEM);
                break;
            case 1:
                throwItem(Item.BRICK);
                break;
            case 2:
                throwItem(Item.BOMB);
                break;
        }
    }

    @Override
    public void throwItem(Item throwableItem) {
        throwItem(throwableItem, RandomUtils.randomBoolean());
    }

    public void throwItem(Item throwableItem, boolean isHighThrow) {
        float distanceFromCylol = getX() - getStage().getCylol().getX();
        // Outside this distance window the call does nothing: no item is queued and no animation
        // starts.
        if (distanceFromCylol > 160f && distanceFromCylol < 832f) {
            queuedThrowableItem = throwableItem;
            queuedThrowHigh = isHighThrow;

            throwingAnimation.reset();
            setAnimation(throwingAnimation);
            throwingAnimation.start();
        }
    }

    private void throwQueuedItem() {
        throwQueuedItem(queuedThrowableItem);
    }

    private void throwQueuedItem(Item throwableItem) {
        throwQueuedItem(throwableItem, queuedThrowHigh);
    }

    private void throwQueuedItem(Item throwableItem, boolean isHighThrow) {
        // Listeners are told before the item exists; the spawn point is 20 units left of and 32
        // units above the thief's position.
        fireOnThrowItem(throwableItem);

        switch (throwableItem) {
            case BRICK:
                lastThrownItem = new Brick(getPhysicsWorld(), getX() - 20, getY() + 32);
                break;
            case BOMB:
                lastThrownItem = new Bomb(getPhysicsWorld(), getX() - 20, getY() + 32);
                break;
            case STOLEN_ITEM:
                lastThrownItem = new StolenItem(getPhysicsWorld(), getX() - 20, getY() + 32);
                break;
            default:
                lastThrownItem = new Brick(getPhysicsWorld(), getX() - 20, getY() + 32);
                break;
        }

        float distanceFromCylol = getX() - getStage().getCylol().getX();

        // A high throw needs a distance over 320 and a level of at least 3. At distance 480 a high
        // throw gets velocity (-12, max(13 - 5, 7) = 8) and a low one gets (-6, (480 - 192) / 80 =
        // 3.6).
        if (!(distanceFromCylol > 320f) || getLevel() <= 2) {
            isHighThrow = false;
        }

        lastThrownItem.setBodyLinearVelocity(isHighThrow ? -12 : -6,
                isHighThrow? Math.max(13f - distanceFromCylol / 96f, 7f) : (distanceFromCylol - 192f) / 80f);
        lastThrownItem.setBodyAngularVelocity(360f);

        getStage().addActor(lastThrownItem);

        AudioManager.playSound(SoundResources.THROW);
    }

    @Override
    public void receiveHit(DangerousItem dangerousItem, boolean isHardHit) {
        int animationDuration = 0;
        // animationDuration starts at 0, so a hard hit with the booster active gives a frame
        // duration of 200 + 400 + 200 = 800 ms.
        int tempBoost = (getStage().getItemUsageWatcher().isHitBoosterActive()) ? 400 : 0;
        int critical = (isHardHit) ? 200 : 0;
        int damage = dangerousItem.getDamage();
        // The slowdown applies even when the thief is knocked out, and the clamp to 0 keeps it
        // from moving backwards.
        float vRemainder = getBodyLinearVelocityX() - dangerousItem.getVelocityReduction();

        setBodyLinearVelocityX(vRemainder > 0 ? vRemainder : 0);

        if (!isKnockedOut) {
            if (dangerousItem instanceof Zapper) {
                getZapped();
            } else if (dangerousItem instanceof ObliteratingBrick) {
                getCaught();
                queuedDropCoins += damage * getStage().getCylol().getDroppedCoinsMultiplier();
            } else {
                hitAnimation.reset();
                hitAnimation.setFrameDuration(animationDuration += 200 + tempBoost + critical);
                setAnimation(hitAnimation);
                hitAnimation.start();

                queuedDropCoins += damage * getStage().getCylol().getDroppedCoinsMultiplier();
            }
        }

        // Counted even while knocked out, so a later dropStolenItem still pays it out.
        if (isHardHit) queuedDropStolenItem += 1;

        fireOnGetHit();
    }

    @Override
    public void getZapped() {
        // The guard makes repeat zaps do nothing; a first zap owes 8 coins times the Cylol
        // multiplier.
        if (!isKnockedOut) {
            setBodyLinearVelocityX(0);

            zappedAnimation.reset();
            setAnimation(zappedAnimation);
            zappedAnimation.start();

            isKnockedOut = true;

            queuedDropCoins += 8 * getStage().getCylol().getDroppedCoinsMultiplier();

            fireOnGetZapped();
        }
    }

    @Override
    public void getCaught() {
        // Both getCaught and getZapped set isKnockedOut, so later hits only slow the thief and add
        // stolen items.
        if (!isKnockedOut) {
            setBodyLinearVelocityX(0);

            deathAnimation.reset();
            setAnimation(deathAnimation);
            deathAnimation.start();

            isKnockedOut = true;

            fireOnGetCaught();
        }
    }

    @Override
    public void standBy() {
        setBodyLinearVelocityX(0);
        setAnimation(standbyAnimation);
    }

    @Override
    public void run() {
        // Keeps the current speed, which is 0 after standBy or revive; act then speeds it back up.
        run(getBodyLinearVelocityX());
    }

    @Override
    public void run(float speed) {
        setBodyLinearVelocityX(speed);
        setAnimation(runningAnimation);

        fireOnRun();
    }

    @Override
    public boolean isKnockedOut() {
        return isKnockedOut;
    }

    @Override
    public boolean isRunning() {
        // Throwing counts as running, so the throw timer and speed updates keep going during the
        // throw.
        return getAnimation() == runningAnimation || getAnimation() == throwingAnimation;
    }

    public void revive() {
        isKnockedOut = false;

        setAnimation(runningAnimation);

        // Starts from rest; act brings it back up to RUNNING_SPEED.
        setBodyLinearVelocityX(0);

        // Restart the countdown to the next throw.
        throwItemAccumulator = 0;
    }

    public void dropCoin() {
        if (queuedDropCoins > 0) {
            // Spawned 20 units right of the thief with a random velocity taken from RandomUtils.
            Coin droppedCoin = new Coin(getPhysicsWorld(), getX() + 20, getY() + 32);

            droppedCoin.setBodyLinearVelocity(RandomUtils.randomInt(-3, 1), RandomUtils.randomInt(2, 5));

            getStage().addActor(droppedCoin);

            queuedDropCoins--;
        }
    }

    public void dropStolenItem() {
        if (queuedDropStolenItem > 0) {
            // Reuses the throw path as a low throw, so it also notifies listeners, plays the throw
            // sound and replaces lastThrownItem.
            throwQueuedItem(Item.STOLEN_ITEM, false);
            queuedDropStolenItem--;
        }
    }

    public ThrowableItem getLastThrownItem() {
        return lastThrownItem;
    }

    public float getHyperModeTimer() {
        return hyperModeTimer;
    }

    public void setHyperModeTimer(float hyperModeTimer) {
        this.hyperModeTimer = hyperModeTimer;
    }

    @Override
    public void act(float delta) {
        if (!isKnockedOut) {
            if (isRunning()) {
                throwItemAccumulator += delta;

                if (throwItemAccumulator >= ATTACK_INTERVAL) {
                    // Subtracting keeps the leftover time, so the next throw comes on schedule; at
                    // most one throw starts per frame.
                    throwItemAccumulator -= ATTACK_INTERVAL;
                    throwRandomItem();
                }

                if (hyperModeTimer > 0) {
                    hyperModeTimer -= delta;

                    // Speed drops by 1.2 × delta of itself each frame, about 2% per frame at 60
                    // frames per second.
                    setBodyLinearVelocityX(getBodyLinearVelocityX() -
                            getBodyLinearVelocityX() * 1.2f * delta);
                } else {
                    setBodyLinearVelocityX(Math.min(getBodyLinearVelocityX() + ACCELERATION * delta,
                            RUNNING_SPEED));
                }

                // levelStart moves to the current x, so any distance past 9600 does not count
                // toward the next level.
                if (getX() - levelStart >= DISTANCE_TRAVELLED_TO_LEVEL_UP) {
                    if (getLevel() != TUTORIAL_LEVEL) setLevel(getLevel() + 1);
                    levelStart = getX();
                }
            }
        } else {
            // Holds a knocked-out thief in place even if something else gave it speed.
            setBodyLinearVelocityX(0);
        }

        // Drops run whether or not the thief is knocked out, so coins from a zap still come out.
        dropCoin();
        dropStolenItem();

        // Disposal happens once the thief's right edge is more than one screen width behind the
        // camera center.
        if ((getStage().getCamera().position.x - TheGame.getScreenWidth() > getX() + getWidth())) {
            flagForDisposal();
        }

        super.act(delta);
    }

    @Override
    protected BodyDef getBodyDef() {
        BodyDef bodyDef = new BodyDef();

        bodyDef.type = BodyDef.BodyType.DynamicBody;
        // Actor coordinates are converted to meters for Box2D.
        bodyDef.position.set(PhysicsUtils.toMeters(getX()), PhysicsUtils.toMeters(getY()));
        // Keeps the box upright when thrown items hit it.
        bodyDef.fixedRotation = true;

        return bodyDef;
    }

    @Override
    protected Array<FixtureDef> getFixtureDefs() {
        Array<FixtureDef> fixtureDefs = new Array<FixtureDef>();

        // Main body.
        PolygonShape body = new PolygonShape();
        // Box in meters relative to the body origin: 1.4 wide starting 0.6 in, and 2.5 tall.
        body.set(new Vector2[]{
                new Vector2(0.6f, 0),
                new Vector2(0.6f, 2.5f),
                new Vector2(2f, 2.5f),
                new Vector2(2f, 0)
        });

        FixtureDef fixDef = new FixtureDef();
        fixDef.shape = body;
        fixDef.density = 1.0f;
        // Zero friction means ground contact does not slow the run; speed changes only through the
        // velocity set in code.
        fixDef.friction = 0;
        fixDef.restitution = 0.0f;
        fixDef.filter.categoryBits = Category.THIEF;
        // THIEF is not in the mask, so this fixture ignores other thieves.
        fixDef.filter.maskBits = Category.HERO | Category.GROUND | Category.OBSTACLE | Category.DANGEROUS_ITEM;
        fixtureDefs.add(fixDef);

        return fixtureDefs;
    }
}
