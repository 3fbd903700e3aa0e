package com.pellazo.catchthethieves;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.oblalin.gdx.actor.BaseActor;
import com.badlogic.gdx.pay.Transaction;
import com.pellazo.catchthethieves.data.GameData;
import com.pellazo.catchthethieves.data.LocalData;
import com.pellazo.catchthethieves.iap.IAPHelper;
import com.pellazo.catchthethieves.iap.Products;
import com.pellazo.catchthethieves.screen.GameScreen;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.BackendServer;
import stubs.DesktopServices;
import stubs.FacebookSignIn;
import stubs.UnpaidPurchaseManager;

/**
 * Starts the game once per test run the way the desktop start does, on the headless backend with a GL
 * stand-in, with the backend replacement on 127.0.0.1, and runs test code on the game's render thread.
 */
public final class GameHarness {
    /** Counts the ads the game asks for. */
    public static class RecordingServices extends DesktopServices {
        public int banners, interstitials;

        @Override
        public void showBannerAds() {
            banners++;
        }

        @Override
        public void showInterstitialAds() {
            interstitials++;
        }
    }

    /** The billing stand-in, which only a test can set to paid. */
    public static class TestBilling extends UnpaidPurchaseManager {
        public boolean paid;
        private final List<String> bought = new ArrayList<>();

        @Override
        public void purchase(String identifier) {
            if (!paid) {
                super.purchase(identifier);
                return;
            }
            bought.add(identifier);
            observer.handlePurchase(transaction(identifier));
        }

        @Override
        public void purchaseRestore() {
            // A store restores the entitlements bought before, never the consumables.
            List<Transaction> owned = new ArrayList<>();
            for (String id : bought) {
                if (paid && (id.equals(Products.REMOVE_ADS) || id.equals(Products.DOUBLE_COINS))) owned.add(transaction(id));
            }
            observer.handleRestore(owned.toArray(new Transaction[0]));
        }

        private static Transaction transaction(String identifier) {
            Transaction transaction = new Transaction();
            transaction.setIdentifier(identifier);
            return transaction;
        }
    }

    public static final RecordingServices services = new RecordingServices();
    public static final TestBilling billing = new TestBilling();
    public static final FacebookSignIn facebook = new FacebookSignIn();
    public static BackendServer backend;
    public static TheGame game;

    private GameHarness() {
    }

    /** Starts the game and waits until the title screen is up. */
    public static synchronized TheGame start() throws Exception {
        if (game != null) return game;

        backend = new BackendServer(0, Paths.get(System.getProperty("basedir", "."), "stubs", "facebook-users.json").toString());
        System.setProperty("parse.endpoint", "http://127.0.0.1:" + backend.getPort() + "/parse/");
        System.setProperty("facebook.endpoint", "http://127.0.0.1:" + backend.getPort() + "/graph/");
        System.setProperty("facebook.userId", "1001");

        // Each run starts from no saved progress.
        new java.io.File(GameData.FILE_NAME).delete();
        new java.io.File(LocalData.FILE_NAME).delete();
        installGL();
        IAPHelper iapHelper = new IAPHelper() {
            {
                purchaseManager = billing;
            }
        };
        game = new TheGame(services, services, iapHelper, services, facebook);
        new HeadlessApplication(new Game() {
            @Override
            public void create() {
                // Headless, the window has no size: the game sees the 960x540 of the desktop start.
                Graphics real = Gdx.graphics;
                Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[]{Graphics.class},
                        (proxy, method, args) -> method.getName().matches("get(BackBuffer)?Width") ? 960
                                : method.getName().matches("get(BackBuffer)?Height") ? 540 : method.invoke(real, args));
                game.create();
            }

            @Override
            public void render() {
                game.render();
            }
        }, new HeadlessApplicationConfiguration());
        waitUntil(() -> game.getScreen() instanceof GameScreen, 20);
        return game;
    }

    /**
     * Headless, Gdx.gl is null: this stand-in answers every GL call, reporting success where a status is asked.
     */
    public static void installGL() {
        if (Gdx.gl != null) return;
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class},
                (proxy, method, args) -> {
                    if (args != null) {
                        for (Object arg : args) {
                            if (arg instanceof IntBuffer) ((IntBuffer) arg).put(0, 1);
                        }
                    }
                    Class<?> type = method.getReturnType();
                    if (type == int.class) return 1;
                    if (type == boolean.class) return false;
                    if (type == float.class) return 0f;
                    if (type == String.class) return "";
                    return null;
                });
    }

    /** The first actor of the type under the root, depth first. */
    public static <T extends Actor> T find(Group root, Class<T> type) {
        for (Actor child : root.getChildren()) {
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof Group) {
                T found = find((Group) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Touches the middle of the actor and lets go, through the screen's input as a player's tap. */
    public static void tap(Actor actor) throws Exception {
        onRender(() -> {
            Vector2 point = new Vector2(actor.getWidth() / 2, actor.getHeight() / 2);
            if (actor instanceof BaseActor) point.sub(actor.getOriginX(), actor.getOriginY());
            actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(point));
            screen().touchDown((int) point.x, (int) point.y, 0, 0);
            screen().touchUp((int) point.x, (int) point.y, 0, 0);
        });
    }

    public static GameScreen screen() {
        return game.getGameScreen();
    }

    /** Runs the code on the render thread and returns its result. */
    public static <T> T onRender(Callable<T> code) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(code.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        return result.get(10, TimeUnit.SECONDS);
    }

    public static void onRender(Runnable code) throws Exception {
        onRender(() -> {
            code.run();
            return null;
        });
    }

    /** Polls the condition on the render thread until it holds. */
    public static void waitUntil(BooleanSupplier condition, float seconds) throws Exception {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (true) {
            boolean met = Gdx.app != null && onRender(condition::getAsBoolean);
            if (met) return;
            if (System.nanoTime() > end) throw new AssertionError("condition not met in " + seconds + " s");
            Thread.sleep(20);
        }
    }
}
