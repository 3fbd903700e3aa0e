/*
 * Loads the game's sprites and fonts from one packed texture atlas and exposes them through static
 * getters, so callers share the same region lists. loadAsync builds the atlas on the calling
 * thread, then a worker thread fills the static fields in two stages. The first stage is a small
 * splash set (two logos, white pixel, coin and main font), announced through
 * AssetLoadingListener.onSplashAssetsLoaded. After a one-second pause comes the rest, then
 * AudioManager.load, onLoadingFinished and the isFinishedLoading flag. Until the worker assigns a
 * field its getter returns null, so callers must wait for the matching callback or the flag before
 * reading. Most entries are lists cut by TextureUtils.sliceTextureRegion or put together with
 * Arrays.asList in a fixed name order, and callers pick frames or variants by index.
 */
package com.pellazo.catchthethieves.asset;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.oblalin.gdx.graphics.TextureUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no instance state; every member is static, so loaded assets live for the whole process.
 * Calling loadAsync a second time builds a new atlas and reassigns the fields from a new worker
 * thread.
 */
public class AssetManager {

    /**
     * Both callbacks run on the loader's worker thread, not on the thread that called loadAsync,
     * so any rendering work started from them has to be passed to the libGDX render thread, for
     * example with Gdx.app.postRunnable.
     */
    public interface AssetLoadingListener {
        /**
         * Fires once the two logos, white pixel, coin frames and the size-32 main font are
         * assigned; other getters still return null at this point, and getCylol throws because its
         * map is not yet created.
         */
        public void onSplashAssetsLoaded();
        /**
         * Fires after the second-stage assets and AudioManager.load are done but before
         * isFinishedLoading is set, so reading the flag from inside this callback still gives
         * false.
         */
        public void onLoadingFinished();
    }

