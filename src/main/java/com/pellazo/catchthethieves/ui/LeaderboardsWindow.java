/*
 * Shows a modal leaderboard with two tabs, Facebook friends and global Parse scores, sliding in
 * over a dimming blocker. On opening, or on a tab change, displayScores reuses the static cached
 * list for that tab if it is fresh. Otherwise, when the cache is empty, older than five minutes or
 * flagged for update, it submits the player's score first and then fetches the top entries. The
 * matching show method lays out avatars and labels in a scrollable list from pooled actors and
 * sends an analytics event. The caches are static, so every instance shares them until
 * clearScoresCache drops them.
 */
package com.pellazo.catchthethieves.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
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
import com.pellazo.catchthethieves.ui.button.BackButton;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.text.BaseText;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LeaderboardsWindow extends BaseActor {
	
	/**
	 * This limit caps both the fetch request and the rows drawn, even if a service returns more.
	 */
	public static final int SCORES_LIMIT = 50;
	/**
	 * It is compared with System.nanoTime differences, so it means 300,000,000,000 ns, or five
	 * minutes.
	 */
	private static final long FETCH_INTERVAL = 300000000000L;
	
	/**
	 * A null value means no cached list. The cache and its timestamp are set only after a
	 * successful fetch, so a failed fetch leaves the previous list and time in place.
	 */
	private static Collection<FacebookScore> facebookScores; //cache score list
	private static long lastFacebookScoreFetchTime;
	
	private static Collection<ParseScore> parseScores; //cache score list
	private static long lastParseScoreFetchTime;
	
	/**
	 * These pools of row actors are indexed by rank. They grow when a longer list arrives and are
	 * never trimmed, so rows are reused on every redraw.
	 */
	private List<BaseText> labels = new ArrayList<BaseText>();
	private List<ProfilePicture> pictures = new ArrayList<ProfilePicture>();
	
	private BaseActor touchBlocker;
	private BaseActor container;
	private Tab friendsTab;
	private Tab globalTab;
	private BaseActor scrollableContentContainer;
	private BaseActor labelsHolder;
	private BaseActor picturesHolder;
	private VerticalGroup scoreGroup;
	private ScrollPane scrollPane;
	
	public LeaderboardsWindow (float x, float y, GameHUD hud) {
		super(x, y);
		
		touchBlocker = new BaseActor(AssetManager.getWhitePixel(), 0, 0, TheGame.getScreenWidth(), TheGame.getScreenHeight());
		touchBlocker.setColor(0);
		touchBlocker.setVisible(false);
		addActor(touchBlocker);
		
		// The container starts one screen height above its resting place; show and dismiss move it
		// by exactly that distance.
		container = new BaseActor(0, TheGame.getScreenHeight());
		addActor(container);
		
		BaseActor background = new BaseActor(AssetManager.getWhitePixel(), TheGame.getHalfScreenWidth(), TheGame.getHalfScreenHeight(), 512, 400);
		background.setRelativeOrigin(0.5F, 0.5F);
		background.setColor(0x0f605fee);
		container.addActor(background);
		
		BaseActor topStrip = new BaseActor(AssetManager.getWhitePixel(),
				TheGame.getHalfScreenWidth(), background.getTop(), background.getWidth(), 16f);
		topStrip.setRelativeOrigin(0.5f, 1f);
		topStrip.setColor(0xffffff80);
		container.addActor(topStrip);
		
		BaseText headerText = new BaseText(AssetManager.getMainFont(24), TheGame.getHalfScreenWidth(), background.getTop() + 8, "Leaderboards");
		headerText.setRelativeOrigin(0.5f, 0f);
		container.addActor(headerText);
		
		// Pressing a tab does nothing. The switch happens on release, and only if this tab was
		// inactive, so a repeat tap does not fetch again.
		friendsTab = new Tab(background.getLeft(), topStrip.getBottom() - 64f, "friends") {
			public void onClickDown () {
				//nothing
			}
			
			@Override
			public void onClickUp () {
				if (!friendsTab.isActive()) {
					friendsTab.setActive(true);
					globalTab.setActive(false);
					displayScores();
				}
			}
		};
		container.addActor(friendsTab);
		
		globalTab = new Tab(friendsTab.getRight(), friendsTab.getBottom(), "global") {
			public void onClickDown () {
				//nothing
			}
			
			@Override
			public void onClickUp () {
				if (!globalTab.isActive()) {
					friendsTab.setActive(false);
					globalTab.setActive(true);
					displayScores();
				}
			}
		};
		container.addActor(globalTab);
		
		// Friends is the active tab when the window is built.
		friendsTab.setActive(true);
		globalTab.setActive(false);
		
		// The width is 480. The show methods set the height for each list so the scroll pane knows
		// how far it can scroll.
		scrollableContentContainer = new BaseActor(0, 0, 480, 0);
		
		// Labels start 54 units in, to the right of the 50-wide pictures placed at x 0.
		labelsHolder = new BaseActor(54, 0);
		labelsHolder.setRelativeOrigin(0, 0);
		scrollableContentContainer.addActor(labelsHolder);
		
		picturesHolder = new BaseActor(0, 0);
		picturesHolder.setRelativeOrigin(0, 0);
		scrollableContentContainer.addActor(picturesHolder);
		
		BackButton backButton = new BackButton(TheGame.getHalfScreenWidth(), background.getBottom()) {
			@Override
			public void onClickUp () {
				dismiss();
			}
		};
		backButton.setRelativeOrigin(0.5F, 0.5F);
		container.addActor(backButton);
		
		scoreGroup = new VerticalGroup();
		scoreGroup.addActor(scrollableContentContainer);
		scoreGroup.align(2); //top
		
		ScrollPane.ScrollPaneStyle style = new ScrollPane.ScrollPaneStyle();
		style.vScrollKnob = new TextureRegionDrawable((TextureRegion)AssetManager.getWhitePixel().get(0));
		style.vScrollKnob.setMinWidth(4f);
		
		scrollPane = new ScrollPane(scoreGroup, style);
		// The pane is 504 wide, starting 4 units in from the left edge of the 512-wide background.
		// It is 264 high, starting 160 below the screen centre.
		scrollPane.setBounds(TheGame.getHalfScreenWidth() - 256f + 4f, TheGame.getHalfScreenHeight() - 160f, 504f, 264f);
		scrollPane.setFadeScrollBars(false);
		container.addActor(scrollPane);
		
	}
	
	public static void clearScoresCache () {
		facebookScores = null;
		parseScores = null;
	}
	
	public void show () {
		setPaused(false);
		setVisible(true);
		touchBlocker.setVisible(true);
		
		touchBlocker.setAlpha(0);
		touchBlocker.addAction(Actions.sequence(Actions.alpha(0.5f, 0.25f)));
		container.addAction(Actions.sequence(Actions.moveBy(0, -TheGame.getScreenHeight(), 0.25f), new Action() {
			@Override
			public boolean act (float delta) {
				return true;
			}
		}));
		
		// Scores start loading while the window slides in, not after the slide ends.
		displayScores();
	}
	
	public void dismiss () {
		// A dismiss while any slide is still running is ignored, so the exit cannot start
		// mid-entry or run twice.
		if (container.getActions().size == 0) {
			touchBlocker.addAction(Actions.sequence(Actions.alpha(0, 0.25f)));
			container.addAction(Actions.sequence(Actions.moveBy(0, TheGame.getScreenHeight(), 0.25f), new Action() {
				@Override
				public boolean act (float delta) {
					setPaused(true);
					setVisible(false);
					touchBlocker.setVisible(false);
					return true;
				}
			}));
		}
	}
	
	private void displayScores () {
		// The pane stays hidden until the chosen list is laid out. If a fetch fails, it remains
		// hidden and only a toast appears.
		scrollPane.setVisible(false);
		
		if (friendsTab.isActive()) { //show fb friend scores
			
			// A cache hit needs all three conditions: a list exists, it is younger than
			// FETCH_INTERVAL, and Facebook reports no score update needed.
			if (facebookScores != null && System.nanoTime() - lastFacebookScoreFetchTime < FETCH_INTERVAL && !Facebook.isScoreUpdateNeeded()) {
				showFacebookScores();
			} else {
				TheGame.showLoadingIndicator("getting friends' scores...");
				// The current high score is submitted before friend scores are read, so the
				// fetched list reflects it. A failed submit skips the fetch entirely.
				Facebook.startScoreSubmissionFlow(GameData.getInstance().getHighScore(), new Facebook.SubmitScoreListener() {
					@Override
					public void onSubmitScoreSuccessful () {
						Facebook.getFriendScores(SCORES_LIMIT, new Facebook.GetFriendScoresListener() {
							@Override
							public void onGetFriendScoresSuccessful (Collection<FacebookScore> scores) {
								TheGame.hideLoadingIndicator();
								facebookScores = scores;
								lastFacebookScoreFetchTime = System.nanoTime();
								showFacebookScores();
							}
							
							@Override
							public void onGetFriendScoresFailed (String error) {
								TheGame.hideLoadingIndicator();
								TheGame.showToast(error);
							}
						});
					}
					
					@Override
					public void onSubmitScoreFailed (String error) {
						TheGame.hideLoadingIndicator();
						TheGame.showToast(error);
					}
				});
			}
			
		} else { //show global scores
			
			// The global branch mirrors the friends branch, but uses Parse for both the freshness
			// check and the submit.
			if (parseScores != null && System.nanoTime() - lastParseScoreFetchTime < FETCH_INTERVAL && !Parse.isScoreUpdateNeeded()) {
				showParseScores();
			} else {
				TheGame.showLoadingIndicator("getting global scores...");
				Parse.startScoreSubmissionFlow(new Parse.CreateOrUpdateScoreListener() {
					@Override
					public void onCreateOrUpdateScoreSuccessful () {
						Parse.getScores(SCORES_LIMIT, new Parse.GetScoresListener() {
							@Override
							public void onQueryScoresSuccessful (Collection<ParseScore> scores) {
								TheGame.hideLoadingIndicator();
								parseScores = scores;
								lastParseScoreFetchTime = System.nanoTime();
								showParseScores();
							}
							
							@Override
							public void onQueryScoresFailed (String error) {
								TheGame.hideLoadingIndicator();
								TheGame.showToast(error);
							}
						});
					}
					
					@Override
					public void onCreateOrUpdateScoreFailed (String error) {
						TheGame.hideLoadingIndicator();
						TheGame.showToast(error);
					}
				});
			}
			
		}
		
	}
	
	private void showFacebookScores () {
		int increment = 64;
		// Rows are 64 apart and the last avatar ends at y 0. With 3 scores, height is 64*3-14 =
		// 178, giving picture y values 128, 64 and 0, with each label 4 above its picture.
		int height = increment * Math.min(facebookScores.size(), SCORES_LIMIT) - 14; //last avatar size - free space
		int index = 0;
		
		// Detaching every row first drops the extra rows left from a longer previous list. The
		// pooled actors are then re-added in rank order.
		picturesHolder.clearChildren();
		labelsHolder.clearChildren();
		
		for (FacebookScore score : facebookScores) {
			ProfilePicture picture;
			
			if (index < pictures.size()) {
				picture = pictures.get(index);
			} else {
				picture = new ProfilePicture(0, 0, 50f, 50f);
				pictures.add(picture);
			}
			
			picturesHolder.addActor(picture);
			picture.setY(height - (index * increment) - 50);
			picture.setFacebookId(score.getUser().getId());
			
			BaseText label;
			
			if (index < labels.size()) {
				label = labels.get(index);
			} else {
				label = new BaseText(AssetManager.getAltFont(12), 0, 0);
				label.setMarkupEnabled(true);
				labels.add(label);
			}
			
			labelsHolder.addActor(label);
			label.setY(height - (index * increment) - 50 + 4);
			
			// Ranks start at 1, and the score is wrapped in colour markup, which every pooled
			// label has enabled.
			label.setText((index + 1) + " " + score.getUser().getName().toLowerCase() +
					"\n" + "[#ffff33ff]" + score.getScore() + "[]");
			
			index++;
			// The loop stops at SCORES_LIMIT to match the height computed above.
			if (index >= SCORES_LIMIT) {
				break;
			}
		}
		
		scrollableContentContainer.setHeight(height);
		// Invalidating the group makes the scroll pane pick up the new content height.
		scoreGroup.invalidateHierarchy();
		scrollPane.setVisible(true);
		
		TheGame.getAnalyticsInterface().sendEvent("Leaderboards", "View Leaderboards", "Friends");
	}
	
	private void showParseScores () {
		int increment = 64;
		// The layout is the same as in showFacebookScores. Only the source list, the id and name
		// getters and the analytics label differ.
		int height = increment * Math.min(parseScores.size(), SCORES_LIMIT) - 14; //last avatar size - free space
		int index = 0;
		
		picturesHolder.clearChildren();
		labelsHolder.clearChildren();
		
		for (ParseScore score : parseScores) {
			ProfilePicture picture;
			
			if (index < pictures.size()) {
				picture = pictures.get(index);
			} else {
				picture = new ProfilePicture(0, 0, 50f, 50f);
				pictures.add(picture);
			}
			
			picturesHolder.addActor(picture);
			picture.setY(height - (index * increment) - 50);
			picture.setFacebookId(score.getFacebookId());
			
			BaseText label;
			
			if (index < labels.size()) {
				label = labels.get(index);
			} else {
				label = new BaseText(AssetManager.getAltFont(12), 0, 0);
				label.setMarkupEnabled(true);
				labels.add(label);
			}
			
			labelsHolder.addActor(label);
			label.setY(height - (index * increment) - 50 + 4);
			
			label.setText((index + 1) + " " + score.getDisplayedName().toLowerCase() +
					"\n" + "[#ffff33ff]" + score.getScore() + "[]");
			
			index++;
			if (index >= SCORES_LIMIT) {
				break;
			}
		}
		
		scrollableContentContainer.setHeight(height);
		scoreGroup.invalidateHierarchy();
		scrollPane.setVisible(true);
		
		TheGame.getAnalyticsInterface().sendEvent("Leaderboards", "View Leaderboards", "Global");
	}
	
}
