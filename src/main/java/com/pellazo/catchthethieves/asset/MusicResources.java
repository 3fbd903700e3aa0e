package com.pellazo.catchthethieves.asset;

/**
 * Reuses SOUND_FORMAT so music gets the same per-platform extension as the sounds.
 */
public class MusicResources {
    // These paths should be relative to the asset directory.
    // eg 'data/tiles.png'
    public static final String BGM = "sounds/bgm." + SoundResources.SOUND_FORMAT;
}