    /**
     * Asset fields start null and are written only by the loadAsync worker, apart from house,
     * which setHouse can also replace.
     */
    private static List<TextureRegion> pellaZoLogo;
    private static List<TextureRegion> gamexLogo;
    private static List<TextureRegion> whitePixel;
    private static List<TextureRegion> coin;
    /**
     * The font maps are created eagerly, so getMainFont and getAltFont return null rather than
     * throw before loading; loadAsync stores a single entry under key 32 in each.
     */
    private static Map<Integer, BitmapFont> mainFont = new HashMap<Integer, BitmapFont>();
    private static Map<Integer, BitmapFont> altFont = new HashMap<Integer, BitmapFont>();
    /**
     * Keyed by equipment id; loadAsync fills ten entries, eq000 through eq009, each sliced from
     * the atlas region named cylol- followed by the id. The map itself stays null until the second
     * stage reaches it.
     */
    private static Map<String, List<TextureRegion>> cylol;
    private static List<TextureRegion> kulas;
    private static List<TextureRegion> ninjaThief;
    private static List<TextureRegion> candyMan;
    private static List<TextureRegion> brick;
    private static List<TextureRegion> bomb;
    private static List<TextureRegion> zapBomb;
    private static List<TextureRegion> shuriken;
    private static List<TextureRegion> energyDrink;
    private static List<TextureRegion> smallExplosion;
    private static List<TextureRegion> bigExplosion;
    private static List<TextureRegion> bigCoin;
    private static List<TextureRegion> gem;
    private static List<TextureRegion> orbs;
    private static List<TextureRegion> bigGem;
    private static List<TextureRegion> star;
    private static List<TextureRegion> stolenItem;
    private static List<TextureRegion> loot;
    private static List<TextureRegion> crate;
    private static List<TextureRegion> bananaPeel;
    private static List<TextureRegion> tree;
    private static List<TextureRegion> house;
    private static TextureRegion background;
    private static List<TextureRegion> parallax1;
    private static TextureRegion platform;
    private static List<TextureRegion> heart;
    private static List<TextureRegion> powerUp;
    private static List<TextureRegion> title;
    private static List<TextureRegion> pause;
    private static List<TextureRegion> startGame;
    private static List<TextureRegion> storeItems;
    private static List<TextureRegion> storeItemButtons;
    private static List<TextureRegion> storeItemLabels;
    private static List<TextureRegion> chest;
    private static List<TextureRegion> check;
    private static List<TextureRegion> chargedBrickButton;
    private static List<TextureRegion> greenButton;
    private static List<TextureRegion> fxShine;
    private static List<TextureRegion> fxSparkle;
    private static List<TextureRegion> fxObliteratingBrick;
    private static List<TextureRegion> newIcon;
    private static List<TextureRegion> smoke;
    private static List<TextureRegion> pointer;
    private static List<TextureRegion> plusButton;
    private static List<TextureRegion> helpButton;
    private static List<TextureRegion> restoreButton;
    private static List<TextureRegion> rewardsButton;
    private static List<TextureRegion> storeButton;
    private static List<TextureRegion> dailyButton;
    private static List<TextureRegion> highscoreStar;
    private static List<TextureRegion> medal;
    private static List<TextureRegion> statsButton;
    private static List<TextureRegion> achievementsButton;
    private static List<TextureRegion> leaderboardsButton;
    private static List<TextureRegion> healthBooster;
    private static List<TextureRegion> unstoppableBooster;
    private static List<TextureRegion> hitBooster;
    private static List<TextureRegion> coinBooster;
    private static List<TextureRegion> optionsButton;
    private static List<TextureRegion> aboutButton;
    private static List<TextureRegion> toggleSoundButton;
    private static List<TextureRegion> toggleMusicButton;
    private static List<TextureRegion> controllerButton;
    private static List<TextureRegion> goBackButton;
    private static List<TextureRegion> resumeButton;
    private static List<TextureRegion> quitButton;
    private static List<TextureRegion> previousPageButton;
    private static List<TextureRegion> nextPageButton;
    private static List<TextureRegion> facebookButton;
    private static List<TextureRegion> cloudSyncButton;
    private static List<TextureRegion> cloudBackupButton;
    private static List<TextureRegion> cloudRestoreButton;
    private static List<TextureRegion> switchControlsButton;
    private static List<TextureRegion> chargeBrickButton;
    private static List<TextureRegion> equipmentIcons;
    private static List<TextureRegion> equipmentStatusIcons;
    private static List<TextureRegion> backButton;
    private static List<TextureRegion> okButton;
    private static List<TextureRegion> yesButton;
    private static List<TextureRegion> noButton;
    private static List<TextureRegion> cancelButton;
    private static List<TextureRegion> continueButton;

    /**
     * Volatile and written as the worker's last action, so under the Java memory model a thread
     * that reads true also sees every asset field the worker assigned before it. It stays false if
     * any load step throws, since the run then ends early.
     */
    public static volatile boolean isFinishedLoading = false;

    /**
     * Regions sliced from boss-candyman with counts 10 and 3; null until the second loading stage.
     */
    public static List<TextureRegion> getCandyMan() {
        return candyMan;
    }

    /**
     * Returns at once; everything after atlas creation happens on a new thread. The listener must
     * not be null, because the worker calls it without a check, and a null listener ends the
     * worker with a NullPointerException right after the splash assets.
     */
    public static void loadAsync(final AssetLoadingListener listener)
    {
        // The atlas, and so its page textures, is created here on the caller's thread, which in
        // libGDX must be the thread that holds the GL context; the worker only looks up regions in
        // it.
        final TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("packed/foodchaser.atlas"));

        // The anonymous Runnable captures atlas and listener, which is why both are declared
        // final.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Splash stage. findRegion returns null for a name absent from the atlas, so a
                // wrong name does not fail here but later, inside sliceTextureRegion or at draw
                // time.
                pellaZoLogo = TextureUtils.sliceTextureRegion(atlas.findRegion("logo-potato-geeks"), 1, 1);
                gamexLogo = TextureUtils.sliceTextureRegion(atlas.findRegion("logo-gamex"), 1, 1);
                whitePixel = TextureUtils.sliceTextureRegion(atlas.findRegion("white-pixel"), 1, 1);
                coin = TextureUtils.sliceTextureRegion(atlas.findRegion("coin"), 3, 1);

