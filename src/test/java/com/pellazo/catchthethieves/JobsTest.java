/*
 * Checks the player's jobs by driving the running game through its own screen input, much as a
 * player would. Before each test, title() marks the tutorial as finished, today's reward as taken
 * and the rate prompt as already asked. It then makes new daily challenges, resets the screen and
 * waits for the title. The helpers find actors in the HUD tree on the render thread, tap their
 * middles, send key codes and collect the text of BaseText actors to match labels. GameData state
 * carries from one test to the next, so each test first sets the values it checks. Sleeps let
 * window animations settle before a tap lands.
 */
package com.pellazo.catchthethieves;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.oblalin.gdx.text.BaseText;
import com.pellazo.catchthethieves.achievements.Achievements;
import com.pellazo.catchthethieves.actor.Cylol;
import com.pellazo.catchthethieves.actor.enemy.Kulas;
import com.pellazo.catchthethieves.actor.throwables.ThrowableItem;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.challenges.DailyChallengesManager;
import com.pellazo.catchthethieves.data.GameData;
import com.pellazo.catchthethieves.data.Stat;
import com.pellazo.catchthethieves.data.StatTracker;
import com.pellazo.catchthethieves.items.Equipment;
import com.pellazo.catchthethieves.items.Item;
import com.pellazo.catchthethieves.rewards.DailyReward;
import com.pellazo.catchthethieves.rewards.DailyRewardsManager;
import com.pellazo.catchthethieves.screen.SplashScreen;
import com.pellazo.catchthethieves.stage.GameStage;
import com.pellazo.catchthethieves.ui.GameHUD;
import com.pellazo.catchthethieves.ui.Title;
import com.pellazo.catchthethieves.ui.button.AboutButton;
import com.pellazo.catchthethieves.ui.button.Button;
import com.pellazo.catchthethieves.ui.button.ConvertGemsButton;
import com.pellazo.catchthethieves.ui.button.PlusButton;
import com.pellazo.catchthethieves.ui.button.StartGameButton;
import com.pellazo.catchthethieves.ui.button.StatsButton;
import com.pellazo.catchthethieves.ui.button.SwitchControlsButton;
import com.pellazo.catchthethieves.ui.button.ToggleMusicButton;
import com.pellazo.catchthethieves.tutorial.BossTutorial;
import com.pellazo.catchthethieves.tutorial.Tutorial;
import com.pellazo.catchthethieves.ui.button.GreenButton;
import com.pellazo.catchthethieves.ui.button.HelpButton;
import com.pellazo.catchthethieves.ui.game.GameOverWindow;
import com.pellazo.catchthethieves.ui.pregame.BrickItem;
import com.pellazo.catchthethieves.ui.pregame.HealthBooster;
import com.pellazo.catchthethieves.ui.pregame.HealthUpgrade;
import com.pellazo.catchthethieves.ui.pregame.SubMenuSection;
import com.pellazo.catchthethieves.ui.rewards.DailyRewardsWindow;
import com.pellazo.catchthethieves.ui.window.AboutWindow;
import com.pellazo.catchthethieves.ui.window.ConfirmationWindow;
import com.pellazo.catchthethieves.ui.window.EquipmentWindow;
import com.pellazo.catchthethieves.ui.window.GemConversionWindow;
import com.pellazo.catchthethieves.ui.window.OptionsWindow;
import com.pellazo.catchthethieves.ui.window.StatsWindow;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import static com.pellazo.catchthethieves.GameHarness.find;
import static com.pellazo.catchthethieves.GameHarness.onRender;
import static com.pellazo.catchthethieves.GameHarness.screen;
import static com.pellazo.catchthethieves.GameHarness.tap;
import static com.pellazo.catchthethieves.GameHarness.waitUntil;
import static org.junit.jupiter.api.Assertions.*;

/**
 * The player's jobs, one a test, tapped through the screen of the running game.
 */
