/*
 * Floating pickup whose random type is chosen in the constructor. Its kinematic body drifts
 * diagonally and turns around at the edges of a box 64 pixels each side and 16 pixels up and down
 * around its spawn point. activate() applies the effect for the type, records a stat, plays a
 * sound and flags the pickup for disposal.
 */
package com.pellazo.catchthethieves.actor;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.utils.Array;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.asset.AudioManager;
import com.pellazo.catchthethieves.asset.SoundResources;
import com.pellazo.catchthethieves.data.Stat;
import com.pellazo.catchthethieves.effects.TickerText;
import com.pellazo.catchthethieves.screen.GameScreen;
import com.pellazo.catchthethieves.stage.GameStage;
import com.pellazo.catchthethieves.physics.Category;
import com.oblalin.gdx.actor.PhysicsActor;
import com.oblalin.gdx.physics.PhysicsWorld;
import com.oblalin.gdx.utils.PhysicsUtils;
import com.oblalin.gdx.utils.RandomUtils;

/**
 * It's an item that has variety of capabilities
 */
public class PowerUp extends PhysicsActor
{
    /**
     * Each type value doubles as a texture region index through setType/getType, so the order must
     * match the power-up atlas. Item types are 0 to 3 and effect types are 4 to 7.
     */
    public static final int TYPE_BRICK = 0;
    public static final int TYPE_BOMB = 1;
    public static final int TYPE_ZAP_BOMB = 2;
    public static final int TYPE_ENERGY_DRINK = 3;
    public static final int TYPE_HEART = 4;
    public static final int TYPE_SHIELD = 5;
    public static final int TYPE_GOLD = 6;
    public static final int TYPE_REFLECT = 7;
    /**
     * Duration passed to the shield, coinifier and reflect effects; it is not a type code.
     */
    public static final int DEFAULT_DURATION = 8;

    private GameScreen gameScreen;

    /**
     * Spawn position, the center of the drift box used in act().
     */
    private float origX, origY;

    public PowerUp(PhysicsWorld physicsWorld, float x, float y, GameScreen gameScreen)
    {
        super(physicsWorld, AssetManager.getPowerUp(), x, y);

        setZIndex(302);
        setRelativeOrigin(0.5f, 0.5f);

        this.gameScreen = gameScreen;

        origX = x;
        origY = y;

        // Must run after gameScreen is assigned, because initialize() reads cylol from the game
        // screen's stage.
        initialize();
    }

    public void setType(int type)
    {
        setActiveTextureRegionIndex(type);
    }

    public int getType()
    {
        return getActiveTextureRegionIndex();
    }

    public void activate(Cylol cylol)
    {
        // The disposal flag set at the end makes any later call on the same pickup do nothing, so
        // an effect is granted once.
        if (!isFlaggedForDisposal())
        {
            switch (getType())
            {
                case TYPE_BRICK:
                    // Item types add one to the stage's ItemUsageWatcher and show floating text.
                    // Effect types act on cylol, show HUD text and play the power-up sound. The
                    // heart only adds health and shows no text.
                    getStage().getItemUsageWatcher().addBrick(1);

                    gameScreen.getStage().addActor(new TickerText(getX(), getY(), "brick + 1"));
                    cylol.getStatChangeAggregator().increaseStat(Stat.TOTAL_BRICKS_COLLECTED, 1);

                    AudioManager.playSound(SoundResources.ITEM);
                    break;
                case TYPE_BOMB:
                    getStage().getItemUsageWatcher().addBomb(1);

                    gameScreen.getStage().addActor(new TickerText(getX(), getY(), "bomb + 1"));
                    cylol.getStatChangeAggregator().increaseStat(Stat.TOTAL_BOMBS_COLLECTED, 1);

                    AudioManager.playSound(SoundResources.ITEM);
                    break;
                case TYPE_ZAP_BOMB:
                    getStage().getItemUsageWatcher().addZapBomb(1);

                    gameScreen.getStage().addActor(new TickerText(getX(), getY(), "zap bomb + 1"));
                    cylol.getStatChangeAggregator().increaseStat(Stat.TOTAL_ZAP_BOMBS_COLLECTED, 1);

                    AudioManager.playSound(SoundResources.ITEM);
                    break;
                case TYPE_ENERGY_DRINK:
                    getStage().getItemUsageWatcher().addEnergyDrink(1);

                    gameScreen.getStage().addActor(new TickerText(getX(), getY(), "energy drink + 1"));
                    cylol.getStatChangeAggregator().increaseStat(Stat.TOTAL_ENERGY_DRINKS_COLLECTED, 1);

                    AudioManager.playSound(SoundResources.ITEM);
                    break;
                case TYPE_HEART:
                    cylol.increaseHealth(1);

                    cylol.getStatChangeAggregator().increaseStat(Stat.TOTAL_HEARTS_COLLECTED, 1);

                    AudioManager.playSound(SoundResources.ITEM);
                    break;
                case TYPE_SHIELD:
                    cylol.enableInvulnerability(DEFAULT_DURATION);
                    gameScreen.getHUD().showPowerUpText("invincible");
                    cylol.getStatChangeAggregator().increaseStat(Stat.TOTAL_INVINCIBILITY_COLLECTED, 1);

                    AudioManager.playSound(SoundResources.POWER_UP);
                    break;
                case TYPE_GOLD:
                    cylol.enableCoinifier(DEFAULT_DURATION);
                    gameScreen.getHUD().showPowerUpText("coinifier");
                    cylol.getStatChangeAggregator().increaseStat(Stat.TOTAL_COINIFIERS_COLLECTED, 1);

                    AudioManager.playSound(SoundResources.POWER_UP);
                    break;
                case TYPE_REFLECT:
                    cylol.enableReflect(DEFAULT_DURATION);
                    gameScreen.getHUD().showPowerUpText("reflect");
                    cylol.getStatChangeAggregator().increaseStat(Stat.TOTAL_REFLECTS_COLLECTED, 1);

                    AudioManager.playSound(SoundResources.POWER_UP);
                    break;
            }

            // Runs after the switch for every type, including an index no case matches.
            flagForDisposal();
        }
    }