                // The font's glyph page is the atlas region 04b30 rather than a separate image
                // file, so it draws from the atlas texture.
                BitmapFont fontMain = new BitmapFont(Gdx.files.internal("packed/04b30.fnt"), atlas.findRegion("04b30"));
                // Stored under 32 only; getMainFont reads that key.
                mainFont.put(32, fontMain);

                // Runs on this worker thread while the remaining fields are still null.
                listener.onSplashAssetsLoaded();

                try {
                    // Delays the second stage by one second after the splash callback.
                    Thread.sleep(1000);
                } catch(InterruptedException ex) {
                    // An interrupt only prints the stack trace; loading then continues at once
                    // without finishing the delay.
                    ex.printStackTrace();    	    
                }

                // The map is assigned before it is filled, so other threads should read it only
                // after onLoadingFinished or once isFinishedLoading is true.
                cylol = new HashMap<String, List<TextureRegion>>();
                // All ten equipment variants are sliced with the same counts, 6 and 3.
                cylol.put("eq000", TextureUtils.sliceTextureRegion(atlas.findRegion("cylol-eq000"), 6, 3));
                cylol.put("eq001", TextureUtils.sliceTextureRegion(atlas.findRegion("cylol-eq001"), 6, 3));
                cylol.put("eq002", TextureUtils.sliceTextureRegion(atlas.findRegion("cylol-eq002"), 6, 3));
                cylol.put("eq003", TextureUtils.sliceTextureRegion(atlas.findRegion("cylol-eq003"), 6, 3));
                cylol.put("eq004", TextureUtils.sliceTextureRegion(atlas.findRegion("cylol-eq004"), 6, 3));
                cylol.put("eq005", TextureUtils.sliceTextureRegion(atlas.findRegion("cylol-eq005"), 6, 3));
                cylol.put("eq006", TextureUtils.sliceTextureRegion(atlas.findRegion("cylol-eq006"), 6, 3));
                cylol.put("eq007", TextureUtils.sliceTextureRegion(atlas.findRegion("cylol-eq007"), 6, 3));
                cylol.put("eq008", TextureUtils.sliceTextureRegion(atlas.findRegion("cylol-eq008"), 6, 3));
                cylol.put("eq009", TextureUtils.sliceTextureRegion(atlas.findRegion("cylol-eq009"), 6, 3));
                // kulas and ninjaThief use counts 5 and 4, while candyMan below uses 10 and 3.
                kulas = TextureUtils.sliceTextureRegion(atlas.findRegion("kulas"), 5, 4);
                ninjaThief = TextureUtils.sliceTextureRegion(atlas.findRegion("boss-ninja"), 5, 4);
                candyMan = TextureUtils.sliceTextureRegion(atlas.findRegion("boss-candyman"), 10, 3);
                brick = TextureUtils.sliceTextureRegion(atlas.findRegion("brick"), 1, 1);
                bomb = TextureUtils.sliceTextureRegion(atlas.findRegion("bomb"), 2, 1);
                zapBomb = TextureUtils.sliceTextureRegion(atlas.findRegion("zapbomb"), 2, 1);   
                energyDrink = TextureUtils.sliceTextureRegion(atlas.findRegion("energy-drink"), 1, 1);
                shuriken = TextureUtils.sliceTextureRegion(atlas.findRegion("shuriken"), 1 , 1);

                healthBooster = TextureUtils.sliceTextureRegion(atlas.findRegion("booster-health"), 1, 1);
                unstoppableBooster = TextureUtils.sliceTextureRegion(atlas.findRegion("booster-unstoppable"), 1, 1);
                hitBooster = TextureUtils.sliceTextureRegion(atlas.findRegion("booster-hit"), 1, 1);
                coinBooster = TextureUtils.sliceTextureRegion(atlas.findRegion("booster-coin"), 1, 1);

                bigExplosion = TextureUtils.sliceTextureRegion(atlas.findRegion("big-explosion"), 2, 1);
                smallExplosion = TextureUtils.sliceTextureRegion(atlas.findRegion("small-explosion"), 2, 1);

