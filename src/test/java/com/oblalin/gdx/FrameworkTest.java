/*
 * JUnit tests for the framework and game classes: encrypted saving and loading, EncryptionUtils,
 * SecureData, animations, the event manager, background drawing, actor alpha, physics stepping,
 * and stage pausing and z order. Several tests pass their body to GameHarness.onRender. The
 * drawing tests check what a recording proxy Batch was asked to do.
 */
package com.oblalin.gdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.oblalin.gdx.actor.Background;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.actor.PhysicsActor;
import com.oblalin.gdx.actor.TiledBackground;
import com.oblalin.gdx.animation.Animation;
import com.oblalin.gdx.animation.AnimationCallback;
import com.oblalin.gdx.data.SecureData;
import com.oblalin.gdx.event.EventManager;
import com.oblalin.gdx.physics.PhysicsWorld;
import com.oblalin.gdx.stage.BaseStage;
import com.oblalin.gdx.utils.EncryptionUtils;
import com.pellazo.catchthethieves.GameHarness;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.data.GameData;
import com.pellazo.catchthethieves.data.LocalData;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class FrameworkTest {

    @BeforeAll
    static void startGame() throws Exception {
        // The harness is started once for the whole class, before any test runs.
        GameHarness.start();
    }

    /**
     * A minimal dynamic physics actor with a single circle fixture of radius 0.5 m, used by the
     * step test.
     */
    static class Ball extends PhysicsActor {
        Ball(PhysicsWorld world) {
            super(world, 0, 0, 32, 32);
        }

        @Override
        protected BodyDef getBodyDef() {
            BodyDef bodyDef = new BodyDef();
            bodyDef.type = BodyDef.BodyType.DynamicBody;
            // No position is set, so the body starts at the world origin (0, 0).
            return bodyDef;
        }

        @Override
        protected Array<FixtureDef> getFixtureDefs() {
            FixtureDef fixtureDef = new FixtureDef();
            fixtureDef.shape = new CircleShape();
            fixtureDef.shape.setRadius(0.5f);
            fixtureDef.density = 1;
            return Array.with(fixtureDef);
        }
    }

    /** A batch that keeps each call it gets, as its method name and arguments. */
    private static Batch recorder(List<Object[]> calls) {
        return (Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class<?>[]{Batch.class}, (proxy, method, args) -> {
            calls.add(new Object[]{method.getName(), args});
            Class<?> type = method.getReturnType();
            if (type == Matrix4.class) return new Matrix4();
            if (type == Color.class) return new Color(Color.WHITE);
            // Primitive return types need non-null defaults, or the proxy would fail on unboxing.
            // Matrix4 and Color get fresh objects because callers may use them.
            return type == int.class ? 0 : type == float.class ? 0f : type == boolean.class ? (Object) false : null;
        });
    }

    @Test
    void progressIsSavedEncryptedAndReadBackByAFreshLoad() throws Exception {
        GameHarness.onRender(() -> {
            GameData.getInstance().setCoins(4321);
            // The stored high score is reset to 0 first, so 777 is sure to beat it and be saved.
            GameData.getInstance().getDataFile().put(GameData.HIGHSCORE, 0);
            GameData.getInstance().saveHighScoreIfBeaten(777);
            GameData.getInstance().saveAsync();
            // The name goes to LocalData, which writes a separate file, so it is read back through
            // a second SecureData.
            LocalData.getInstance().setFacebookName("Dana Rivera");
            LocalData.getInstance().saveAsync();
        });

        SecureData fresh = null, local = null;
        // The saves are asynchronous, so the loop polls up to 100 times, 50 ms apart (about five
        // seconds at most), until both files show the new values.
        for (int i = 0; i < 100 && (fresh == null || fresh.getInt(GameData.COINS, 0) != 4321
                || !local.getString("facebookName", "").equals("Dana Rivera")); i++) {
            Thread.sleep(50);
            // Building a SecureData straight from the file bytes reads what is on disk, not what
            // GameData holds in memory.
            fresh = new SecureData(GameData.class.getPackage(), Gdx.files.local(GameData.FILE_NAME).readBytes());
            local = new SecureData(LocalData.class.getPackage(), Gdx.files.local(LocalData.FILE_NAME).readBytes());
        }
        assertFalse(Gdx.files.local(GameData.FILE_NAME).readString().contains("4321"), "the save file is encrypted");
        assertEquals(4321, fresh.getInt(GameData.COINS, 0));
        assertEquals(777, fresh.getInt(GameData.HIGHSCORE, 0));
        assertEquals("Dana Rivera", local.getString("facebookName", ""));
    }

    @Test
    void encryptionRoundTripsAndRejectsWhatItCannotRead() {
        // The key string is 16 ASCII characters, so it gives the 16 byte key that AES-128 needs.
        byte[] key = "0123456789abcdef".getBytes();
        String secret = EncryptionUtils.encrypt("{\"coins\":\"5\"}", key);
        assertEquals("{\"coins\":\"5\"}", EncryptionUtils.decrypt(secret, key));
        // Under a different 16 byte key, decrypt returns null instead of throwing.
        assertNull(EncryptionUtils.decrypt(secret, "fedcba9876543210".getBytes()));
        // Text that is not a valid IV plus cipher text under this key also gives null.
        assertNull(EncryptionUtils.decrypt("9c4dd87e76484cc60d62a954f610aa4e", key));
        assertEquals("", EncryptionUtils.decrypt("", key));
        // A damaged save starts empty.
        assertTrue(new SecureData(GameData.class.getPackage(), "garbage").isEmpty());
    }

    @Test
    void secureDataComparesEveryKeyAndReadsTheTypeOfTheDefault() {
        SecureData coins = new SecureData(GameData.class.getPackage(), ""), more = new SecureData(GameData.class.getPackage(), "");
        coins.put("coins", 5);
        more.put("coins", 5).put("gems", 1);
        // The maps agree on coins = 5, but only one holds gems, so equals must fail both ways
        // round.
        assertFalse(coins.equals(more));
        assertFalse(more.equals(coins));
        // The int default makes the read come back as an int, here 5.
        int read = more.get("coins", 0);
        assertEquals(5, read);
    }

    @Test
    void aLoopingAnimationShowsItsFirstFrameAgainAndRunsWithoutACallback() {
        List<Integer> frames = new ArrayList<>();
        Animation loop = new Animation(100, 4, 6, Animation.AnimationMode.LOOP_NORMAL, new AnimationCallback() {
            public void onAnimationStart() {}
            public void onFrameChanged(int frame) { frames.add(frame); }
            public void onAnimationEnd() {}
            public void onAnimationLoop() {}
        });
        loop.start();
        // Four steps of 0.1 s over frames 4 to 6 report the changes 5, 6 and then 4, as the loop
        // wraps from the last frame back to the first.
        for (int i = 0; i < 4; i++) loop.progress(0.1f);
        assertEquals(Arrays.asList(5, 6, 4), frames);

        // A null callback must still let the animation restart and progress.
        loop.setCallback(null);
        loop.start();
        for (int i = 0; i < 4; i++) loop.progress(0.1f);
        // With no callback, the same four steps end on frame 4.
        assertEquals(4, loop.getActiveFrame());
    }

    /**
     * An empty event type. The subscribers below receive it through an onEvent method that takes a
     * Ping.
     */
    static class Ping {
    }

    @Test
    void anEventReachesEverySubscriberEvenOneThatLeavesOnIt() throws Exception {
        List<String> heard = new ArrayList<>();
        Object leaving = new Object() {
            public void onEvent(Ping ping) {
                heard.add("leaving");
                // Unregistering inside its own handler must not keep the other subscriber from
                // getting the same post.
                EventManager.unregister(this);
            }
        };
        Object staying = new Object() {
            public void onEvent(Ping ping) {
                heard.add("staying");
            }
        };
        EventManager.register(leaving);
        EventManager.register(staying);
        EventManager.post(new Ping());
        EventManager.post(new Ping());
        // Removes the remaining subscriber so that posts from other tests do not reach this list.
        GameHarness.onRender(() -> EventManager.unregister(staying));
        // The first post reaches both subscribers, and the second reaches only the one still
        // registered.
        assertEquals(Arrays.asList("leaving", "staying", "staying"), heard);
    }

    @Test
    void aBackgroundStaysInTheWorldAndItsLastTileIsCutNotSquashed() throws Exception {
        GameHarness.onRender(() -> {
            List<Object[]> calls = new ArrayList<>();
            Batch batch = recorder(calls);
            BaseStage stage = new BaseStage(new ScreenViewport(), batch);
            TextureRegion tile = AssetManager.getBackground();
            // The background is given a region that spans the whole texture and a 64 by 64 area.
            Background background = new Background(new TextureRegion(tile.getTexture()), 0, 0, 64, 64, 1f);
            TiledBackground tiled = new TiledBackground(tile, 0, 0, 96, 64, 1f);
            stage.addActor(background);
            stage.addActor(tiled);
            background.draw(batch, 1);

            // The camera moving up shows the rows above, which lie at lower V.
            stage.getCamera().position.y += 32;
            stage.getCamera().update();
            background.draw(batch, 1);
            // A 32 px rise is half of the background's 64 px height, so V moves by half a texture,
            // to -0.5.
            assertEquals(-0.5f, background.getActiveTextureRegion().getV(), 0.001f);

            calls.clear();
            tiled.draw(batch, 1);
            // The 96 wide area takes one whole tile and half of a second: the left half of its source.
            Object[] last = null;
            // This keeps the last 16-argument draw. That is Batch.draw(texture, x, y, originX,
            // originY, width, height, scaleX, scaleY, rotation, srcX, srcY, srcWidth, srcHeight,
            // flipX, flipY).
            for (Object[] call : calls) if (call[0].equals("draw") && ((Object[]) call[1]).length == 16) last = (Object[]) call[1];
            // Index 5 is the drawn width: after one 64 px tile, 96 - 64 leaves 32.
            assertEquals(32f, (float) last[5]);
            assertEquals(tile.getRegionX(), (int) last[10]);
            // The source width is halved too, so the last tile is cut rather than squeezed into 32
            // px.
            assertEquals(tile.getRegionWidth() / 2, (int) last[12]);
            assertEquals(tile.getRegionHeight(), (int) last[13]);
        });
    }

    @Test
    void anActorsAlphaFadesItsChildrenOnce() throws Exception {
        GameHarness.onRender(() -> {
            List<Object[]> calls = new ArrayList<>();
            Batch batch = recorder(calls);
            BaseStage stage = new BaseStage(new ScreenViewport(), batch);
            BaseActor parent = new BaseActor(AssetManager.getWhitePixel(), 100, 100, 32, 32);
            parent.addActor(new BaseActor(AssetManager.getWhitePixel(), 0, 0, 32, 32));
            parent.setAlpha(0.5f);
            stage.addActor(parent);
            parent.draw(batch, 1);
            List<Float> alphas = new ArrayList<>();
            // Collects the alpha argument of each four-argument setColor call.
            for (Object[] call : calls) if (call[0].equals("setColor") && ((Object[]) call[1]).length == 4) alphas.add((Float) ((Object[]) call[1])[3]);
            // Parent and child each draw at 0.5. If the child multiplied in the parent's alpha
            // again, the second value would be 0.25.
            assertEquals(Arrays.asList(0.5f, 0.5f), alphas);
        });
    }

    @Test
    void aStepMovesTheActorOfABodyAndTheStepFactorSlowsIt() throws Exception {
        GameHarness.onRender(() -> {
            // With 60 steps per second the cap is 1/60 s, so every 1/60 s step below runs at full
            // length.
            PhysicsWorld normal = new PhysicsWorld(60, new Vector2(0, -10), true);
            PhysicsWorld slow = new PhysicsWorld(60, new Vector2(0, -10), true);
            slow.setStepFactor(0.5f);
            Ball a = new Ball(normal), b = new Ball(slow);
            for (int i = 0; i < 30; i++) {
                normal.step(1 / 60f);
                slow.step(1 / 60f);
            }
            // After a step, the actor's y is the body's y in meters times 32.
            assertEquals(a.getBody().getPosition().y * 32f, a.getY(), 0.001f);
            // Thirty steps of 1/60 s is half a second, and free fall from rest then covers about
            // 0.5 * 10 * 0.5^2 = 1.25 m, which is past -32 px.
            assertTrue(a.getY() < -32f, "half a second of fall is more than a metre");
            // At factor 0.5 each step covers 1/120 s, a quarter second in all, so the fall is
            // about 0.31 m. That is roughly a quarter of the normal fall.
            assertTrue(b.getY() < 0 && b.getY() > a.getY() / 2, "half speed falls less than half as far");
            // Each world is disposed to free its native Box2D memory.
            normal.dispose();
            slow.dispose();
        });
    }

    @Test
    void aPausedStageDoesNotActAndDrawingFollowsZ() throws Exception {
        GameHarness.onRender(() -> {
            BaseStage stage = new BaseStage(new ScreenViewport(), new SpriteBatch());
            int[] acted = {0};
            Actor counter = new Actor();
            // An action that never finishes counts every act call, which shows whether the stage
            // acted.
            counter.addAction(new Action() {
                @Override
                public boolean act(float delta) {
                    acted[0]++;
                    return false;
                }
            });
            BaseActor top = new BaseActor(0, 0), bottom = new BaseActor(0, 0), middle = new BaseActor(0, 0), alsoMiddle = new BaseActor(0, 0);
            top.setZIndex(1001);
            bottom.setZIndex(101);
            middle.setZIndex(301);
            alsoMiddle.setZIndex(301);
            stage.addActor(top);
            stage.addActor(middle);
            stage.addActor(counter);
            stage.addActor(alsoMiddle);
            stage.addActor(bottom);

            stage.setPaused(true);
            // While paused, act is skipped entirely, so nothing is counted.
            stage.act(1);
            assertEquals(0, acted[0]);
            stage.setPaused(false);
            stage.act(1);
            assertEquals(1, acted[0]);

            stage.draw();
            // Drawing sorts the root's children by z. The plain Actor counts as 0, then comes 101,
            // then the two 301s in the order they were added, then 1001.
            assertArrayEquals(new Actor[]{counter, bottom, middle, alsoMiddle, top}, stage.getActors().toArray(Actor.class));
        });
    }
}
