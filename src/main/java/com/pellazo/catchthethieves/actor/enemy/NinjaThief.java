/*
 * A boss enemy that runs at a fixed speed, throws shurikens in level-dependent patterns, shows its
 * health in a life bar and spills coins when hit. Each frame, act moves it while running, calls
 * attack every ATTACK_INTERVAL seconds, and raises its level on a timer until the level cap; each
 * hit also raises the level. attack queues a SequenceAction of throwItem calls separated by short
 * delays, and each throw plays a one-frame animation whose end callback spawns the projectile.
 * receiveHit lowers health, queues coins that dropCoin releases one per act call, and calls
 * getCaught once health reaches zero.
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
import com.pellazo.catchthethieves.items.Item;
import com.pellazo.catchthethieves.physics.Category;
import com.oblalin.gdx.animation.Animation;
import com.oblalin.gdx.animation.AnimationCallback;
import com.oblalin.gdx.data.SecureInteger;
import com.oblalin.gdx.physics.PhysicsWorld;
import com.oblalin.gdx.ui.ProgressBar;
import com.oblalin.gdx.utils.PhysicsUtils;
import com.oblalin.gdx.utils.RandomUtils;

import java.util.ArrayList;
import java.util.List;

public class NinjaThief extends Boss
{
    /**
     * Seconds between attack() calls, counted only while isRunning() is true.
     */
    public static final float ATTACK_INTERVAL = 3f;
    /**
     * Seconds between automatic level increases, counted whenever the boss is not knocked out,
     * whether running or standing by.
     */
    private static final float LEVEL_UP_TIME_INTERVAL = 60f;

    /**
     * Set only by getCaught and never cleared; it stops act's attack and level-up logic and makes
     * getCaught run its body once.
     */
    private boolean isKnockedOut = false;

    private Animation runningAnimation;
    private Animation throwingAnimation;
    private Animation deathAnimation;
    private Animation standbyAnimation;

    /**
     * Keeps the leftover time after each attack, so excess frame time carries into the next
     * interval instead of being dropped.
     */
    private float throwItemAccumulator = 0f;

    /**
     * Each array holds (high, fast) pairs for successive throws, so a length of 4 to 12 means 2 to
     * 6 shurikens. attack picks from a window whose start moves with the level, so list order
     * controls difficulty.
     */
    private List<boolean[]> attackPatterns = new ArrayList<>();

    private int maxHealth = 100;
    /**
     * Initialized from maxHealth, which is declared above it, so health starts at 100.
     */
    private SecureInteger health = new SecureInteger(maxHealth);

    /**
     * Coins owed from damage taken; dropCoin releases one per act call until it reaches zero.
     */
    private int queuedDropCoins = 0;

    private float levelUpTime = 0;

    private ProgressBar lifeBar;

    public NinjaThief(PhysicsWorld physicsWorld, float x, float y)
    {
        super(physicsWorld, AssetManager.getNinjaThief(), x, y);
        setName("Ninja Thief");

        // A 96-wide bar centred horizontally, 16 above the actor's top. It must exist before
        // updateLifeBar runs.
        lifeBar = new ProgressBar(AssetManager.getWhitePixel(), getWidth() / 2f - (96 / 2f), getHeight() + 16f, 96f, 16f, 1);
        lifeBar.setProgressColor(0x00FF00FF);
        lifeBar.setBarColor(128);
        addActor(lifeBar);

        updateLifeBar();
        // initAnimation must run before standBy, which installs standbyAnimation; attack also
        // relies on initAttacks having filled the pattern list.
        initAnimation();
        initAttacks();
        standBy();
    }

    private void initAnimation()
    {
        runningAnimation = new Animation(100, 0, 3, Animation.AnimationMode.LOOP_NORMAL);
        runningAnimation.start();
        setAnimation(runningAnimation);

        // Placeholder only; every throwItem call replaces this field with a fresh animation that
        // carries that throw's callback.
        throwingAnimation = new Animation(100, new int[]{9}, new AnimationCallback()
        {
            @Override
            public void onAnimationStart()
            {

            }

            @Override
            public void onFrameChanged(int frame)
            {

            }

            @Override
            public void onAnimationEnd()
            {
                setAnimation(runningAnimation);
            }

            @Override
            public void onAnimationLoop()
            {

            }
        });

        deathAnimation = new Animation(100, 15, 17);
        standbyAnimation = new Animation(100, 1, 1, Animation.AnimationMode.LOOP_NORMAL);
    }

    private void initAttacks()
    {
        // Entry 0 means two throws, both low and slow.
        attackPatterns.add(new boolean[]{ false, false, false, false });
        attackPatterns.add(new boolean[]{ false, true, false, true });
        attackPatterns.add(new boolean[]{ false, false, false, true });

        attackPatterns.add(new boolean[]{ true, true, true, true });
        attackPatterns.add(new boolean[]{ false, true, false, true, false, true });
        attackPatterns.add(new boolean[]{ false, true, true, false });

        attackPatterns.add(new boolean[]{ false, true, false, false });

        attackPatterns.add(new boolean[]{ false, false, true, false });
        attackPatterns.add(new boolean[]{ true, false, false, false, true, false });
        attackPatterns.add(new boolean[]{ false, false, true, false, false, true});
        attackPatterns.add(new boolean[]{ false, false, true, false, false, true, true, false });

        attackPatterns.add(new boolean[]{ false, false, true, false, false, true, false, true });
        attackPatterns.add(new boolean[]{ false, false, true, false, true, true, false, true });
        attackPatterns.add(new boolean[]{ true, true, false, true, true, true, false, true });
        attackPatterns.add(new boolean[]{ true, true, false, true, false, false, false, true, true, true, false, true });

        attackPatterns.add(new boolean[]{ false, false, true, false, false, false, false, true, true, true, false, true });
        attackPatterns.add(new boolean[]{ false, false, true, false, true, true, false, true, false, false, false, true });
        attackPatterns.add(new boolean[]{ true, true, false, true, true, true, false, true, true, true, false, true });
        attackPatterns.add(new boolean[]{ false, false, true, false, true, true, false, true, false, false, false, false });

        attackPatterns.add(new boolean[]{ false, false, true, false, true, true, false, true, false, false, false, false });
        attackPatterns.add(new boolean[]{ false, false, true, false, true, true, false, true, true, true, false, true });
        attackPatterns.add(new boolean[]{ false, false, true, false, false, true, true, false, false, false, true, false });
        attackPatterns.add(new boolean[]{ false, false, true, false, false, false, true, false, false, false, true, false });
    }

    public void dropCoin()
    {
        // Runs on every act call, knocked out or not, so at most one coin spawns per frame.
        if (queuedDropCoins > 0)
        {
            Coin coin = new Coin(getPhysicsWorld(), getX() + 20f, getY() + 32f);
            coin.setBodyLinearVelocity(RandomUtils.randomInt(-3, 1), RandomUtils.randomInt(2, 5));
            getStage().addActor(coin);

            queuedDropCoins--;
        }
    }

    /**
     * Stats stay fixed; difficulty comes from the level through attack's pattern window.
     */
    @Override
    public void refreshStats()
    {

    }

    @Override
    public void standBy()
    {
        // isRunning() is false with the standby animation, so act neither attacks nor pushes the
        // body until run is called.
        setBodyLinearVelocityX(0);
        setAnimation(standbyAnimation);
    }

    @Override
    public void run()
    {
        run(10f);
    }

    @Override
    public void run(float speed)
    {
        // While running, act resets the x velocity to 10 every frame, so any other speed passed
        // here lasts only until the next act.
        setBodyLinearVelocityX(speed);
        setAnimation(runningAnimation);
        fireOnRun();
    }

    @Override
    public void receiveHit(DangerousItem dangerousItem, boolean criticalHit)
    {
        int damage = dangerousItem.getDamage();

        // Health can go below zero; the check further down uses <= 0 for that case.
        health.decrement(damage);

        // Every hit makes later attacks harder by raising the level, until the cap is reached.
        if (getLevel() < getLevelCap())
        {
            increaseLevel();
        }

        updateLifeBar();
        fireOnGetHit();

        // getCaught is guarded by isKnockedOut, so hits after the knockout do not restart the
        // death animation.
        if (health.getValue() <= 0)
        {
            getCaught();
            lifeBar.setVisible(false);
        }

        // Integer division: damage 5 queues 2 coins and damage 1 queues none. Coins are queued
        // even on the final hit.
        queuedDropCoins += (damage / 2);
    }

    @Override
    public void getZapped() {}

    @Override
    public void getCaught()
    {
        if (!isKnockedOut)
        {
            setBodyLinearVelocityX(0);
            // The death animation is reset before it starts, so it plays from its beginning each
            // time.
            deathAnimation.reset();
            setAnimation(deathAnimation);
            deathAnimation.start();
            isKnockedOut = true;
            // Cancels any queued throw sequence from attack, so no further throws start after the
            // knockout.
            clearActions();
            fireOnGetCaught();
        }
    }

    @Override
    public void throwItem(Item item)
    {
        // The public throw picks its height and speed at random, unlike pattern throws.
        throwItem(item, RandomUtils.randomBoolean(), RandomUtils.randomBoolean());
    }

    private void throwItem(Item item, boolean isHighThrow, boolean fast)
    {
        // A new animation is built for each throw so the callback captures this item and its
        // flags. The field is reassigned so that isRunning() treats the throw as running.
        throwingAnimation = new Animation(100, new int[]{9}, new AnimationCallback()
        {
            @Override
            public void onAnimationStart()
            {

            }

            @Override
            public void onFrameChanged(int frame)
            {

            }

            @Override
            public void onAnimationEnd()
            {
                ThrowableItem throwableItem;

                switch (item)
                {
                    // Any item other than BRICK, including unexpected values, falls through to a
                    // shuriken.
                    default:
                    case SHURIKEN:
                        throwableItem = new Shuriken(getPhysicsWorld(), getX() - 20f, getY() + 32f);
                        break;

                    case BRICK:
                        throwableItem = new Brick(getPhysicsWorld(), getX() - 20f, getY() + 32f);
                        break;
                }

                // Negative x sends the item against the run direction: -10 if fast, -6 otherwise,
                // with an upward 2 only for a high throw.
                throwableItem.setBodyLinearVelocity(fast ? -10 : -6, isHighThrow ? 2 : 0);
                throwableItem.setBodyAngularVelocity(720);

                // The boss always returns to running after a throw, so a public throwItem call
                // during standBy leaves it running and act resumes moving it.
                setAnimation(runningAnimation);
                getStage().addActor(throwableItem);

                AudioManager.playSound(SoundResources.THROW);
                fireOnThrowItem(item);
            }

            @Override
            public void onAnimationLoop()
            {

            }
        });
        throwingAnimation.start();
        setAnimation(throwingAnimation);
    }

    private void updateLifeBar()
    {
        // Example: health 35 of 100 gives 0.35, so the bar turns yellow. Negative health gives
        // negative progress, which takes the orange branch; receiveHit hides the bar separately in
        // that case.
        float progress = health.getValue() / (maxHealth * 1f);
        lifeBar.setValue(progress);

        if (progress == 0)
        {
            lifeBar.setVisible(false);
        }
        else if (progress <= 0.2f)
        {
            lifeBar.setProgressColor(0xFF9900FF);
        }
        else if (progress <= 0.5f)
        {
            lifeBar.setProgressColor(0xFFFF00FF);
        }
        else
        {
            lifeBar.setProgressColor(0x00FF00FF);
        }
    }

    @Override
    public boolean isRunning()
    {
        // A throw counts as running, so the attack timer and forced speed continue while a throw
        // animation plays.
        return getAnimation() == runningAnimation || getAnimation() == throwingAnimation;
    }

    @Override
    public boolean isKnockedOut()
    {
        return isKnockedOut;
    }

    @Override
    public int getMaxHealth()
    {
        return maxHealth;
    }

    @Override
    public int getHealth()
    {
        return health.getValue();
    }

    @Override
    public int getKarmaReward()
    {
        return 3000;
    }

    @Override
    public void act(float delta)
    {
        if (!isKnockedOut)
        {
            if (isRunning())
            {
                throwItemAccumulator += delta;

                // Example: accumulator 2.99 plus a 0.05 delta is 3.04, so attack fires and 0.04
                // carries over.
                if (throwItemAccumulator >= ATTACK_INTERVAL)
                {
                    throwItemAccumulator -= ATTACK_INTERVAL;
                    attack();
                }

                // Re-applied every frame so the body keeps a steady speed whatever physics contact
                // has done to it.
                setBodyLinearVelocityX(10f);
            }

            if (getLevel() < getLevelCap())
            {
                levelUpTime += delta;

                if (levelUpTime >= LEVEL_UP_TIME_INTERVAL)
                {
                    levelUpTime -= LEVEL_UP_TIME_INTERVAL;
                    increaseLevel();
                }
            }
        }
        else
        {
            setBodyLinearVelocityX(0f);
        }

        dropCoin();

        // Flagged once its right edge is more than a screen width left of the camera centre.
        if ((getStage().getCamera().position.x - TheGame.getScreenWidth()) > (getX() + getWidth()))
        {
            flagForDisposal();
        }

        // Runs last, so queued throw actions execute after this frame's state updates.
        super.act(delta);
    }

    private void attack()
    {
        // The window widens by one every 5 levels and its start moves by 2 per level, clamped so
        // the window stays inside the 23-entry list. Level 0: start 0, end 3. Level 5: start 10,
        // end 14. Level 12: range 5, start min(24, 17) = 17, end 22.
        int patternRange = (getLevel() / 5) + 3;
        int patternStart = Math.max(0, Math.min(getLevel() * 2, attackPatterns.size() - (patternRange + 1)));
        int patternEnd = patternStart + patternRange;
        final boolean[] attackSet = attackPatterns.get(RandomUtils.randomInt(patternStart, patternEnd));

        SequenceAction sequenceAction = Actions.sequence();

        // Throws within a pair are 0.2 s apart and pairs are 0.5 s apart. An array shorter than 4
        // would give an empty sequence.
        if (attackSet.length >= 4)
        {
            sequenceAction.addAction(new Action()
            {
                @Override
                public boolean act(float delta)
                {
                    // Returning true ends this action at once, so each throw fires exactly once
                    // within the sequence.
                    throwItem(Item.SHURIKEN, attackSet[0], attackSet[1]);

                    return true;
                }
            });
            sequenceAction.addAction(Actions.delay(0.2f));
            sequenceAction.addAction(new Action()
            {
                @Override
                public boolean act(float delta)
                {
                    throwItem(Item.SHURIKEN, attackSet[2], attackSet[3]);

                    return true;
                }
            });
        }

        if (attackSet.length >= 6)
        {
            sequenceAction.addAction(Actions.delay(0.5f));
            sequenceAction.addAction(new Action()
            {
                @Override
                public boolean act(float delta)
                {
                    throwItem(Item.SHURIKEN, attackSet[4], attackSet[5]);

                    return true;
                }
            });
        }

        if (attackSet.length >= 8)
        {
            sequenceAction.addAction(Actions.delay(0.2f));
            sequenceAction.addAction(new Action()
            {
                @Override
                public boolean act(float delta)
                {
                    throwItem(Item.SHURIKEN, attackSet[6], attackSet[7]);

                    return true;
                }
            });
        }

        if (attackSet.length >= 10)
        {
            sequenceAction.addAction(Actions.delay(0.5f));
            sequenceAction.addAction(new Action()
            {
                @Override
                public boolean act(float delta)
                {
                    throwItem(Item.SHURIKEN, attackSet[8], attackSet[9]);

                    return true;
                }
            });
        }

        if (attackSet.length >= 12)
        {
            sequenceAction.addAction(Actions.delay(0.2f));
            sequenceAction.addAction(new Action()
            {
                @Override
                public boolean act(float delta)
                {
                    throwItem(Item.SHURIKEN, attackSet[10], attackSet[11]);

                    return true;
                }
            });
        }

        // Attached to this actor, so the throws play out over the next frames through super.act.
        addAction(sequenceAction);
    }

    @Override
    protected BodyDef getBodyDef()
    {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(PhysicsUtils.toMeters(getX()), PhysicsUtils.toMeters(getY()));
        // Fixed rotation keeps the body upright on contact.
        bodyDef.fixedRotation = true;

        return bodyDef;
    }

    @Override
    protected Array<FixtureDef> getFixtureDefs()
    {
        Array<FixtureDef> fixtureDefs = new Array<FixtureDef>();

        PolygonShape polygonShape = new PolygonShape();
        // A box 0.6 to 2 wide and 0 to 2.5 tall in body-local units, narrower than the sprite's
        // left edge.
        polygonShape.set(new Vector2[]{
                new Vector2(0.6f, 0),
                new Vector2(0.6f, 2.5f),
                new Vector2(2.f, 2.5f),
                new Vector2(2.f, 0)
        });

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = polygonShape;
        fixtureDef.density = 1f;
        // Zero friction keeps ground contact from slowing the set velocity.
        fixtureDef.friction = 0f;
        fixtureDef.restitution = 0f;
        fixtureDef.filter.categoryBits = Category.THIEF;
        // Collides only with these four categories.
        fixtureDef.filter.maskBits = Category.HERO | Category.GROUND | Category.OBSTACLE | Category.DANGEROUS_ITEM;

        fixtureDefs.add(fixtureDef);

        return fixtureDefs;
    }
}