                bigCoin = TextureUtils.sliceTextureRegion(atlas.findRegion("coin-big"), 3, 1);
                gem = TextureUtils.sliceTextureRegion(atlas.findRegion("gem"), 1, 1);
                bigGem = TextureUtils.sliceTextureRegion(atlas.findRegion("gem-big"), 1, 1);
                // Arrays.asList gives a fixed-size list: set works, but add or remove throws
                // UnsupportedOperationException. Index follows name order, so red is 0, green 1,
                // blue 2, yellow 3 and white 4.
                orbs = Arrays.asList(atlas.findRegion("orb-red"),
                                                atlas.findRegion("orb-green"),
                                                atlas.findRegion("orb-blue"),
                                                atlas.findRegion("orb-yellow"),
                                                atlas.findRegion("orb-white"));
                star = TextureUtils.sliceTextureRegion(atlas.findRegion("star"), 1, 1);
                medal = TextureUtils.sliceTextureRegion(atlas.findRegion("medal"), 1, 1);
                highscoreStar = TextureUtils.sliceTextureRegion(atlas.findRegion("star-highscore"), 1, 1);
                stolenItem = TextureUtils.sliceTextureRegion(atlas.findRegion("stolen-item"), 3, 1);
                loot = TextureUtils.sliceTextureRegion(atlas.findRegion("loot"), 2, 1);
                // Eight crate variants, crate-1 at index 0 through crate-8 at index 7.
                crate = Arrays.asList(atlas.findRegion("crate-1"),
                                                atlas.findRegion("crate-2"),
                                                atlas.findRegion("crate-3"),
                                                atlas.findRegion("crate-4"),
                                                atlas.findRegion("crate-5"),
                                                atlas.findRegion("crate-6"),
                                                atlas.findRegion("crate-7"),
                                                atlas.findRegion("crate-8"));
                bananaPeel = TextureUtils.sliceTextureRegion(atlas.findRegion("banana-peel"), 1, 1);

                // Two tree variants, tree-1 at index 0 and tree-2 at index 1.
                tree = Arrays.asList(atlas.findRegion("tree-1"),              						
                                                atlas.findRegion("tree-2"));

                // Twenty entries: store-1 and store-2 at indices 0 and 1, fruit-stand-1 to 3 at 2
                // to 4, then the fifteen house regions from index 5 (house-01-01) to index 19
                // (house-03-05).
                house = Arrays.asList(atlas.findRegion("store-1"),
                                                atlas.findRegion("store-2"),
                                                atlas.findRegion("fruit-stand-1"),
                                                atlas.findRegion("fruit-stand-2"),
                                                atlas.findRegion("fruit-stand-3"),
                						atlas.findRegion("house-01-01"),
                						atlas.findRegion("house-01-02"),
                						atlas.findRegion("house-01-03"),
                						atlas.findRegion("house-01-04"),
                						atlas.findRegion("house-01-05"),
                						atlas.findRegion("house-02-01"),
                						atlas.findRegion("house-02-02"),
                						atlas.findRegion("house-02-03"),
                						atlas.findRegion("house-02-04"),
                						atlas.findRegion("house-02-05"),
                						atlas.findRegion("house-03-01"),
                						atlas.findRegion("house-03-02"),
                						atlas.findRegion("house-03-03"),
                						atlas.findRegion("house-03-04"),
                						atlas.findRegion("house-03-05")
                                );

                // background and platform are kept as single regions, not lists, unlike most other
                // assets.
                background = atlas.findRegion("background");
                // Six building regions, building-1 at index 0 to building-6 at index 5.
                parallax1 = Arrays.asList(atlas.findRegion("building-1"), 
                                                atlas.findRegion("building-2"), 
                                                atlas.findRegion("building-3"), 
                                                atlas.findRegion("building-4"), 
                                                atlas.findRegion("building-5"), 
                                                atlas.findRegion("building-6")
                                );

                platform = atlas.findRegion("platform");

