/*
 * Kulas is a thief actor driven by a physics body. It runs in the positive x direction and throws
 * items back toward Cylol, who is behind it. When hit it slows down, is stunned, queues coins to
 * drop, or is knocked out. act() runs each frame: it counts running time to trigger throws,
 * accelerates toward RUNNING_SPEED or decays speed while hyperModeTimer runs, levels up by
 * distance, and drains queued drops. A throw happens in two phases: throwItem stores the item and
 * starts the throwing animation, and the animation's frame 9 callback spawns it. RUNNING_SPEED and
 * ATTACK_INTERVAL are static, so refreshStats changes them for every Kulas at once.
 */
package com.pellazo.catchthethieves.actor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;
import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.actor.throwables.Bomb;
import com.pellazo.catchthethieves.actor.throwables.Brick;
import com.pellazo.catchthethieves.actor.throwables.DangerousItem;
import com.pellazo.catchthethieves.actor.throwables.StolenItem;
import com.pellazo.catchthethieves.actor.throwables.ThrowableItem;
import com.pellazo.catchthethieves.actor.throwables.Zapper;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.asset.AudioManager;
import com.pellazo.catchthethieves.asset.SoundResources;
import com.pellazo.catchthethieves.items.Item;
import com.pellazo.catchthethieves.stage.GameStage;
import com.pellazo.catchthethieves.physics.Category;
import com.oblalin.gdx.actor.PhysicsActor;
import com.oblalin.gdx.animation.Animation;
import com.oblalin.gdx.animation.AnimationCallback;
import com.oblalin.gdx.physics.PhysicsWorld;
import com.oblalin.gdx.utils.PhysicsUtils;
import com.oblalin.gdx.utils.RandomUtils;

import java.util.ArrayList;
import java.util.List;

public class Kulas extends PhysicsActor {
    public static final int TUTORIAL_LEVEL = -1;
    public static final float ACCELERATION = 12.63f;
    /**
     * Not final, because refreshStats rewrites it from the level; act() uses it as the speed cap.
     */
    public static float RUNNING_SPEED = 9.8f;
    /**
     * In the tutorial this becomes Integer.MAX_VALUE, so the accumulator in act() never reaches it
     * and no random throws happen.
     */
    public static float ATTACK_INTERVAL = 4f; //seconds
    public static final float DISTANCE_TRAVELLED_TO_LEVEL_UP = 9600;

    /**
     * X position where distance counting for the current level began; act() moves it forward on
     * each level-up.
     */
    private float levelStart;
    private float throwItemAccumulator = 0; //throw based on the ATTACK_INTERVAL.

    private Animation runningAnimation;
    private Animation throwingAnimation;
    private Animation hitAnimation;
    private Animation deathAnimation;
    private Animation zappedAnimation;
    private Animation standbyAnimation;
    private boolean isKnockedOut = false;
    private ThrowableItem lastThrownItem;
    private Item queuedThrowableItem = Item.BRICK;
    private boolean queuedThrowHigh;
    /**
     * Coins still waiting to be spawned; act() releases one per frame through dropCoin().
     */
    private int queuedDropCoins = 0;
    private int queuedDropStolenItem = 0;
    /**
     * Set to 3 by refreshStats while the coin booster is active, otherwise 1; it multiplies every
     * coin amount queued.
     */
    private int droppedCoinsMultiplier = 1;
    /**
     * While positive, act() decays speed instead of accelerating and counts this down by delta.
     */
    private float hyperModeTimer = 0;
    private int level = 0;

    private List<KulasListener> listeners = new ArrayList<KulasListener>();

    public Kulas(PhysicsWorld world, float x, float y) {
        super(world, AssetManager.getKulas(), x, y);
        // standBy() below sets the velocity back to 0, so a new Kulas starts standing until run()
        // is called.
        setBodyLinearVelocityX(RUNNING_SPEED);

        setZIndex(201);
        levelStart = x;
        initAnimation();
        standBy();
    }

    public void setLevel(int level) {
        this.level = level;
        // refreshStats reads the item usage watcher from the stage, so setLevel needs the actor to
        // already be on a GameStage.
        refreshStats();
    }
    public int getLevel() {
       return level;
    }
    public void refreshStats() {
        if (level == TUTORIAL_LEVEL) {
            RUNNING_SPEED = 10f;
            ATTACK_INTERVAL = Integer.MAX_VALUE;
        } else {
            // Example: level 5 gives speed 9.8 + 0.9 = 10.7 and interval max(4 - 0.5, 3) = 3.5 s;
            // from level 10 on, the interval stays at 3 s.
            RUNNING_SPEED = 9.8f + level * 0.18f;
            ATTACK_INTERVAL = Math.max(4f - level * .1f, 3f);
        }

        droppedCoinsMultiplier = getStage().getItemUsageWatcher().isCoinBoosterActive() ? 3 : 1;
    }

