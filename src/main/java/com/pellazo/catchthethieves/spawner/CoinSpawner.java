/*
 * Places coin patterns along the level once the point a screen width plus 300 ahead of the camera
 * passes a moving spawn point, one pattern per act call. While the coin booster is active it lays
 * a two-coin pair every 64 units; otherwise it picks one of the preset patterns at random and
 * moves the spawn point on by a random gap. Each pattern is a list of offsets added to a base
 * position, and each coin becomes a StaticCoin in the stage's physics world. The pattern list is
 * static, so every instance shares it and the first constructor call fills it.
 */
package com.pellazo.catchthethieves.spawner;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.actor.StaticCoin;
import com.pellazo.catchthethieves.stage.GameStage;
import com.oblalin.gdx.utils.RandomUtils;

import java.util.ArrayList;
import java.util.List;

public class CoinSpawner extends Action {
    /**
     * Bounds for the gap between random patterns, 2880 and 7680; even the lower bound far exceeds
     * the 224-unit span of the widest pattern's x offsets.
     */
    private static final int MIN_INTERVAL = 48 * 60;
    private static final int MAX_INTERVAL = 120 * 64;

    /**
     * Shared by every CoinSpawner; list positions matter because generateCoins(int) selects a
     * pattern by index.
     */
    private static final List<Vector2[]> coinSets = new ArrayList<>();
    private boolean isEnabled = true;
    /**
     * World x where the next pattern is placed, starting at 2880; it is the pattern's base x
     * rather than the camera's, so a point left behind while disabled still gets its coins there
     * once re-enabled.
     */
    private int nextSpawnPoint = 48 * 60;
    /**
     * Booster pair: at base y 64 it puts coins at (p, 96) and (p + 32, 128), and advancing p by 64
     * after each pair repeats this two-step rise every 64 units.
     */
    private Vector2[] coinBoosterSet = new Vector2[]{
            new Vector2(0, 32),
            new Vector2(32, 64)
    };
    private GameStage gameStage;

    public CoinSpawner(GameStage gameStage) {
        this.gameStage = gameStage;
        initializeCoinSets();
    }

    @Override
    public boolean act(float delta) {
        if (isEnabled) {
            // Test point a full screen width plus 300 ahead of the camera position, compared
            // against the stored spawn point.
            float x = gameStage.getCamera().position.x + TheGame.getScreenWidth() + 300;

            // Only one pattern is placed per act call, so if the camera jumps past several spawn
            // points, later frames catch up one pattern at a time, each at its own stored point.
            if (x >= nextSpawnPoint) {
                // The booster state is read at each spawn, so turning it on or off takes effect at
                // the next spawn point without resetting anything.
                if (gameStage.getItemUsageWatcher().isCoinBoosterActive()) {
                    generateCoins(coinBoosterSet, nextSpawnPoint, 64);
                    nextSpawnPoint += 64;
                } else {
                    // Random index into the shared list, placed at base y 64; the gap added
                    // afterwards is drawn between MIN_INTERVAL and MAX_INTERVAL.
                    generateCoins(RandomUtils.randomInt(0, coinSets.size() - 1), nextSpawnPoint, 64);
                    nextSpawnPoint += RandomUtils.randomInt(MIN_INTERVAL, MAX_INTERVAL);
                }
            }
        }

        return false;
    }

