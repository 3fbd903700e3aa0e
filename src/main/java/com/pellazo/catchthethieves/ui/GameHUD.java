package com.pellazo.catchthethieves.ui;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.actor.Cylol;
import com.pellazo.catchthethieves.actor.enemy.Boss;
import com.pellazo.catchthethieves.actor.powerup.PowerUpEffect;
import com.pellazo.catchthethieves.actor.throwables.Orb;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.asset.AudioManager;
import com.pellazo.catchthethieves.asset.MusicResources;
import com.pellazo.catchthethieves.asset.SoundResources;
import com.pellazo.catchthethieves.challenges.DailyChallengesManager;
import com.pellazo.catchthethieves.data.GameData;
import com.pellazo.catchthethieves.data.Stat;
import com.pellazo.catchthethieves.data.StatTracker;
import com.pellazo.catchthethieves.effects.BossNameText;
import com.pellazo.catchthethieves.effects.PowerUpText;
import com.pellazo.catchthethieves.facebook.Facebook;
import com.pellazo.catchthethieves.items.Equipment;
import com.pellazo.catchthethieves.items.Item;
import com.pellazo.catchthethieves.rewards.DailyRewardsManager;
import com.pellazo.catchthethieves.screen.GameScreen;
import com.pellazo.catchthethieves.stage.GameStage;
import com.pellazo.catchthethieves.tutorial.BossTutorial;
import com.pellazo.catchthethieves.tutorial.Tutorial;
import com.pellazo.catchthethieves.ui.button.AboutButton;
import com.pellazo.catchthethieves.ui.button.ChargeBrickButton;
import com.pellazo.catchthethieves.ui.button.OptionsButton;
import com.pellazo.catchthethieves.ui.button.PauseButton;
import com.pellazo.catchthethieves.ui.button.StatsButton;
import com.pellazo.catchthethieves.ui.challenges.DailyChallengesCompletedWindow;
import com.pellazo.catchthethieves.ui.game.ConsumableItemsPanel;
import com.pellazo.catchthethieves.ui.game.GameOverWindow;
import com.pellazo.catchthethieves.ui.game.InfoDisplay;
import com.pellazo.catchthethieves.ui.game.PauseWindow;
import com.pellazo.catchthethieves.ui.pregame.PreGameWindow;
import com.pellazo.catchthethieves.ui.rewards.DailyRewardsWindow;
import com.pellazo.catchthethieves.ui.window.AboutWindow;
import com.pellazo.catchthethieves.ui.window.CloudBackupWindow;
import com.pellazo.catchthethieves.ui.window.ConfirmationWindow;
import com.pellazo.catchthethieves.ui.window.EquipmentWindow;
import com.pellazo.catchthethieves.ui.window.GemConversionWindow;
import com.pellazo.catchthethieves.ui.window.GoalsWindow;
import com.pellazo.catchthethieves.ui.window.LeaderboardsWindow;
import com.pellazo.catchthethieves.ui.window.OptionsWindow;
import com.pellazo.catchthethieves.ui.window.SocialWindow;
import com.pellazo.catchthethieves.ui.window.StatsWindow;
import com.pellazo.catchthethieves.ui.window.StoreWindow;
import com.pellazo.catchthethieves.ui.window.Window;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.event.EventManager;
import com.oblalin.gdx.stage.BaseHUD;
import com.oblalin.gdx.text.BaseText;
import com.oblalin.gdx.ui.BaseButton;

import java.util.ArrayList;
import java.util.List;

/**
 * The heads up display of the game screen that has multiple components
 * such as the title, prompts, touch controls and pause menu.
 */

public class GameHUD extends BaseHUD implements Cylol.CylolListener, GameStage.GameListener
{
    // Key codes
    private static final int KEYCODE_BACK = Input.Keys.BACK;
    private static final int KEYCODE_ESCAPE = Input.Keys.ESCAPE;
    private static final int KEYCODE_JUMP = Input.Keys.SPACE;
    private static final int KEYCODE_SPRINT = Input.Keys.DPAD_RIGHT;

    // Components
    private BaseActor screenTapSensor;
    private BaseActor jumpTouchSensor;
    private BaseActor sprintTouchSensor;
    private ChargeBrickButton chargeBrickButton;
    private BossNameText bossNameText;
    private PowerUpText powerUpText;
    private BaseText tap;
    private BaseButton pauseButton;
    private BaseButton optionsButton;
    private BaseButton aboutButton;
    private BaseButton statsButton;
    private InfoDisplay infoDisplay;
    private Title title;
    private PreGameWindow preGameWindow;
    private DailyRewardsWindow dailyRewardsWindow;
    private DailyChallengesCompletedWindow dailyChallengesCompletedWindow;
    private OptionsWindow optionsWindow;
    private CloudBackupWindow cloudBackupWindow;
    private GemConversionWindow gemConversionWindow;
    private AboutWindow aboutWindow;
    private StoreWindow storeWindow;
    private ConsumableItemsPanel consumableItemPanel;
    private GameOverWindow gameOverWindow;
    private PauseWindow pauseWindow;
    private StatsWindow statsWindow;
    private LeaderboardsWindow leaderboardsWindow;
    private GoalsWindow goalsWindow;
    private SocialWindow socialWindow;
    private EquipmentWindow equipmentWindow;
    private ConfirmationWindow confirmationWindow;
    private Overlay overlay;
    private Toast toast;
    private Crossfader crossfader;
    private LoadingIndicator loadingIndicator;

    // Tutorial
    private BaseActor tutorialLayer;
    private Tutorial tutorial;
    private BossTutorial bossTutorial;

    // State
    private boolean isShowingGameOver = false;
    private boolean isTitleScreenDismissed = false;
    private boolean isPreGameWindowVisible = false;

    // List of active windows
    private List<Window> windows = new ArrayList<Window>();

    // References to GameScreen and GameStage classes
    private GameScreen gameScreen;
    private GameStage gameStage;

    /**
     * Creates the HUD for the given game screen and initializes everything.
     */
    public GameHUD(GameScreen gameScreen)
    {
        // Initialize viewport
        super(new ExtendViewport(TheGame.getScreenWidth(), TheGame.getScreenHeight()));

        // The constructor's initialize calls add actors in draw order, with later actors drawn on
        // top. Controls and title come first, then the tutorial layer, then the overlay, so
        // windows added after it draw above the dimming. The crossfader, loading indicator and
        // toast come last so they cover everything.
        this.gameScreen = gameScreen;
        gameStage = gameScreen.getStage();
        // The HUD listens to both the stage and the character, so game start, boss, game over and
        // power-up callbacks arrive here.
        gameStage.addListener(this);
        gameStage.getCylol().addListener(this);

        // Touch controls
        initializeControls();

        // Title
        initializeTitle();

        // Main game elements
        initializeMainGameElements();

        // Title buttons
        initializeTitleButtons();

        // Tutorial layer
        initializeTutorialLayer();

        // Overlay
        initializeOverlay();

        // Pre-game window
        initializePreGameWindow();

        // Daily rewards window
        initializeDailyRewardsWindow();

        // Store window
        initializeStore();

        // Options window
        initializeOptionsWindow();

        // Cloud backup window
        initializeCloudBackupWindow();

        // Gem conversion window
        initializeGemConversionWindow();

        // Pause window
        initializePauseWindow();

        // Pause button
        initializePauseButton();

        // Game over window
        initializeGameOverWindow();

        // Stats window
        initializeStatsWindow();

        // Leaderboards window
        initializeLeaderboardsWindow();

        // Achievements window
        initializeAchievementsWindow();

        // Social window
        initializeSocialWindow();

        // Equipment (Cylol Tees) window
        initializeEquipmentWindow();

        // Confirmation window
        initializeConfirmationWindow();

        // Crossfader
        initializeCrossfader();

        // Loading indicator
        initializeLoadingIndicator();

        // Toast
        initializeToast();

        // Register all annotated listeners
        EventManager.register(this);
    }

