/*
 * Builds the asset path of each sound effect from a fixed name plus a file extension picked for
 * the running platform. AudioManager and MusicResources use these strings both to load the files
 * and as map keys.
 */
package com.pellazo.catchthethieves.asset;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

public class SoundResources {

    /**
     * Evaluated once, when the class is first used, so Gdx.app must already be set by then. iOS
     * gets "caf" and every other application type gets "ogg", so SMASH becomes "sounds/smash.ogg"
     * on Android.
     */
    public static final String SOUND_FORMAT = Gdx.app.getType() == Application.ApplicationType.iOS ? "caf" : "ogg";

    // These paths should be relative to the asset directory.
    // eg 'data/tiles.png'
    public static final String SMASH = "sounds/smash." + SOUND_FORMAT;
    public static final String POWER_UP = "sounds/power-up." + SOUND_FORMAT;
    public static final String COIN = "sounds/coin." + SOUND_FORMAT;
    public static final String HIT = "sounds/hit." + SOUND_FORMAT;
    public static final String BOMB = "sounds/explosion." + SOUND_FORMAT;
    public static final String ENERGY_DRINK = "sounds/energy-drink." + SOUND_FORMAT;
    public static final String ZAP = "sounds/zap." + SOUND_FORMAT;
    public static final String CLICK = "sounds/click." + SOUND_FORMAT;
    public static final String THROW = "sounds/throw." + SOUND_FORMAT;
    public static final String ITEM = "sounds/item." + SOUND_FORMAT;
    public static final String STOLEN_ITEM = "sounds/stolen-item." + SOUND_FORMAT;
    public static final String JUMP = "sounds/jump." + SOUND_FORMAT;
    public static final String LOOT_BAG = "sounds/loot-bag." + SOUND_FORMAT;
    public static final String DAILY = "sounds/daily." + SOUND_FORMAT;
    public static final String GAME_OVER = "sounds/game-over." + SOUND_FORMAT;
    public static final String PROGRESS_FILL = "sounds/progress-fill." + SOUND_FORMAT;
    public static final String OBLITERATOR = "sounds/obliterator." + SOUND_FORMAT;
}