    private void initialize()
    {
        // A coin flip between an effect pickup and an item pickup.
        boolean isPowerUp = RandomUtils.randomBoolean();

        if (isPowerUp)
        {
            // At full health the range starts at shield, so hearts are skipped. Otherwise it
            // covers heart through reflect, and at full health it covers 5 to 7.
            setType(RandomUtils.randomInt((gameScreen.getStage().getCylol().isFullHealth() ? TYPE_SHIELD : TYPE_HEART), TYPE_REFLECT));
        }
        else
        {
            // Item types: brick, bomb, zap bomb and energy drink, values 0 to 3.
            setType(RandomUtils.randomInt(TYPE_BRICK, TYPE_ENERGY_DRINK));
        }

        // Starting velocity in physics units per second; act() then only flips the sign on each
        // axis.
        setBodyLinearVelocity(1, -1);
    }

    @Override
    public GameStage getStage()
    {
        // Narrows the stage type so activate() can reach getItemUsageWatcher; this needs the
        // pickup to be on a GameStage.
        return (GameStage)super.getStage();
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);

        if (!isFlaggedForDisposal())
        {
            // The x velocity reverses past either edge. For example, with origX 500 it heads left
            // from 564 and right again at 436.
            if (getX() >= origX+64)
            {
                setBodyLinearVelocityX(-1);
            }
            else if (getX() <= origX - 64)
            {
                setBodyLinearVelocityX(1);
            }

            // The same turnaround on y, with a narrower band of plus or minus 16 pixels.
            if (getY() >= origY+16)
            {
                setBodyLinearVelocityY(-1);
            }
            else if (getY() <= origY - 16)
            {
                setBodyLinearVelocityY(1);
            }
        }
    }

    @Override
    protected BodyDef getBodyDef()
    {
        BodyDef bodyDef = new BodyDef();
        // A kinematic body moves only by its set velocity, ignoring gravity and contacts.
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        bodyDef.position.set(PhysicsUtils.toMeters(getX()), PhysicsUtils.toMeters(getY()));

        return bodyDef;
    }

    @Override
    protected Array<FixtureDef> getFixtureDefs()
    {
        Array<FixtureDef> fixtureDefs = new Array<FixtureDef>();
        CircleShape shape;
        FixtureDef fixtureDef;

        shape = new CircleShape();
        shape.setRadius(PhysicsUtils.toMeters(45f));

        fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 0f;
        fixtureDef.friction = 0f;
        fixtureDef.restitution = 0f;
        fixtureDef.filter.categoryBits = Category.POWER_UP;
        // Only the hero is in the mask, so the pickup floats through ground and coins.
        fixtureDef.filter.maskBits = Category.HERO;

        fixtureDefs.add(fixtureDef);

        return fixtureDefs;
    }
}