    /**
     * Delivered through EventManager.register(this) in the constructor. Only RUN is handled, and
     * only until the bossTutorial flag is triggered.
     */
    public void onEvent(Boss.Event eventType)
    {
        switch(eventType)
        {
            case RUN:
                // Show boss tutorial if it hasn't been triggered yet
                if(!GameData.getInstance().isFlagTriggered("bossTutorial"))
                {
                    // Start boss tutorial after two-second delay
                    addAction(Actions.delay(2.0f, new Action() {
                        @Override
                        public boolean act(float delta)
                        {
                            // The null check keeps a second RUN before the flag is set from
                            // creating another boss tutorial.
                            if(bossTutorial == null)
                            {
                                bossTutorial = new BossTutorial(0, 0, gameScreen);
                                tutorialLayer.addActor(bossTutorial);
                                bossTutorial.start();
                            }
                            return true;
                        }
                    }));

                    // Disable controls
                    gameScreen.getHUD().setJumpControlsEnabled(false);
                    setChargeBrickButtonEnabled(false);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean keyUp(int keyCode)
    {
        switch(keyCode)
        {
            case KEYCODE_BACK:
            case KEYCODE_ESCAPE:
                // Back and Escape do nothing at all during tutorial mode.
                if(gameStage.isTutorialMode()) break;

                // Close window if there is an active one, otherwise toggle pause or confirm exit on title screen
                if(windows.size() > 0)
                {
                    // Windows register themselves through addActiveWindow, so the last entry is
                    // the most recently opened one. Back and Escape close only that top window.
                    windows.get(windows.size() - 1).dismiss();
                }
                else if(!gameStage.isGameStarted() || isShowingGameOver())
                {
                    // Back from the pre-game window returns to the title, but only when the window
                    // is not mid-slide. A press during the slide is ignored.
                    if(isPreGameWindowVisible && preGameWindow.getActions().size == 0)
                    {
                        hidePreGameWindow(new Action() {
                            @Override
                            public boolean act(float delta)
                            {
                                showTitleScreen(Actions.delay(0.0f));
                                return true;
                            }
                        });
                    }
                    else if(title.isVisible() && title.getActions().size == 0)
                    {
                        TheGame.showDialog("do you want to quit the game?", "yes", new Runnable() {
                            @Override
                            public void run() {
                                System.exit(0);
                            }
                        }, "no", null);
                    }
                }
                else
                {
                    setGamePaused(!gameStage.isPaused());
                }

                break;
        }

        // Always consumes the key release, including keys that are not handled above.
        return true;
    }

    public void addActiveWindow(Window activeWindow)
    {
        windows.add(activeWindow);
    }

    public void removeActiveWindow(Window window)
    {
        windows.remove(window);
    }

    public GameStage getStage()
    {
        return gameStage;
    }

    /**
     * Initializes the touch controls.
     */
    private void initializeControls()
    {
        // Jump control
        jumpTouchSensor = new BaseActor(0, 0, TheGame.getScreenWidth() * 0.5f, TheGame.getScreenHeight());
        // Each sensor covers half the screen width, e.g. 0 to 640 and 640 to 1280 on a 1280 wide
        // screen. Their touchDown returns the stage's result, so a refused jump or sprint does not
        // claim the touch.
        jumpTouchSensor.setPaused(true);
        addActor(jumpTouchSensor);
        jumpTouchSensor.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                return gameStage.makeCylolJump();
            }
        });

        // Sprint control
        sprintTouchSensor = new BaseActor(TheGame.getScreenWidth() * 0.5f, 0,
                                          TheGame.getScreenWidth() * 0.5f, TheGame.getScreenHeight());
        sprintTouchSensor.setPaused(true);
        addActor(sprintTouchSensor);
        sprintTouchSensor.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                return gameStage.makeCylolRunFaster();
            }
        });

        // Charge brick button
        chargeBrickButton = new ChargeBrickButton(TheGame.getScreenWidth() - 496f, -240.0f, gameStage.getCylol()) {
            @Override
            public void onClickDown()
            {
                super.onClickDown();
                gameStage.getCylol().startCharging();
            }

            @Override
            public void onClickUp()
            {
                gameStage.getCylol().endCharging();
            }
        };
        chargeBrickButton.setPaused(true);
        addActor(chargeBrickButton);

        // Applies the saved control layout, which may swap the two halves set above.
        updateControls();
    }

    private void initializeTutorialLayer()
    {
        tutorialLayer = new BaseActor(0, 0);
        addActor(tutorialLayer);
    }

    /**
     * Initialized the window that appears when the game is paused.
     */
    private void initializePauseWindow()
    {
        pauseWindow = new PauseWindow(TheGame.getScreenWidth() / 2.0f, TheGame.getScreenHeight() / 2.0f, gameScreen);
        pauseWindow.setRelativeOrigin(0.5f, 0.5f);
        pauseWindow.setPaused(true);
        pauseWindow.setVisible(false);
        addActor(pauseWindow);
    }

    /**
     * Initializes the in-game portions of the HUD.
     */
    private void initializeMainGameElements()
    {
        // Info Display
        infoDisplay = new InfoDisplay(0, 128, gameStage);
        addActor(infoDisplay);
        infoDisplay.setVisible(false);

        // Init power-up panel
        consumableItemPanel = new ConsumableItemsPanel(0, -256, gameStage);
        addActor(consumableItemPanel);
        consumableItemPanel.setVisible(false);

        // Power-up text
        powerUpText = new PowerUpText(0, 0, gameStage, "");
        powerUpText.setTouchable(Touchable.disabled);
        addActor(powerUpText);
        powerUpText.setVisible(false);

        // Boss name text
        bossNameText = new BossNameText(0, 0, gameStage, "");
        bossNameText.setTouchable(Touchable.disabled);
        addActor(bossNameText);
        bossNameText.setVisible(false);

        // Set item usage listener
        gameStage.getItemUsageWatcher().addListener(consumableItemPanel);
    }

    /**
     * Sets the enabled state of controls for jumping.
     *
     * @param state true for enabled; false for disabled
     */
    public void setJumpControlsEnabled(boolean state)
    {
        // Enabling is done through visibility, since a hidden scene2d actor receives no touches.
        // keyDown checks the same visibility.
        jumpTouchSensor.setVisible(state);
    }

    /**
     * Sets the enabled state of controls for sprinting.
     *
     * @param state true for enabled; false for disabled
     */
    public void setSprintControlsEnabled(boolean state)
    {
        sprintTouchSensor.setVisible(state);
    }

    /**
     * Sets the enabled state of the charge brick button.
     *
     * @param state true for enabled; false for disabled
     */
    public void setChargeBrickButtonEnabled(boolean state)
    {
        // Uses touchability instead of visibility, so the button stays drawn but ignores touches
        // while disabled.
        chargeBrickButton.setTouchable(state ? Touchable.enabled : Touchable.disabled);
    }

    /**
     * Gets the elements that appear at the bottom of the screen in-game.
     *
     * @return the bottom elements
     */
    public ConsumableItemsPanel getGameBottomElements()
    {
        return consumableItemPanel;
    }

    /**
     * Initializes the daily rewards window if the player qualifies for a reward.
     */
    private void initializeDailyRewardsWindow()
    {
        if(DailyRewardsManager.isQualifiedForReward())
        {
            dailyRewardsWindow = new DailyRewardsWindow(TheGame.getScreenWidth() * 0.5f,
                                                        TheGame.getScreenHeight() * 1.5f, this);
            dailyRewardsWindow.setVisible(false);
            dailyRewardsWindow.setPaused(true);
            addActor(dailyRewardsWindow);
        }
    }

    /**
     * Initializes the tutorial.
     */
    public void initializeTutorial()
    {
        tutorial = new Tutorial(0, 0, gameScreen);
        tutorialLayer.addActor(tutorial);
    }

    /**
     * Initializes the pause button that appears in the top right while playing.
     */
    private void initializePauseButton()
    {
        // Placed 256 units above its resting corner, 48 units in from the top right;
        // showPauseButton slides it down by 256 into view.
        pauseButton = new PauseButton(TheGame.getScreenWidth() - 48f, TheGame.getScreenHeight() - 48f + 256.0f) {
            @Override
            public void onClickUp()
            {
                // Pausing through the button only works while the character is capable.
                if(gameStage.getCylol().isCapable())
                {
                    setGamePaused(!gameStage.isPaused());
                }
            }
        };
        pauseButton.setVisible(false);
        pauseButton.setPaused(true);
        addActor(pauseButton);
    }

    /**
     * Sets the paused state of the game.
     *
     * @param state true for pause; false for resume
     */
    public void setGamePaused(boolean state)
    {
        // No effect once the stage reports game over, so neither Back nor the pause button can
        // reopen the pause window on the game over screen.
        if(!gameStage.isGameOver())
        {
            boolean timePauseRequested = false;

            // Pause game stage
            gameStage.setPaused(state);

            // Pause game if tutorial is requesting it
            if(tutorial != null && tutorial.isRequestingTimePause())
            {
                gameStage.setPaused(true);
                timePauseRequested = true;
            }

            if(state)  // Pause
            {
                showPauseWindow();

                if(!timePauseRequested)
                {
                    AudioManager.pauseAllMusic();
                    AudioManager.pauseAllSounds();

                    // Pause power-up text
                    if(powerUpText != null) powerUpText.setPaused(true);

                    // Pause boss name text
                    if(bossNameText != null) bossNameText.setPaused(true);

                    // Pause tutorial
                    if(tutorial != null) tutorial.setPaused(true);
                }
            }
            else  // Unpause
            {
                hidePauseWindow();

                if(!timePauseRequested)
                {
                    AudioManager.resumeAllMusic();
                    AudioManager.resumeAllSounds();

                    // Resume power-up text
                    if(powerUpText != null) powerUpText.setPaused(false);

                    // Resume boss name text
                    if(bossNameText != null) bossNameText.setPaused(false);

                    // Resume tutorial
                    if(tutorial != null) tutorial.setPaused(false);
                }
            }
        }
    }

    /**
     * Initializes the Options, About and Stats buttons that appear on the title screen.
     */
    private void initializeTitleButtons()
    {
        optionsButton = new OptionsButton(TheGame.getScreenWidth() - 16f, TheGame.getScreenHeight() - 16.0f) {
            @Override
            public void onClickUp()
            {
                showOptionsWindow(Actions.delay(0.0f));
            }
        };
        optionsButton.setRelativeOrigin(1.0f, 1.0f);
        addActor(optionsButton);

        aboutButton = new AboutButton(TheGame.getScreenWidth() - 16.0f, 16.0f) {
            @Override
            public void onClickUp()
            {
                showAboutWindow(null);
            }
        };
        aboutButton.setRelativeOrigin(1.0f, 0.0f);
        addActor(aboutButton);

        statsButton = new StatsButton(16.0f, TheGame.getScreenHeight() - 16f)
        {
            @Override
            public void onClickUp()
            {
                showStatsWindow();
            }
        };
        statsButton.setRelativeOrigin(0.0f, 1.0f);
        addActor(statsButton);
    }

    /**
     * Initializes the pre-game window that appears after tapping the screen on the title.
     */
    private void initializePreGameWindow()
    {
        // Starts above the screen; showPreGameWindow slides it down by one screen height and
        // hidePreGameWindow slides it back up.
        preGameWindow = new PreGameWindow(0, TheGame.getScreenHeight() + TheGame.getScreenHeightAdjustment() / 2.0f, this);
        preGameWindow.setVisible(false);
        preGameWindow.setPaused(true);
        addActor(preGameWindow);
    }

    /**
     * Initialized the game over that appears after a game.
     */
    private void initializeGameOverWindow()
    {
        gameOverWindow = new GameOverWindow(TheGame.getScreenWidth() * 0.5f, TheGame.getScreenHeight() * 0.5f, gameScreen);
        gameOverWindow.setRelativeOrigin(0.5f, 0.5f);
        gameOverWindow.setVisible(false);
        gameOverWindow.setPaused(true);
        addActor(gameOverWindow);
    }

    /**
     * Initializes the daily challenges completed window that appears to announce completion of all daily challenges.
     */
    private void initializeDailyChallengesCompletedWindow()
    {
        dailyChallengesCompletedWindow = new DailyChallengesCompletedWindow(TheGame.getScreenWidth() / 2.0f,
                                                                            TheGame.getScreenHeight() * 1.5f, gameScreen);
        addActor(dailyChallengesCompletedWindow);
        dailyChallengesCompletedWindow.setPaused(true);
        dailyChallengesCompletedWindow.setVisible(false);
    }

    /**
     * Initializes the confirmation window
     */
    private void initializeConfirmationWindow()
    {
        confirmationWindow = new ConfirmationWindow(this);
        confirmationWindow.setVisible(false);
        addActor(confirmationWindow);
    }

    /**
     * Initialized the stats window.
     */
    private void initializeStatsWindow()
    {
        statsWindow = new StatsWindow(this);
        addActor(statsWindow);
    }

    /**
     * Initializes the leaderboards window.
     */
    private void initializeLeaderboardsWindow()
    {
        leaderboardsWindow = new LeaderboardsWindow(this);
        leaderboardsWindow.setVisible(false);
        addActor(leaderboardsWindow);
    }

    /**
     * initializes the achievements window.
     */
    private void initializeAchievementsWindow()
    {
        goalsWindow = new GoalsWindow(this);
        goalsWindow.setVisible(false);
        addActor(goalsWindow);
    }

    /**
     * Initializes the social window.
     */
    private void initializeSocialWindow()
    {
        socialWindow = new SocialWindow(this);
        socialWindow.setVisible(false);
        addActor(socialWindow);
    }

    /**
     * Initializes the equipment window.
     */
    private void initializeEquipmentWindow()
    {
        equipmentWindow = new EquipmentWindow(this);
        equipmentWindow.setVisible(false);
        addActor(equipmentWindow);
    }

    /**
     * Initializes the title components such as the game title and prompts.
     */
    private void initializeTitle()
    {
        title = new Title(TheGame.getScreenWidth() / 2.0f, TheGame.getScreenHeight() - 48.0f);
        // Lowered by twice its own height from the top anchor, with the origin at bottom center
        // for the scale animations.
        title.setY(title.getY() - title.getHeight() * 2.0f);
        title.setRelativeOrigin(0.5f, 0.0f);
        title.setTouchable(Touchable.disabled);
        addActor(title);

        tap = new BaseText(AssetManager.getMainFont(24), TheGame.getScreenWidth() / 2.0f, 72.0f, "Tap to Play");
        tap.setRelativeOrigin(0.5f, 1.0f);
        addActor(tap);

        // Fade in and out loop
        tap.addAction(Actions.forever(Actions.sequence(Actions.fadeOut(0.5f), Actions.fadeIn(0.5f))));

        screenTapSensor = new BaseActor(0, 0, TheGame.getScreenWidth(), TheGame.getScreenHeight());
        screenTapSensor.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                // Stays true from hideTitleScreen until showTitleScreen finishes, so repeated taps
                // start only one transition.
                if(!isTitleScreenDismissed)
                {
                    overlay.darken();
                    hideTitleScreen(new Action() {
                        @Override
                        public boolean act(float delta)
                        {
                            // Order of checks: the tutorial prompt comes first (only while the
                            // tutorial is unfinished and the prompt has not been shown on this
                            // screen), then daily rewards, then the pre-game window.
                            if(!GameData.getInstance().isTutorialFinished() &&
                                    !gameScreen.hasShownTutorialConfirmation())
                            {
                                showTutorialConfirmation(Actions.delay(0.0f));
                            }
                            else if(shouldShowDailyRewards())
                            {
                                showDailyRewardsWindow(Actions.delay(0.0f));
                            }
                            else
                            {
                                showPreGameWindow(Actions.delay(0.0f));
                            }
                            return true;
                        }
                    });

                    AudioManager.playSound(SoundResources.STOLEN_ITEM);
                }
                return true;
            }
        });
        screenTapSensor.setPaused(true);
        addActor(screenTapSensor);
    }

    /**
     * Initializes the store window.
     */
    private void initializeStore()
    {
        storeWindow = new StoreWindow(this);
        storeWindow.setVisible(false);
        addActor(storeWindow);
    }

    /**
     * Initializes the options window.
     */
    private void initializeOptionsWindow()
    {
        optionsWindow = new OptionsWindow(this);
        optionsWindow.setVisible(false);
        addActor(optionsWindow);

        aboutWindow = new AboutWindow(this);
        aboutWindow.setVisible(false);
        addActor(aboutWindow);
    }

    /**
     * Initializes the cloud backup window.
     */
    private void initializeCloudBackupWindow()
    {
        cloudBackupWindow = new CloudBackupWindow(this);
        cloudBackupWindow.setVisible(false);
        addActor(cloudBackupWindow);
    }

    /**
     * Initializes the gem conversion window.
     */
    public void initializeGemConversionWindow()
    {
        gemConversionWindow = new GemConversionWindow(this);
        gemConversionWindow.setVisible(false);
        addActor(gemConversionWindow);
    }

    private void initializeOverlay()
    {
        overlay = new Overlay(0, 0);
        overlay.setVisible(false);
        addActor(overlay);
    }

    private void initializeCrossfader()
    {
        crossfader = new Crossfader(0, 0);
        crossfader.setVisible(false);
        crossfader.setZIndex(100);
        addActor(crossfader);
    }

    private void initializeLoadingIndicator()
    {
        loadingIndicator = new LoadingIndicator(0, 0);
        loadingIndicator.setVisible(false);
        loadingIndicator.setZIndex(100);
        addActor(loadingIndicator);
    }

    private void initializeToast()
    {
        toast = new Toast(TheGame.getScreenWidth() / 2.0f, 128.0f);
        addActor(toast);
    }

    /**
     * Performs all the tasks required to start a game.
     */
    public void startGame()
    {
        // Everything runs only after the pre-game window has slid out. If that window is already
        // animating, the hide is ignored and the game does not start.
        hidePreGameWindow(new Action() {
            @Override
            public boolean act(float delta)
            {
                // Flag elements for disposal
                if(tutorial != null) tutorial.flagForDisposal();
                // The title screen actors and windows are flagged for disposal because they are
                // not used once play begins. dailyRewardsWindow may already be null after its own
                // dismissal.
                title.flagForDisposal();
                tap.flagForDisposal();
                optionsButton.flagForDisposal();
                aboutButton.flagForDisposal();
                statsButton.flagForDisposal();
                preGameWindow.flagForDisposal();
                if(dailyRewardsWindow != null) dailyRewardsWindow.flagForDisposal();
                storeWindow.flagForDisposal();
                optionsWindow.flagForDisposal();
                aboutWindow.flagForDisposal();
                cloudBackupWindow.flagForDisposal();
                gemConversionWindow.flagForDisposal();
                statsWindow.flagForDisposal();
                leaderboardsWindow.flagForDisposal();
                goalsWindow.flagForDisposal();
                socialWindow.flagForDisposal();
                equipmentWindow.flagForDisposal();

                // Start the game
                gameStage.startGame();

                return true;
            }
        });
    }

    public void refresh()
    {
        // Skips the refresh once the window has been flagged for disposal at game start.
        if(preGameWindow != null && !preGameWindow.isFlaggedForDisposal()) preGameWindow.refresh();
    }

    public boolean shouldShowDailyRewards()
    {
        return dailyRewardsWindow != null;
    }

    public boolean shouldShowDailyChallengesCompleted()
    {
        return dailyChallengesCompletedWindow != null;
    }

    public boolean isPreGameWindowVisible()
    {
        return isPreGameWindowVisible;
    }

    public boolean isShowingGameOver()
    {
        return isShowingGameOver;
    }

    /**
     * Initializes tutorial
     */
    public void startTutorial()
    {
        // Only the first call builds and starts the tutorial; later calls do nothing.
        if(tutorial == null)
        {
            overlay.fade();
            initializeTutorial();
            tutorial.start();
        }
    }

    public PreGameWindow getPreGameWindow()
    {
        return preGameWindow;
    }

    /**
     * Sets text on the power-up text component.
     *
     * @param text text to display
     */
    public void showPowerUpText(String text)
    {
        powerUpText.animate(text);
    }

    /**
     * Sets text on the boss name text component.
     *
     * @param text text to display
     */
    public void showBossNameText(String text)
    {
        bossNameText.animate(text);
    }

    public void showLoadingIndicator(String message)
    {
        loadingIndicator.show(message);
    }

    public void hideLoadingIndicator()
    {
        loadingIndicator.hide();
    }

    /**
     * Shows a message toast with the given text.
     *
     * @param text the text to display
     */
    public void showToast(String text)
    {
        toast.showMessage(text);
    }

    /**
     * Shows a message toast with the given text and duration.
     *
     * @param text the text to display
     */
    public void showToast(String text, float duration)
    {
        toast.showMessage(text, duration);
    }

    /**
     * Updates the on-screen controls.
     */
    public void updateControls()
    {
        // Position
        if(GameData.getInstance().getControls() == 0)
        {
            jumpTouchSensor.setX(0.0f);
            sprintTouchSensor.setX(TheGame.getHalfScreenWidth());
            chargeBrickButton.setX(TheGame.getScreenWidth() - 496f);
        }
        else
        {
            jumpTouchSensor.setX(TheGame.getHalfScreenWidth());
            sprintTouchSensor.setX(0.0f);
            chargeBrickButton.setX(496f);
        }

        // Skin
        chargeBrickButton.updateControls();
    }

    @Override
    public boolean keyDown(int keycode)
    {
        boolean keyHandled = true;

        switch (keycode)
        {
            case KEYCODE_JUMP:
                // Keyboard jump and sprint follow the visibility of the touch sensors. Pausing or
                // a boss sequence, which hide the sensors, also blocks the keys.
                if(jumpTouchSensor.isVisible())
                {
                    keyHandled = gameStage.makeCylolJump();
                }
                else keyHandled = false;
                break;

            case KEYCODE_SPRINT:
                if(sprintTouchSensor.isVisible())
                {
                    keyHandled = gameStage.makeCylolRunFaster();
                }
                else keyHandled = false;
                break;

            default:
                // Unhandled keys return false so other input processors still receive them.
                keyHandled = false;

        }
        return keyHandled;
    }

    /**
     * Fades from black to transparent.
     * @param actionAfter action to perform after crossfade is complete
     */
    public void fadeFromBlack(Action actionAfter)
    {
        // Ignored while a crossfade is still running, and the given actionAfter is then dropped.
        // fadeToBlack behaves the same.
        if(crossfader.getActions().size == 0)
        {
            crossfader.setVisible(true);
            // Resets to fully opaque first, so the fade always starts from black.
            crossfader.setAlpha(1.0f);
            crossfader.fade(actionAfter);
        }
    }

    /**
     * Fades from transparent to black.
     * @param actionAfter action to perform after crossfade is complete
     */
    public void fadeToBlack(Action actionAfter)
    {
        if(crossfader.getActions().size == 0)
        {
            crossfader.setVisible(true);
            crossfader.darken(actionAfter);
        }
    }

    /**
     * Fades in the the title screen.
     *
     * @param actionAfter action to perform after fade-in is complete
     */
    public void showTitleScreen(Action actionAfter)
    {
        // Every show/hide method guarded by getActions().size == 0 does nothing while that actor
        // is still animating, and its actionAfter then never runs. This keeps moveBy offsets from
        // stacking; two overlapping slides of one screen height would push a window fully off
        // screen.
        if(title.getActions().size == 0)
        {
            tap.setPaused(false);
            tap.setVisible(true);
            title.setPaused(false);
            title.setVisible(true);
            optionsButton.setPaused(false);
            optionsButton.setVisible(true);
            aboutButton.setPaused(false);
            aboutButton.setVisible(true);
            statsButton.setPaused(false);
            statsButton.setVisible(true);

            // The title grows to scale 2.0 over 0.25 s while fading in over 0.2 s; actionAfter
            // runs only once both finish.
            title.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(2.0f, 2.0f, 0.25f), Actions.fadeIn(0.2f)), actionAfter));
            tap.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1.0f, 1.0f, 0.25f), Actions.fadeIn(0.2f)), new Action() {
                @Override
                public boolean act(float delta) {
                    // Title taps are accepted again only once the prompt has fully faded in, so a
                    // tap cannot interrupt the entrance animation.
                    screenTapSensor.setVisible(true);
                    isTitleScreenDismissed = false;
                    // Restarts the blinking loop only after the fade-in ends; hideTitleScreen
                    // cleared it earlier.
                    tap.addAction(Actions.forever(Actions.sequence(Actions.fadeOut(0.5f), Actions.fadeIn(0.5f))));
                    return true;
                }
            }));

            optionsButton.addAction(Actions.fadeIn(0.25f));
            aboutButton.addAction(Actions.fadeIn(0.25f));
            statsButton.addAction(Actions.fadeIn(0.25f));
        }
    }

    /**
     * Fades out the title screen.
     *
     * @param actionAfter action to perform after fade-out is complete
     */
    public void hideTitleScreen(Action actionAfter)
    {
        if(title.getActions().size == 0)
        {
            isTitleScreenDismissed = true;

            // actionAfter hangs off the title's sequence, so it runs when the title's scale-out
            // ends (0.25 s).
            title.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(5.0f, 5.0f, 0.25f), Actions.fadeOut(0.2f)), actionAfter));
            // Removes the endless fade loop added in initializeTitle or showTitleScreen. Otherwise
            // that loop would keep fading the text back in while the fade-out sequence runs.
            tap.clearActions();
            tap.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(4.0f, 4.0f, 0.25f), Actions.fadeOut(0.2f)), new Action() {
                @Override
                public boolean act(float delta) {

                    // The title buttons are hidden only after their 0.25 s fade-out, which ends
                    // together with this sequence.
                    tap.setVisible(false);
                    title.setVisible(false);
                    optionsButton.setVisible(false);
                    aboutButton.setVisible(false);
                    statsButton.setVisible(false);

                    return true;
                }
            }));
            optionsButton.addAction(Actions.fadeOut(0.25f));
            aboutButton.addAction(Actions.fadeOut(0.25f));
            statsButton.addAction(Actions.fadeOut(0.25f));

            // Hidden immediately rather than after the animation, so a second tap cannot start the
            // title exit again.
            screenTapSensor.setVisible(false);
        }
    }

    /**
     * Shows a confirmation window to request tutorial.
     *
     * @param actionAfter action to perform after action is committed
     */
    public void showTutorialConfirmation(Action actionAfter)
    {
        // The gem offer is shown until the tutorial reward has been given. The bracket tag is
        // libGDX font color markup.
        confirmationWindow.show("would you like to view the tutorial?" + (GameData.getInstance().isTutorialRewarded() ?
                              "" : "\nget [#ffff33ff]25 gems[] when you complete it!"),
                              "yes",
                              new Runnable() {
                                  @Override
                                  public void run() {
                                      // If the prompt came up over the pre-game window, that
                                      // window slides away before the tutorial starts.
                                      if(!isPreGameWindowVisible())
                                      {
                                          startTutorial();
                                      }
                                      else
                                      {
                                          hidePreGameWindow(new Action() {
                                              @Override
                                              public boolean act(float delta)
                                              {
                                                  startTutorial();
                                                  return true;
                                              }
                                          });
                                      }
                                  }
                              },
                              "later",
                              new Runnable() {
                                  @Override
                                  public void run() {
                                      // Declining from the title continues the normal title flow.
                                      // Declining over the pre-game window simply leaves it open.
                                      if(!isPreGameWindowVisible())
                                      {
                                          if(shouldShowDailyRewards())
                                          {
                                              showDailyRewardsWindow(Actions.delay(0.0f));
                                          }
                                          else
                                          {
                                              showPreGameWindow(Actions.delay(0.0f));
                                          }
                                      }
                                  }
                              },
                              true
        );

        // Recorded so the next title tap on this screen skips the tutorial prompt.
        gameScreen.setShownTutorialConfirmation(true);
    }

    /**
     * Hides the tutorial confirmation.
     *
     * @param actionAfter action to perform after action is committed
     */
    public void hideTutorialConfirmation(Action actionAfter)
    {
    }

    /**
     * Shows the daily rewards window.
     *
     * @param actionAfter action to perform after committed action is complete
     */
    public void showDailyRewardsWindow(Action actionAfter)
    {
        // Requires dailyRewardsWindow to be non-null. It is created only when DailyRewardsManager
        // reports a reward, and it is set to null once dismissed, so callers check
        // shouldShowDailyRewards first.
        if(dailyRewardsWindow.getActions().size == 0)
        {
            dailyRewardsWindow.addAction(Actions.sequence(Actions.moveBy(0, -TheGame.getScreenHeight(), 0.25f), actionAfter));
            dailyRewardsWindow.setVisible(true);
            dailyRewardsWindow.setPaused(false);

            AudioManager.playSound(SoundResources.DAILY);
        }
    }

    /**
     * Hides the daily rewards window.
     *
     * @param actionAfter action to perform after committed action is complete
     */
    public void hideDailyRewardsWindow(Action actionAfter)
    {
        if(dailyRewardsWindow.getActions().size == 0)
        {
            // Rewards are applied when the hide starts, before the slide. The currencies and store
            // in the pre-game window are refreshed right away, so they already show the new
            // totals.
            DailyRewardsManager.processRewardsToday();
            preGameWindow.refreshCurrencies();
            preGameWindow.refreshStoreSections();

            dailyRewardsWindow.addAction(Actions.sequence(Actions.moveBy(0, TheGame.getScreenHeight(), 0.25f), actionAfter, new Action() {
                @Override
                public boolean act(float delta) {
                    // Dispose of the window
                    dailyRewardsWindow.flagForDisposal();
                    // Setting this to null makes shouldShowDailyRewards false from now on, so the
                    // rewards window is shown at most once per HUD.
                    dailyRewardsWindow = null;

                    // Generate new daily challenges
                    DailyChallengesManager.generateDailyChallenges();

                    return true;
                }
            }));
        }
    }

    /**
     * Shows the game menu.
     *
     * @param actionAfter action to perform after committed action is complete
     */
    public void showPreGameWindow(Action actionAfter)
    {
        if(preGameWindow.getActions().size == 0)
        {
            isPreGameWindowVisible = true;
            preGameWindow.addAction(Actions.sequence(Actions.moveBy(0, -TheGame.getScreenHeight(), 0.25f), actionAfter));
            preGameWindow.setVisible(true);
            preGameWindow.setPaused(false);
            // Runs on every showing of the pre-game window, not only the first.
            Facebook.checkReward();
        }
    }

    /**
     * Hides the game menu.
     *
     * @param actionAfter action to perform after committed action is complete
     */
    public void hidePreGameWindow(Action actionAfter)
    {
        if(preGameWindow.getActions().size == 0)
        {
            isPreGameWindowVisible = false;
            // The overlay fades as soon as the slide starts, not after it.
            overlay.fade();
            preGameWindow.addAction(Actions.sequence(Actions.moveBy(0, TheGame.getScreenHeight(), 0.25f), actionAfter));
        }
    }

    /**
     * Shows the store.
     *
     * @param actionAfter action to perform after committed action is complete
     */
    public void showStoreWindow(Action actionAfter)
    {
        storeWindow.show();
    }

    /**
     * Hides the store.
     *
     * @param actionAfter action to perform after committed action is complete
     */
    public void hideStoreWindow(Action actionAfter)
    {
        storeWindow.dismiss();
    }

    /**
     * Shows the options menu.
     *
     * @param actionAfter action to perform after committed action is complete
     */
    public void showOptionsWindow(Action actionAfter)
    {
        optionsWindow.show();
    }

    /**
     * Hides the options menu.
     *
     * @param actionAfter action to perform after committed action is complete
     */
    public void hideOptionsWindow(Action actionAfter)
    {
        optionsWindow.dismiss();
    }

    /**
     * Shows the about window.
     *
     * @param actionAfter action to perform after committed action is complete
     */
    public void showAboutWindow(Action actionAfter)
    {
        aboutWindow.show();
    }

    /**
     * Shows the cloud backup window.
     *
     * @param actionAfter action to perform after committed action is complete
     */
    public void showCloudBackupWindow(Action actionAfter)
    {
        cloudBackupWindow.show();
    }

    /**
     * Hides the cloud backup window.
     *
     * @param actionAfter action to perform after committed action is complete
     */
    public void hideCloudBackupWindow(Action actionAfter)
    {
        cloudBackupWindow.dismiss();
    }

    /**
     * Hides the daily challenges, which the goals window shows.
     *
     * @param actionAfter action to perform after committed action is complete
     */
    public void hideDailyChallengesWindow(Action actionAfter)
    {
        goalsWindow.dismiss();
    }

    /**
     * Shows the gem conversion window.
     *
     * @param actionAfter action to perform after committed action is complete
     */
    public void showGemConversionWindow(Action actionAfter)
    {
        gemConversionWindow.show();
    }

    /**
     * Hides the gem conversion window.
     *
     * @param actionAfter action to perform after committed action is complete
     */
    public void hideGemConversionWindow(Action actionAfter)
    {
        gemConversionWindow.dismiss();
    }

    /**
     * Shows the pause button.
     *
     * @param actionAfter action to perform after committed action is complete
     */
    public void showPauseButton(Action actionAfter)
    {
        if(pauseButton.getActions().size == 0)
        {
            pauseButton.setPaused(false);
            pauseButton.setVisible(true);
            // Moves by -256, exactly undoing the offset from initializePauseButton.
            pauseButton.addAction(Actions.sequence(Actions.moveBy(0, -256.0f, 0.25f), actionAfter));
        }
    }

    /**
     * Hides the pause button.
     *
     * @param actionAfter action to perform after committed action is complete
     */
    public void hidePauseButton(Action actionAfter)
    {
        if(pauseButton.getActions().size == 0)
        {
            // Returns the button to its starting spot 256 units above the screen, then hides and
            // pauses it, then runs actionAfter.
            pauseButton.addAction(Actions.sequence(Actions.moveBy(0, 256.0f, 0.25f), new Action() {
                @Override
                public boolean act(float delta) {
                    pauseButton.setPaused(true);
                    pauseButton.setVisible(false);
                    return true;
                }
            }, actionAfter));
        }
    }

    /**
     * Shows the pause menu.
     */
    public void showPauseWindow()
    {
        if(pauseWindow.getActions().size == 0)
        {
            overlay.darken(0f);
            pauseWindow.setPaused(false);
            pauseWindow.setVisible(true);
            // The jump and sprint sensors are hidden while paused, so touches and keys cannot move
            // the character behind the pause window.
            setJumpControlsEnabled(false);
            setSprintControlsEnabled(false);
        }
    }

    /**
     * Hides the pause menu.
     */
    public void hidePauseWindow()
    {
        if(pauseWindow.getActions().size == 0)
        {
            overlay.fade(0f);
            pauseWindow.setPaused(true);
            pauseWindow.setVisible(false);
            // Both sensors are shown again on resume, except sprint during a boss sequence.
            setJumpControlsEnabled(true);
            setSprintControlsEnabled(!gameStage.hasActiveBoss());
        }
    }

    public void showInfoDisplay(Action actionAfter)
    {
        if(infoDisplay.getActions().size == 0)
        {
            infoDisplay.addAction(Actions.sequence(Actions.moveBy(0, -128.0f, 0.25f), actionAfter));
            infoDisplay.setVisible(true);
            infoDisplay.refresh();
        }
    }

    public void hideInfoDisplay(Action actionAfter)
    {
        if(infoDisplay.getActions().size == 0)
        {
            infoDisplay.setVisible(true);
            infoDisplay.refresh();
            infoDisplay.addAction(Actions.sequence(Actions.moveBy(0, 128.0f, 0.25f), actionAfter));
        }
    }

    public ConfirmationWindow getConfirmationWindow()
    {
        return confirmationWindow;
    }

    /**
     * Shows the player stats window
     */
    public void showStatsWindow()
    {
        statsWindow.show();
    }

    /**
     * Shows the leaderboards window
     */
    public void showLeaderboardsWindow()
    {
        leaderboardsWindow.show();
    }

    /**
     * Shows the achievements window
     */
    public void showAchievementsWindow()
    {
        goalsWindow.show();
    }

    public SocialWindow getSocialWindow()
    {
        return socialWindow;
    }

    /**
     * Gets the equipment (Cylol Tees) window.
     *
     * @return the equipment window
     */
    public EquipmentWindow getEquipmentWindow()
    {
        return equipmentWindow;
    }

    public void showGameOver(boolean wasDead)
    {
        if(gameOverWindow.getActions().size == 0)
        {
            overlay.darken(0.75f);
            // The high score flag is computed here, before onGameOver calls saveHighScoreIfBeaten.
            // If that save ran first, a new record would equal the stored high score, the strict
            // comparison would be false, and the window would not show a new high score.
            gameOverWindow.update(
                gameStage.getCylol().getScore(),
                gameStage.getCylol().getCoinsCollected(),
                gameStage.getCylol().getScore() > GameData.getInstance().getHighScore(),
                wasDead ? "Knocked out!" : "They got away!"
            );

            gameOverWindow.setPaused(false);
            // Timing: the window appears at scale 2 after one second, shrinks to 1 over 0.25 s,
            // then sets isShowingGameOver, shakes the camera and animates rewards. The
            // interstitial ad follows 0.1 s later.
            gameOverWindow.addAction(Actions.sequence(
                Actions.delay(1.0f, new Action() {
                    @Override
                    public boolean act(float delta)
                    {
                        gameOverWindow.setVisible(true);
                        gameOverWindow.setScale(2.0f);
                        return true;
                    }
                }),
                Actions.scaleTo(1.0f, 1.0f, 0.25f),
                new Action() {
                    @Override
                    public boolean act(float delta)
                    {
                        // Back goes through the title screen branch of keyUp only after this
                        // point, about 1.25 s in.
                        isShowingGameOver = true;
                        gameStage.shakeCamera(100);
                        AudioManager.playSound(SoundResources.HIT);

                        // Animate bonus rewards progress
                        gameOverWindow.animateRewardsProgress(gameStage.getCylol().getScore());

                        return true;
                    }
                },
                Actions.delay(0.1f, new Action() {
                    @Override
                    public boolean act(float delta)
                    {
                        TheGame.showInterstitialAds();
                        return true;
                    }
                })));

            // The game over sound and banner ad start immediately; they do not wait for the
            // delayed window.
            AudioManager.playSound(SoundResources.GAME_OVER);
            TheGame.showBannerAds();
        }
    }

    public void hideGameOver(Action actionAfter)
    {
        if(gameOverWindow.getActions().size == 0)
        {
            gameOverWindow.addAction(Actions.sequence(Actions.moveBy(0, TheGame.getScreenHeight(), 0.25f), actionAfter));
        }
    }

    /**
     * Shows the daily challenges completed window that appears to announce completion of all daily challenges.
     *
     * @param actionAfter action to perform after committed action is complete
     */
    public void showDailyChallengesCompletedWindow(Action actionAfter)
    {
        // Calling this needs initializeDailyChallengesCompletedWindow to have run; that happens
        // only in onGameOver.
        if(dailyChallengesCompletedWindow.getActions().size == 0)
        {
            dailyChallengesCompletedWindow.setPaused(false);
            dailyChallengesCompletedWindow.setVisible(true);
            dailyChallengesCompletedWindow.addAction(Actions.sequence(Actions.moveBy(0, -TheGame.getScreenHeight(), 0.25f), new Action() {
                @Override
                public boolean act(float delta) {
                    // Animate the content after it slides onto the scene
                    dailyChallengesCompletedWindow.animate();

                    return true;
                }
            }, actionAfter));
        }
    }

    /**
     * Shows the power up panel.
     *
     * @param actionAfter action to perform after committed action is complete
     */
    public void showConsumableItemPanel(Action actionAfter)
    {
        consumableItemPanel.refresh();
        // Starts from y = -256 (set in initializeMainGameElements), so this slide puts the panel
        // at y = 0.
        consumableItemPanel.addAction(Actions.sequence(Actions.moveBy(0, 256.0f, 0.25f), actionAfter));
        consumableItemPanel.setVisible(true);
    }

    /**
     * Hides the power up panel.
     *
     * @param actionAfter action to perform after committed action is complete
     */
    public void hideConsumableItemPanel(Action actionAfter)
    {
        // This method has no busy guard, unlike most show/hide methods. Show and hide calls must
        // alternate; each call shifts the panel by another 256 units.
        consumableItemPanel.addAction(Actions.sequence(Actions.moveBy(0, -256.0f, 0.25f), actionAfter));
    }

    /**
     * Shows the charge brick button.
     *
     * @param actionAfter action to perform after committed action is complete
     */
    public void showChargeBrickButton(Action actionAfter)
    {
        // Uses the same test as updateControls but puts the button at x = 16 for the swapped
        // layout.
        if(GameData.getInstance().getControls() == 0)
        {
            chargeBrickButton.setX(TheGame.getScreenWidth() - 496f);
        }
        else chargeBrickButton.setX(16.0f);
        // Cancels any hide still running, so its final step does not make the button invisible
        // again after this show.
        chargeBrickButton.clearActions();
        // The button is created at y = -240; sliding up 256 brings it to y = 16.
        chargeBrickButton.addAction(Actions.sequence(Actions.moveBy(0, 256.0f, 0.25f), actionAfter));
        chargeBrickButton.setVisible(true);
        chargeBrickButton.setPaused(false);
    }

    /**
     * Hides the charge brick button.
     *
     * @param actionAfter action to perform after committed action is complete
     */
    public void hideChargeBrickButton(Action actionAfter)
    {
        // Here actionAfter runs before the button is hidden and paused. In hidePauseButton,
        // actionAfter runs after.
        chargeBrickButton.addAction(Actions.sequence(Actions.moveBy(0, -256.0f, 0.25f), actionAfter, new Action() {
            @Override
            public boolean act(float delta) {
                chargeBrickButton.setVisible(false);
                chargeBrickButton.setPaused(true);
                return true;
            }
        }));
    }

    /**
     * CylolListener  and GameListener implementation
     */

    @Override
    public void onSprint()
    {

    }

    @Override
    public void onJump()
    {

    }

    @Override
    public void onUseItem(Item item)
    {

    }

    @Override
    public void onGotHurt(int damage)
    {

    }

    @Override
    public void onDeath()
    {

    }

    @Override
    public void onLeftBehind()
    {

    }

    @Override
    public void onPowerUpActivated(PowerUpEffect powerUp)
    {
        consumableItemPanel.showPowerUpTimer(powerUp);
    }

    @Override
    public void onBossChaseStarted(Boss boss)
    {

    }

    @Override
    public void onBossChaseEnded()
    {

    }

    @Override
    public void onGameStarted()
    {

    }

    @Override
    public void onChaseStarted()
    {
        // Refresh and show the info display and power-ups panel
        if(!gameStage.isTutorialMode())
        {
            showInfoDisplay(Actions.delay(0.0f));
            showConsumableItemPanel(Actions.delay(0.0f));
        }

        // Show pause button
        showPauseButton(Actions.delay(0.0f));
    }

    @Override
    public void onBossSequenceStart(Boss boss)
    {
        // Display boss name
        showBossNameText(boss.getName());

        // Hide power-up panel
        hideConsumableItemPanel(Actions.delay(0.0f));

        // Disable Sprint button
        setSprintControlsEnabled(false);

        // Show charge button panel
        showChargeBrickButton(Actions.delay(0.0f));
    }

    @Override
    public void onBossSequenceEnd()
    {
        // Show power-up panel
        showConsumableItemPanel(Actions.delay(0.0f));

        // Enable Sprint button
        setSprintControlsEnabled(true);

        // Hide charge button panel
        hideChargeBrickButton(Actions.delay(0.0f));
    }

    @Override
    public void onGameOver(boolean isDead)
    {
        // Hide info panel
        hideInfoDisplay(Actions.delay(0.0f));

        // Hides power-ups panel
        hideConsumableItemPanel(Actions.delay(0.0f));

        // Hide pause button
        hidePauseButton(Actions.delay(0.0f));

        // Show game over window
        showGameOver(isDead);

        // Commit and clear item usage
        gameStage.getItemUsageWatcher().commitUsage();
        // After the usage is committed, listeners are removed, including the item panel registered
        // in initializeMainGameElements.
        gameStage.getItemUsageWatcher().clearListeners();

        Cylol cylol = gameStage.getCylol();

        // Update bonus rewards progress
        int rewards = GameData.getInstance().increaseBonusProgress(cylol.getScore());
        GameData.getInstance().increaseBonusRewardsUnclaimed(rewards);

        // Increase total coins collected
        GameData.getInstance().increaseCoins(cylol.getCoinsCollected());

        // Check high score
        GameData.getInstance().saveHighScoreIfBeaten(cylol.getScore());

        // Store orb data
        List<Integer> orbsCollected = cylol.getOrbsCollected();
        // Each entry adds one item, so duplicate orb types add up separately, and an empty list
        // adds nothing.
        for(int orbType: orbsCollected)
        {
            GameData.getInstance().increaseItem(Orb.getItemIdByType(orbType), 1);
        }

        // Update stats
        StatTracker.StatChangeAggregator statCollector = cylol.getStatChangeAggregator();
        statCollector.increaseStat(Stat.TOTAL_SCORE_EARNED, cylol.getScore());
        statCollector.increaseStat(Stat.TOTAL_DISTANCE_TRAVELLED,  cylol.getDistanceTravelled());
        StatTracker.commitStat(statCollector);
        // These records are replaced only when this run's value is higher; 0L is the third
        // argument passed for each.
        StatTracker.setStatIfHigher(Stat.HIGHEST_THIEVES_CAUGHT, cylol.getThievesCaughtCount(), 0L);
        StatTracker.setStatIfHigher(Stat.HIGHEST_COINS_COLLECTED, cylol.getCoinsCollected(), 0L);
        StatTracker.setStatIfHigher(Stat.HIGHEST_STOLEN_GOODS_RECOVERED, cylol.getStolenItemsRecovered(), 0L);

        // Log analytics

        // Score on Game
        TheGame.getAnalyticsInterface().sendEvent("Game", "End", "Score", cylol.getScore());
        // Coins Collected on Game
        TheGame.getAnalyticsInterface().sendEvent("Game", "End", "Coins Collected", cylol.getCoinsCollected());
        // Distance Travelled on Game
        TheGame.getAnalyticsInterface().sendEvent("Game", "End", "Distance Travelled", cylol.getDistanceTravelled());
        // Thieves Caught on Game
        TheGame.getAnalyticsInterface().sendEvent("Game", "End", "Thieves Caught", cylol.getThievesCaughtCount());
        // Bricks Used on Game
        TheGame.getAnalyticsInterface().sendEvent("Game", "Use Item", "Brick", statCollector.getStat(Stat.TOTAL_BRICKS_USED));
        // Bombs Used on Game
        TheGame.getAnalyticsInterface().sendEvent("Game", "Use Item", "Bomb", statCollector.getStat(Stat.TOTAL_BOMBS_USED));
        // Zap Bombs Used on Game
        TheGame.getAnalyticsInterface().sendEvent("Game", "Use Item", "Zap Bomb", statCollector.getStat(Stat.TOTAL_ZAP_BOMBS_USED));
        // Energy Drinks Used on Game
        TheGame.getAnalyticsInterface().sendEvent("Game", "Use Item", "Energy Drink", statCollector.getStat(Stat.TOTAL_ENERGY_DRINKS_USED));
        // Bricks Collected on Game
        TheGame.getAnalyticsInterface().sendEvent("Game", "Collect Item", "Brick", statCollector.getStat(Stat.TOTAL_BRICKS_COLLECTED));
        // Bombs Collected on Game
        TheGame.getAnalyticsInterface().sendEvent("Game", "Collect Item", "Bomb", statCollector.getStat(Stat.TOTAL_BOMBS_COLLECTED));
        // Zap Bombs Collected on Game
        TheGame.getAnalyticsInterface().sendEvent("Game", "Collect Item", "Zap Bomb", statCollector.getStat(Stat.TOTAL_ZAP_BOMBS_COLLECTED));
        // Energy Drinks Collected on Game
        TheGame.getAnalyticsInterface().sendEvent("Game", "Collect Item", "Energy Drink", statCollector.getStat(Stat.TOTAL_ENERGY_DRINKS_COLLECTED));
        // Hearts Collected on Game
        TheGame.getAnalyticsInterface().sendEvent("Game", "Collect Power Up", "Heart", statCollector.getStat(Stat.TOTAL_HEARTS_COLLECTED));
        // Coinifiers Collected on Game
        TheGame.getAnalyticsInterface().sendEvent("Game", "Collect Power Up", "Coinifier", statCollector.getStat(Stat.TOTAL_COINIFIERS_COLLECTED));
        // Invincibility Collected on Game
        TheGame.getAnalyticsInterface().sendEvent("Game", "Collect Power Up", "Invincibility", statCollector.getStat(Stat.TOTAL_INVINCIBILITY_COLLECTED));
        // Reflects Collected on Game
        TheGame.getAnalyticsInterface().sendEvent("Game", "Collect Power Up", "Reflect", statCollector.getStat(Stat.TOTAL_REFLECTS_COLLECTED));
        // Objects Destroyed on Game
        TheGame.getAnalyticsInterface().sendEvent("Game", "Destroy Object", "", statCollector.getStat(Stat.TOTAL_OBJECTS_DESTROYED_WHILE_INVINCIBLE));
        // Objects Coinified on Game
        TheGame.getAnalyticsInterface().sendEvent("Game", "Coinify Object", "", statCollector.getStat(Stat.TOTAL_OBJECTS_COINIFIED));
        // Objects Reflected on Game
        TheGame.getAnalyticsInterface().sendEvent("Game", "Reflect Object", "", statCollector.getStat(Stat.TOTAL_OBJECTS_REFLECTED));
        // Stolen Goods Recovered on Game
        TheGame.getAnalyticsInterface().sendEvent("Game", "Recover Stolen Item", "", statCollector.getStat(Stat.TOTAL_STOLEN_GOODS_RECOVERED));
        // Equipped Tee on Play
        TheGame.getAnalyticsInterface().sendEvent("Tees", "Equip and Play", Equipment.getCurrentEquipment().getName());

        // Complete daily challenges
        DailyChallengesManager.logDailyChallengeProgress();
        // The window exists only when an unrewarded completed challenge remains after this run's
        // progress is logged. Otherwise the field stays null, shouldShowDailyChallengesCompleted
        // returns false, and showDailyChallengesCompletedWindow must not be called.
        if(DailyChallengesManager.hasUnrewardedDailyChallengesCompleted())
        {
            initializeDailyChallengesCompletedWindow();
        }

        // Save data
        GameData.getInstance().saveAsync();

        // Submit high score
        Facebook.submitScore(GameData.getInstance().getHighScore());

        // Fade out music
        addAction(new Action() {
            @Override
            public boolean act(float delta)
            {
                // Lowers the music volume by the frame's delta each frame, so a volume of 1.0
                // fades out in about one second. Math.max keeps it from going below zero, and the
                // action returns true, removing itself, once the volume reaches 0.
                AudioManager.setMusicVolume(MusicResources.BGM, Math.max(0.0f, AudioManager.getMusicVolume(MusicResources.BGM) - delta));
                return AudioManager.getMusicVolume(MusicResources.BGM) <= 0;
            }
        });
    }
}