class JobsTest {
    /**
     * The key code given to screen().keyUp as the back key; 111 is libGDX's Input.Keys.ESCAPE.
     */
    private static final int KEY_ESCAPE = 111;
    /**
     * Fetched once when the class loads. Tests read it straight from the test thread and change it
     * only inside onRender, so writes happen between frames.
     */
    private static final GameData data = GameData.getInstance();
    /**
     * Set again by waitForTitle and after resets, because a reset puts up a new stage, as the
     * continue test waits for.
     */
    private GameHUD hud;
    private GameStage stage;

    /**
     * GameHarness.start returns the game that is already running if an earlier class started it,
     * so the game is created once per run.
     */
    @BeforeAll
    static void startGame() throws Exception {
        GameHarness.start();
    }

    /** A fresh title screen, with the tutorial, today's reward and the rate prompt already behind. */
    @BeforeEach
    void title() throws Exception {
        onRender(() -> {
            data.setTutorialFinished(true);
            // The date is today's in yyyyMMdd form, so the title tap skips the daily reward
            // window; theDailyRewardComesOnceADay sets an old date for the opposite case.
            data.setLastDailyRewardDate(new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime()));
            // A request day equal to the current day number keeps the rate prompt away; the rate
            // test sets it one lower to bring the prompt back.
            data.setLastRateAppRequestDay(data.getDailyRewardDayNumber());
            DailyChallengesManager.generateDailyChallenges();
            // The reset comes last, so the new title reads the values set above.
            screen().reset();
        });
        waitForTitle();
    }

    private void waitForTitle() throws Exception {
        hud = screen().getHUD();
        stage = screen().getStage();
        // Waits until the Title is visible and has no running actions, meaning its entry animation
        // has ended. If no Title is found, find returns null and the exception ends the wait at
        // once instead of retrying.
        waitUntil(() -> find(hud.getRoot(), Title.class).isVisible() && find(hud.getRoot(), Title.class).getActions().size == 0, 3);
        Thread.sleep(1000);
    }

    private void tapTitle() throws Exception {
        // The point 480,270 is the middle of the 960x540 size the harness reports. Down and up are
        // posted as separate runnables, so they run as two input events.
        onRender(() -> screen().touchDown(480, 270, 0, 0));
        onRender(() -> screen().touchUp(480, 270, 0, 0));
    }

    private void preGame() throws Exception {
        tapTitle();
        waitUntil(hud::isPreGameWindowVisible, 3);
        // Gives the pre-game window time to finish appearing before taps.
        Thread.sleep(400);
    }

    /** The green button of the window that reads the label. */
    private static GreenButton button(Group root, String label) throws Exception {
        // Searches on the render thread and returns null when no green button carries exactly that
        // label.
        return onRender(() -> buttonIn(root, label));
    }

    private static GreenButton buttonIn(Group root, String label) {
        for (Actor child : root.getChildren()) {
            if (child instanceof GreenButton) {
                StringBuilder text = new StringBuilder();
                collectText((Group) child, text);
                // The label is the text of every BaseText inside the button, one per line and then
                // trimmed. A button with one text "continue" matches "continue", but a button with
                // two texts does not match either one alone.
                if (text.toString().trim().equals(label)) return (GreenButton) child;
            }
            // Groups are searched depth first, and this includes a green button that did not
            // match.
            GreenButton found = child instanceof Group ? buttonIn((Group) child, label) : null;
            if (found != null) return found;
        }
        return null;
    }

    private static <T extends Actor> T in(Group root, Class<T> type) throws Exception {
        T actor = onRender(() -> find(root, type));
        // A missing actor fails here, with the class name as the message.
        assertNotNull(actor, type.getSimpleName());
        return actor;
    }

    /**
     * In the shop, buying takes two taps. After two taps a count rises by one, and a further
     * single tap switches on or equips what was bought.
     */
    private static void twice(Actor actor) throws Exception {
        tap(actor);
        tap(actor);
    }

    private static void key(int keyCode) throws Exception {
        // Only keyUp is sent; the tests below pause, resume, close windows and ask to quit with it
        // alone.
        onRender(() -> screen().keyUp(keyCode));
    }

    private static boolean windowShows(Group root, Class<? extends Actor> type) throws Exception {
        // Throws instead of answering false when no actor of the type is in the tree.
        return onRender(() -> find(root, type).isVisible());
    }

    /** The last hit: health gone, then down, as Cylol.receiveHit does it. */
    private static void knockOut(Cylol cylol) throws Exception {
        onRender(() -> {
            cylol.reduceHealth(cylol.getHealth());
            cylol.die();
        });
    }

    private void startRun() throws Exception {
        preGame();
        tap(in(hud.getRoot(), StartGameButton.class));
        // A run counts as begun only once the stage reports it started, so later steps see a live
        // Cylol.
        waitUntil(stage::isGameStarted, 3);
    }

    @Test
    void theGameStartsOnTheTitleWithEveryRegionLoaded() throws Exception {
        assertTrue(AssetManager.isFinishedLoading);
        assertTrue(windowShows(hud.getRoot(), Title.class));
        // Calls every public static getter of AssetManager that has no parameters. Each must
        // return an object, and a returned list must hold no null. This catches an art region that
        // failed to load.
        for (Method getter : AssetManager.class.getMethods()) {
            if (Modifier.isStatic(getter.getModifiers()) && getter.getName().startsWith("get") && getter.getParameterCount() == 0) {
                Object art = getter.invoke(null);
                assertNotNull(art, getter.getName());
                if (art instanceof List) assertFalse(((List<?>) art).contains(null), getter.getName());
            }
        }
        // Formats eq000 through eq009; each of these ten equipment sets must give 18 Cylol frames.
        for (int i = 0; i < 10; i++) assertEquals(18, AssetManager.getCylol(String.format("eq%03d", i)).size());
        assertNotNull(AssetManager.getMainFont(32));
        assertNotNull(AssetManager.getAltFont(32));

        // The splash screen runs the action that loading hands it once, when it has faded out.
        int[] runs = {0};
        SplashScreen splash = onRender(SplashScreen::new);
        // The counter sits in an array so the anonymous action can change it.
        onRender(() -> splash.fadeOut(new Action() {
            @Override
            public boolean act(float delta) {
                runs[0]++;
                return true;
            }
        }));
        onRender(() -> {
            // Thirty frames of 0.25 s make 7.5 s of splash time in a single posted runnable. The
            // count of exactly one shows that the frames after the fade do not run the action
            // again.
            for (int i = 0; i < 30; i++) splash.render(0.25f);
        });
        assertEquals(1, runs[0]);
    }

    @Test
    void aTapOnTheTitleOpensThePreGameWindowAndTheBackKeyThereAsksToQuit() throws Exception {
        preGame();
        // The first back press closes the pre-game window. The 600 ms sleep lets it finish
        // closing, so the second press reaches the title, which asks to quit.
        key(KEY_ESCAPE);
        waitUntil(() -> !hud.isPreGameWindowVisible(), 2);
        Thread.sleep(600);
        key(KEY_ESCAPE);
        waitUntil(() -> find(hud.getRoot(), ConfirmationWindow.class).isVisible(), 2);
        assertTrue(textOf(in(hud.getRoot(), ConfirmationWindow.class)).contains("do you want to quit the game?"));
    }

    @Test
    void aRunScoresAndTheBackKeyPausesAndResumesIt() throws Exception {
        startRun();
        Cylol cylol = stage.getCylol();
        waitUntil(() -> cylol.getDistanceTravelled() > 0 && cylol.getScore() > 0, 5);

        key(KEY_ESCAPE);
        waitUntil(stage::isPaused, 2);
        // Read once paused; after 300 ms the x position must be exactly the same float, showing
        // the run no longer moves.
        float x = cylol.getX();
        Thread.sleep(300);
        assertEquals(x, cylol.getX());

        key(KEY_ESCAPE);
        waitUntil(() -> !stage.isPaused(), 3);
        // After resuming, the x position has to pass the paused value, which shows movement
        // started again.
        waitUntil(() -> cylol.getX() > x, 3);
    }

    @Test
    void gameOverStoresTheResultsAndContinueGoesBackToTheTitle() throws Exception {
        onRender(() -> {
            // With progress and unclaimed rewards at zero, progress after the run is the score
            // modulo the requirement. For example, a score of 130 with a requirement of 100 leaves
            // 30.
            data.setBonusProgress(0);
            data.setBonusRewardsUnclaimed(0);
        });
        startRun();
        Cylol cylol = stage.getCylol();
        waitUntil(() -> cylol.getScore() > 0, 8);
        int coins = data.getCoins();
        // The coins and knock-out count are read before the run ends, so their increases can be
        // checked.
        int knockedOut = (int) StatTracker.getStat(Stat.TOTAL_TIMES_KNOCKED_OUT, 0L);

        knockOut(cylol);
        waitUntil(hud::isShowingGameOver, 3);
        // Read after game over, when the score can no longer change.
        int score = cylol.getScore();
        assertTrue(data.getHighScore() >= score);
        assertEquals(score % data.getBonusRequirement(), data.getBonusProgress());
        assertEquals(coins + cylol.getCoinsCollected(), data.getCoins());
        assertEquals(knockedOut + 1, StatTracker.getStat(Stat.TOTAL_TIMES_KNOCKED_OUT, 0L));

        // Waits for the game over window's animation before tapping continue.
        Thread.sleep(1500);
        tap(button(in(hud.getRoot(), GameOverWindow.class), "continue"));
        // Continue brings back the title with a new stage, which can take up to 10 s.
        waitUntil(() -> screen().getStage() != stage, 10);
    }

    @Test
    void upgradesAndItemsArePaidInCoinsAndBoostersInGemsAndSwitchedOnForARun() throws Exception {
        onRender(() -> {
            // With 150 coins and 30 gems, only the brick can be afforded by the first taps. The
            // upgrade needs 500 coins and the booster 25 gems.
            data.setCoins(150);
            data.setGems(30);
            data.setHealthUpgradeLevel(0);
            data.setHealthBoosterCount(0);
        });
        preGame();

        int level = data.getHealthUpgradeLevel();
        twice(in(hud.getRoot(), HealthUpgrade.class));
        assertEquals(level, data.getHealthUpgradeLevel(), "500 coins are too many");
        assertEquals(150, data.getCoins());

        int bricks = data.getBrickCount();
        twice(in(hud.getRoot(), BrickItem.class));
        assertEquals(bricks + 1, data.getBrickCount());
        // The brick costs 100: 150 becomes 50.
        assertEquals(50, data.getCoins());

        onRender(() -> data.setCoins(1000));
        twice(in(hud.getRoot(), HealthUpgrade.class));
        assertEquals(level + 1, data.getHealthUpgradeLevel());
        // Once there are 1000 coins the upgrade goes through at 500, leaving 500.
        assertEquals(500, data.getCoins());

        int boosters = data.getHealthBoosterCount();
        HealthBooster booster = in(hud.getRoot(), HealthBooster.class);
        twice(booster);
        assertEquals(boosters + 1, data.getHealthBoosterCount());
        // The booster costs 25 of the 30 gems.
        assertEquals(5, data.getGems());
        // A third tap, on a booster already owned, switches it on for the next run.
        tap(booster);
        assertTrue(stage.getItemUsageWatcher().isHealthBoosterActive());

        tap(in(hud.getRoot(), StartGameButton.class));
        waitUntil(stage::isGameStarted, 3);
        // The maximum health is read during the run, while the booster is still adding to it.
        int maxHealth = stage.getCylol().getMaxHealth();
        knockOut(stage.getCylol());
        waitUntil(hud::isShowingGameOver, 3);
        assertEquals(boosters, data.getHealthBoosterCount(), "the booster is used up by the run");
        onRender(() -> screen().reset());
        // After a reset without a booster, the maximum is 2 lower. The health upgrade stays, so
        // the 2 is what the booster gave; for example 7 during the run becomes 5.
        assertEquals(maxHealth - 2, onRender(() -> screen().getStage().getCylol().getMaxHealth()));
    }

    @Test
    void theBonusChestGivesOneRewardForEachClaim() throws Exception {
        onRender(() -> data.setBonusRewardsUnclaimed(1));
        preGame();
        // Taps the first Button found depth first in the sub-menu section, which is the bonus
        // chest.
        Button rewards = in(in(hud.getRoot(), SubMenuSection.class), Button.class);
        tap(rewards);
        assertEquals(0, data.getBonusRewardsUnclaimed());
    }

    @Test
    void gemsConvertToCoinsOnlyWhenThereAreEnough() throws Exception {
        onRender(() -> {
            data.setGems(30);
            data.setCoins(0);
        });
        preGame();
        tap(in(hud.getRoot(), PlusButton.class));
        Thread.sleep(400);
        ConvertGemsButton convert = in(in(hud.getRoot(), GemConversionWindow.class), ConvertGemsButton.class);
        tap(convert);
        // One conversion takes 25 of the 30 gems and gives 1000 coins. The second tap, with 5 gems
        // left, changes nothing.
        assertEquals(5, data.getGems());
        assertEquals(1000, data.getCoins());
        tap(convert);
        assertEquals(5, data.getGems());
        assertEquals(1000, data.getCoins());
    }

    @Test
    void aTeeIsBoughtWithCoinsAndThenEquipped() throws Exception {
        Equipment tee = null;
        // The loop keeps overwriting tee, so it picks the last equipment in DB order that is not
        // owned and that the current medal count allows.
        for (Equipment e : Equipment.DB) if (!e.isOwned() && e.getMedalRequirement() <= Achievements.getMedalCount()) tee = e;
        assertNotNull(tee);
        Equipment bought = tee;
        // The coins are set to exactly its price, so a purchase leaves 0.
        onRender(() -> data.setCoins(bought.getCoinRequirement()));
        preGame();
        onRender(() -> hud.getEquipmentWindow().show());
        Thread.sleep(400);
        Actor card = onRender(() -> {
            // The cards are siblings under the first card's parent. The match is by object
            // identity with the chosen equipment.
            for (Actor c : ((Group) find(hud.getEquipmentWindow(), EquipmentWindow.EquipmentCard.class).getParent()).getChildren()) {
                if (((EquipmentWindow.EquipmentCard) c).getEquipment() == bought) return c;
            }
            return null;
        });
        // Moves the card row so the chosen card sits at x 200 within the row's parent, where its
        // middle can be tapped. For example, a card at 1400 in a row at 0 moves the row to -1200.
        onRender(() -> card.getParent().setX(card.getParent().getX() - card.getX() + 200));
        twice(card);
        assertTrue(bought.isOwned());
        assertEquals(0, data.getCoins());
        tap(card);
        assertEquals(bought.getId(), Equipment.getCurrentEquipmentId());
    }

    @Test
    void optionsSwitchMusicAndControls() throws Exception {
        onRender(() -> hud.showOptionsWindow(Actions.delay(0)));
        Thread.sleep(400);
        OptionsWindow options = in(hud.getRoot(), OptionsWindow.class);
        float volume = data.getMusicVolume();
        int controls = data.getControls();
        tap(in(options, ToggleMusicButton.class));
        assertNotEquals(volume, data.getMusicVolume());
        tap(in(options, SwitchControlsButton.class));
        // The controls setting flips between 0 and 1: 0 becomes 1, and 1 becomes 0.
        assertEquals(1 - controls, data.getControls());
    }

    @Test
    void theStatsAndAboutWindowsOpenFromTheTitle() throws Exception {
        onRender(() -> StatTracker.setStat(Stat.TOTAL_THIEVES_CAUGHT, 7));
        tap(in(hud.getRoot(), StatsButton.class));
        waitUntil(() -> find(hud.getRoot(), StatsWindow.class).isVisible(), 2);
        Thread.sleep(400);
        String stats = textOf(in(hud.getRoot(), StatsWindow.class));
        assertTrue(stats.contains("total thieves caught"));
        assertTrue(stats.contains("7"));
        // Back closes the stats window; the sleep lets it close before the About button is tapped.
        key(KEY_ESCAPE);
        Thread.sleep(600);

        tap(in(hud.getRoot(), AboutButton.class));
        waitUntil(() -> find(hud.getRoot(), AboutWindow.class).isVisible(), 2);
    }

    private static String textOf(Group root) throws Exception {
        // Runs on the render thread, so the actor tree does not change while it is being read.
        return onRender(() -> {
            StringBuilder text = new StringBuilder();
            collectText(root, text);
            return text.toString();
        });
    }

    private static void collectText(Group root, StringBuilder text) {
        for (Actor child : root.getChildren()) {
            // Each text goes on its own line. A BaseText that is also a Group is searched inside
            // as well.
            if (child instanceof BaseText) text.append(((BaseText) child).getText()).append('\n');
            if (child instanceof Group) collectText((Group) child, text);
        }
    }

    @Test
    void dailyChallengesAndMedalsFollowTheStats() throws Exception {
        // The highest catch count starts at 0, so raising it to 1 later can earn a medal.
        onRender(() -> StatTracker.setStat(Stat.HIGHEST_THIEVES_CAUGHT, 0));
        int medals = Achievements.getMedalCount();
        int coins = data.getCoins();
        onRender(() -> {
            DailyChallengesManager.generateDailyChallenges();
            // Setting the start value of each of the five challenges to -1000 makes all of them
            // complete, as the next assertion checks.
            for (int i = 0; i < 5; i++) data.setDailyChallengeStartValue(i, -1000);
        });
        assertTrue(DailyChallengesManager.isDailyChallengesCompleted());
        int gems = data.getGems();
        onRender(DailyChallengesManager::giveRewards);
        // Each of the five challenges pays 200 coins, and finishing them all pays BONUS_GEMS.
        assertEquals(coins + 5 * 200, data.getCoins());
        assertEquals(gems + DailyChallengesManager.BONUS_GEMS, data.getGems());
        // A second call pays no coins again.
        onRender(DailyChallengesManager::giveRewards);
        assertEquals(coins + 5 * 200, data.getCoins(), "each challenge pays once");

        onRender(() -> StatTracker.setStat(Stat.HIGHEST_THIEVES_CAUGHT, 1));
        assertTrue(Achievements.getMedalCount() > medals);
    }

    @Test
    void theDailyRewardComesOnceADay() throws Exception {
        onRender(() -> {
            // An old last reward date makes the player qualified again after the reset.
            data.setLastDailyRewardDate("20000101");
            screen().reset();
        });
        waitForTitle();
        assertTrue(DailyRewardsManager.isQualifiedForReward());
        int day = data.getDailyRewardDayNumber();
        // The reward is read before it is claimed, for the day number now current.
        DailyReward reward = DailyRewardsManager.getReward(DailyRewardsManager.getDayNumber());
        int coins = data.getCoins();

        tapTitle();
        waitUntil(() -> find(hud.getRoot(), DailyRewardsWindow.class) != null && find(hud.getRoot(), DailyRewardsWindow.class).isVisible(), 3);
        Thread.sleep(1500);
        tap(button(in(hud.getRoot(), DailyRewardsWindow.class), "continue"));
        waitUntil(hud::isPreGameWindowVisible, 3);

        assertFalse(DailyRewardsManager.isQualifiedForReward());
        // Claiming moves the day number on by one. Coins are checked only when the reward is
        // coins.
        assertEquals(day + 1, data.getDailyRewardDayNumber());
        if (reward.getReward() == DailyReward.Reward.COIN) assertEquals(coins + reward.getQuantity(), data.getCoins());
    }

    @Test
    void theRatePromptComesOnANewDayAndRatingEndsIt() throws Exception {
        onRender(() -> {
            data.setHasRatedTheGame(false);
            // Not rated, and the last request was one day back, so the reset brings the prompt up
            // on the title.
            data.setLastRateAppRequestDay(data.getDailyRewardDayNumber() - 1);
            screen().reset();
        });
        // Only the HUD is picked up again here; waitForTitle is not used, because the prompt is
        // the window being waited on.
        hud = screen().getHUD();
        ConfirmationWindow prompt = in(hud.getRoot(), ConfirmationWindow.class);
        waitUntil(prompt::isVisible, 2);
        Thread.sleep(400);
        assertTrue(textOf(prompt).contains("please rate it"));
        tap(button(prompt, "rate"));
        waitUntil(data::hasRatedTheGame, 2);

        onRender(() -> screen().reset());
        // Once rated, a reset does not show the prompt again.
        assertFalse(onRender(() -> find(screen().getHUD().getRoot(), ConfirmationWindow.class).isVisible()));
    }

    @Test
    void theHelpButtonStartsTheTutorialAndTheFirstBossItsOwn() throws Exception {
        preGame();
        tap(in(hud.getRoot(), HelpButton.class));
        Thread.sleep(400);
        tap(button(in(hud.getRoot(), ConfirmationWindow.class), "yes"));
        waitUntil(stage::isTutorialMode, 3);

        // In the jump stage, the jump stops the flashing of the brick that comes at him.
        Tutorial tutorial = in(hud.getRoot(), Tutorial.class);
        // The enemy in the tutorial is cast to Kulas so it can throw. The item thrown before is
        // kept so a new throw can be told apart by reference.
        Kulas thief = (Kulas) stage.getEnemy();
        ThrowableItem before = thief.getLastThrownItem();
        onRender(() -> {
            // Unpauses the stage so the brick and the thief move; then the thief is placed 400
            // units ahead of Cylol and the jump stage starts.
            stage.setPaused(false);
            thief.setBodyPosition(stage.getCylol().getX() + 400, thief.getY());
            tutorial.onJumpStageStarted();
            thief.throwItem(Item.BRICK, false);
        });
        waitUntil(() -> thief.getLastThrownItem() != before, 3);
        ThrowableItem brick = thief.getLastThrownItem();
        // Puts the brick 150 units ahead of Cylol and 40 up, close enough to slow time and start
        // the flashing.
        onRender(() -> brick.setBodyPosition(stage.getCylol().getX() + 150, stage.getCylol().getY() + 40));
        waitUntil(() -> stage.getTimeFactor() < 1, 3);
        assertTrue(onRender(() -> brick.getActions().size > 0));
        onRender(stage.getCylol()::jump);
        // Jumping must leave the brick with no actions, meaning the flashing has stopped.
        assertEquals(0, (int) onRender(() -> brick.getActions().size));

        onRender(() -> {
            data.setTutorialFinished(true);
            // Clearing the boss tutorial flag makes the first boss show its own tutorial again.
            data.setFlagTriggered(GameData.FLAG_BOSS_TUTORIAL, false);
            screen().reset();
        });
        waitForTitle();
        startRun();
        Cylol cylol = stage.getCylol();
        onRender(() -> {
            // Nine catches are counted by hand, then the current thief is caught; after that the
            // test expects a boss.
            for (int i = 0; i < 9; i++) cylol.incrementThievesCaught();
            stage.getEnemy().getCaught();
        });
        waitUntil(stage::hasActiveBoss, 3);
        // The boss tutorial may come well after the boss does, so the wait is up to 20 s.
        waitUntil(() -> find(hud.getRoot(), BossTutorial.class) != null, 20);
    }
}
