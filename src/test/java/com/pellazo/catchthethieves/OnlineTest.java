/*
 * Runs the leaderboard, cloud backup and Facebook flows of the running game against the local
 * backend that GameHarness sets up. Before all the tests, the stub sign-in logs in as the user id
 * that GameHarness puts in facebook.userId. answer turns each listener-based call into a blocking
 * one with a 10 s limit. A success callback completes the future. A failure callback either
 * completes it with the error text to assert on, or completes it exceptionally to fail the test.
 * The stored ids in LocalData are cleared or set first, so each flow takes a known branch.
 */
package com.pellazo.catchthethieves;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.oblalin.gdx.data.SecureData;
import com.pellazo.catchthethieves.data.GameData;
import com.pellazo.catchthethieves.data.LocalData;
import com.pellazo.catchthethieves.facebook.Facebook;
import com.pellazo.catchthethieves.facebook.FacebookScore;
import com.pellazo.catchthethieves.parse.Parse;
import com.pellazo.catchthethieves.parse.ParseScore;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import static com.pellazo.catchthethieves.GameHarness.onRender;
import static org.junit.jupiter.api.Assertions.*;

/**
 * The leaderboards, cloud backup and Facebook flows against the backend replacement on 127.0.0.1.
 */
class OnlineTest {

    @BeforeAll
    static void logIn() throws Exception {
        GameHarness.start();
        onRender(() -> {
            // Logging out first makes logIn go through the whole sign-in.
            Facebook.logOut();
            GameHarness.facebook.logIn();
        });
    }

    /** Starts a call with a future that its listener completes, and waits for the answer. */
    private static <T> T answer(Consumer<CompletableFuture<T>> call) throws Exception {
        CompletableFuture<T> future = new CompletableFuture<>();
        call.accept(future);
        // A listener that is never called ends in a TimeoutException. An exceptional completion
        // comes out as an ExecutionException that wraps the AssertionError.
        return future.get(10, TimeUnit.SECONDS);
    }

    private static void highScore(int score) throws Exception {
        // Puts the high score straight into the data file under HIGHSCORE, on the render thread.
        onRender(() -> GameData.getInstance().getDataFile().put(GameData.HIGHSCORE, score));
    }

    private static List<ParseScore> globalScores() throws Exception {
        Collection<ParseScore> scores = answer(f -> Parse.getScores(50, new Parse.GetScoresListener() {
            public void onQueryScoresSuccessful(Collection<ParseScore> s) { f.complete(s); }
            public void onQueryScoresFailed(String error) { f.completeExceptionally(new AssertionError(error)); }
        }));
        // The answer is copied into a list so that entries can be read by position.
        return new ArrayList<>(scores);
    }

    private static void submitHighScore() throws Exception {
        String error = answer(f -> Parse.startScoreSubmissionFlow(new Parse.CreateOrUpdateScoreListener() {
            public void onCreateOrUpdateScoreSuccessful() { f.complete(null); }
            public void onCreateOrUpdateScoreFailed(String e) { f.complete(e); }
        }));
        // A failure message is the future's value, so this assertion shows it.
        assertNull(error);
    }