                heart = TextureUtils.sliceTextureRegion(atlas.findRegion("heart"), 2, 1);     
                // Sliced with counts 4 and 2, unlike the single-count icons around it.
                powerUp = TextureUtils.sliceTextureRegion(atlas.findRegion("power-up"), 4, 2);    
                title = TextureUtils.sliceTextureRegion(atlas.findRegion("title"), 1, 1);
                pause = TextureUtils.sliceTextureRegion(atlas.findRegion("button-pause"), 1, 1);
                startGame = TextureUtils.sliceTextureRegion(atlas.findRegion("button-start-game"), 1, 1);
                helpButton = TextureUtils.sliceTextureRegion(atlas.findRegion("button-help"), 1, 1);      
                goBackButton = TextureUtils.sliceTextureRegion(atlas.findRegion("button-go-back"), 1, 1);    
                // storeItems uses counts 4 and 3, storeItemButtons 2 and 3, storeItemLabels 1 and
                // 2.
                storeItems = TextureUtils.sliceTextureRegion(atlas.findRegion("store-items"), 4, 3);
                storeItemButtons = TextureUtils.sliceTextureRegion(atlas.findRegion("store-item-buttons"), 2, 3);
                storeItemLabels  = TextureUtils.sliceTextureRegion(atlas.findRegion("store-item-labels"), 1, 2);       
                chest = TextureUtils.sliceTextureRegion(atlas.findRegion("chest"), 1, 1);
                check = TextureUtils.sliceTextureRegion(atlas.findRegion("check"), 1, 1);       
                fxShine = TextureUtils.sliceTextureRegion(atlas.findRegion("fx-shine"), 1, 1);
                fxSparkle = TextureUtils.sliceTextureRegion(atlas.findRegion("fx-sparkle"), 1, 1);
                fxObliteratingBrick = TextureUtils.sliceTextureRegion(atlas.findRegion("fx-obliterating-brick"), 1, 1);   
                greenButton = TextureUtils.sliceTextureRegion(atlas.findRegion("button-green"), 1, 1);
                restoreButton = TextureUtils.sliceTextureRegion(atlas.findRegion("button-restore"), 1, 1);
                rewardsButton = TextureUtils.sliceTextureRegion(atlas.findRegion("button-rewards"), 1, 1);
                storeButton = TextureUtils.sliceTextureRegion(atlas.findRegion("button-store"), 1, 1);
                dailyButton = TextureUtils.sliceTextureRegion(atlas.findRegion("button-daily-challenge"), 1, 1);
                plusButton = TextureUtils.sliceTextureRegion(atlas.findRegion("button-plus"), 1, 1);
                optionsButton = TextureUtils.sliceTextureRegion(atlas.findRegion("button-options"), 1, 1);
                aboutButton = TextureUtils.sliceTextureRegion(atlas.findRegion("button-about"), 1, 1);
                statsButton = TextureUtils.sliceTextureRegion(atlas.findRegion("button-stats"), 1, 1);
                resumeButton = TextureUtils.sliceTextureRegion(atlas.findRegion("button-resume"), 1, 1);
                quitButton = TextureUtils.sliceTextureRegion(atlas.findRegion("button-quit"), 1, 1);
                previousPageButton = TextureUtils.sliceTextureRegion(atlas.findRegion("button-previous-page"), 1, 1);
                nextPageButton = TextureUtils.sliceTextureRegion(atlas.findRegion("button-next-page"), 1, 1);
                toggleMusicButton = TextureUtils.sliceTextureRegion(atlas.findRegion("button-toggle-music"), 1, 1);
                toggleSoundButton = TextureUtils.sliceTextureRegion(atlas.findRegion("button-toggle-sound"), 1, 1);
                switchControlsButton = TextureUtils.sliceTextureRegion(atlas.findRegion("button-switch-controls"), 1, 1);
                achievementsButton = TextureUtils.sliceTextureRegion(atlas.findRegion("button-achievements"), 1, 1);
                leaderboardsButton = TextureUtils.sliceTextureRegion(atlas.findRegion("button-leaderboards"), 1, 1);
                controllerButton = TextureUtils.sliceTextureRegion(atlas.findRegion("button-controller"), 1, 1);
                facebookButton = TextureUtils.sliceTextureRegion(atlas.findRegion("button-facebook"), 1, 1);
                cloudSyncButton = TextureUtils.sliceTextureRegion(atlas.findRegion("button-cloud-sync"), 1, 1);
                cloudBackupButton = TextureUtils.sliceTextureRegion(atlas.findRegion("button-cloud-backup"), 1, 1);
                cloudRestoreButton = TextureUtils.sliceTextureRegion(atlas.findRegion("button-cloud-restore"), 1, 1);
                backButton = TextureUtils.sliceTextureRegion(atlas.findRegion("button-back"), 1, 1);
                okButton = TextureUtils.sliceTextureRegion(atlas.findRegion("button-ok"), 1, 1);
                yesButton = TextureUtils.sliceTextureRegion(atlas.findRegion("button-yes"), 1, 1);
                noButton = TextureUtils.sliceTextureRegion(atlas.findRegion("button-no"), 1, 1);
                cancelButton = TextureUtils.sliceTextureRegion(atlas.findRegion("button-cancel"), 1, 1);
                continueButton = TextureUtils.sliceTextureRegion(atlas.findRegion("button-continue"), 1, 1);
                // Sliced with counts 1 and 2, unlike the other buttons' 1 and 1; it comes from
                // button-charge-brick, a different region from the chargedBrickButton loaded
                // below.
                chargeBrickButton = TextureUtils.sliceTextureRegion(atlas.findRegion("button-charge-brick"), 1, 2);
                pointer = TextureUtils.sliceTextureRegion(atlas.findRegion("pointer"), 1, 1);
                // Sliced with count 10 and 1.
                equipmentIcons = TextureUtils.sliceTextureRegion(atlas.findRegion("icons-equipment"), 10, 1);
                // Index 0 is icon-owned and index 1 is icon-equipped.
                equipmentStatusIcons = Arrays.asList(atlas.findRegion("icon-owned"),
                                                atlas.findRegion("icon-equipped"));

