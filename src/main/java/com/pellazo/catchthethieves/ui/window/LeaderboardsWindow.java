/*
 * Shows up to SCORES_LIMIT ranked scores, either among the player's Facebook friends or globally
 * through Parse, as a scrolling list of profile pictures and labels. Showing the window or
 * switching tabs calls displayScores. It either reuses a cached result younger than five minutes,
 * or submits the player's score, queries the service asynchronously and draws the list only when
 * the query succeeds. The caches and their fetch times are static, so every instance shares them
 * and they outlive a dismissed window. Picture and label actors are pooled per instance and
 * reattached on each redraw.
 */
package com.pellazo.catchthethieves.ui.window;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.data.GameData;
import com.pellazo.catchthethieves.facebook.Facebook;
import com.pellazo.catchthethieves.facebook.FacebookScore;
import com.pellazo.catchthethieves.facebook.ProfilePicture;
import com.pellazo.catchthethieves.parse.Parse;
import com.pellazo.catchthethieves.parse.ParseScore;
import com.pellazo.catchthethieves.ui.GameHUD;
import com.pellazo.catchthethieves.ui.Tab;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.text.BaseText;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A window that shows the leaderboard, either among friends or globally
 */
public class LeaderboardsWindow extends Window {
    public static final int SCORES_LIMIT = 50;

    /**
     * Cache lifetime in nanoseconds, compared against System.nanoTime(): 5 * 60 * 10^9 is five
     * minutes.
     */
    private static final long FETCH_INTERVAL = 5 * (60 * 1000000000L);
    /**
     * A null collection means no cached result, and displayScores then always fetches.
     */
    private static Collection<FacebookScore> facebookScores;
    private static long lastFacebookScoreFetchTime;
    private static Collection<ParseScore> parseScores;
    private static long lastParseScoreFetchTime;

    /**
     * Pools of label and picture actors indexed by row. They only grow; rows beyond the current
     * list stay pooled but detached from the holders.
     */
    private List<BaseText> labels = new ArrayList<BaseText>();
    private List<ProfilePicture> pictures = new ArrayList<ProfilePicture>();

    private Tab friendsTab = new Tab(0, 336, "friends") {
        @Override
        public void onClickUp() {
            // The tabs swap state before displayScores runs, because displayScores reads
            // friendsTab.isActive() to choose the score source.
            if (!friendsTab.isActive()) {
                friendsTab.setActive(true);
                globalTab.setActive(false);
                displayScores();
            }
        }
    };

    private Tab globalTab = new Tab(256, 336, "global") {
        @Override
        public void onClickUp() {
            if (!globalTab.isActive()) {
                friendsTab.setActive(false);
                globalTab.setActive(true);
                displayScores();
            }
        }
    };

    private BaseActor scrollableContentContainer;
    private BaseActor labelsHolder;
    private BaseActor picturesHolder;

    private VerticalGroup scoreGroup;
    private ScrollPane scrollPane;

    /**
     * Creates a new window
     *
     * @param gameHUD game HUD object that this window belongs to
     */
    public LeaderboardsWindow(GameHUD gameHUD) {
        super(16 * 32, 400, "Leaderboards", gameHUD);

        friendsTab.setActive(true);
        globalTab.setActive(false);

        // Content that scrolls, 480 pixels wide. Each redraw sets its height to the top edge
        // computed by the show methods.
        scrollableContentContainer = new BaseActor(0, 0, 30 * 16, 0);

        // Labels are offset 54 pixels to the right of the pictures, which are 50 pixels wide and
        // sit at x 0.
        labelsHolder = new BaseActor(54, 0);
        labelsHolder.setRelativeOrigin(0, 0);
        scrollableContentContainer.addActor(labelsHolder);

        picturesHolder = new BaseActor(0, 0);
        picturesHolder.setRelativeOrigin(0, 0);
        scrollableContentContainer.addActor(picturesHolder);

        scoreGroup = new VerticalGroup();
        scoreGroup.addActor(scrollableContentContainer);
        scoreGroup.align(2); // top

        ScrollPane.ScrollPaneStyle style = new ScrollPane.ScrollPaneStyle();
        // The vertical scroll knob is the shared white pixel, stretched to at least 4 pixels wide.
        // With fading turned off, the bar stays visible.
        style.vScrollKnob = new TextureRegionDrawable(AssetManager.getWhitePixel().get(0));
        style.vScrollKnob.setMinWidth(4);

        scrollPane = new ScrollPane(scoreGroup, style);
        // The viewport starts 8 pixels from the left and 16 from the bottom, and is 504 wide and
        // 304 tall, so it ends at y 320, below the tabs at y 336.
        scrollPane.setBounds(8, 16, 32 * 16 - 8, 304);
        scrollPane.setFadeScrollBars(false);

        addContent(friendsTab);
        addContent(globalTab);
        addContent(scrollPane);
    }