    @Test
    void theGlobalLeaderboardListsScoresHighestFirstAndTakesOnlyAHigherHighScore() throws Exception {
        // Adds another player's score of 5500 for id 1002 straight through the backend's REST
        // path, without going through the game.
        HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(System.getProperty("parse.endpoint") + "classes/Score"))
                .POST(HttpRequest.BodyPublishers.ofString("{\"facebookId\":\"1002\",\"name\":\"Sam Okafor\",\"score\":5500,\"visibility\":1}"))
                .build(), HttpResponse.BodyHandlers.ofString());
        onRender(() -> {
            // An empty score id and a value of 0 make the first submission create the player's
            // score; the later ones update it.
            LocalData.getInstance().setParseScoreId("");
            LocalData.getInstance().setParseScoreValue(0);
            LocalData.getInstance().setFacebookFirstName("Dana");
            LocalData.getInstance().setFacebookLastName("Rivera");
        });

        highScore(5000);
        submitHighScore();
        List<ParseScore> scores = globalScores();
        assertEquals("1002", scores.get(0).getFacebookId());
        assertEquals(5000, scores.get(1).getScore());
        // The displayed name is the first name plus the last initial: Dana Rivera shows as "Dana
        // R.".
        assertEquals("Dana R.", scores.get(1).getDisplayedName());

        highScore(4000);
        submitHighScore();
        // A lower high score of 4000 is not taken, so 5000 stays.
        assertEquals(5000, globalScores().get(1).getScore());

        highScore(6000);
        submitHighScore();
        scores = globalScores();
        // At 6000 the player moves above the 5500, so the player's score is first.
        assertEquals(6000, scores.get(0).getScore());
        assertEquals(2, scores.size(), "the player's score is updated, not created again");
    }

    @Test
    void aStaleScoreIdIsAnsweredNotFoundAndForgotten() throws Exception {
        onRender(() -> LocalData.getInstance().setParseScoreId("stale"));
        String error = answer(f -> Parse.updateScore("stale", new Parse.UpdateScoreListener() {
            public void onUpdateScoreSuccessful(int score) { f.complete(null); }
            public void onUpdateScoreFailed(String e) { f.complete(e); }
        }));
        // The backend answers an unknown id with "object not found". The stored id is then
        // cleared, which the next line waits for.
        assertEquals("object not found", error);
        GameHarness.waitUntil(() -> LocalData.getInstance().getParseScoreId().isEmpty(), 2);
    }

    @Test
    void aBackupIsRestoredOverLocalProgress() throws Exception {
        onRender(() -> {
            GameData.getInstance().setCoins(1234);
            // An empty backup id makes createGameData store a new backup holding the 1234 coins.
            LocalData.getInstance().setParseGameDataId("");
        });
        String id = answer(f -> Parse.createGameData(new Parse.CreateGameDataListener() {
            public void onCreateGameDataSuccessful(String objectId) { f.complete(objectId); }
            public void onCreateGameDataFailed(String e) { f.completeExceptionally(new AssertionError(e)); }
        }));
        assertNotNull(id);

        // Changing the local coins to 1 makes the restore visible.
        onRender(() -> GameData.getInstance().setCoins(1));
        String data = answer(f -> Parse.startRestoreFlow(new Parse.GetGameDataListener() {
            public void onGetGameDataSuccessful(String d) { f.complete(d); }
            public void onGetGameDataFailed(String e) { f.completeExceptionally(new AssertionError(e)); }
        }));
        assertEquals(id, LocalData.getInstance().getParseGameDataId());
        // The backup text is read with GameData's package, in the same form as the game's save.
        SecureData backup = new SecureData(GameData.class.getPackage(), data);
        assertEquals(1234, backup.getInt(GameData.COINS, 0));

        // What the restore window does on yes.
        onRender(() -> GameData.getInstance().loadData(backup.toByteArray()));
        assertEquals(1234, GameData.getInstance().getCoins());
    }

    @Test
    void logInStoresTheUserIdAndRewardsOnlyOnce() throws Exception {
        onRender(() -> {
            Facebook.logOut();
            assertFalse(Facebook.isLoggedIn());
            // With the reward flag cleared, the next login pays again.
            GameData.getInstance().setFacebookRewardGiven(false);
        });
        int gems = GameData.getInstance().getGems();

        onRender(() -> GameHarness.facebook.logIn());
        assertEquals("1001", Facebook.getFacebookID());
        assertTrue(Facebook.isLoggedIn());
        // The first login pays 25 gems, and the second pays nothing more.
        assertEquals(gems + 25, GameData.getInstance().getGems());

        onRender(() -> GameHarness.facebook.logIn());
        assertEquals(gems + 25, GameData.getInstance().getGems());
    }

    @Test
    void friendsScoresComeHighestFirstAndAHigherScoreIsSubmitted() throws Exception {
        // A stored score of -1 makes 9000 higher, so it is submitted.
        onRender(() -> LocalData.getInstance().setFacebookScore(-1));
        highScore(9000);
        String error = answer(f -> Facebook.startScoreSubmissionFlow(9000, new Facebook.SubmitScoreListener() {
            public void onSubmitScoreSuccessful() { f.complete(null); }
            public void onSubmitScoreFailed(String e) { f.complete(e); }
        }));
        assertNull(error);
        assertEquals(9000, Facebook.getFacebookScore());

        List<FacebookScore> scores = new ArrayList<>(answer(f -> Facebook.getFriendScores(10, new Facebook.GetFriendScoresListener() {
            public void onGetFriendScoresSuccessful(Collection<FacebookScore> s) { f.complete(s); }
            public void onGetFriendScoresFailed(String e) { f.completeExceptionally(new AssertionError(e)); }
        })));
        assertEquals("1001", scores.get(0).getUser().getId());
        assertEquals(9000, scores.get(0).getScore());
        assertEquals("Sam Okafor", scores.get(1).getUser().getName());
        // The friend list holds four entries, with the player's 9000 first and the seeded 5500
        // second.
        assertEquals(4, scores.size());

        // A saved picture that does not decode is fetched again.
        Gdx.files.local("1099").writeString("not a picture", false);
        TextureRegion picture = answer(f -> Facebook.getProfilePic("1099", new Facebook.GetProfilePictureListener() {
            public void onGetProfilePictureSuccessful(TextureRegion r) { f.complete(r); }
            public void onGetProfilePictureFailed(TextureRegion r) { f.completeExceptionally(new AssertionError("no picture")); }
        }));
        assertNotNull(picture);
        // Removes the picture file so it does not stay among the local files.
        Gdx.files.local("1099").delete();
    }
}
