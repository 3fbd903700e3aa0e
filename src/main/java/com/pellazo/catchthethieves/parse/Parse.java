/*
 * Keeps a player's high score and a backup of the game data file on a Parse REST backend, using
 * libGDX's Net API and keyed by the player's Facebook id. Each endpoint method builds a request
 * with newRequestBuilder, sends it asynchronously, and reports through one of the nested listener
 * interfaces. A 2xx status counts as success, any other status is read as a ParseError, and a
 * transport failure or cancellation maps to a fixed message. The flow methods chain these calls
 * and cache the server object ids and the last uploaded score in LocalData, so later runs can skip
 * the lookup query. A 404 on a score update, a game data fetch or a game data update clears the
 * matching cached id, so the next flow looks it up again.
 */
package com.pellazo.catchthethieves.parse;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.data.GameData;
import com.pellazo.catchthethieves.data.LocalData;
import com.pellazo.catchthethieves.facebook.Facebook;
import com.oblalin.gdx.data.SecureData;

import java.util.Collection;

/**
 * Every member is static, so the class holds no per-instance state and is used through its static
 * methods only.
 */
public class Parse
{
	public static interface GetScoresListener
	{
		public void onQueryScoresSuccessful(Collection<ParseScore> scores);
		public void onQueryScoresFailed(String errorMessage);
	}

	/**
	 * Three outcomes: a matching row (the first result's object id and score), no row for that
	 * Facebook id, or a failure message.
	 */
	public static interface QueryScoreListener
	{
		public void onQueryScoreSuccessful(String scoreId, int scoreValue);
		public void onQueryScoreNoData();
		public void onQueryScoreFailed(String errorMessage);
	}

	public static interface CreateScoreListener
	{
		public void onCreateScoreSuccessful(String scoreId, int scoreValue);
		public void onCreateScoreFailed(String errorMessage);
	}

	public static interface UpdateScoreListener
	{
		public void onUpdateScoreSuccessful(int scoreValue);
		public void onUpdateScoreFailed(String errorMessage);
	}

	/**
	 * Outcome of the score submission flow; success is also reported when no upload was needed
	 * because the server already holds a score at least as high.
	 */
	public static interface CreateOrUpdateScoreListener
	{
		public void onCreateOrUpdateScoreSuccessful();
		public void onCreateOrUpdateScoreFailed(String errorMessage);
	}

	/**
	 * Same three-way split as QueryScoreListener: the first matching row's object id, no row, or a
	 * failure.
	 */
	public static interface QueryGameDataListener
	{
		public void onQueryGameDataSuccessful(String objectId);
		public void onQueryGameDataNoData();
		public void onQueryGameDataFailed(String errorMessage);
	}

	public static interface CreateGameDataListener
	{
		public void onCreateGameDataSuccessful(String objectId);
		public void onCreateGameDataFailed(String errorMessage);
	}

	public static interface UpdateGameDataListener
	{
		public void onUpdateGameDataSuccessful();
		public void onUpdateGameDataFailed(String errorMessage);
	}

	public static interface GetGameDataListener
	{
		public void onGetGameDataSuccessful(String data);
		public void onGetGameDataFailed(String errorMessage);
	}

	/**
	 * Can be overridden with the parse.endpoint system property; each endpoint path such as
	 * classes/Score is appended directly, so the root must end with a slash.
	 */
	private static final String ENDPOINT_ROOT = System.getProperty("parse.endpoint", "https://api.parse.com/1/");

	/**
	 * parse app id
	 */
	private static final String ID = SecureData.decryptData(
			TheGame.class.getPackage(), ("9c4dd87e76484cc60d62a954f610aa4e717c6498cf" +
					"ca86fa4d01481de45f7dc5ff5c7468b2a1076cfd1af3f1f3325e74").getBytes());

	/**
	 * parse rest api key
	 */
	private static final String KEY = SecureData.decryptData(TheGame.class.getPackage(),
			("e8cf7858c8b8dc65b8a916a093c04bd84c4118f0b48bfdc2c7" +
					"25b21b61e5a59ea9bbf7b1c3d74649111cbdfd8884c712").getBytes());

