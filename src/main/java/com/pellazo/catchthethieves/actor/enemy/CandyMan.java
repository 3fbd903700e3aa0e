/*
 * Boss enemy that runs, stops now and then to throw volleys of shurikens set by patterns, loses
 * health and drops coins when hit, and leaves in smoke once beaten. Each frame act() advances a
 * throw timer scaled by level and a level-up timer. When the throw timer fills it sets
 * queueAttack, and the running animation's loop callback then calls attack(). attack() builds a
 * SequenceAction of charging and throwing steps from a pattern in attackPatterns. receiveHit()
 * lowers the health, raises the level, refreshes the life bar, and then either plays the hit
 * animation or calls getCaught(), which starts the escape animation and then disposal. The current
 * animation also serves as state: isRunning() only checks whether the running animation is shown.
 */
package com.pellazo.catchthethieves.actor.enemy;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;
import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.actor.Coin;
import com.pellazo.catchthethieves.actor.throwables.Brick;
import com.pellazo.catchthethieves.actor.throwables.DangerousItem;
import com.pellazo.catchthethieves.actor.throwables.Shuriken;
import com.pellazo.catchthethieves.actor.throwables.ThrowableItem;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.asset.AudioManager;
import com.pellazo.catchthethieves.asset.SoundResources;
import com.pellazo.catchthethieves.effects.Smoke;
import com.pellazo.catchthethieves.items.Item;
import com.pellazo.catchthethieves.physics.Category;
import com.oblalin.gdx.animation.Animation;
import com.oblalin.gdx.animation.AnimationCallback;
import com.oblalin.gdx.data.SecureInteger;
import com.oblalin.gdx.event.EventManager;
import com.oblalin.gdx.physics.PhysicsWorld;
import com.oblalin.gdx.ui.ProgressBar;
import com.oblalin.gdx.utils.PhysicsUtils;
import com.oblalin.gdx.utils.RandomUtils;

import java.util.ArrayList;
import java.util.List;

public class CandyMan extends Boss {

    /**
     * Running time between queued attacks, counted at a rate of 1 + level/10; at level 10 the rate
     * doubles, so an attack is queued after 2 seconds of running.
     */
    public static final float ATTACK_INTERVAL = 4f;

    /**
     * Seconds between automatic level increases in act(); counted only while the boss is not
     * knocked out and is below the level cap.
     */
    private static final float LEVEL_UP_TIME_INTERVAL = 60f;

    private Animation runningAnimation;
    private Animation chargingAnimation;
    private Animation deathAnimation;
    private Animation hitAnimation;
    private Animation tauntEscapeAnimation;
    private Animation standbyAnimation;

    /**
     * Set once by getCaught(); afterwards act() holds the boss still and stops both timers.
     */
    private boolean isKnockedOut = false;
    /**
     * Set by act() when the throw timer fills and cleared by attack(); the attack itself waits for
     * the next loop of the running animation.
     */
    private boolean queueAttack;
    /**
     * Keeps the remainder past ATTACK_INTERVAL after each attack is queued, so leftover time
     * counts toward the next one.
     */
    private float throwItemAccumulator = 0;
    /**
     * Each array is read as pairs of (high, fast) flags, one pair per shuriken, so every pattern
     * has an even length; a four-entry pattern throws two shurikens.
     */
    private List<boolean[]> attackPatterns = new ArrayList<>();

    private int maxHealth = 100;
    /**
     * Starts at maxHealth and can drop below zero when a hit deals more damage than is left;
     * getHealth() returns the value unchanged.
     */
    private SecureInteger health = new SecureInteger(maxHealth);
    /**
     * Coins still to spawn: receiveHit() adds half the damage and dropCoin() releases one per
     * frame.
     */
    private int queuedDropCoins = 0;

    /**
     * Accumulates seconds toward LEVEL_UP_TIME_INTERVAL and keeps the remainder after each level
     * up.
     */
    private float levelUpTime = 0;

    private ProgressBar lifeBar;