                // Read through getObliteratorBrickButton; no getter carries this field's name.
                chargedBrickButton = TextureUtils.sliceTextureRegion(atlas.findRegion("button-charged-brick"), 1, 1);
                newIcon = TextureUtils.sliceTextureRegion(atlas.findRegion("icon-new"), 1, 1);
                smoke = TextureUtils.sliceTextureRegion(atlas.findRegion("smoke"), 3, 1);

                // The alternate font is built only in the second stage, so getAltFont returns null
                // during the splash.
                BitmapFont fontAlt = new BitmapFont(Gdx.files.internal("packed/04b25.fnt"), atlas.findRegion("04b25"));
                altFont.put(32, fontAlt);

                // Audio loading runs on this worker thread after every graphic asset and before
                // the completion callback.
                AudioManager.load();

                // The listener runs before the flag is set, so code that polls isFinishedLoading
                // may start only after this callback has already begun.
                listener.onLoadingFinished();
                isFinishedLoading = true;
            }

        }).start();
    }

    /**
     * Returns null for an id other than eq000 to eq009, and throws NullPointerException if called
     * before the second stage has created the map.
     */
    public static List<TextureRegion> getCylol(String equipmentId) {
            return cylol.get(equipmentId);
    }

    public static List<TextureRegion> getKulas() {
            return kulas;
    }

    /**
     * A single region, not a list; null before the second stage.
     */
    public static TextureRegion getBackground() {
            return background;
    }

    public static TextureRegion getPlatform() {
            return platform;
    }

    /**
     * The six building regions in the order listed in loadAsync.
     */
    public static List<TextureRegion> getParallax1() {
            return parallax1;
    }

    public static List<TextureRegion> getBrick() {
            return brick;
    }

    /**
     * Sliced with counts 2 and 1; null before the second stage.
     */
    public static List<TextureRegion> getHeart() {
            return heart;
    }

    public static List<TextureRegion> getBigExplosion() {
            return bigExplosion;
    }

    public static List<TextureRegion> getSmallExplosion() {
            return smallExplosion;
    }

    /**
     * Ready at onSplashAssetsLoaded, together with the two logos and the white pixel; sliced with
     * counts 3 and 1.
     */
    public static List<TextureRegion> getCoin() {
            return coin;
    }

    public static List<TextureRegion> getBomb() {
            return bomb;
    }

    public static List<TextureRegion> getZapBomb() {
            return zapBomb;
    }

    public static List<TextureRegion> getStolenItem() {
            return stolenItem;
    }

    /**
     * Fixed-size list of eight crate variants, indices 0 to 7.
     */
    public static List<TextureRegion> getCrate() {
            return crate;
    }

    /**
     * Fixed-size list of two tree variants.
     */
    public static List<TextureRegion> getTree() {
            return tree;
    }

    /**
     * Returns the shared list itself, so callers see the same fixed-size list; setHouse changes
     * the field but not lists already handed out.
     */
    public static List<TextureRegion> getHouse() {
            return house;
    }

    /**
     * Replaces the house list for every later getHouse call; the argument is stored as given, so
     * null or an empty list is kept too.
     */
    public static void setHouse(List<TextureRegion> house) {
            AssetManager.house = house;
    }

    /**
     * Reads key 32, the only key loadAsync puts in this map; null until the splash stage stores
     * the main font.
     */
    public static BitmapFont getMainFont(int fontSize) {
            return mainFont.get(32);   
    }

    /**
     * Reads key 32 as well; stays null until the second stage, later than the main font.
     */
    public static BitmapFont getAltFont(int fontSize) {	    
            return altFont.get(32);
    }

    /**
     * Regions from power-up, sliced with counts 4 and 2.
     */
    public static List<TextureRegion> getPowerUp() {
            return powerUp;
    }

    public static List<TextureRegion> getLoot() {
            return loot;
    }

    public static List<TextureRegion> getTitle() {
            return title;
    }

    public static List<TextureRegion> getPause() {
            return pause;
    }

    public static List<TextureRegion> getStartGame() {
            return startGame;
    }

    public static List<TextureRegion> getBananaPeel() {
            return bananaPeel;
    }

    /**
     * Sliced with counts 4 and 3.
     */
    public static List<TextureRegion> getStoreItems() {
            return storeItems;
    }

    public static List<TextureRegion> getStoreItemButtons() {
            return storeItemButtons;
    }

    public static List<TextureRegion> getStoreItemLabels() {
            return storeItemLabels;
    }

    public static List<TextureRegion> getGem() {
            return gem;
    }

    public static List<TextureRegion> getStar() {
            return star;
    }

    /**
     * Among the splash-stage assets, so it is usable once onSplashAssetsLoaded has fired.
     */
    public static List<TextureRegion> getWhitePixel() {
            return whitePixel;
    }

    public static List<TextureRegion> getChest() {
            return chest;
    }

    public static List<TextureRegion> getBigCoin() {
            return bigCoin;
    }

    public static List<TextureRegion> getBigGem() {
            return bigGem;
    }

    public static List<TextureRegion> getCheck() {
            return check;
    }

    public static List<TextureRegion> getFxShine() {
            return fxShine;
    }

    public static List<TextureRegion> getPointer() {
            return pointer;
    }

    public static List<TextureRegion> getRewardsButton() {
            return rewardsButton;
    }

    public static List<TextureRegion> getStoreButton() {
            return storeButton;
    }

    public static List<TextureRegion> getDailyButton() {
            return dailyButton;
    }

    public static List<TextureRegion> getHelpButton() {
            return helpButton;
    }

    public static List<TextureRegion> getRestoreButton() {
            return restoreButton;
    }

    public static List<TextureRegion> getHighscoreStar() {
            return highscoreStar;
    }

    public static List<TextureRegion> getFxSparkle() {
            return fxSparkle;
    }

    public static List<TextureRegion> getPlusButton() {
            return plusButton;
    }

    public static List<TextureRegion> getAchievementsButton() {
            return achievementsButton;
    }

    public static List<TextureRegion> getLeaderboardsButton() {
            return leaderboardsButton;
    }

    public static List<TextureRegion> getEnergyDrink() {
            return energyDrink;
    }

    public static List<TextureRegion> getHealthBooster() {
            return healthBooster;
    }

    public static List<TextureRegion> getUnstoppableBooster() {
            return unstoppableBooster;
    }

    public static List<TextureRegion> getHitBooster() {
            return hitBooster;
    }

    public static List<TextureRegion> getCoinBooster() {
            return coinBooster;
    }

    public static List<TextureRegion> getOptionsButton() {
            return optionsButton;
    }

    public static List<TextureRegion> getToggleSoundButton() {
            return toggleSoundButton;
    }

    public static List<TextureRegion> getToggleMusicButton() {
            return toggleMusicButton;
    }

    public static List<TextureRegion> getControllerButton() {
            return controllerButton;
    }

    public static List<TextureRegion> getGoBackButton() {
            return goBackButton;
    }

    public static List<TextureRegion> getResumeButton() {
            return resumeButton;
    }

    public static List<TextureRegion> getQuitButton() {
            return quitButton;
    }

    public static List<TextureRegion> getPreviousPageButton() {
            return previousPageButton;
    }

    public static List<TextureRegion> getNextPageButton() {
            return nextPageButton;
    }

    public static List<TextureRegion> getStatsButton() {
            return statsButton;
    }

    /**
     * Splash-stage asset, assigned before onSplashAssetsLoaded.
     */
    public static List<TextureRegion> getGamexLogo() {
        return gamexLogo;
    }

    /**
     * Splash-stage asset, assigned before onSplashAssetsLoaded.
     */
    public static List<TextureRegion> getPellaZoLogo() {
        return pellaZoLogo;
    }

    public static List<TextureRegion> getFacebookButton() {
        return facebookButton;
    }

    public static List<TextureRegion> getCloudSyncButton() {
        return cloudSyncButton;
    }

    public static List<TextureRegion> getCloudBackupButton() {
        return cloudBackupButton;
    }

    public static List<TextureRegion> getCloudRestoreButton() {
        return cloudRestoreButton;
    }

    public static List<TextureRegion> getMedal() {
        return medal;
    }

    public static List<TextureRegion> getSwitchControlsButton() {
        return switchControlsButton;
    }

    public static List<TextureRegion> getNinjaThief() {
        return ninjaThief;
    }

    public static List<TextureRegion> getShuriken() {
        return shuriken;
    }

    /**
     * Regions from button-charge-brick with counts 1 and 2; not the same asset as
     * getObliteratorBrickButton.
     */
    public static List<TextureRegion> getChargeBrickButton() {
        return chargeBrickButton;
    }

    public static List<TextureRegion> getGreenButton() {
        return greenButton;
    }

    public static List<TextureRegion> getAboutButton() {
        return aboutButton;
    }

    /**
     * Fixed-size list of five orb regions: red 0, green 1, blue 2, yellow 3, white 4.
     */
    public static List<TextureRegion> getOrbs() {
        return orbs;
    }

    /**
     * Regions from icons-equipment, sliced with counts 10 and 1.
     */
    public static List<TextureRegion> getEquipmentIcons() {
        return equipmentIcons;
    }

    /**
     * Index 0 is the owned icon, index 1 the equipped icon.
     */
    public static List<TextureRegion> getEquipmentStatusIcons() {
        return equipmentStatusIcons;
    }

    /**
     * Returns the chargedBrickButton field, sliced from button-charged-brick.
     */
    public static List<TextureRegion> getObliteratorBrickButton() {
        return chargedBrickButton;
    }

    public static List<TextureRegion> getFxObliteratingBrick() {
        return fxObliteratingBrick;
    }

    public static List<TextureRegion> getNewIcon() {
        return newIcon;
    }

    public static List<TextureRegion> getBackButton() {
        return backButton;
    }

    public static List<TextureRegion> getOkButton() {
        return okButton;
    }

    public static List<TextureRegion> getYesButton() {
        return yesButton;
    }

    public static List<TextureRegion> getNoButton() {
        return noButton;
    }

    public static List<TextureRegion> getCancelButton() {
        return cancelButton;
    }

    public static List<TextureRegion> getContinueButton() {
        return continueButton;
    }

    /**
     * Sliced with counts 3 and 1; null before the second stage.
     */
    public static List<TextureRegion> getSmoke() {
        return smoke;
    }

}