    /**
     * Clears the cache, forcing the leaderboards to fetch scores from the cloud the next time they are shown
     */
    public static void clearScoresCache() {
        // Only the collections are cleared and the fetch timestamps stay, but a null collection
        // alone fails the cache check in displayScores.
        facebookScores = null;
        parseScores = null;
    }

    private void displayScores() {
        // The list stays hidden until a show method has laid it out. If submission or query fails,
        // a toast appears and the list remains hidden.
        scrollPane.setVisible(false);

        if (friendsTab.isActive()) { // show friend scores
            // A cache hit needs a stored result, an age under FETCH_INTERVAL, and no pending score
            // update from Facebook. For example, a result fetched three minutes ago is reused and
            // one fetched six minutes ago is refetched.
            if (facebookScores != null && System.nanoTime() - lastFacebookScoreFetchTime < FETCH_INTERVAL && !Facebook
                    .isScoreUpdateNeeded()) {
                showFacebookScores(); // cache
            } else {
                TheGame.showLoadingIndicator("getting friends' scores...");
                // The friends query starts only after the high-score submission succeeds. Either
                // failure hides the loading indicator and shows the error as a toast, and leaves
                // the cache as it was.
                Facebook.startScoreSubmissionFlow(GameData.getInstance().getHighScore(),
                        new Facebook.SubmitScoreListener() {
                            @Override
                            public void onSubmitScoreSuccessful() {
                                Facebook.getFriendScores(LeaderboardsWindow.SCORES_LIMIT,
                                        new Facebook.GetFriendScoresListener() {
                                            @Override
                                            public void onGetFriendScoresSuccessful(Collection<FacebookScore> scores) {
                                                TheGame.hideLoadingIndicator();

                                                // The cache and its timestamp are stored before
                                                // drawing, so a later displayScores within five
                                                // minutes can skip both network calls.
                                                facebookScores = scores;
                                                lastFacebookScoreFetchTime = System.nanoTime();

                                                showFacebookScores();
                                            }

                                            @Override
                                            public void onGetFriendScoresFailed(String error) {
                                                TheGame.hideLoadingIndicator();
                                                TheGame.showToast(error);
                                            }
                                        });
                            }

                            @Override
                            public void onSubmitScoreFailed(String error) {
                                TheGame.hideLoadingIndicator();
                                TheGame.showToast(error);
                            }
                        });
            }
        } else { // show global scores
            // Same three cache conditions as the friends branch, checked against the Parse cache
            // and Parse's update flag.
            if (parseScores != null && System.nanoTime() - lastParseScoreFetchTime < FETCH_INTERVAL && !Parse
                    .isScoreUpdateNeeded()) {
                showParseScores(); // cache
            } else {
                TheGame.showLoadingIndicator("getting global scores...");
                // Same two-step flow as the friends branch: create or update the player's score,
                // then query up to SCORES_LIMIT scores.
                Parse.startScoreSubmissionFlow(new Parse.CreateOrUpdateScoreListener() {
                    @Override
                    public void onCreateOrUpdateScoreSuccessful() {
                        Parse.getScores(SCORES_LIMIT, new Parse.GetScoresListener() {
                            @Override
                            public void onQueryScoresSuccessful(Collection<ParseScore> scores) {
                                TheGame.hideLoadingIndicator();

                                parseScores = scores;
                                lastParseScoreFetchTime = System.nanoTime();

                                showParseScores();
                            }

                            @Override
                            public void onQueryScoresFailed(String error) {
                                TheGame.hideLoadingIndicator();
                                TheGame.showToast(error);
                            }
                        });
                    }

                    @Override
                    public void onCreateOrUpdateScoreFailed(String error) {
                        TheGame.hideLoadingIndicator();
                        TheGame.showToast(error);
                    }
                });
            }
        }
    }