    /**
     * Builds the life bar, then the animations and patterns, and ends in standby, so a new boss
     * stands still with the standby pose even though initAnimation() first selects the running
     * animation.
     */
    public CandyMan(PhysicsWorld physicsWorld, float x, float y) {
        super(physicsWorld, AssetManager.getCandyMan(), x, y);

        setName("Candy Man");

        // Initiate life bar
        lifeBar = new ProgressBar(AssetManager.getWhitePixel(),
                getWidth() / 2 - 48, getHeight() + 16,
                96, 16,
                1);
        // The 96-wide bar sits at half the boss width minus 48, which centres it over the boss, 16
        // above its top; it starts green because health starts full.
        lifeBar.setProgressColor(0x00ff00ff);
        lifeBar.setBarColor(0x80);
        addActor(lifeBar);
        // Draws the initial full bar with the same colour rules that are used after each hit.
        updateLifeBar();

        initAnimation();
        initAttacks();

        standBy();
    }

    private void initAnimation() {
        // Frames 0 to 3 on loop; its loop callback is the only place where a queued attack starts.
        runningAnimation = new Animation(100, 0, 3, Animation.AnimationMode.LOOP_NORMAL, new AnimationCallback() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onFrameChanged(int activeFrame) {
            }

            @Override
            public void onAnimationEnd() {
            }

            @Override
            public void onAnimationLoop() {
                // Checked only at a loop boundary, so the current running cycle finishes before
                // the charge begins; the reset restarts the running frames for when the sequence
                // hands back to running.
                if (queueAttack) {
                    attack();
                    runningAnimation.reset();
                }
            }
        });
        runningAnimation.start();
        setAnimation(runningAnimation);

