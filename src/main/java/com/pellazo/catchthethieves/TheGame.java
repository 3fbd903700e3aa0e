/*
 * Acts as the libGDX entry point. The constructor stores the platform, ad, IAP and analytics
 * interfaces on a static singleton and hands the Facebook interface to Facebook.initialize.
 * create() sizes the logical screen, starts loading assets asynchronously and installs a
 * placeholder screen that render() draws every frame. The asset callbacks replace it with a
 * SplashScreen and then, after the splash fades out, with a GameScreen, which sets
 * isGameScreenLoaded. The static UI helpers check that flag before touching the GameScreen HUD.
 * All static helpers go through INSTANCE, so they need the constructor to have run.
 */
package com.pellazo.catchthethieves;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.pellazo.catchthethieves.ads.AdInterface;
import com.pellazo.catchthethieves.analytics.AnalyticsInterface;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.data.GameData;
import com.pellazo.catchthethieves.data.LocalData;
import com.pellazo.catchthethieves.facebook.Facebook;
import com.pellazo.catchthethieves.facebook.FacebookInterface;
import com.pellazo.catchthethieves.facebook.FacebookLogInListener;
import com.pellazo.catchthethieves.iap.IAPHelper;
import com.pellazo.catchthethieves.items.Equipment;
import com.pellazo.catchthethieves.platform.PlatformInterface;
import com.pellazo.catchthethieves.screen.GameScreen;
import com.pellazo.catchthethieves.screen.SplashScreen;
import com.oblalin.gdx.screen.BaseScreen;
import com.oblalin.gdx.stage.BaseHUD;
import com.oblalin.gdx.stage.BaseStage;
import com.oblalin.gdx.utils.ScalingUtils;

public class TheGame extends Game implements FacebookLogInListener
{
	/**
	 * When false, log() writes nothing, so every call to TheGame.log is silent.
	 */
	public static boolean DEBUG = false;

	public static final float BASE_SCREEN_WIDTH = 960; 
	public static final float BASE_SCREEN_HEIGHT = 540;
	
	/**
	 * Written once in create() from the scaled size and read by the static getters; it is zero
	 * until create() runs.
	 */
	private static float screenWidth;
	private static float screenHeight;
	
	/**
	 * Assigned in the constructor; every static helper dereferences it.
	 */
	private static TheGame INSTANCE;
	
	/**
	 * Shadows the screen field of Game. render() and getScreen() use this field, and no code here
	 * calls Game.setScreen.
	 */
	private BaseScreen screen;
	
	private PlatformInterface platformInterface;
	private AdInterface adInterface;
	private IAPHelper iapHelper;
	private AnalyticsInterface analyticsInterface;
	
	/**
	 * Starts counting at construction, so the first interstitial can appear only 180 000 000 000
	 * ns (180 s) after launch.
	 */
	private long lastInterstitialNanoTime = System.nanoTime();
	private static final long INTERSTITIAL_AD_INTERVAL_NANOS = 180000000000L; // 3 minutes interval
	
	/**
	 * Set to true only inside the splash fade-out action. The casts to GameScreen in refresh,
	 * reset and the UI helpers rely on it.
	 */
	private boolean isGameScreenLoaded = false;

	public TheGame(PlatformInterface platformInterface, AdInterface adsInterface, IAPHelper iapHelper, AnalyticsInterface analyticsInterface, FacebookInterface fbInterface)
	{
		INSTANCE = this;
		INSTANCE.platformInterface = platformInterface;
		INSTANCE.adInterface = adsInterface;
		INSTANCE.iapHelper = iapHelper;
		INSTANCE.analyticsInterface = analyticsInterface;
		
		// init facebook
		Facebook.initialize(fbInterface);
	}
	
	@Override
	public void create()
	{
		// Fits the 960 x 540 base size to the device's pixel size; the resulting vector is the
		// logical size behind every screen getter.
		Vector2 adjustedScreenDimens = ScalingUtils.getAdjustedSize(BASE_SCREEN_WIDTH, BASE_SCREEN_HEIGHT, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), ScalingUtils.AdjustType.ADJUST_HEIGHT);
		screenWidth = adjustedScreenDimens.x;
		screenHeight = adjustedScreenDimens.y;

