/*
 * Loads the game's background music and sound effects into static maps keyed by asset path, then
 * plays, pauses, resumes and stops them by that path. Each sound play and each music volume change
 * is scaled by master volumes that are read from and written to GameData, so the saved settings
 * apply on every call. load must run before any other method, because each lookup uses its map
 * entry directly. pauseAllMusic and resumeAllMusic work as a pair through a shared list of the
 * tracks that were actually playing.
 */
package com.pellazo.catchthethieves.asset;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.pellazo.catchthethieves.data.GameData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioManager {
    private static Map<String, Sound> sounds = new HashMap<String, Sound>();
    private static Map<String, Music> music = new HashMap<String, Music>();
    /**
     * Per-track volume before the master music volume is applied. The Music object holds only the
     * product, so both values are kept to let a master change rescale each track.
     */
    private static Map<String, Float> rawMusicVolumes = new HashMap<String, Float>();

    /**
     * Filled by pauseAllMusic and emptied by resumeAllMusic, so only tracks that were playing at
     * pause time restart.
     */
    private static List<Music> pausedMusic = new ArrayList<Music>();


    public static void load() {
        music.put(MusicResources.BGM, Gdx.audio.newMusic(Gdx.files.internal(MusicResources.BGM)));
        music.get(MusicResources.BGM).setLooping(true);
        // Set directly on the Music object, not through setMusicVolume, so no raw volume is
        // recorded for the track here; getMusicVolume falls back to this value.
        music.get(MusicResources.BGM).setVolume(0.5f);

        sounds.put(SoundResources.SMASH, Gdx.audio.newSound(Gdx.files.internal(SoundResources.SMASH)));
        sounds.put(SoundResources.POWER_UP, Gdx.audio.newSound(Gdx.files.internal(SoundResources.POWER_UP)));
        sounds.put(SoundResources.COIN, Gdx.audio.newSound(Gdx.files.internal(SoundResources.COIN)));
        sounds.put(SoundResources.HIT, Gdx.audio.newSound(Gdx.files.internal(SoundResources.HIT)));
        sounds.put(SoundResources.BOMB, Gdx.audio.newSound(Gdx.files.internal(SoundResources.BOMB)));
        sounds.put(SoundResources.ENERGY_DRINK, Gdx.audio.newSound(Gdx.files.internal(SoundResources.ENERGY_DRINK)));
        sounds.put(SoundResources.ZAP, Gdx.audio.newSound(Gdx.files.internal(SoundResources.ZAP)));
        sounds.put(SoundResources.CLICK, Gdx.audio.newSound(Gdx.files.internal(SoundResources.CLICK)));
        sounds.put(SoundResources.THROW, Gdx.audio.newSound(Gdx.files.internal(SoundResources.THROW)));
        sounds.put(SoundResources.ITEM, Gdx.audio.newSound(Gdx.files.internal(SoundResources.ITEM)));
        sounds.put(SoundResources.STOLEN_ITEM, Gdx.audio.newSound(Gdx.files.internal(SoundResources.STOLEN_ITEM)));
        sounds.put(SoundResources.JUMP, Gdx.audio.newSound(Gdx.files.internal(SoundResources.JUMP)));
        sounds.put(SoundResources.LOOT_BAG, Gdx.audio.newSound(Gdx.files.internal(SoundResources.LOOT_BAG)));
        sounds.put(SoundResources.DAILY, Gdx.audio.newSound(Gdx.files.internal(SoundResources.DAILY)));
        sounds.put(SoundResources.GAME_OVER, Gdx.audio.newSound(Gdx.files.internal(SoundResources.GAME_OVER)));
        sounds.put(SoundResources.PROGRESS_FILL, Gdx.audio.newSound(Gdx.files.internal(SoundResources.PROGRESS_FILL)));
        sounds.put(SoundResources.OBLITERATOR, Gdx.audio.newSound(Gdx.files.internal(SoundResources.OBLITERATOR)));
    }

    public static float getMasterMusicVolume() {
        return GameData.getInstance().getMusicVolume();
    }

    public static float getMasterSoundVolume() {
        return GameData.getInstance().getSoundVolume();
    }

    public static void setMasterMusicVolume(float v) {
        GameData.getInstance().setMusicVolume(v);
        // The new level is stored in GameData and saved, then each loaded track is rescaled by it
        // below.
        GameData.getInstance().saveAsync();

        // for each music type, set their volume
        for(String key: music.keySet()) {
            setMusicVolume(key, rawMusicVolumes.get(key));
        }
    }

    public static void setMasterSoundVolume(float v) {
        GameData.getInstance().setSoundVolume(v);
        GameData.getInstance().saveAsync();
    }

    public static long playSound(String path) {
        // The returned id names this playing instance and is what the id-taking stop, pause and
        // resume overloads expect.
        return sounds.get(path).play(getMasterSoundVolume());
    }

    public static long playSound(String path, float volume) {
        // The caller's volume is relative: with a master sound volume of 0.8 and volume 0.5, the
        // sound plays at 0.4.
        return sounds.get(path).play(getMasterSoundVolume() * volume);
    }

    public static long playSound(String path, float volume, float pitch, float pan) {
        return sounds.get(path).play(getMasterSoundVolume() * volume, pitch, pan);
    }

    public static void stopSound(String path) {
        sounds.get(path).stop();
    }

    public static void stopSound(String path, long id) {
        sounds.get(path).stop(id);
    }

    public static void pauseSound(String path) {
        sounds.get(path).pause();
    }

    public static void pauseSound(String path, long id) {
        sounds.get(path).pause(id);
    }

    public static void resumeSound(String path) {
        sounds.get(path).resume();
    }

    public static void resumeSound(String path, long id) {
        sounds.get(path).resume(id);
    }

    public static void pauseAllSounds() {
        for (Map.Entry<String, Sound> sound : sounds.entrySet()) {
            sound.getValue().pause();
        }
    }

    public static void resumeAllSounds() {
        for (Map.Entry<String, Sound> sound : sounds.entrySet()) {
            sound.getValue().resume();
        }
    }

    public static void playMusic(String path) {
        Music m = music.get(path);
        // reset the volume before starting playing again
        m.setVolume(rawMusicVolumes.get(path) * getMasterMusicVolume());
        m.play();
    }

    public static void stopMusic(String path) {
        music.get(path).stop();
    }

    public static void pauseMusic(String path) {
        music.get(path).pause();
    }

    public static void resumeMusic(String path) {
        Music m = music.get(path);
        // A paused track is not playing, so play is called to continue it; a track already playing
        // is left alone.
        if (!m.isPlaying()) {
            m.play();
        }
    }

    public static void setMusicVolume(String path, float volume) {
        rawMusicVolumes.put(path, volume);
        // For example, volume 0.5 with master 0.6 stores 0.5 and sets the track to 0.3.
        music.get(path).setVolume(getMasterMusicVolume() * volume);
    }

    public static float getMusicVolume(String path) {
        Float v = rawMusicVolumes.get(path);
        // Returns the raw per-track level, not the audible one. Until setMusicVolume has been
        // called for the path, it falls back to the Music object's own volume, such as the 0.5 set
        // in load.
        return (v == null) ? music.get(path).getVolume() : v;
    }

    public static void setMusicPosition(String path, float position) {
        music.get(path).setPosition(position);
    }

    public static void pauseAllMusic() {
        for (Map.Entry<String, Music> entry : music.entrySet()) {
            Music m = entry.getValue();
            // Only tracks that are playing now are recorded, so a second call before
            // resumeAllMusic adds nothing and stopped tracks stay stopped.
            if (m.isPlaying()) {
                pausedMusic.add(m);
                m.pause();
            }
        }
    }

    public static void resumeAllMusic() {
        for(Music music: pausedMusic) {
           music.play();
        }
        // Cleared so that a later resume does not restart tracks that were paused or stopped
        // individually since then.
        pausedMusic.clear();
    }
}