        chargingAnimation = new Animation(100, 16, 17);
        deathAnimation = new Animation(100, 21, 23);
        // Plays once after a non-lethal hit and then returns to the running animation, so the boss
        // resumes its run cycle and throw timing.
        hitAnimation = new Animation(50, 21, 22, new AnimationCallback() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onFrameChanged(int activeFrame) {
            }

            @Override
            public void onAnimationEnd() {
                setAnimation(runningAnimation);
            }

            @Override
            public void onAnimationLoop() {
            }
        });
        hitAnimation.start();

        // Single-frame escape pose; when it ends, smoke is added at the boss's centre and bottom,
        // and a delayed action flags the boss for disposal 0.15 seconds later.
        tauntEscapeAnimation = new Animation(500, new int[]{23}, new AnimationCallback() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onFrameChanged(int activeFrame) {
            }

            @Override
            public void onAnimationEnd() {
                getStage().addActor(new Smoke(getCenterX(), getY()));
                addAction(Actions.delay(.15f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        flagForDisposal();
                        return true;
                    }
                }));
            }

            @Override
            public void onAnimationLoop() {
            }
        });

        standbyAnimation = new Animation(100, 1, 1, Animation.AnimationMode.LOOP_NORMAL);
    }

    /**
     * attack() picks from a window of indices that moves toward the end of this list as the level
     * rises, so entries further down come into play at higher levels.
     */
    private void initAttacks() {
        attackPatterns.add(new boolean[]{false, false, false, false});
        attackPatterns.add(new boolean[]{false, true, false, true});
        attackPatterns.add(new boolean[]{false, false, false, true});
        attackPatterns.add(new boolean[]{true, true, true, true});
        attackPatterns.add(new boolean[]{false, true, false, true, false, true});
        attackPatterns.add(new boolean[]{false, true, true, false});
        attackPatterns.add(new boolean[]{false, true, false, false});
        attackPatterns.add(new boolean[]{false, false, true, false});
        attackPatterns.add(new boolean[]{true, false, false, false, true, false});
        attackPatterns.add(new boolean[]{false, false, true, false, false, true});
        attackPatterns.add(new boolean[]{false, false, true, false, false, true, true, false});
        attackPatterns.add(new boolean[]{false, false, true, false, false, true, false, true});
        attackPatterns.add(new boolean[]{false, false, true, false, true, true, false, true});
        attackPatterns.add(new boolean[]{true, true, false, true, true, true, false, true});
        attackPatterns.add(new boolean[]{true, true, false, true, false, false, false, true, true, true, false, true});
        attackPatterns.add(new boolean[]{false, false, true, false, false, false, false, true, true, true, false, true});
        attackPatterns.add(new boolean[]{false, false, true, false, true, true, false, true, false, false, false, true});
        attackPatterns.add(new boolean[]{true, true, false, true, true, true, false, true, true, true, false, true});
        attackPatterns.add(new boolean[]{false, false, true, false, true, true, false, true, false, false, false, false});
        attackPatterns.add(new boolean[]{false, false, true, false, true, true, false, true, false, false, false, false});
        attackPatterns.add(new boolean[]{false, false, true, false, true, true, false, true, true, true, false, true});
        attackPatterns.add(new boolean[]{false, false, true, false, false, true, true, false, false, false, true, false});
        attackPatterns.add(new boolean[]{false, false, true, false, false, false, true, false, false, false, true, false});
    }

    public void dropCoin() {
        // Releases at most one coin per call, and act() calls it every frame, so a large queue
        // spills out over several frames.
        if (queuedDropCoins > 0) {
            Coin coin = new Coin(getPhysicsWorld(), getX() + 20, getY() + 32);
            // Horizontal speed is drawn from -3 to 1 and upward speed from 2 to 5, so coins mostly
            // scatter to the left and upward.
            coin.setBodyLinearVelocity(RandomUtils.randomInt(-3, 1), RandomUtils.randomInt(2, 5));
            getStage().addActor(coin);
            queuedDropCoins--;
        }
    }

    @Override
    public void refreshStats() {
    }

    @Override
    public void standBy() {
        setBodyLinearVelocityX(0);
        setAnimation(standbyAnimation);
    }

    @Override
    public void run() {
        run(Boss.DEFAULT_RUNNING_SPEED);
    }

    @Override
    public void run(float velocityX) {
        setBodyLinearVelocityX(velocityX);
        setAnimation(runningAnimation);

        fireOnRun();
        EventManager.post(Event.RUN);
    }

    @Override
    public void receiveHit(DangerousItem dangerousItem, boolean criticalHit) {
        int damage = dangerousItem.getDamage();
        health.decrement(damage);
        // Each hit raises the level by one until the cap, which speeds up the throw timer and
        // shifts attack() toward later patterns.
        if (getLevel() < getLevelCap())
            increaseLevel();

        updateLifeBar();

        fireOnGetHit();
        EventManager.post(Event.HIT);

        // Drops any attack sequence in progress, so a hit cuts off charging or throwing.
        clearActions();

        // A health of zero or below counts as beaten; getCaught() guards itself, so later hits do
        // not restart the escape.
        if (health.getValue() <= 0) {
            getCaught();
            lifeBar.setVisible(false);
        } else {
            hitAnimation.reset();
            hitAnimation.start();
            setAnimation(hitAnimation);
        }

        // Integer division: damage 5 queues 2 coins and damage 1 queues none; coins are queued on
        // the finishing hit too.
        queuedDropCoins += damage / 2;
    }

    @Override
    public void getZapped() {
    }

    @Override
    public void getCaught() {
        // Runs its body only once; later calls do nothing, so listeners hear onGetCaught a single
        // time.
        if (!isKnockedOut) {
            setBodyLinearVelocityX(0);
            deathAnimation.reset();
            setAnimation(tauntEscapeAnimation);
            tauntEscapeAnimation.start();
            isKnockedOut = true;
            // Cancels any pending attack sequence, so no further throws follow the knockout.
            clearActions();

            fireOnGetCaught();
        }
    }

    @Override
    public void throwItem(Item item) {
        // Chooses high and fast at random, giving one of four launch velocities.
        throwItem(item, RandomUtils.randomBoolean(), RandomUtils.randomBoolean());
    }

    /**
     * A BRICK item makes a Brick, and every other item makes a Shuriken; both spawn 20 left of the
     * boss and 32 above its bottom.
     */
    public void throwItem(Item item, boolean high, boolean fast) {
        ThrowableItem throwableItem;
        switch (item) {
            case BRICK:
                throwableItem = new Brick(getPhysicsWorld(), getX() - 20, getY() + 32);
                break;
            default:
                throwableItem = new Shuriken(getPhysicsWorld(), getX() - 20, getY() + 32);
                break;
        }
        // A negative x launches the item to the left, at 10 when fast and 6 otherwise; high adds
        // an upward speed of 2, otherwise it leaves flat.
        throwableItem.setBodyLinearVelocity(fast ? -10f : -6f, high ? 2f : 0);
        throwableItem.setBodyAngularVelocity(1440);
        // Switches back to the running animation after each throw, ending the throw pose the
        // caller had set.
        setAnimation(runningAnimation);
        getStage().addActor(throwableItem);
        AudioManager.playSound(SoundResources.THROW);

        fireOnThrowItem(item);
    }

    private void updateLifeBar() {
        // Health over max as a float, for example 15 of 100 gives 0.15 (orange), 40 gives 0.4
        // (yellow) and 60 gives 0.6 (green).
        float value = health.getValue() / (maxHealth * 1f);
        lifeBar.setValue(value);

        // Only an exact zero hides the bar here; negative health falls into the orange branch, and
        // receiveHit() hides the bar separately in that case.
        if (value == 0)
            lifeBar.setVisible(false);
        else if (value <= .2f) {
            lifeBar.setProgressColor(0xff9900ff);
        } else if (value <= .5f) {
            lifeBar.setProgressColor(0xffff00ff);
        } else {
            lifeBar.setProgressColor(0x00ff00ff);
        }
    }

    @Override
    public boolean isRunning() {
        return getAnimation() == runningAnimation;
    }

    @Override
    public boolean isKnockedOut() {
        return isKnockedOut;
    }

    @Override
    public int getMaxHealth() {
        return maxHealth;
    }

    @Override
    public int getHealth() {
        return health.getValue();
    }

    @Override
    public int getKarmaReward() {
        return 3000;
    }

    @Override
    public void act(float delta) {
        // A knocked-out boss is pinned at zero horizontal speed and neither throws nor levels up.
        if (!isKnockedOut) {
            // Time throwables
            if (isRunning()) {
                // In tutorial mode the throw timer never advances, so the boss never queues an
                // attack.
                if (!isTutorialMode())
                    throwItemAccumulator += delta * (1f + getLevel() / 10f);
                // The !queueAttack check keeps a second interval from being used while an attack
                // is still waiting for the loop boundary.
                if (throwItemAccumulator >= ATTACK_INTERVAL && !queueAttack) {
                    throwItemAccumulator -= ATTACK_INTERVAL;
                    queueAttack = true;
                }
                // Forcing the speed every frame keeps the run steady after collisions or a
                // standBy() that zeroed it.
                setBodyLinearVelocityX(Boss.DEFAULT_RUNNING_SPEED);
            }

            if (getLevel() < getLevelCap()) {
                levelUpTime += delta;
                if (levelUpTime >= LEVEL_UP_TIME_INTERVAL) {
                    levelUpTime -= LEVEL_UP_TIME_INTERVAL;
                    increaseLevel();
                }
            }
        } else {
            setBodyLinearVelocityX(0);
        }

        // Runs even when knocked out, so coins queued by the finishing hit still spill out.
        dropCoin();

        // Remove once left behind the camera
        if (getStage().getCamera().position.x - TheGame.getScreenWidth() > getX() + getWidth()) {
            // True once the boss's right edge is more than one screen width to the left of the
            // camera's x position.
            flagForDisposal();
        }

        // Called last so the parent's own per-frame work sees the velocity and actions set above.
        super.act(delta);
    }

    /**
     * Starts and shows a charge over frames 4 to 17, runs action when that charge ends, and
     * returns the animation so an action can poll isFinished().
     */
    private Animation animateCharging(final Runnable action) {
        Animation animation = new Animation(100, 4, 17, new AnimationCallback() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onFrameChanged(int activeFrame) {

            }

            @Override
            public void onAnimationEnd() {
                if (action != null)
                    action.run();
            }

            @Override
            public void onAnimationLoop() {

            }
        });
        animation.start();
        setAnimation(animation);

        return animation;
    }

    private Animation animateThrow(final Runnable action, final boolean rest) {
        // A rest throw takes five 100-step frames, while a normal throw takes three frames of 100,
        // 50 and 50.
        long[] times = rest ? (new long[]{100, 100, 100, 100, 100}) : (new long[]{100, 50, 50});
        int[] frames = rest ? (new int[]{18, 19, 18, 19, 20}) : (new int[]{18, 19, 20});

        Animation animation = new Animation(times, frames,
                new AnimationCallback() {
                    @Override
                    public void onAnimationStart() {
                    }

                    @Override
                    public void onFrameChanged(int frame) {
                    }

                    @Override
                    public void onAnimationEnd() {
                        if (action != null) {
                            action.run();
                        }
                    }

                    @Override
                    public void onAnimationLoop() {
                    }
                }
        );
        animation.start();
        setAnimation(animation);

        return animation;
    }

    private void attack() {
        // Level 0 allows 3 sets, and every 5 levels add one; level 10 gives 5.
        final int attackSetsAvailable = getLevel() / 5 + 3;  // 5 levels up = 1 more attack set (3 initial).
        // Worked numbers with 23 patterns: level 0 gives min 0 and max 3, level 4 gives min 8 and
        // max 11, and level 10 gives min(20, 23 - 6) = 17 and max 22.
        final int min = Math.max(0, Math.min(getLevel() * 2, attackPatterns.size() - (attackSetsAvailable + 1)));
        final int max = min + attackSetsAvailable;
        boolean[] attackSet = attackPatterns.get(RandomUtils.randomInt(min, max));

        SequenceAction sequenceAction = Actions.sequence();
        // Charging
        sequenceAction.addAction(new Action() {
            // The animation is created on the first act() call, so it starts when the sequence
            // reaches this step rather than when attack() builds it.
            Animation animation = null;

            @Override
            public boolean act(float delta) {
                if (animation == null) {
                    animation = animateCharging(new Runnable() {
                        @Override
                        public void run() {
                            // Starts a second charge when the first ends; this step finishes with
                            // the first charge, so the next throw step replaces the second as soon
                            // as it acts.
                            animateCharging(null);
                        }
                    });
                }
                return animation.isFinished();
            }
        });
        // Throwing
        for (int i = 0; i < attackSet.length; ) {
            // Each pass reads two flags; rest is true at i = 4 and i = 8, that is on the third and
            // fifth throws, which get the longer throw animation.
            final boolean rest = i > 0 && i % 4 == 0;
            final boolean high = attackSet[i++];
            final boolean fast = attackSet[i++];

            sequenceAction.addAction(new Action() {
                Animation animation = null;

                @Override
                public boolean act(float delta) {
                    if (animation == null) {
                        animation = animateThrow(new Runnable() {
                            @Override
                            public void run() {
                                // The shuriken leaves at the end of the throw animation, using the
                                // high and fast flags captured in this pass.
                                throwItem(Item.SHURIKEN, high, fast);
                            }
                        }, rest);
                    }
                    return animation.isFinished();
                }
            });
        }

        // Continue running
        sequenceAction.addAction(
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Hands control back to the running animation, which restarts throw timing
                        // in act() and allows the next queued attack.
                        setAnimation(runningAnimation);
                    }
                }));

        // Invoke
        addAction(sequenceAction);
        // Cleared once the sequence is scheduled, so act() can queue the next attack when the
        // timer fills again.
        queueAttack = false;
    }

    @Override
    protected BodyDef getBodyDef() {
        // Dynamic body placed at the actor position converted to meters; fixed rotation keeps it
        // upright when it is struck or lands.
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(PhysicsUtils.toMeters(getX()), PhysicsUtils.toMeters(getY()));
        bodyDef.fixedRotation = true;
        return bodyDef;
    }

    @Override
    protected Array<FixtureDef> getFixtureDefs() {
        Array<FixtureDef> fixtureDefs = new Array<>();
        // A 1.4 by 2.5 box offset 0.6 from the body origin; zero friction lets the set velocity
        // carry the body along the ground, and zero restitution stops bouncing.
        PolygonShape polygon = new PolygonShape();
        polygon.set(new Vector2[]{
                new Vector2(0.6f, 0),
                new Vector2(0.6f, 2.5f),
                new Vector2(2.0f, 2.5f),
                new Vector2(2.0f, 0)
        });

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = polygon;
        fixtureDef.density = 1.0f;
        fixtureDef.friction = 0f;
        fixtureDef.restitution = 0f;
        fixtureDef.filter.categoryBits = Category.THIEF;
        // The boss collides only with those categories, and never with another thief.
        fixtureDef.filter.maskBits = Category.HERO | Category.GROUND | Category.OBSTACLE | Category.DANGEROUS_ITEM;
        fixtureDefs.add(fixtureDef);

        return fixtureDefs;
    }
}