    /**
     * The size check makes the static list fill only once, and later instances reuse it. Each
     * array is one pattern of offsets in steps of 32, with x running from 0 to 192 or 224 and y
     * from 0 to at most 96, so at base y 64 the coins sit between 64 and 160.
     */
    private void initializeCoinSets() {
        if (coinSets.size() == 0) {
            // 13 coins on the lower three rows: top and bottom coins at x 0 and 192, full
            // three-coin columns at 64 and 128, and single middle-row coins at 32, 96 and 160
            // between them.
            coinSets.add(new Vector2[]{
                    new Vector2(0, 64),
                    new Vector2(0, 0),
                    new Vector2(32, 32),
                    new Vector2(64, 64),
                    new Vector2(64, 32),
                    new Vector2(64, 0),
                    new Vector2(96, 32),
                    new Vector2(128, 64),
                    new Vector2(128, 32),
                    new Vector2(128, 0),
                    new Vector2(160, 32),
                    new Vector2(192, 64),
                    new Vector2(192, 0),
            });

            // 14 coins in a two-high band that climbs from rows 0-32 to rows 64-96 by x 64, drops
            // back to 0-32 at 128, and climbs again to 64-96 at 192.
            coinSets.add(new Vector2[]{
                    new Vector2(0, 32),
                    new Vector2(0, 0),
                    new Vector2(32, 64),
                    new Vector2(32, 32),
                    new Vector2(64, 96),
                    new Vector2(64, 64),
                    new Vector2(96, 64),
                    new Vector2(96, 32),
                    new Vector2(128, 32),
                    new Vector2(128, 0),
                    new Vector2(160, 64),
                    new Vector2(160, 32),
                    new Vector2(192, 96),
                    new Vector2(192, 64),
            });

            // 22 coins: full four-high columns at x 32, 64, 128 and 160, with only the two middle
            // rows filled at x 0, 96 and 192.
            coinSets.add(new Vector2[]{
                    new Vector2(0, 64),
                    new Vector2(0, 32),
                    new Vector2(32, 96),
                    new Vector2(32, 64),
                    new Vector2(32, 32),
                    new Vector2(32, 0),
                    new Vector2(64, 96),
                    new Vector2(64, 64),
                    new Vector2(64, 32),
                    new Vector2(64, 0),
                    new Vector2(96, 64),
                    new Vector2(96, 32),
                    new Vector2(128, 96),
                    new Vector2(128, 64),
                    new Vector2(128, 32),
                    new Vector2(128, 0),
                    new Vector2(160, 96),
                    new Vector2(160, 64),
                    new Vector2(160, 32),
                    new Vector2(160, 0),
                    new Vector2(192, 64),
                    new Vector2(192, 32),
            });

            // 16 coins stacked as a solid pyramid, growing from one coin at x 0 to four at x 96
            // and shrinking back to one at 192.
            coinSets.add(new Vector2[]{
                    new Vector2(0, 0),
                    new Vector2(32, 32),
                    new Vector2(32, 0),
                    new Vector2(64, 64),
                    new Vector2(64, 32),
                    new Vector2(64, 0),
                    new Vector2(96, 96),
                    new Vector2(96, 64),
                    new Vector2(96, 32),
                    new Vector2(96, 0),
                    new Vector2(128, 64),
                    new Vector2(128, 32),
                    new Vector2(128, 0),
                    new Vector2(160, 32),
                    new Vector2(160, 0),
                    new Vector2(192, 0),
            });

            // 15 coins in a two-high diagonal that falls from the top row at x 0 to the bottom at
            // 96, rises to the top at 160, then falls to the bottom again at 224.
            coinSets.add(new Vector2[]{
                    new Vector2(0, 96),
                    new Vector2(32, 96),
                    new Vector2(32, 64),
                    new Vector2(64, 64),
                    new Vector2(64, 32),
                    new Vector2(96, 32),
                    new Vector2(96, 0),
                    new Vector2(128, 64),
                    new Vector2(128, 32),
                    new Vector2(160, 96),
                    new Vector2(160, 64),
                    new Vector2(192, 64),
                    new Vector2(192, 32),
                    new Vector2(224, 32),
                    new Vector2(224, 0),
            });

            // Holds the same 15 offsets as the pattern above, in the same order.
            coinSets.add(new Vector2[]{
                    new Vector2(0, 96),
                    new Vector2(32, 96),
                    new Vector2(32, 64),
                    new Vector2(64, 64),
                    new Vector2(64, 32),
                    new Vector2(96, 32),
                    new Vector2(96, 0),
                    new Vector2(128, 64),
                    new Vector2(128, 32),
                    new Vector2(160, 96),
                    new Vector2(160, 64),
                    new Vector2(192, 64),
                    new Vector2(192, 32),
                    new Vector2(224, 32),
                    new Vector2(224, 0),
            });

            // 17 coins: four-high columns at x 0 and 192 and three-high columns at 64 and 128,
            // joined by single row-32 coins at 32, 96 and 160.
            coinSets.add(new Vector2[]{
                    new Vector2(0, 96),
                    new Vector2(0, 64),
                    new Vector2(0, 32),
                    new Vector2(0, 0),
                    new Vector2(32, 32),
                    new Vector2(64, 64),
                    new Vector2(64, 32),
                    new Vector2(64, 0),
                    new Vector2(96, 32),
                    new Vector2(128, 64),
                    new Vector2(128, 32),
                    new Vector2(128, 0),
                    new Vector2(160, 32),
                    new Vector2(192, 96),
                    new Vector2(192, 64),
                    new Vector2(192, 32),
                    new Vector2(192, 0),
            });

            // 16 coins in two-column 2x2 blocks, with the top rows (64-96) filled at x 0 and 128
            // and the bottom rows (0-32) filled at x 64 and 192.
            coinSets.add(new Vector2[]{
                    new Vector2(0, 96),
                    new Vector2(0, 64),
                    new Vector2(32, 96),
                    new Vector2(32, 64),
                    new Vector2(64, 32),
                    new Vector2(64, 0),
                    new Vector2(96, 32),
                    new Vector2(96, 0),
                    new Vector2(128, 96),
                    new Vector2(128, 64),
                    new Vector2(160, 96),
                    new Vector2(160, 64),
                    new Vector2(192, 32),
                    new Vector2(192, 0),
                    new Vector2(224, 32),
                    new Vector2(224, 0),
            });

            // The same 2x2 block layout inverted, with bottom rows at x 0 and 128 and top rows at
            // x 64 and 192.
            coinSets.add(new Vector2[]{
                    new Vector2(0, 32),
                    new Vector2(0, 0),
                    new Vector2(32, 32),
                    new Vector2(32, 0),
                    new Vector2(64, 96),
                    new Vector2(64, 64),
                    new Vector2(96, 96),
                    new Vector2(96, 64),
                    new Vector2(128, 32),
                    new Vector2(128, 0),
                    new Vector2(160, 32),
                    new Vector2(160, 0),
                    new Vector2(192, 96),
                    new Vector2(192, 64),
                    new Vector2(224, 96),
                    new Vector2(224, 64),
            });

            // 2x2 blocks high at x 0, low at 64 and 128, and high again at 192, giving a dip in
            // the middle.
            coinSets.add(new Vector2[]{
                    new Vector2(0, 96),
                    new Vector2(0, 64),
                    new Vector2(32, 96),
                    new Vector2(32, 64),
                    new Vector2(64, 32),
                    new Vector2(64, 0),
                    new Vector2(96, 32),
                    new Vector2(96, 0),
                    new Vector2(128, 32),
                    new Vector2(128, 0),
                    new Vector2(160, 32),
                    new Vector2(160, 0),
                    new Vector2(192, 96),
                    new Vector2(192, 64),
                    new Vector2(224, 96),
                    new Vector2(224, 64),
            });

            // 2x2 blocks low at x 0, high at 64 and 128, and low again at 192, giving a raised
            // middle.
            coinSets.add(new Vector2[]{
                    new Vector2(0, 32),
                    new Vector2(0, 0),
                    new Vector2(32, 32),
                    new Vector2(32, 0),
                    new Vector2(64, 96),
                    new Vector2(64, 64),
                    new Vector2(96, 96),
                    new Vector2(96, 64),
                    new Vector2(128, 96),
                    new Vector2(128, 64),
                    new Vector2(160, 96),
                    new Vector2(160, 64),
                    new Vector2(192, 32),
                    new Vector2(192, 0),
                    new Vector2(224, 32),
                    new Vector2(224, 0),
            });

            // 16 coins: the columns at x 0, 96, 128 and 224 hold top and bottom coins, and the
            // columns between them hold the two middle rows.
            coinSets.add(new Vector2[]{
                    new Vector2(0, 96),
                    new Vector2(0, 0),
                    new Vector2(32, 64),
                    new Vector2(32, 32),
                    new Vector2(64, 64),
                    new Vector2(64, 32),
                    new Vector2(96, 96),
                    new Vector2(96, 0),
                    new Vector2(128, 96),
                    new Vector2(128, 0),
                    new Vector2(160, 64),
                    new Vector2(160, 32),
                    new Vector2(192, 64),
                    new Vector2(192, 32),
                    new Vector2(224, 96),
                    new Vector2(224, 0),
            });

            // 18 coins in a band three high, two high at the ends, that sinks from the top at x 0
            // to rows 0-32 at 96 and climbs back to the top at 192.
            coinSets.add(new Vector2[]{
                    new Vector2(0, 96),
                    new Vector2(0, 64),
                    new Vector2(32, 96),
                    new Vector2(32, 64),
                    new Vector2(32, 32),
                    new Vector2(64, 64),
                    new Vector2(64, 32),
                    new Vector2(64, 0),
                    new Vector2(96, 32),
                    new Vector2(96, 0),
                    new Vector2(128, 64),
                    new Vector2(128, 32),
                    new Vector2(128, 0),
                    new Vector2(160, 96),
                    new Vector2(160, 64),
                    new Vector2(160, 32),
                    new Vector2(192, 96),
                    new Vector2(192, 64),
            });

            // 14 coins: middle-row pairs at x 0, 128 and 160, with top and bottom coins at 32
            // through 96 and at 192.
            coinSets.add(new Vector2[]{
                    new Vector2(0, 64),
                    new Vector2(0, 32),
                    new Vector2(32, 96),
                    new Vector2(32, 0),
                    new Vector2(64, 96),
                    new Vector2(64, 0),
                    new Vector2(96, 96),
                    new Vector2(96, 0),
                    new Vector2(128, 64),
                    new Vector2(128, 32),
                    new Vector2(160, 64),
                    new Vector2(160, 32),
                    new Vector2(192, 96),
                    new Vector2(192, 0),
            });

            // 14 coins: top and bottom coins at x 0 and from 96 to 160, with middle-row pairs at
            // 32, 64 and 192.
            coinSets.add(new Vector2[]{
                    new Vector2(0, 96),
                    new Vector2(0, 0),
                    new Vector2(32, 64),
                    new Vector2(32, 32),
                    new Vector2(64, 64),
                    new Vector2(64, 32),
                    new Vector2(96, 96),
                    new Vector2(96, 0),
                    new Vector2(128, 96),
                    new Vector2(128, 0),
                    new Vector2(160, 96),
                    new Vector2(160, 0),
                    new Vector2(192, 64),
                    new Vector2(192, 32),
            });

            // 16 coins in a straight band on rows 32 and 64 across all eight columns, from x 0 to
            // 224.
            coinSets.add(new Vector2[]{
                    new Vector2(0, 64),
                    new Vector2(0, 32),
                    new Vector2(32, 64),
                    new Vector2(32, 32),
                    new Vector2(64, 64),
                    new Vector2(64, 32),
                    new Vector2(96, 64),
                    new Vector2(96, 32),
                    new Vector2(128, 64),
                    new Vector2(128, 32),
                    new Vector2(160, 64),
                    new Vector2(160, 32),
                    new Vector2(192, 64),
                    new Vector2(192, 32),
                    new Vector2(224, 64),
                    new Vector2(224, 32),
            });

            // 18 coins forming an arch: two high on rows 0-32 at the ends, three high on the
            // slopes, and rows 64-96 at the peak at x 96.
            coinSets.add(new Vector2[]{
                    new Vector2(0, 32),
                    new Vector2(0, 0),
                    new Vector2(32, 64),
                    new Vector2(32, 32),
                    new Vector2(32, 0),
                    new Vector2(64, 96),
                    new Vector2(64, 64),
                    new Vector2(64, 32),
                    new Vector2(96, 96),
                    new Vector2(96, 64),
                    new Vector2(128, 96),
                    new Vector2(128, 64),
                    new Vector2(128, 32),
                    new Vector2(160, 64),
                    new Vector2(160, 32),
                    new Vector2(160, 0),
                    new Vector2(192, 32),
                    new Vector2(192, 0),
            });

            // 19 coins with a middle pair at x 0 and 192; between them, the columns at 32, 96 and
            // 160 skip row 64, and those at 64 and 128 skip row 0.
            coinSets.add(new Vector2[]{
                    new Vector2(0, 64),
                    new Vector2(0, 32),
                    new Vector2(32, 96),
                    new Vector2(32, 32),
                    new Vector2(32, 0),
                    new Vector2(64, 96),
                    new Vector2(64, 64),
                    new Vector2(64, 32),
                    new Vector2(96, 96),
                    new Vector2(96, 32),
                    new Vector2(96, 0),
                    new Vector2(128, 96),
                    new Vector2(128, 64),
                    new Vector2(128, 32),
                    new Vector2(160, 96),
                    new Vector2(160, 32),
                    new Vector2(160, 0),
                    new Vector2(192, 64),
                    new Vector2(192, 32),
            });

            // 13 coins: an unbroken row 32 from x 0 to 192, crossed by three-high columns at 32,
            // 96 and 160.
            coinSets.add(new Vector2[]{
                    new Vector2(0, 32),
                    new Vector2(32, 64),
                    new Vector2(32, 32),
                    new Vector2(32, 0),
                    new Vector2(64, 32),
                    new Vector2(96, 64),
                    new Vector2(96, 32),
                    new Vector2(96, 0),
                    new Vector2(128, 32),
                    new Vector2(160, 64),
                    new Vector2(160, 32),
                    new Vector2(160, 0),
                    new Vector2(192, 32),
            });

            // 16 coins: row 32 runs the full width, crossed by three-high columns at x 0, 64, 160
            // and 224.
            coinSets.add(new Vector2[]{
                    new Vector2(0, 64),
                    new Vector2(0, 32),
                    new Vector2(0, 0),
                    new Vector2(32, 32),
                    new Vector2(64, 64),
                    new Vector2(64, 32),
                    new Vector2(64, 0),
                    new Vector2(96, 32),
                    new Vector2(128, 32),
                    new Vector2(160, 64),
                    new Vector2(160, 32),
                    new Vector2(160, 0),
                    new Vector2(192, 32),
                    new Vector2(224, 64),
                    new Vector2(224, 32),
                    new Vector2(224, 0),
            });

            // 16 coins: two blocks two wide and three high at x 0-32 and 192-224, joined by single
            // row-32 coins from 64 to 160.
            coinSets.add(new Vector2[]{
                    new Vector2(0, 64),
                    new Vector2(0, 32),
                    new Vector2(0, 0),
                    new Vector2(32, 64),
                    new Vector2(32, 32),
                    new Vector2(32, 0),
                    new Vector2(64, 32),
                    new Vector2(96, 32),
                    new Vector2(128, 32),
                    new Vector2(160, 32),
                    new Vector2(192, 64),
                    new Vector2(192, 32),
                    new Vector2(192, 0),
                    new Vector2(224, 64),
                    new Vector2(224, 32),
                    new Vector2(224, 0),
            });
        }
    }