    private void showFacebookScores() {
        // The top edge of the list is 64 pixels per shown row, minus 14. With 3 scores, top is 178
        // and the pictures go at y 128, 64 and 0, so the last row lands at y 0 and the first
        // picture's top edge meets top. An empty collection gives -14 and no rows.
        int top = Math.min(facebookScores.size(), SCORES_LIMIT) * 64 - 14;
        int n = 0;

        // Detaches all current rows from the holders. The actors stay in the pools for reuse
        // below.
        picturesHolder.clearChildren();
        labelsHolder.clearChildren();

        for (FacebookScore score : facebookScores) {
            ProfilePicture picture;
            // Reuses the pooled picture for this row index, or creates a new 50x50 one and adds it
            // to the pool.
            if (n < pictures.size()) {
                picture = pictures.get(n);
            } else {
                picture = new ProfilePicture(0, 0, 50, 50);
                pictures.add(picture);
            }

            picturesHolder.addActor(picture);
            picture.setY(top - n * 64 - 50);
            picture.setFacebookId(score.getUser().getId());

            BaseText label;
            if (n < labels.size()) {
                label = labels.get(n);
            } else {
                label = new BaseText(AssetManager.getAltFont(12), 0, 0);
                label.setMarkupEnabled(true);
                labels.add(label);
            }

            labelsHolder.addActor(label);
            // Each label sits 4 pixels above its picture's bottom edge.
            label.setY(top - n * 64 - 50 + 4);
            // The text is the 1-based rank and the lowercased name, then the score on a second
            // line in yellow colour markup, which the font reads because markup is enabled on the
            // label.
            label.setText(n + 1 + " " + score.getUser().getName().toLowerCase() + "\n[#ffff33ff]" + score.getScore() +
                    "[]");

            n++;
            // Stops after SCORES_LIMIT rows, matching the Math.min used to compute top.
            if (n >= SCORES_LIMIT) {
                break;
            }
        }

        // Setting the container height and invalidating the group makes the scroll pane recompute
        // how far it can scroll for the new rows.
        scrollableContentContainer.setHeight(top);
        scoreGroup.invalidateHierarchy();
        scrollPane.setVisible(true);
        // An analytics event is sent on every display, including cache hits.
        TheGame.getAnalyticsInterface().sendEvent("Leaderboards", "View Leaderboards", "Friends");
    }

    private void showParseScores() {
        // Same layout and row pooling as showFacebookScores. Only the name and Facebook id come
        // from the Parse score record.
        int top = Math.min(parseScores.size(), SCORES_LIMIT) * 64 - 14;
        int n = 0;

        picturesHolder.clearChildren();
        labelsHolder.clearChildren();

        for (ParseScore score : parseScores) {
            ProfilePicture picture;
            if (n < pictures.size()) {
                picture = pictures.get(n);
            } else {
                picture = new ProfilePicture(0, 0, 50, 50);
                pictures.add(picture);
            }

            picturesHolder.addActor(picture);
            picture.setY(top - n * 64 - 50);
            picture.setFacebookId(score.getFacebookId());

            BaseText label;
            if (n < labels.size()) {
                label = labels.get(n);
            } else {
                label = new BaseText(AssetManager.getAltFont(12), 0, 0);
                label.setMarkupEnabled(true);
                labels.add(label);
            }

            labelsHolder.addActor(label);
            label.setY(top - n * 64 - 50 + 4);
            label.setText(n + 1 + " " + score.getDisplayedName().toLowerCase() + "\n[#ffff33ff]" + score.getScore() +
                    "[]");

            n++;
            if (n >= SCORES_LIMIT) {
                break;
            }
        }

        scrollableContentContainer.setHeight(top);
        scoreGroup.invalidateHierarchy();
        scrollPane.setVisible(true);
        TheGame.getAnalyticsInterface().sendEvent("Leaderboards", "View Leaderboards", "Global");
    }

    @Override
    public void onBeforeShow() {
        // Each time the window is about to appear, the active tab's scores are displayed, either
        // from the cache or freshly fetched.
        displayScores();
    }

    @Override
    public void onShow() {
        // Nothing
    }

    @Override
    public void onBeforeDismiss() {
        // Nothing
    }

    @Override
    public void onDismiss() {
        // Nothing
    }
}