	/**
	 * A fresh builder per request carries the decrypted app id and REST key headers plus the JSON
	 * content type; each caller then adds the method, URL and body on top.
	 */
	private static HttpRequestBuilder newRequestBuilder()
	{
		return (new HttpRequestBuilder()).newRequest()
				.header("X-Parse-Application-Id", ID)
				.header("X-Parse-REST-API-Key", KEY)
				.header("Content-Type", "application/json");
	}

	/**
	 * True only when the local high score beats the value last recorded as uploaded; for example,
	 * 1200 against a stored 1000 gives true, while 1000 against 1000 gives false.
	 */
	public static boolean isScoreUpdateNeeded()
	{
		return GameData.getInstance().getHighScore() > LocalData.getInstance().getParseScoreValue();
	}

	/**
	 * get scores
	 */
	public static void getScores(int limit, final GetScoresListener listener)
	{
		String ENDPOINT = "classes/Score";
		// For a GET, libGDX sends the content as the query string. With limit 10, this asks for
		// rows with visibility 1, sorted by score from high to low (the leading minus), at most 10
		// of them.
		String CONTENT = "where={\"visibility\":1}&order=-score&limit=" + limit;

		Net.HttpRequest httpRequest = newRequestBuilder()
				.method(Net.HttpMethods.GET)
				.url(ENDPOINT_ROOT + ENDPOINT)
				.content(CONTENT)
				.build();

		// libGDX runs these callbacks off the render thread, and each path through them ends in
		// one listener call, so listener code runs on that thread too.
		Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener()
		{
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse)
			{
				String result = httpResponse.getResultAsString();
				int statusCode = httpResponse.getStatus().getStatusCode();
				TheGame.log("Get Scores Response Status Code", statusCode + "");
				TheGame.log("Get Scores Response Content", result);

				// Any status from 200 through 299 inclusive counts as success; everything else
				// goes to the error branch.
				if(statusCode >= 200 && statusCode < 300)
				{
					Json json = new Json();
					// Lets the response carry fields that the result class has no field for
					// without the deserializer throwing.
					json.setIgnoreUnknownFields(true);

					ParseScoreSet parseScoreSet = json.fromJson(ParseScoreSet.class, result);

					// A null score list is reported as a failure rather than as an empty result.
					if(parseScoreSet.getScores() != null)
					{
						if(TheGame.DEBUG)
						{
							// In debug builds the list is appended to itself eight times. With a
							// list that doubles on each self-append, n scores become 256·n; for
							// example, 10 rows become 2560 entries.
							parseScoreSet.getScores().addAll(parseScoreSet.getScores());
							parseScoreSet.getScores().addAll(parseScoreSet.getScores());
							parseScoreSet.getScores().addAll(parseScoreSet.getScores());
							parseScoreSet.getScores().addAll(parseScoreSet.getScores());
							parseScoreSet.getScores().addAll(parseScoreSet.getScores());
							parseScoreSet.getScores().addAll(parseScoreSet.getScores());
							parseScoreSet.getScores().addAll(parseScoreSet.getScores());
							parseScoreSet.getScores().addAll(parseScoreSet.getScores());
						}

						listener.onQueryScoresSuccessful(parseScoreSet.getScores());
					}
					else
						listener.onQueryScoresFailed("an error has occurred. please try again later.");
				}
				else
				{
					// Error bodies are read as ParseError; if that yields null, the generic
					// message is used instead.
					ParseError parseError = (new Json()).fromJson(ParseError.class, result);

					listener.onQueryScoresFailed(parseError != null ? parseError.getMessage() : "an error has occurred. please try again later.");
				}
			}

			@Override
			public void failed(Throwable t)
			{
				TheGame.log("Get Scores Failed", t.getMessage());

				listener.onQueryScoresFailed("could not connect to server");
			}

			@Override
			public void cancelled()
			{
				TheGame.log("Get Scores Cancelled", "++++++++++");

				listener.onQueryScoresFailed("cancelled");
			}
		});
	}

	/**
	 * query score
	 */
	public static void queryScore(String facebookId, final QueryScoreListener listener)
	{
		String ENDPOINT = "classes/Score";
		// Filters on the given Facebook id, which is inserted as-is between quotes inside the
		// where JSON.
		String CONTENT = "where={\"facebookId\":\"" + facebookId + "\"}";

		Net.HttpRequest httpRequest = newRequestBuilder()
				.method(Net.HttpMethods.GET)
				.url(ENDPOINT_ROOT + ENDPOINT)
				.content(CONTENT)
				.build();

		Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener()
		{
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse)
			{
				String result = httpResponse.getResultAsString();
				int statusCode = httpResponse.getStatus().getStatusCode();
				TheGame.log("Query Score Response Status Code", statusCode + "");
				TheGame.log("Query Score Response Content", result);

				if(statusCode >= 200 && statusCode < 300)
				{
					Json json = new Json();
					json.setIgnoreUnknownFields(true);

					QueryScoreResult queryScoreResult = json.fromJson(QueryScoreResult.class, result);

					// Only the first match is used, so several rows for one id still yield a
					// single object id and score.
					if(queryScoreResult.getResults().size() > 0)
					{
						ParseScore parseScore = queryScoreResult.getResults().get(0);

						listener.onQueryScoreSuccessful(parseScore.getObjectId(), parseScore.getScore());
					}
					else
						listener.onQueryScoreNoData();
				}
				else
				{
					ParseError parseError = (new Json()).fromJson(ParseError.class, result);

					listener.onQueryScoreFailed(parseError != null ? parseError.getMessage() : "an error has occurred. please try again later.");
				}
			}

			@Override
			public void failed(Throwable t)
			{
				TheGame.log("Query Score Failed", t.getMessage());

				listener.onQueryScoreFailed("could not connect to server");
			}

			@Override
			public void cancelled()
			{
				TheGame.log("Query Score Cancelled", "++++++++++");

				listener.onQueryScoreFailed("cancelled");
			}
		});
	}

	/**
	 * create score
	 */
	public static void createScore(final CreateScoreListener listener)
	{
		// The score row carries the player's name fields, so the details must be cached first.
		// Otherwise they are fetched and this method runs again from the top.
		if(Facebook.isUserDetailsCached())
		{
			String ENDPOINT = "classes/Score";

			// Final so the response callback reports the score that was actually sent, not
			// whatever the high score has become by then.
			final ParseScore parseScore = new ParseScore();
			parseScore.setScore(GameData.getInstance().getHighScore());
			parseScore.setFacebookId(Facebook.getFacebookID());
			parseScore.setFirstName(Facebook.getFacebookFirstName());
			parseScore.setLastName(Facebook.getFacebookLastName());
			parseScore.setName(Facebook.getFacebookName());
			// Visibility 1 is the value getScores filters on, so a newly created row is included
			// in that query.
			parseScore.setVisibility(1);

			Json json = new Json();
			json.setIgnoreUnknownFields(false);
			// OutputType.json writes standard JSON with quoted names instead of libGDX's default
			// minimal format.
			json.setOutputType(JsonWriter.OutputType.json);
		
			String CONTENT = json.toJson(parseScore);

			Net.HttpRequest httpRequest = newRequestBuilder()
					.method(Net.HttpMethods.POST)
					.url(ENDPOINT_ROOT + ENDPOINT)
					.content(CONTENT)
					.build();
		
			Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener()
			{
				@Override
				public void handleHttpResponse(Net.HttpResponse httpResponse)
				{
					String result = httpResponse.getResultAsString();
					int statusCode = httpResponse.getStatus().getStatusCode();
					TheGame.log("Create Score Response Status Code", statusCode + "");
					TheGame.log("Create Score Data Response Content", result);

					if(statusCode >= 200 && statusCode < 300)
					{
						Json json = new Json();
						json.setIgnoreUnknownFields(true);

						CreateScoreResult createScoreResult = json.fromJson(CreateScoreResult.class, result);

						// The object id from the create response is passed on together with the
						// submitted score, so the caller can cache both.
						listener.onCreateScoreSuccessful(createScoreResult.getObjectId(), parseScore.getScore());
					}
					else
					{
						ParseError parseError = (new Json()).fromJson(ParseError.class, result);
					
						listener.onCreateScoreFailed(parseError != null ? parseError.getMessage() : "an error has occurred. please try again later.");
					}
				}

				@Override
				public void failed(Throwable t)
				{
					TheGame.log("Create Score Data Failed", t.getMessage());
	
					listener.onCreateScoreFailed("could not connect to server");
				}

				@Override
				public void cancelled()
				{
					TheGame.log("Create Score Data Cancelled", "++++++++++");
	
					listener.onCreateScoreFailed("cancelled");
				}
			});
		}
		else
		{
			// If caching fails, the caller sees a connection error; the cache error text itself is
			// only logged.
			Facebook.cacheUserDetails(new Facebook.CacheUserDetailsListener()
			{
				@Override
				public void onCacheUserDetailsSuccessful()
				{
					Parse.createScore(listener);
				}

				@Override
				public void onCacheUserDetailsFailed(String errorMessage)
				{
					TheGame.log("Create Score > Cache User Details", errorMessage);
					listener.onCreateScoreFailed("could not connect to server");
				}
			});
		}
	}

	/**
	 * update score
	 */
	public static void updateScore(final String objectId, final UpdateScoreListener listener)
	{
		if(Facebook.isUserDetailsCached())
		{
			// The row to change is chosen by the object id in the path, and the PUT body is built
			// the same way as in createScore.
			String ENDPOINT = "classes/Score/" + objectId;

			final ParseScore parseScore = new ParseScore();
			parseScore.setScore(GameData.getInstance().getHighScore());
			parseScore.setFacebookId(Facebook.getFacebookID());
			parseScore.setFirstName(Facebook.getFacebookFirstName());
			parseScore.setLastName(Facebook.getFacebookLastName());
			parseScore.setName(Facebook.getFacebookName());

			Json json = new Json();
			json.setIgnoreUnknownFields(false);
			json.setOutputType(JsonWriter.OutputType.json);
		
			Net.HttpRequest httpRequest = newRequestBuilder()
					.method(Net.HttpMethods.PUT)
					.url(ENDPOINT_ROOT + ENDPOINT)
					.content(json.toJson(parseScore))
					.build();
		
			Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener()
			{
				@Override
				public void handleHttpResponse(Net.HttpResponse httpResponse)
				{
					String result = httpResponse.getResultAsString();
					int statusCode = httpResponse.getStatus().getStatusCode();
					TheGame.log("Update Score Response Status Code", statusCode + "");
					TheGame.log("Update Score Response Content", result);
		
					// Reports the score captured in the request body, which the caller can record
					// as the server's value.
					if(statusCode >= 200 && statusCode < 300)
						listener.onUpdateScoreSuccessful(parseScore.getScore());
					else
					{
						ParseError parseError = (new Json()).fromJson(ParseError.class, result);
					
						listener.onUpdateScoreFailed(parseError != null ? parseError.getMessage() : "an error has occurred. please try again later.");

						// A 404 means the cached row no longer exists. After the listener has been
						// told, the stored score id is cleared in LocalData, so the next
						// submission flow takes the query branch again.
						if(statusCode == 404)
							LocalData.getInstance().setParseScoreId("");
					}
				}

				@Override
				public void failed(Throwable t)
				{
					TheGame.log("Update Score Failed", t.getMessage());
	
					listener.onUpdateScoreFailed("could not connect to server");
				}

				@Override
				public void cancelled()
				{
					TheGame.log("Update Score Cancelled", "++++++++++");
	
					listener.onUpdateScoreFailed("cancelled");
				}
			});
		}
		else
		{
			// Same pattern as createScore: cache the user details, then retry with the same object
			// id.
			Facebook.cacheUserDetails(new Facebook.CacheUserDetailsListener()
			{
				@Override
				public void onCacheUserDetailsSuccessful()
				{
					Parse.updateScore(objectId, listener);
				}

				@Override
				public void onCacheUserDetailsFailed(String errorMessage)
				{
					TheGame.log("Update Score > Cache User Details", errorMessage);
					listener.onUpdateScoreFailed("could not connect to server");
				}
			});
		}
	}

	/**
	 * score submission flow
	 */
	public static void startScoreSubmissionFlow(final CreateOrUpdateScoreListener listener)
	{
		// An empty cached id means no server row has been linked yet, so the row is first looked
		// up by Facebook id.
		if(LocalData.getInstance().getParseScoreId().isEmpty())
		{
			queryScore(Facebook.getFacebookID(), new QueryScoreListener() {
				@Override
				public void onQueryScoreSuccessful(String scoreId, int scoreValue) {
					// Caching the server's id and score means the update check compares against
					// what the server already holds. For example, server 900 against a local high
					// score of 1200 leads to an upload.
					LocalData.getInstance().setParseScoreId(scoreId);
					LocalData.getInstance().setParseScoreValue(scoreValue);
					LocalData.getInstance().saveAsync();

					// Goes through the private overload, which uploads only if
					// isScoreUpdateNeeded.
					updateScore(listener);
				}

				@Override
				public void onQueryScoreNoData() {
					// No row exists yet, so one is created from the current high score, and its id
					// and value are cached before success is reported.
					createScore(new CreateScoreListener() {
						@Override
						public void onCreateScoreSuccessful(String scoreId, int scoreValue) {
							LocalData.getInstance().setParseScoreId(scoreId);
							LocalData.getInstance().setParseScoreValue(scoreValue);
							LocalData.getInstance().saveAsync();

							listener.onCreateOrUpdateScoreSuccessful();
						}

						@Override
						public void onCreateScoreFailed(String errorMessage) {
							listener.onCreateOrUpdateScoreFailed(errorMessage);
						}
					});
				}

				@Override
				public void onQueryScoreFailed(String errorMessage) {
					listener.onCreateOrUpdateScoreFailed(errorMessage);
				}
			});
		}
		else
			updateScore(listener);
	}

	/**
	 * Uploads the local high score to the cached row only when it beats the cached server value;
	 * otherwise it reports success without sending a request.
	 */
	private static void updateScore(final CreateOrUpdateScoreListener listener)
	{
		if(isScoreUpdateNeeded())
		{
			updateScore(LocalData.getInstance().getParseScoreId(), new UpdateScoreListener() {
				@Override
				public void onUpdateScoreSuccessful(int scoreValue) {
					// Recording the uploaded value means a repeat call with the same high score
					// skips the request.
					LocalData.getInstance().setParseScoreValue(scoreValue);
					LocalData.getInstance().saveAsync();

					listener.onCreateOrUpdateScoreSuccessful();
				}

				@Override
				public void onUpdateScoreFailed(String errorMessage) {
					listener.onCreateOrUpdateScoreFailed(errorMessage);
				}
			});
		}
		else
			listener.onCreateOrUpdateScoreSuccessful();
	}

	/**
	 * query game data
	 */
	public static void queryGameData(String facebookId, final QueryGameDataListener listener)
	{
		String ENDPOINT = "classes/GameData";
		// Finds the backup row for this Facebook id, using the same query-string filter as
		// queryScore.
		String CONTENT = "where={\"facebookId\":\"" + facebookId + "\"}";

		Net.HttpRequest httpRequest = newRequestBuilder()
				.method(Net.HttpMethods.GET)
				.url(ENDPOINT_ROOT + ENDPOINT)
				.content(CONTENT)
				.build();

		Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener()
		{
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse)
			{
				String result = httpResponse.getResultAsString();
				int statusCode = httpResponse.getStatus().getStatusCode();
				TheGame.log("Query Game Data Response Status Code", statusCode + "");
				TheGame.log("Query Game Data Response Content", result);

				if(statusCode >= 200 && statusCode < 300)
				{
					Json json = new Json();
					json.setIgnoreUnknownFields(true);

					QueryGameDataResult queryGameDataResult = json.fromJson(QueryGameDataResult.class, result);

					// Only the first match's object id is reported; the data itself is fetched
					// separately with getGameData.
					if(queryGameDataResult.getResults().size() > 0)
					{
						ParseGameData parseGameData = queryGameDataResult.getResults().get(0);

						listener.onQueryGameDataSuccessful(parseGameData.getObjectId());
					}
					else
						listener.onQueryGameDataNoData();
				}
				else
				{
					ParseError parseError = (new Json()).fromJson(ParseError.class, result);

					listener.onQueryGameDataFailed(parseError != null ? parseError.getMessage() : "an error has occurred. please try again later.");
				}
			}

			@Override
			public void failed(Throwable t)
			{
				TheGame.log("Query Game Data Failed", t.getMessage());

				listener.onQueryGameDataFailed("could not connect to server");
			}

			@Override
			public void cancelled()
			{
				TheGame.log("Query Game Data Cancelled", "++++++++++");

				listener.onQueryGameDataFailed("cancelled");
			}
		});
	}

	/**
	 * get game data
	 */
	public static void getGameData(String objectId, final GetGameDataListener listener)
	{
		// No body is sent; the object id in the path selects the row.
		String ENDPOINT = "classes/GameData/" + objectId;

		Net.HttpRequest httpRequest = newRequestBuilder()
				.method(Net.HttpMethods.GET)
				.url(ENDPOINT_ROOT + ENDPOINT)
				.build();

		Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener()
		{
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse)
			{
				String result = httpResponse.getResultAsString();
				int statusCode = httpResponse.getStatus().getStatusCode();
				TheGame.log("Get Game Data Response Status Code", statusCode + "");
				TheGame.log("Get Game Data Response Content", result);

				if(statusCode >= 200 && statusCode < 300)
				{
					Json json = new Json();
					json.setIgnoreUnknownFields(true);

					ParseGameData parseGameData = json.fromJson(ParseGameData.class, result);

					// Hands back the row's data field as a string, for the caller to apply.
					listener.onGetGameDataSuccessful(parseGameData.getData());
				}
				else
				{
					ParseError parseError = (new Json()).fromJson(ParseError.class, result);

					listener.onGetGameDataFailed(parseError != null ? parseError.getMessage() : "an error has occurred. please try again later.");

					// A 404 clears the cached game data id in LocalData after the listener runs,
					// so the next backup or restore queries by Facebook id again.
					if(statusCode == 404)
						LocalData.getInstance().setParseGameDataId("");
				}
			}

			@Override
			public void failed(Throwable t)
			{
				TheGame.log("Get Game Data Failed", t.getMessage());

				listener.onGetGameDataFailed("could not connect to server");
			}

			@Override
			public void cancelled()
			{
				TheGame.log("Get Game Data Cancelled", "++++++++++");

				listener.onGetGameDataFailed("cancelled");
			}
		});
	}

	/**
	 * create game data
	 */
	public static void createGameData(final CreateGameDataListener listener)
	{
		String ENDPOINT = "classes/GameData";

		final ParseGameData parseGameData = new ParseGameData();
		// The data field holds the toString() result of the game data file object, and the row is
		// tied to the player's Facebook id.
		parseGameData.setData(GameData.getInstance().getDataFile().toString());
		parseGameData.setFacebookId(Facebook.getFacebookID());

		Json json = new Json();
		json.setIgnoreUnknownFields(false);
		json.setOutputType(JsonWriter.OutputType.json);

		String CONTENT = json.toJson(parseGameData);

		Net.HttpRequest httpRequest = newRequestBuilder()
				.method(Net.HttpMethods.POST)
				.url(ENDPOINT_ROOT + ENDPOINT)
				.content(CONTENT)
				.build();

		Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener()
		{
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse)
			{
				String result = httpResponse.getResultAsString();
				int statusCode = httpResponse.getStatus().getStatusCode();
				TheGame.log("Create Game Data Response Status Code", statusCode + "");
				TheGame.log("Create Game Data Response Content", result);

				if(statusCode >= 200 && statusCode < 300)
				{
					Json json = new Json();
					json.setIgnoreUnknownFields(true);

					CreateGameDataResult createGameDataResult = json.fromJson(CreateGameDataResult.class, result);

					// The new row's object id goes back to the caller, which caches it for later
					// updates and restores.
					listener.onCreateGameDataSuccessful(createGameDataResult.getObjectId());
				}
				else
				{
					ParseError parseError = (new Json()).fromJson(ParseError.class, result);

					listener.onCreateGameDataFailed(parseError != null ? parseError.getMessage() : "an error has occurred. please try again later.");
				}
			}

			@Override
			public void failed(Throwable t)
			{
				TheGame.log("Create Game Data Failed", t.getMessage());

				listener.onCreateGameDataFailed("could not connect to server");
			}

			@Override
			public void cancelled()
			{
				TheGame.log("Create Game Data Cancelled", "++++++++++");

				listener.onCreateGameDataFailed("cancelled");
			}
		});
	}

	/**
	 * master backup flow
	 */
	public static void startBackupFlow()
	{
		// Without a cached id, the flow must first learn whether a backup row exists for this
		// player. It reports only through the loading indicator, toasts and dialogs, not through a
		// listener.
		if(LocalData.getInstance().getParseGameDataId().isEmpty())
		{
			TheGame.showLoadingIndicator("checking backup data...");

			queryGameData(Facebook.getFacebookID(), new QueryGameDataListener() {
				@Override
				public void onQueryGameDataSuccessful(String objectId) {
					// The found id is cached and saved before the prompt, so later backups and
					// restores skip the query.
					LocalData.getInstance().setParseGameDataId(objectId);
					LocalData.getInstance().saveAsync();

					TheGame.hideLoadingIndicator();

					// A backup already exists, so the player decides whether to overwrite it.
					promptOverwriteBackup();
				}

				@Override
				public void onQueryGameDataNoData() {
					// Changes the loading text for the create step without hiding the indicator in
					// between.
					TheGame.showLoadingIndicator("no backup data yet, creating backup...");

					createGameData(new CreateGameDataListener() {
						@Override
						public void onCreateGameDataSuccessful(String objectId) {
							TheGame.hideLoadingIndicator();

							TheGame.showToast("game data backup successful!");

							// Caching the new id lets the next backup go straight to the overwrite
							// prompt.
							LocalData.getInstance().setParseGameDataId(objectId);
							LocalData.getInstance().saveAsync();
						}

						@Override
						public void onCreateGameDataFailed(String errorMessage) {
							TheGame.hideLoadingIndicator();
							TheGame.showToast(errorMessage);
						}
					});
				}

				@Override
				public void onQueryGameDataFailed(String errorMessage) {
					// Query failures end the flow with a toast of the error message.
					TheGame.hideLoadingIndicator();
					TheGame.showToast(errorMessage);
				}
			});
		}
		else
		{
			TheGame.hideLoadingIndicator();
			// With a cached id, no lookup is needed, and the overwrite prompt appears straight
			// away.
			promptOverwriteBackup();
		}
	}

	/**
	 * Only the yes action sends an update; the no action is null, so choosing it sends nothing.
	 */
	private static void promptOverwriteBackup()
	{
		TheGame.showDialog("overwrite existing backup?", "yes", new Runnable() {
			@Override
			public void run() {
				TheGame.showLoadingIndicator("backup data exists, overwriting data...");

				// Reads the cached id at the moment yes is pressed, not when the dialog was
				// opened.
				updateGameData(LocalData.getInstance().getParseGameDataId(), new UpdateGameDataListener() {
					@Override
					public void onUpdateGameDataSuccessful() {
						TheGame.hideLoadingIndicator();
						TheGame.showToast("game data backup successful!");
					}

					@Override
					public void onUpdateGameDataFailed(String errorMessage) {
						TheGame.hideLoadingIndicator();
						TheGame.showToast(errorMessage);
					}
				});
			}
		}, "no", null);
	}

	/**
	 * update game data
	 */
	public static void updateGameData(String objectId, final UpdateGameDataListener listener)
	{
		String ENDPOINT = "classes/GameData/" + objectId;

		ParseGameData parseGameData = new ParseGameData();
		// The body is built the same way as in createGameData, so an update replaces the stored
		// data with the current game data file.
		parseGameData.setData(GameData.getInstance().getDataFile().toString());
		parseGameData.setFacebookId(Facebook.getFacebookID());

		Json json = new Json();
		json.setIgnoreUnknownFields(false);
		json.setOutputType(JsonWriter.OutputType.json);

		Net.HttpRequest httpRequest = newRequestBuilder()
				.method(Net.HttpMethods.PUT)
				.url(ENDPOINT_ROOT + ENDPOINT)
				.content(json.toJson(parseGameData))
				.build();

		Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener()
		{
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse)
			{
				String result = httpResponse.getResultAsString();
				int statusCode = httpResponse.getStatus().getStatusCode();
				TheGame.log("Update Game Data Response Status Code", statusCode + "");
				TheGame.log("Update Game Data Response Content", result);

				if(statusCode >= 200 && statusCode < 300)
					listener.onUpdateGameDataSuccessful();
				else
				{
					ParseError parseError = (new Json()).fromJson(ParseError.class, result);

					listener.onUpdateGameDataFailed(parseError != null ? parseError.getMessage() : "an error has occurred. please try again later.");

					// A 404 clears the cached game data id, sending the next flow back to the
					// query branch.
					if(statusCode == 404)
						LocalData.getInstance().setParseGameDataId("");
				}
			}

			@Override
			public void failed(Throwable t)
			{
				TheGame.log("Update Game Data Failed", t.getMessage());

				listener.onUpdateGameDataFailed("could not connect to server");
			}

			@Override
			public void cancelled()
			{
				TheGame.log("Update Game Data Cancelled", "++++++++++");

				listener.onUpdateGameDataFailed("cancelled");
			}
		});
	}

	/**
	 * master restore flow
	 */
	public static void startRestoreFlow(final GetGameDataListener listener)
	{
		// Restore needs a row id, so without a cached one the row is first found by Facebook id
		// and then downloaded.
		if(LocalData.getInstance().getParseGameDataId().isEmpty())
		{
			TheGame.showLoadingIndicator("checking backup data...");

			queryGameData(Facebook.getFacebookID(), new QueryGameDataListener() {
				@Override
				public void onQueryGameDataSuccessful(String objectId) {
					// Switches the indicator text for the download step; it stays up until
					// getGameData answers.
					TheGame.showLoadingIndicator("downloading backup data...");

					LocalData.getInstance().setParseGameDataId(objectId);
					// The id is cached and saved before downloading, so a later restore skips the
					// query even if this download fails.
					LocalData.getInstance().saveAsync();

					getGameData(objectId, new GetGameDataListener() {
						@Override
						public void onGetGameDataSuccessful(String data) {
							TheGame.hideLoadingIndicator();

							listener.onGetGameDataSuccessful(data);
						}

						@Override
						public void onGetGameDataFailed(String errorMessage) {
							TheGame.hideLoadingIndicator();

							listener.onGetGameDataFailed(errorMessage);
						}
					});
				}

				@Override
				public void onQueryGameDataNoData() {
					// In this case and on query failure, the caller's listener is not called; the
					// player only sees a toast.
					TheGame.hideLoadingIndicator();
					TheGame.showToast("no backup data found");
				}

				@Override
				public void onQueryGameDataFailed(String errorMessage) {
					TheGame.hideLoadingIndicator();
					TheGame.showToast(errorMessage);
				}
			});
		}
		else
		{
			TheGame.showLoadingIndicator("downloading backup data...");

			// Uses the cached id directly; if the row is gone, the 404 inside getGameData clears
			// the id, so the next restore queries again.
			getGameData(LocalData.getInstance().getParseGameDataId(), new GetGameDataListener() {
				@Override
				public void onGetGameDataSuccessful(String data) {
					TheGame.hideLoadingIndicator();
					listener.onGetGameDataSuccessful(data);
				}

				@Override
				public void onGetGameDataFailed(String errorMessage) {
					TheGame.hideLoadingIndicator();
					listener.onGetGameDataFailed(errorMessage);
				}
			});
		}
	}
}