    /**
     * The modulo wraps large styles, so style 23 with 21 patterns picks index 2; x and y are the
     * base that the offsets are added to.
     */
    public void generateCoins(int style, float x, float y) {
        generateCoins(coinSets.get(style % coinSets.size()), x, y);
    }

    /**
     * Coins are created and added in array order, and that order sets each coin's time offset:
     * index 0 gets 0 s, index 1 gets 0.016 s, and index 5 gets 0.08 s.
     */
    public void generateCoins(Vector2[] points, float x, float y) {
        // counter is an int, and the float cast before dividing by 1000 keeps 16/1000 from
        // truncating to 0.
        int counter = 0;
        for (Vector2 point : points) {
            // An offset of (32, 64) at base (1000, 64) puts the coin at (1032, 128).
            StaticCoin coin = new StaticCoin(gameStage.getPhysicsWorld(), point.x + x, point.y + y);
            gameStage.addActor(coin);

            // Advance each coin by a staggered time offset
            coin.act(((float) (counter * 16) / 1000));

            counter++;
        }
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    /**
     * Disabling only freezes nextSpawnPoint; coins already placed stay on the stage.
     */
    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    /**
     * Any value at or behind the edge test point makes the next enabled act place a pattern at
     * that value at once.
     */
    public void setNextSpawnPoint(int nextSpawnPoint) {
        this.nextSpawnPoint = nextSpawnPoint;
    }
}