		// The back key is not passed on to the operating system, so screens can handle it
		// themselves.
		Gdx.input.setCatchBackKey(true);
		Gdx.app.setLogLevel(Application.LOG_DEBUG);
		
		log("gdx dimens", Gdx.graphics.getWidth() + " x " + Gdx.graphics.getHeight());
		log("screen dimens", getScreenWidth() + " x " + getScreenHeight());
		
		// Both callbacks post their work with postRunnable, so screen changes happen on the render
		// thread between frames.
		AssetManager.loadAsync(new AssetManager.AssetLoadingListener()
		{
			@Override
			public void onSplashAssetsLoaded()
			{
				Gdx.app.postRunnable(new Runnable()
				{
					@Override
					public void run()
					{
						screen = new SplashScreen();
					}
				});
			}

			@Override
			public void onLoadingFinished()
			{
				Gdx.app.postRunnable(new Runnable()
				{
					@Override
					public void run()
					{
						((SplashScreen)screen).fadeOut(new Action(){
							@Override
							public boolean act(float delta)
							{
								// act returns true, so the action ends after one call; the flag
								// also stops a second GameScreen from being built.
								if (!isGameScreenLoaded)
								{
									screen = new GameScreen();
									isGameScreenLoaded = true;
								}
								return true;
							}
						});
					}
				});
			}
		});
		
		Equipment.initializeDB();
		// The posted callbacks run only on a later frame, so this placeholder is in place first
		// and gives render() a screen before the splash exists.
		screen = new BaseScreen(new BaseStage(), new BaseHUD());
		
		GameData.getInstance().setBonusRequirement(10000);
		
