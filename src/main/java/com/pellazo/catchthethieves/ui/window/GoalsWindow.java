/*
 * Shows two panes, daily challenges and achievements, in one window, with a pair of tabs along its
 * top edge to pick between them. Each tab's click handler activates itself, deactivates the other
 * tab and swaps which pane is visible, so one pane shows at a time. The daily pane is the one
 * shown after construction. Both panes are refreshed each time the window is about to show, not
 * only the visible one.
 */
package com.pellazo.catchthethieves.ui.window;

import com.pellazo.catchthethieves.ui.GameHUD;
import com.pellazo.catchthethieves.ui.Tab;

/**
 * A {@link Window} that displays the player's daily quest progress and
 * achievements
 */
public class GoalsWindow extends Window {
    public static final int SCORES_LIMIT = 50;

    /**
     * Field initializers run after the superclass constructor, so getWindowHeight() already
     * returns the height passed to super. The two 288-pixel tabs (9 * 32) sit side by side and
     * together span the 576-pixel window width (18 * 32).
     */
    private Tab dailyTab = new Tab(0, getWindowHeight() - 64, 9 * 32, 64, "daily") {
        @Override
        public void onClickUp() {
            // A click on the tab that is already active does nothing.
            if (!dailyTab.isActive()) {
                dailyTab.setActive(true);
                medalsTab.setActive(false);

                dailyPane.setVisible(true);
                medalsPane.setVisible(false);
            }
        }
    };

    private Tab medalsTab = new Tab(9 * 32, getWindowHeight() - 64, 9 * 32, 64, "medals") {
        @Override
        public void onClickUp() {
            if (!medalsTab.isActive()) {
                dailyTab.setActive(false);
                medalsTab.setActive(true);

                dailyPane.setVisible(false);
                medalsPane.setVisible(true);
            }
        }
    };

    private DailyChallengesPane dailyPane;
    private AchievementsPane medalsPane;

    /**
     * Creates a new window
     *
     * @param gameHUD game HUD object that this window belongs to
     */
    public GoalsWindow(GameHUD gameHUD) {
        super(18 * 32, 14 * 32, "Goals", gameHUD);

        addContent(dailyTab);
        addContent(medalsTab);

        dailyPane = new DailyChallengesPane(0, 8, gameHUD);
        medalsPane = new AchievementsPane(0, 0, gameHUD);

        addContent(dailyPane);
        addContent(medalsPane);

        dailyTab.setActive(true);
        medalsTab.setActive(false);

        medalsPane.setVisible(false);
    }

    @Override
    public void onBeforeShow() {
        // Both panes are refreshed here, so switching tabs afterwards shows current data without
        // another refresh.
        dailyPane.refresh();
        medalsPane.refresh();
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
