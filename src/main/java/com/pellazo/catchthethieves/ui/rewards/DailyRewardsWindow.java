/*
 * Shows the daily-reward screen as a panel centred on its own origin, with a title, a flashing
 * line naming today's reward, a note to return tomorrow, a continue button and a grid of
 * DailyRewardItem tiles. The grid is filled from DailyRewardsManager's reward list and current day
 * number. Tiles at or before the day number are drawn as claimed, and the one whose day matches is
 * highlighted and also supplies the flashing line's text. Pressing continue asks the HUD to hide
 * this window and passes an action that shows the pre-game window.
 */
package com.pellazo.catchthethieves.ui.rewards;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.rewards.DailyReward;
import com.pellazo.catchthethieves.rewards.DailyRewardsManager;
import com.pellazo.catchthethieves.ui.GameHUD;
import com.pellazo.catchthethieves.ui.button.GreenButton;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.text.BaseText;

import java.util.List;

/**
 * Daily Rewards screen: items laid out five per row.
 *
 */
public class DailyRewardsWindow extends BaseActor {
    /**
     * Filled by initializeGrid; stays empty if no reward's day equals the current day number.
     */
    private BaseText rewardText;
    
    public DailyRewardsWindow(float x, float y, final GameHUD hud) {
        // Zero size: every child offset below is measured from this actor's position, which acts
        // as the panel centre.
        super(x, y, 0, 0);
      
        // The panel spans x -264 to 264 and y -144 to 240, matching the grid margins used in
        // initializeGrid.
        BaseActor background = new BaseActor(AssetManager.getWhitePixel(), -264, -144, 528, 384);
        background.setColor(0xFFC00AEE);
        addActor(background);
        
        BaseActor header = new BaseText(AssetManager.getMainFont(24), 0, 208, "Daily Rewards");
        header.setRelativeOrigin(0.5f, 0);
        addActor(header);
        
        /* Background for reward text */
        BaseActor rewardTextbackground = new BaseActor(AssetManager.getWhitePixel(), 0, 190, 560, 24);
        // Centred on x 0, so the 560 px strip overhangs the 528 px panel by 16 px on each side.
        rewardTextbackground.setRelativeOrigin(0.5f, 0.5f);
        rewardTextbackground.setColor(0x9D1700EE);
        addActor(rewardTextbackground);
        
        // Must exist before initializeGrid runs, because the grid writes to it; the forever fade
        // out and in below makes it blink once per second.
        rewardText = new BaseText(AssetManager.getAltFont(24), 0, 192);
        rewardText.setAlignment(Align.center);
        rewardText.setRelativeOriginY(0.5f);
        addActor(rewardText);
        /* Flashing "you got.." text */
        rewardText.addAction(Actions.forever(Actions.sequence(
                Actions.fadeOut(0.5f), Actions.fadeIn(0.5f))));

        // Hangs from y -144, the panel's bottom edge, so it sits just under the panel.
        BaseText playAgainText = new BaseText(AssetManager.getAltFont(24), 0, -144, "play again tomorrow for more rewards!");
        playAgainText.setAlignment(Align.center | Align.top);
        playAgainText.setRelativeOriginY(1.0f);
        addActor(playAgainText);
        
        /* Continue to Play button */
        GreenButton continueButton = new GreenButton(0, -216, "continue") {
            @Override
            public void onClickUp() {
                // The passed Action's act returns true, so it finishes after its first step; that
                // step opens the pre-game window with a zero delay.
                hud.hideDailyRewardsWindow(new Action() {
                    @Override
                    public boolean act(float delta) {
                        hud.showPreGameWindow(Actions.delay(0.0f));
                        return true;
                    }
                });
            }
        };
        continueButton.setRelativeOrigin(0.5f, 0.5f);
        addActor(continueButton);
        
        
        
        // Must follow the creation of rewardText, since the grid sets its text; tiles added here
        // are drawn above the panel and header.
        initializeGrid();
    }

    
    /**
     * Lays out each reward item in a grid of five columns and adds it
     * to this window.
     */
    private void initializeGrid() {
        List<DailyReward> dailyRewards = DailyRewardsManager.getDailyRewards();
        int rewardsCount = dailyRewards.size();
        int rewardDayNumber = DailyRewardsManager.getDayNumber();

        // Tiles step by 104 (96 tile plus 8 gap): tile i goes to column i % 5 and row i / 5. For
        // example, i = 6 gives column 1 with x = 104 + 8 - 264 = -152, and row 1 with y = 216 -
        // 104 - 144 = -32. Five columns fill x -256 to 256, leaving 8 px inside each panel side.
        for (int i = 0; i < rewardsCount; i++) {
            float x = ((i % 5) * (96 + 8) + 8) - 264;
            float y = 216 - ((i / 5) * (96 + 8)) - 144;

            DailyReward dr = dailyRewards.get(i);

            if (dr.getDay() == rewardDayNumber) {
                rewardText.setText("you got " + dr.getRewardDescription().toLowerCase());
            }

            // The claimed state compares the position i + 1 with the day number, while the
            // highlight compares the reward's own day.
            addActor(new DailyRewardItem(x, y, dr, i + 1 <= rewardDayNumber, dr.getDay() == rewardDayNumber));
        }
    }
}