    public void addListener(KulasListener listener) {
        listeners.add(listener);
    }
    public void removeListener(KulasListener listener) {
        listeners.remove(listener);
    }
    public void clearListener() {
        listeners.clear();
    }
    @Override
    public GameStage getStage() {
        return (GameStage)super.getStage();
    }

    private void initAnimation() {
        runningAnimation =
                new Animation(100, 0, 3, Animation.AnimationMode.LOOP_NORMAL);
        runningAnimation.start();

        setAnimation(runningAnimation);

        // Frame 9 occurs only once, at the end of this sequence, so onFrameChanged releases
        // exactly one item per throw, at the release pose.
        throwingAnimation = new Animation(100, new int[] { 5, 6, 7, 8, 5, 6, 7, 9 }, new AnimationCallback() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onFrameChanged(int frame) {
                if (frame == 9) {
                    throwQueuedItem();
                }
            }

            @Override
            public void onAnimationEnd() {
                // Going back to running keeps isRunning() true, so acceleration and the throw
                // timer carry on.
                setAnimation(runningAnimation);
            }

            @Override
            public void onAnimationLoop() {

            }
        });

        // Its frame duration is overwritten in receiveHit, which is how the stun length is set.
        hitAnimation = new Animation(200, 15, 15, new AnimationCallback() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onFrameChanged(int frame) {

            }

            @Override
            public void onAnimationEnd() {
                setAnimation(runningAnimation);
            }

            @Override
            public void onAnimationLoop() {

            }
        });

        // The death and zapped animations have no callback, so they never switch back to running;
        // only revive() does that.
        deathAnimation = new Animation(100, 15, 17);

        zappedAnimation = new Animation(100, new int[] { 18, 19, 18, 19, 18, 19, 15, 16, 17 });

        standbyAnimation =
                new Animation(100, 1, 1, Animation.AnimationMode.LOOP_NORMAL);
    }

    public void throwRandomItem() {
        // Outside positive levels the upper bound is 1, so case 2 (bomb) cannot be chosen.
        int randomItem = RandomUtils.randomInt(0, (level > 0) ? 2 : 1);

        switch (randomItem) {
            case 0:
                throwItem(Item.STOLEN_ITEM); break;
            case 1:
                throwItem(Item.BRICK); break;
            case 2:
                throwItem(Item.BOMB); break;
        }
    }

    public void throwItem(Item type) {
        throwItem(type, RandomUtils.randomBoolean());
    }

    public void throwItem(Item type, boolean highThrow) {
        float distanceToCylol = getX() - getStage().getCylol().getX();
        // Outside the range 160 to 832 the request is dropped and nothing is queued. Inside it, a
        // call made mid-throw restarts the animation and replaces the queued item.
        if (distanceToCylol > 160 && distanceToCylol < 832) {
            queuedThrowableItem = type;
            queuedThrowHigh = highThrow;

            throwingAnimation.reset();
            setAnimation(throwingAnimation);
            throwingAnimation.start();
        }
    }

    // Actually does the work
    private void throwQueuedItem() {
        throwQueuedItem(queuedThrowableItem);
    }
    private void throwQueuedItem(Item type) {
        throwQueuedItem(type, queuedThrowHigh);
    }
    private void throwQueuedItem(Item type, boolean highThrow) {

        // Listeners are told before the item exists, so getLastThrownItem still returns the
        // previous throw during the callback.
        fireOnThrowItem(type);

        switch (type) {

            case BOMB:
                lastThrownItem = new Bomb(getPhysicsWorld(),getX() - 20, getY() + 32);
                break;
            case STOLEN_ITEM:
                lastThrownItem = new StolenItem(getPhysicsWorld(),getX() - 20, getY() + 32);
                break;
            default:
                lastThrownItem = new Brick(getPhysicsWorld(),getX() - 20, getY() + 32);
                break;
        }

        float distanceToCylol = getX() - getStage().getCylol().getX();
        // beyond 10 tiles, throw high.
        if (!(distanceToCylol > 320f) || level <= 2) {
            highThrow = false;
        }

        // Example: a high throw at distance 480 gets (-12, max(13 - 5, 7)) = (-12, 8); a low throw
        // at 352 gets (-6, (352 - 192) / 80) = (-6, 2).
        lastThrownItem.setBodyLinearVelocity(
                highThrow ? -12 : -6,
                highThrow ? Math.max(13f - distanceToCylol/96f, 7f) : (distanceToCylol - 192f)/80f);

        lastThrownItem.setBodyAngularVelocity(360);

        getStage().addActor(lastThrownItem);

        AudioManager.playSound(SoundResources.THROW);
    }

    public void receiveHit(DangerousItem dangerousItem, boolean criticalHit) {
        int damage = dangerousItem.getDamage();
        // The stun is 200 plus 400 with the hit booster plus 200 for a critical hit; with both it
        // is 800.
        int hitBoostStunTime = getStage().getItemUsageWatcher().isHitBoosterActive() ? 400 : 0;
        int criticalHitStunTime = criticalHit ? 200 : 0;

        float vX = getBodyLinearVelocityX();
        vX -= dangerousItem.getVelocityReduction();
        // The speed is floored at 0, so a strong item stops the thief but never pushes it
        // backward.
        vX = vX <= 0 ? 0 : vX;

        setBodyLinearVelocityX(vX);

        if (!isKnockedOut) {
            if (dangerousItem instanceof Zapper) {
                getZapped();
            } else {
                hitAnimation.reset();
                hitAnimation.setFrameDuration(hitBoostStunTime + 200 + criticalHitStunTime);
                setAnimation(hitAnimation);
                hitAnimation.start();

                // Example: damage 2 with the coin booster queues 6 coins.
                queuedDropCoins += droppedCoinsMultiplier * damage;
            }
        }

        // The critical-hit drop and the hit event happen even when the thief is already knocked
        // out.
        if (criticalHit) {
            queuedDropStolenItem++;
        }

        fireOnGetHit();
    }
    public void getZapped() {
        // The guard stops repeated zaps from counting the same thief twice or queuing coins twice.
        if (!isKnockedOut) {
            setBodyLinearVelocityX(0);

            zappedAnimation.reset();
            setAnimation(zappedAnimation);
            zappedAnimation.start();
            isKnockedOut = true;
            // A zap queues 8 coins, times the multiplier.
            queuedDropCoins += droppedCoinsMultiplier * 8;
            getStage().getCylol().incrementThievesCaught();
            fireOnGetZapped();
        }
    }

    public void getCaught() {
        if (!isKnockedOut) {
            setBodyLinearVelocityX(0);

            deathAnimation.reset();
            setAnimation(deathAnimation);
            deathAnimation.start();
            isKnockedOut = true;
            getStage().getCylol().incrementThievesCaught();
            fireOnGetCaught();
        }
    }

    public void standBy() {
        // The stand-by animation is not counted by isRunning(), so act() skips throwing and
        // acceleration until run() is called.
        setBodyLinearVelocityX(0);
        setAnimation(standbyAnimation);
    }

    public void run() {
        // Keeps the current velocity; act() then accelerates from it toward RUNNING_SPEED.
        run(getBodyLinearVelocityX());
        fireOnRun();
    }

    public void run(float velocityX) {
        setBodyLinearVelocityX(velocityX);
        setAnimation(runningAnimation);
    }

    public boolean isKnockedOut() {
        return isKnockedOut;
    }

    public boolean isRunning() {
        // Throwing counts as running, so the thief keeps accelerating and timing its next throw in
        // mid-throw.
        return (getAnimation() == runningAnimation) || (getAnimation() == throwingAnimation);
    }

    public boolean isLyingDown() {
        // Frame 17 is the last frame of both the death and the zapped sequences.
        return (getActiveTextureRegionIndex() == 17);
    }
    public void revive() {
        isKnockedOut = false;

        setAnimation(runningAnimation);
        // Zeroing the velocity and the accumulator makes the thief ramp up from a stop and wait a
        // full interval before its next throw.
        setBodyLinearVelocityX(0);

        throwItemAccumulator = 0;
    }

    /**
     * Only one coin per call; each coin spawns 20 ahead and 32 up, with a random velocity.
     */
    public void dropCoin() {
        if (queuedDropCoins > 0) {

            Coin coin = new Coin(getPhysicsWorld(),getX() + 20, getY() + 32);
            coin.setBodyLinearVelocity(RandomUtils.randomInt(-3,1), RandomUtils.randomInt(2,5));

            getStage().addActor(coin);

            queuedDropCoins--;
        }
    }

    public void dropStolenItem() {
        if (queuedDropStolenItem > 0) {

            // Spawns the item directly, with no distance check and no animation, as a low throw;
            // listeners still get onThrowItem.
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

    private void fireOnRun() {
        for (KulasListener listener : listeners) {
            listener.onRun();
        }
    }
    private void fireOnThrowItem(Item type) {
        for (KulasListener listener : listeners) {
            listener.onThrowItem(type);
        }
    }
    private void fireOnGetHit() {
        for (KulasListener listener : listeners) {
            listener.onGetHit();
        }
    }
    private void fireOnGetZapped() {
        for (KulasListener listener : listeners) {
            listener.onGetZapped();
        }
    }
    private void fireOnGetCaught() {
        for (KulasListener listener : listeners) {
            listener.onGetCaught();
        }
    }

    @Override
    public void act(float delta) {
        if (!isKnockedOut) {
            if (isRunning()) {
                throwItemAccumulator += delta;
                if (throwItemAccumulator >= ATTACK_INTERVAL) {
                    // Subtracting keeps leftover time: with a 3.5 s interval, 3.52 leaves 0.02.
                    // The interval is used up even when throwItem drops the throw because of
                    // distance.
                    throwItemAccumulator -= ATTACK_INTERVAL;
                    throwRandomItem();
                }

                if (hyperModeTimer > 0) {
                    hyperModeTimer -= delta;
                    // Example: v = 10 with delta 0.0167 gives 10 - 0.2 = 9.8.
                    setBodyLinearVelocityX(getBodyLinearVelocityX() - getBodyLinearVelocityX()*1.2f* delta); // slow down
                } else {
                    // Starting from 0, the thief reaches 9.8 after about 0.78 s at 12.63 per
                    // second.
                    setBodyLinearVelocityX(Math.min(getBodyLinearVelocityX() + ACCELERATION * delta, RUNNING_SPEED));
                }

                if (getX() - levelStart >= DISTANCE_TRAVELLED_TO_LEVEL_UP) {
                    if (level != TUTORIAL_LEVEL) {
                        setLevel(level + 1);
                    }
                    // Moving levelStart means each level needs another full 9600, tutorial
                    // included.
                    levelStart = getX();
                }
            }
        }
        // stop moving if knocked out
        else {
            // Zeroing the speed each frame holds a knocked-out thief in place.
            setBodyLinearVelocityX(0);
        }

        // Drops run even while knocked out, so the coins queued by a zap or catch still come out.
        dropCoin();
        dropStolenItem();

        // flag for disposal if out of screen
        if ((getStage().getCamera().position.x - TheGame.getScreenWidth()) > (getX() + getWidth())) {
            flagForDisposal();
        }

        super.act(delta); //do this last to avoid issues when disposing actor in stage.
    }

    @Override
    protected BodyDef getBodyDef() {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        // Actor coordinates are converted to meters for Box2D.
        bodyDef.position.set(PhysicsUtils.toMeters(getX()), PhysicsUtils.toMeters(getY()));
        bodyDef.fixedRotation = true;

        return bodyDef;
    }
    @Override
    protected Array<FixtureDef> getFixtureDefs() {
        Array<FixtureDef> fixtureDefs = new Array<FixtureDef>();

        PolygonShape polygonShape = new PolygonShape();
        // A box from 0.6 to 2 wide and 0 to 2.5 tall, in meters local to the body origin.
        polygonShape.set(new Vector2[] {
                new Vector2(0.6f, 0f),
                new Vector2(0.6f, 2.5f),
                new Vector2(2f, 2.5f),
                new Vector2(2f, 0f) });

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = polygonShape;
        fixtureDef.density = 1f;
        // With zero friction, ground contact does not slow the thief; act() alone sets its speed.
        fixtureDef.friction = 0f;
        fixtureDef.restitution = 0f;
        fixtureDef.filter.categoryBits = Category.THIEF;
        // THIEF is not in the mask, so thieves do not collide with each other.
        fixtureDef.filter.maskBits = Category.HERO | Category.GROUND | Category.OBSTACLE | Category.DANGEROUS_ITEM;

        fixtureDefs.add(fixtureDef);

        return fixtureDefs;
    }

    /**
     * Callbacks fired synchronously from the matching Kulas methods, in the order the listeners
     * were added.
     */
    public static interface KulasListener {
        public void onRun();
        public void onThrowItem(Item type);
        public void onGetHit();
        public void onGetZapped();
        public void onGetCaught();
    }
}
