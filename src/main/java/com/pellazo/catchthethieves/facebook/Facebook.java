/*
 * Static gateway between the game and Facebook: log-in, invites, story publishing and permission
 * requests go to a platform FacebookInterface set by initialize. Scores, user details and profile
 * pictures are fetched over HTTP from the Graph endpoint, with the interface's access token sent
 * as a bearer header. Identity, names and the last known Facebook score live in LocalData and are
 * saved asynchronously after each change, while GameData supplies the high score and the one-time
 * log-in reward. Each request reports through one of the listener interfaces declared at the end
 * of the class. initialize must run before any call that reads the token or delegates to the
 * interface.
 */
package com.pellazo.catchthethieves.facebook;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.StreamUtils;
import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.data.GameData;
import com.pellazo.catchthethieves.data.LocalData;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class Facebook
{
	public static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	public static final String APP_LINK = "https://fb.me/YOUR_APP_LINK_ID";
	public static final String APP_PICTURE_URL = "https://graph.facebook.com/v2.3/" + APP_ID + "/picture?type=large";

	/**
	 * Root of every Graph request; the system property facebook.endpoint replaces it, and it must
	 * end with a slash because paths are appended directly, e.g. root + id + "/scores".
	 */
	private static final String ENDPOINT_ROOT = System.getProperty("facebook.endpoint", "https://graph.facebook.com/v2.3/");

	/**
	 * Read by every method that needs the token or delegates an action, so calling any of them
	 * before initialize throws a NullPointerException.
	 */
	private static FacebookInterface facebookInterface;
	/**
	 * Decoded pictures keyed by Facebook id. It is read and filled only inside runnables posted to
	 * the rendering thread, so it needs no locking, and entries are never removed.
	 */
	private static Map<String, TextureRegion> profilePictureCache = new HashMap<>();

	public static void initialize(FacebookInterface fbInterface)
	{
		facebookInterface = fbInterface;
	}

	/**
	 * Persists the id at once; an empty id is what isLoggedIn reads as no user, and logOut writes
	 * it.
	 */
	public static void setFacebookID(String facebookID)
	{
		LocalData.getInstance().setFacebookID(facebookID);
		LocalData.getInstance().saveAsync();
	}

	public static String getFacebookID()
	{
		return LocalData.getInstance().getFacebookID();
	}

	public static String getFacebookName()
	{
		return LocalData.getInstance().getFacebookName();
	}

	public static String getFacebookFirstName()
	{
		return LocalData.getInstance().getFacebookFirstName();
	}

	public static String getFacebookLastName()
	{
		return LocalData.getInstance().getFacebookLastName();
	}

	public static int getFacebookScore()
	{
		return LocalData.getInstance().getFacebookScore();
	}

	public static boolean isLoggedIn()
	{
		// Needs both a platform access token and a non-empty stored id, which setFacebookID sets
		// and logOut clears.
		return facebookInterface.getAccessToken() != null && !getFacebookID().isEmpty();
	}

	public static Collection<String> getPermissions()
	{
		return facebookInterface.getPermissions();
	}

	public static Collection<String> getDeclinedPermissions()
	{
		return facebookInterface.getDeclinedPermissions();
	}

	public static void logIn()
	{
		facebookInterface.logIn();
	}

	public static void logOut()
	{
		// Clears every cached identity field and the Parse ids. The score becomes -1, the marker
		// startScoreSubmissionFlow reads as unknown, so the next submission asks the server first.
		facebookInterface.logOut();

		LocalData.getInstance().setFacebookID("");
		LocalData.getInstance().setFacebookName("");
		LocalData.getInstance().setFacebookFirstName("");
		LocalData.getInstance().setFacebookLastName("");
		LocalData.getInstance().setFacebookScore(-1);

		LocalData.getInstance().setParseGameDataId("");
		LocalData.getInstance().setParseScoreId("");
		LocalData.getInstance().setParseScoreValue(0);
		LocalData.getInstance().saveAsync();

		TheGame.getAnalyticsInterface().sendEvent("Social", "Log Out");
	}

	public static void inviteFriends()
	{
		facebookInterface.inviteFriends();
		TheGame.getAnalyticsInterface().sendEvent("Social", "Invite Friends");
	}

	public static void publishOpenGraphScoreStory(int caughtThieves, int score)
	{
		facebookInterface.publishOpenGraphScoreStory(caughtThieves, score);
		TheGame.getAnalyticsInterface().sendEvent("Social", "Share Score");
	}

	public static void requestReadPermissions(Collection<String> permissions)
	{
		facebookInterface.requestReadPermissions(permissions);
	}

	public static void requestPublishPermissions(Collection<String> permissions)
	{
		facebookInterface.requestPublishPermissions(permissions);
	}

	public static boolean isUserDetailsCached()
	{
		// True once any of the three names is non-empty; cacheUserDetailsAsNeeded uses this to
		// skip the user-details request.
		return !getFacebookFirstName().isEmpty() || !getFacebookLastName().isEmpty() || !getFacebookName().isEmpty();
	}

	public static boolean isScoreUpdateNeeded()
	{
		TheGame.log("game score / facebook score", GameData.getInstance().getHighScore() + " / " + getFacebookScore());
		// Compares the stored high score with the last known Facebook score, e.g. 120 against 100
		// is true and 100 against 100 is false. With the unknown marker -1, any high score of 0 or
		// more gives true.
		return GameData.getInstance().getHighScore() > getFacebookScore();
	}

	public static boolean isRewardedForLogIn()
	{
		return GameData.getInstance().isFacebookRewardGiven();
	}

	public static void checkReward()
	{
		// Grants 25 gems at most once: the reward flag is set and saved in the same step, so later
		// calls while logged in do nothing.
		if(Facebook.isLoggedIn() && !GameData.getInstance().isFacebookRewardGiven())
		{
			GameData.getInstance().increaseGems(25);
			GameData.getInstance().setFacebookRewardGiven(true);
			GameData.getInstance().saveAsync();

			TheGame.showToast("received 25 gems for logging in with facebook!");
			TheGame.refresh();
		}
	}

	public static void getFriendScores(int limit, final GetFriendScoresListener getFriendScoresListener)
	{
		// Reads the app's score list, up to limit entries. An unparsable or data-less response is
		// reported as a failure, but a present, empty list succeeds with no entries.
		HttpRequestBuilder requestBuilder = new HttpRequestBuilder()
				.newRequest()
				.method(Net.HttpMethods.GET)
				.header("Authorization", "Bearer " + facebookInterface.getAccessToken())
				.url(ENDPOINT_ROOT + APP_ID + "/scores?limit=" + limit);
		TheGame.log("Get Friend Scores Endpoint", ENDPOINT_ROOT + APP_ID + "/scores?limit=" + limit);
		// libGDX runs these listener methods off the rendering thread, so callers must not build
		// GL resources in them directly.
		Gdx.net.sendHttpRequest(requestBuilder.build(), new Net.HttpResponseListener()
		{
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse)
			{
				String content = httpResponse.getResultAsString();
				int statusCode = httpResponse.getStatus().getStatusCode();
				TheGame.log("Get Friend Scores Response Status Code", "" + statusCode);
				TheGame.log("Get Friend Scores Response Content", content);

				Json json = new Json();
				json.setIgnoreUnknownFields(true);
				FacebookScoreSet scoreSet = json.fromJson(FacebookScoreSet.class, content);

				// A response without a data array, such as an error body or an empty one, is
				// reported as a failure.
				if(scoreSet != null && scoreSet.getScores() != null)
				{
					if(TheGame.DEBUG)
					{
						// In debug builds each addAll doubles the list, so the three calls leave
						// eight copies of every entry, e.g. 3 scores become 24.
						scoreSet.getScores().addAll(scoreSet.getScores());
						scoreSet.getScores().addAll(scoreSet.getScores());
						scoreSet.getScores().addAll(scoreSet.getScores());
					}

					getFriendScoresListener.onGetFriendScoresSuccessful(scoreSet.getScores());
				}
				else
					getFriendScoresListener.onGetFriendScoresFailed("an error has occurred. please try again later.");
			}

			@Override
			public void failed(Throwable error)
			{
				TheGame.log("Get Friend Scores Failed", error.getMessage());
				getFriendScoresListener.onGetFriendScoresFailed("could not connect to server");
			}

			@Override
			public void cancelled()
			{
				TheGame.log("Get Friend Scores Cancelled", "++++++++++");
				getFriendScoresListener.onGetFriendScoresFailed("cancelled");
			}
		});
	}

	public static void getScore(final GetScoreListener getScoreListener)
	{
		// Fetches the current user's own score entries and reports the first entry's score. A
		// response with no entries reports 0 as a success, and only a transport failure or a
		// cancellation reports failure.
		HttpRequestBuilder requestBuilder = new HttpRequestBuilder()
				.newRequest()
				.method(Net.HttpMethods.GET)
				.header("Authorization", "Bearer " + facebookInterface.getAccessToken())
				.url(ENDPOINT_ROOT + getFacebookID() + "/scores");
		TheGame.log("Get Score Endpoint", ENDPOINT_ROOT + getFacebookID() + "/scores");
		Gdx.net.sendHttpRequest(requestBuilder.build(), new Net.HttpResponseListener()
		{
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse)
			{
				String content = httpResponse.getResultAsString();
				int statusCode = httpResponse.getStatus().getStatusCode();
				TheGame.log("Get Score Response Status Code", "" + statusCode);
				TheGame.log("Get Score Response Content", content);

				Json json = new Json();
				json.setIgnoreUnknownFields(true);
				FacebookScoreSet scoreSet = json.fromJson(FacebookScoreSet.class, content);

				if(scoreSet != null && scoreSet.getScores() != null && scoreSet.getScores().size() > 0)
					getScoreListener.onGetScoreSuccessful(scoreSet.getScores().get(0).getScore());
				else
					getScoreListener.onGetScoreSuccessful(0);
			}

			@Override
			public void failed(Throwable error)
			{
				TheGame.log("Get Score Failed", error.getMessage());
				getScoreListener.onGetScoreFailed("could not connect to server");
			}

			@Override
			public void cancelled()
			{
				TheGame.log("Get Score Cancelled", "++++++++++");
				getScoreListener.onGetScoreFailed("cancelled");
			}
		});
	}

	public static void submitScore(int score)
	{
		// Fire-and-forget form whose listener ignores both outcomes.
		submitScore(score, new SubmitScoreListener() { public void onSubmitScoreSuccessful() {} public void onSubmitScoreFailed(String error) {} });
	}

	public static void submitScore(int score, final SubmitScoreListener submitScoreListener)
	{
		// Posts the score as a form field. Any HTTP response, whatever its status, is reported as
		// success; only a transport failure or a cancellation reports failure.
		HttpRequestBuilder requestBuilder = new HttpRequestBuilder()
				.newRequest()
				.method(Net.HttpMethods.POST)
				.header("Authorization", "Bearer " + facebookInterface.getAccessToken())
				.header("Content-Type", "application/x-www-form-urlencoded")
				.url(ENDPOINT_ROOT + getFacebookID() + "/scores")
				.content("score=" + score);
		Gdx.net.sendHttpRequest(requestBuilder.build(), new Net.HttpResponseListener()
		{
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse)
			{
				String content = httpResponse.getResultAsString();
				int statusCode = httpResponse.getStatus().getStatusCode();
				TheGame.log("Submit Score Response Status Code", "" + statusCode);
				TheGame.log("Submit Score Response Content", content);

				submitScoreListener.onSubmitScoreSuccessful();
			}

			@Override
			public void failed(Throwable error)
			{
				TheGame.log("Submit Score Failed", error.getMessage());
				submitScoreListener.onSubmitScoreFailed("could not connect to server");
			}

			@Override
			public void cancelled()
			{
				TheGame.log("Submit Score Cancelled", "++++++++++");
				submitScoreListener.onSubmitScoreFailed("cancelled");
			}
		});
	}

	public static void getUserDetails(final GetUserDetailsListener getUserDetailsListener)
	{
		// Requests the current user's profile object and hands the parsed user to the listener on
		// any HTTP response.
		HttpRequestBuilder requestBuilder = new HttpRequestBuilder()
				.newRequest()
				.method(Net.HttpMethods.GET)
				.header("Authorization", "Bearer " + facebookInterface.getAccessToken())
				.url(ENDPOINT_ROOT + getFacebookID());
		Gdx.net.sendHttpRequest(requestBuilder.build(), new Net.HttpResponseListener()
		{
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse)
			{
				String content = httpResponse.getResultAsString();
				int statusCode = httpResponse.getStatus().getStatusCode();
				TheGame.log("Get User Details Response Status Code", "" + statusCode);
				TheGame.log("Get User Details Response Content", content);

				Json json = new Json();
				json.setIgnoreUnknownFields(true);
				FacebookUser parsedUser = json.fromJson(FacebookUser.class, content);

				getUserDetailsListener.onGetUserDetailsSuccessful(parsedUser);
			}

			@Override
			public void failed(Throwable error)
			{
				TheGame.log("Get User Details Failed", error.getMessage());
				getUserDetailsListener.onGetUserDetailsFailed("could not connect to server");
			}

			@Override
			public void cancelled()
			{
				TheGame.log("Get User Details Cancelled", "++++++++++");
				getUserDetailsListener.onGetUserDetailsFailed("cancelled");
			}
		});
	}

	public static void startScoreSubmissionFlow(final int score, final SubmitScoreListener listener)
	{
		// -1 means the Facebook score is unknown, so it is fetched and cached first; e.g. a
		// fetched 80 is stored, then submitScoreIfHigher compares the high score against 80. A
		// fetch failure ends the flow with the same error.
		if(getFacebookScore() == -1)
		{
			getScore(new GetScoreListener()
			{
				@Override
				public void onGetScoreSuccessful(int facebookScore)
				{
					LocalData.getInstance().setFacebookScore(facebookScore);
					LocalData.getInstance().saveAsync();
					submitScoreIfHigher(score, listener);
				}

				@Override
				public void onGetScoreFailed(String error)
				{
					listener.onSubmitScoreFailed(error);
				}
			});
		}
		else
			submitScoreIfHigher(score, listener);
	}

	public static void submitScoreIfHigher(final int score, final SubmitScoreListener listener)
	{
		// The decision uses GameData's high score, not the score argument. After a successful post
		// the argument becomes the cached Facebook score, and when no update is needed the
		// listener still gets success without a request.
		if(isScoreUpdateNeeded())
		{
			submitScore(score, new SubmitScoreListener()
			{
				@Override
				public void onSubmitScoreSuccessful()
				{
					LocalData.getInstance().setFacebookScore(score);
					LocalData.getInstance().saveAsync();

					listener.onSubmitScoreSuccessful();
				}

				@Override
				public void onSubmitScoreFailed(String error)
				{
					listener.onSubmitScoreFailed(error);
				}
			});
		}
		else
			listener.onSubmitScoreSuccessful();
	}

	public static void getProfilePic(final String facebookId, final GetProfilePictureListener profilePictureListener)
	{
		// Looks in the memory cache, then in a local file named after the id, then on the network,
		// and calls the listener once. The lookup is posted to the rendering thread because
		// building a Texture needs the GL context there.
		Gdx.app.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				if(profilePictureCache.get(facebookId) != null)
					profilePictureListener.onGetProfilePictureSuccessful(profilePictureCache.get(facebookId));
				else
				{
					// This local file is the disk cache: it is read here and later overwritten
					// with the downloaded bytes.
					final FileHandle fileHandle = Gdx.files.local(facebookId);
					TextureRegion profilePictureTextureRegion = null;

					if(fileHandle.exists())
					{
						byte[] bytes = fileHandle.readBytes();
						profilePictureTextureRegion = buildProfilePictureTextureRegion(bytes);
						profilePictureCache.put(facebookId, profilePictureTextureRegion);
					}

					// A missing file and an undecodable file both leave the region null, so either
					// case falls through to a download.
					if(profilePictureTextureRegion != null)
						profilePictureListener.onGetProfilePictureSuccessful(profilePictureTextureRegion);
					else
					{
						HttpRequestBuilder requestBuilder = new HttpRequestBuilder()
								.newRequest()
								.method(Net.HttpMethods.GET)
								.header("Authorization", "Bearer " + facebookInterface.getAccessToken())
								.url(ENDPOINT_ROOT + facebookId + "/picture");
						Gdx.net.sendHttpRequest(requestBuilder.build(), new Net.HttpResponseListener()
						{
							@Override
							public void handleHttpResponse(Net.HttpResponse httpResponse)
							{
								try
								{
									final byte[] imageBytes = StreamUtils.copyStreamToByteArray(httpResponse.getResultAsStream());
									Gdx.app.postRunnable(new Runnable() //We move it back to the rendering thread so we can create our texture.
									{
										@Override
										public void run()
										{
											// Checked again because another request for the same
											// id may have filled the cache while this download
											// ran.
											if(profilePictureCache.get(facebookId) != null)
												profilePictureListener.onGetProfilePictureSuccessful(profilePictureCache.get(facebookId));
											else
											{
												TextureRegion textureRegion = buildProfilePictureTextureRegion(imageBytes);

												// Undecodable bytes report failure with the first
												// white-pixel region as a placeholder, the same one
												// the network failures below pass.
												if(textureRegion != null)
													profilePictureListener.onGetProfilePictureSuccessful(textureRegion);
												else
													profilePictureListener.onGetProfilePictureFailed(AssetManager.getWhitePixel().get(0));

												profilePictureCache.put(facebookId, textureRegion);
												fileHandle.writeBytes(imageBytes, false);
											}
										}
									});
								}
								catch(IOException e)
								{
									profilePictureListener.onGetProfilePictureFailed(AssetManager.getWhitePixel().get(0));
								}
							}

							@Override
							public void failed(Throwable error)
							{
								TheGame.log("getProfilePic > failed", error.getMessage());
								profilePictureListener.onGetProfilePictureFailed(AssetManager.getWhitePixel().get(0));
							}

							@Override
							public void cancelled()
							{
								profilePictureListener.onGetProfilePictureFailed(AssetManager.getWhitePixel().get(0));
							}
						});
					}
				}
			}
		});
	}

	private static TextureRegion buildProfilePictureTextureRegion(byte[] bytes)
	{
		// Bytes that are no image give null, so the callers fall back to the network or the
		// placeholder.
		Pixmap pixmap;
		try
		{
			pixmap = new Pixmap(bytes, 0, bytes.length);
		}
		catch(GdxRuntimeException e)
		{
			return null;
		}
		// The region is always the top-left 50x50 pixels; for a 100x100 picture, only its top-left
		// quarter is shown. The managed texture reloads from the pixmap when the GL context is
		// lost, so the pixmap is kept, not disposed.
		return new TextureRegion(new Texture(new PixmapTextureData(pixmap, pixmap.getFormat(), false, false, true)), 0, 0, 50, 50);
	}

	public static void cacheUserDetailsAsNeeded()
	{
		// Fetches names only when none is cached. The result is ignored, so a failure stays silent
		// and the next call tries again.
		if(!isUserDetailsCached())
		{
			cacheUserDetails(new CacheUserDetailsListener()
			{
				@Override
				public void onCacheUserDetailsSuccessful() {}

				@Override
				public void onCacheUserDetailsFailed(String error) {}
			});
		}
	}

	public static void cacheUserDetails(final CacheUserDetailsListener cacheUserDetailsListener)
	{
		// Copies the three names from the fetched user into LocalData and saves them before
		// notifying the listener.
		getUserDetails(new GetUserDetailsListener()
		{
			@Override
			public void onGetUserDetailsSuccessful(FacebookUser user)
			{
				LocalData.getInstance().setFacebookName(user.getName());
				LocalData.getInstance().setFacebookFirstName(user.getFirstName());
				LocalData.getInstance().setFacebookLastName(user.getLastName());
				LocalData.getInstance().saveAsync();

				cacheUserDetailsListener.onCacheUserDetailsSuccessful();
			}

			@Override
			public void onGetUserDetailsFailed(String error)
			{
				cacheUserDetailsListener.onCacheUserDetailsFailed(error);
			}
		});
	}

	public interface GetFriendScoresListener
	{
		void onGetFriendScoresSuccessful(Collection<FacebookScore> scores);
		void onGetFriendScoresFailed(String error);
	}

	public interface GetScoreListener
	{
		/**
		 * Success may carry 0 when the server returned no score entry for the user.
		 */
		void onGetScoreSuccessful(int score);
		void onGetScoreFailed(String error);
	}

	public interface SubmitScoreListener
	{
		void onSubmitScoreSuccessful();
		void onSubmitScoreFailed(String error);
	}

	public interface GetUserDetailsListener
	{
		void onGetUserDetailsSuccessful(FacebookUser user);
		void onGetUserDetailsFailed(String error);
	}

	public interface GetProfilePictureListener
	{
		void onGetProfilePictureSuccessful(TextureRegion profilePicture);
		/**
		 * Failure still supplies a drawable placeholder region, so callers can show something.
		 */
		void onGetProfilePictureFailed(TextureRegion placeholder);
	}

	public interface CacheUserDetailsListener
	{
		void onCacheUserDetailsSuccessful();
		void onCacheUserDetailsFailed(String error);
	}
}