		iapHelper.initialize();
	}

	@Override
	public void render()
	{
		// Clears the color buffer each frame before the current screen draws.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		screen.render(Gdx.graphics.getDeltaTime());
	}

	public static TheGame getInstance()
	{
		return INSTANCE;
	}
	
	public static void refresh()
	{
		// Does nothing until the GameScreen exists, so it can be called during loading.
		if (INSTANCE.isGameScreenLoaded)
			((GameScreen)INSTANCE.getScreen()).getHUD().refresh();
	}
	
	public static void reset()
	{
		if (INSTANCE.isGameScreenLoaded)
			((GameScreen)INSTANCE.getScreen()).reset();
	}
	
	@Override
	public BaseScreen getScreen()
	{
		return INSTANCE.screen;
	}
	
	public GameScreen getGameScreen()
	{
		return (GameScreen)screen;
	}
	
	public static void log(String tag, String msg)
	{
		if (DEBUG)
			Gdx.app.log("DEBUG: " + tag, msg);
	}
	
	public static void onEnterForeground()
	{
	}
	
	public static void onExitForeground()
	{
		// The instanceof check covers the placeholder and splash screens, which have no game to
		// pause.
		if (INSTANCE.screen instanceof GameScreen && INSTANCE.getGameScreen().getStage().isGameStarted())
		{
			INSTANCE.getGameScreen().getHUD().setGamePaused(true);
		}
	}
	
	// ************************************ GETTER METHODS **********************************
	
	public static float getScreenWidth()
	{
		return screenWidth;
	}
	
	public static float getScreenHeight()
	{
		return screenHeight;
	}
	
	public static float getHalfScreenWidth()
	{
		return screenWidth / 2f;
	}
	
	public static float getHalfScreenHeight()
	{
		return screenHeight / 2f;
	}
	
	/**
	 * Gives how much wider the logical screen is than the base. For example, a screenWidth of 1100
	 * returns 140, and a narrower screen returns a negative value.
	 */
	public static float getScreenWidthAdjustment()
	{
		return (screenWidth - BASE_SCREEN_WIDTH);
	}
	
	public static float getScreenHeightAdjustment()
	{
		return (screenHeight - BASE_SCREEN_HEIGHT);
	}
	
	// ************************************ UI-RELATED METHODS **********************************
	
	public static void showLoadingIndicator(String msg)
	{
		// These helpers do nothing before the GameScreen exists or while its HUD is null.
		if (INSTANCE.isGameScreenLoaded && INSTANCE.getGameScreen().getHUD() != null)
			INSTANCE.getGameScreen().getHUD().showLoadingIndicator(msg);
	}
	
	public static void hideLoadingIndicator()
	{
		if (INSTANCE.isGameScreenLoaded && INSTANCE.getGameScreen().getHUD() != null)
			INSTANCE.getGameScreen().getHUD().hideLoadingIndicator();
	}
	
	public static void showToast(String msg)
	{
		// Null or empty messages are dropped instead of showing a blank toast.
		if (INSTANCE.isGameScreenLoaded && INSTANCE.getGameScreen().getHUD() != null && msg != null && !msg.isEmpty())
			INSTANCE.getGameScreen().getHUD().showToast(msg);
	}
	
	public static void showDialog(String msg, String yesText, Runnable yesRunnable, String noText, Runnable noRunnable)
	{
		if (INSTANCE.isGameScreenLoaded && INSTANCE.getGameScreen().getHUD() != null)
			INSTANCE.getGameScreen().getHUD().getConfirmationWindow().show(msg, yesText, yesRunnable, noText, noRunnable);
	}

	// ******************* PLATFORM SPECIFIC **********************
	
	public static void showBannerAds()
	{
		// check if no ads is already bought
		if (!GameData.getInstance().isNoAdsPurchased())
			INSTANCE.adInterface.showBannerAds();
	}
	
	public static void hideBannerAds()
	{
		INSTANCE.adInterface.hideBannerAds();
	}
	
	public static void showInterstitialAds()
	{
		// Both conditions must hold. With no-ads unpurchased and the last ad at t = 0, a call at
		// 179 s is skipped and a call at 181 s shows an ad.
		if (!GameData.getInstance().isNoAdsPurchased() && System.nanoTime() - INSTANCE.lastInterstitialNanoTime >= INTERSTITIAL_AD_INTERVAL_NANOS)
		{
			INSTANCE.adInterface.showInterstitialAds();
			// The timestamp moves only when an ad is actually requested, so skipped calls do not
			// delay the next one.
			INSTANCE.lastInterstitialNanoTime = System.nanoTime();
		}
	}
	
	public static IAPHelper getIAPHelper()
	{
		return INSTANCE.iapHelper;
	}
	
	/**
	 * create() calls initialize() only on the helper stored at that moment; a helper set
	 * afterwards is not initialized here.
	 */
	public static void setIAPHelper(IAPHelper iapHelper)
	{
		INSTANCE.iapHelper = iapHelper;
	}
	
	public static AnalyticsInterface getAnalyticsInterface()
	{
		return INSTANCE.analyticsInterface;
	}
	
	public static void launchStore()
	{
		INSTANCE.platformInterface.launchStore();
	}

	// **************************** FACEBOOK *****************************
	
	@Override
	public void onLogInSuccessful(String facebookId, String accessToken)
	{
		// The id is saved before refresh(), so the refreshed HUD can read it from LocalData.
		TheGame.log("DEBUG: onLogInSuccessful()", facebookId);
		
		TheGame.hideLoadingIndicator();
		
		// save facebook id
		LocalData.getInstance().setFacebookID(facebookId);
		LocalData.getInstance().saveAsync();
		
		TheGame.refresh();
		
		Facebook.cacheUserDetailsAsNeeded();
		Facebook.checkReward();
		
		getAnalyticsInterface().sendEvent("Social", "Log In");
	}

	@Override
	public void onLogInFailed(String error)
	{
		TheGame.log("DEBUG: onLogInFailed()", "+++");
		
		TheGame.hideLoadingIndicator();
		// A null or empty error is replaced with a generic connection message.
		TheGame.showToast(error == null || error.isEmpty() ? "could not connect to facebook."
				+ "\nplease check your internet connection." : error);
	}
}
