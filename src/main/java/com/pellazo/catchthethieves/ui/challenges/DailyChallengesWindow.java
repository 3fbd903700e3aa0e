/*
 * Builds a fixed six-row daily challenges panel centred on its own origin. Rows 0 to 4 mirror the
 * challenges in DailyChallengesManager and show a coin reward. Row 5 is a bonus for finishing all
 * five and shows a gem. The constructor lays out every row with blank text and keeps its widgets
 * in parallel lists, so refresh() must be called to fill in titles, progress, completion text and
 * reward amounts. The back button asks the hud to hide the window.
 */
package com.pellazo.catchthethieves.ui.challenges;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.challenges.DailyChallengesManager;
import com.pellazo.catchthethieves.ui.GameHUD;
import com.pellazo.catchthethieves.ui.button.BackButton;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.text.BaseText;
import com.oblalin.gdx.ui.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public class DailyChallengesWindow extends BaseActor {

    private List<BaseText> challengeTitles = new ArrayList<>();
    private List<BaseText> challengeCompletion = new ArrayList<>();
    private List<ProgressBar> challengeProgressBars = new ArrayList<>();
    private List<BaseText> rewardQuantities = new ArrayList<>();
    private List<BaseActor> rewardItemIcons = new ArrayList<>();

    public DailyChallengesWindow(float x, float y, final GameHUD hud) {
        super(x, y);

        BaseActor background = new BaseActor(AssetManager.getWhitePixel(), 0, 0, 576, 400);
        background.setRelativeOrigin(0.5f, 0.5f);
        background.setColor(0x0f605fee);
        addActor(background);

        BaseActor topStrip = new BaseActor(AssetManager.getWhitePixel(), 0, background.getTop(), background.getWidth(), 16);
        topStrip.setRelativeOrigin(0.5f, 1);
        topStrip.setColor(0xffffff80);
        addActor(topStrip);

        BaseText headerText = new BaseText(AssetManager.getMainFont(24), 0, background.getTop() + 8, "Daily Challenges");
        headerText.setRelativeOrigin(0.5f, 0);
        addActor(headerText);

        float itemY = topStrip.getBottom() - 16; // iterate over every Daily Challenge

        // Six rows, 56 units apart, starting 16 below the top strip; the title x of -272 is half
        // the 544-wide bar, so each row is centred on the window origin.
        for (int i = 0; i <= 5; i++) {
            BaseText title = new BaseText(AssetManager.getAltFont(16), -272, itemY - (i * 56), " ");
            title.setRelativeOrigin(0, 1);
            addActor(title);

            // A max of 1 is only a starting range; refresh sets the real requirement.
            ProgressBar pb = new ProgressBar(AssetManager.getWhitePixel(), title.getLeft(), title.getBottom() - 4, 544, 16, 1);
            pb.setRelativeOrigin(0, 1);
            pb.setBarColor(new Color(0xffffff33));
            pb.setProgressColor(Color.GREEN);
            addActor(pb);

            BaseText rewardQuantity = new BaseText(AssetManager.getAltFont(16), pb.getRight(), title.getY(), " ");
            rewardQuantity.setRelativeOrigin(1, 1);
            rewardQuantity.setColor(0xffffffff);
            addActor(rewardQuantity);

            // The last row's reward is gems and the others are coins. This x is provisional
            // because the quantity text is still blank; refresh moves the icon.
            BaseActor rewardIcon = new BaseActor(i == 5 ? AssetManager.getGem() : AssetManager.getCoin(), rewardQuantity.getLeft() - 4, title.getY());
            rewardIcon.setRelativeOrigin(1, 1);
            addActor(rewardIcon);

            BaseText completion = new BaseText(AssetManager.getAltFont(16), 0, pb.getY() + 4, " ");
            completion.setRelativeOrigin(0.5f, 1);
            completion.setColor(0xffff33ff);
            addActor(completion);

            challengeTitles.add(title);
            challengeCompletion.add(completion);
            challengeProgressBars.add(pb);
            rewardQuantities.add(rewardQuantity);
            rewardItemIcons.add(rewardIcon);
        }

        BackButton continueButton = new BackButton(0, background.getBottom()) {
            @Override
            public void onClickUp() {
                hud.hideDailyChallengesWindow(Actions.delay(0));
            }
        };

        continueButton.setRelativeOrigin(0.5f, 0.5f);
        addActor(continueButton);
    }

    /**
     * The five regular challenges are handled first and counted when completed; row 5 then uses
     * that count as its progress against 5, so three finished challenges show 3/5. Any row whose
     * progress reaches its requirement shows completed instead of the numbers.
     */
    public void refresh() {
        int dailyChallengesCompleted = 0;
        String completionText;

        for (int i = 0; i <= 5; i++) {
            long progress;
            long requirement;
            int rewardQuantity;
            String titleText;

            if (i < 5) {
                progress = DailyChallengesManager.getDailyChallengeProgress(i);
                requirement = DailyChallengesManager.getDailyChallengeRequirement(i);
                rewardQuantity = DailyChallengesManager.getDailyChallengeRewardQuantity(i);
                titleText = DailyChallengesManager.getDailyChallengeTitle(i);
                if (progress >= requirement) {
                    completionText = "completed";
                    dailyChallengesCompleted++;
                } else {
                    completionText = progress + "/" + requirement;
                }
            } else {
                titleText = "complete all daily challenges";
                progress = dailyChallengesCompleted;
                requirement = 5;
                rewardQuantity = 10;
                if (progress >= requirement) {
                    completionText = "completed";
                } else {
                    completionText = progress + "/" + requirement;
                }
            }

            challengeTitles.get(i).setText(titleText);
            challengeCompletion.get(i).setText(completionText);
            challengeProgressBars.get(i).setMaxValue(requirement);
            challengeProgressBars.get(i).setValue(progress);
            rewardQuantities.get(i).setText(rewardQuantity + "");
            // The quantity text's width changes with its digits, so the icon is placed again 4
            // units left of the text's new left edge.
            rewardItemIcons.get(i).setX(rewardQuantities.get(i).getLeft() - 4);
        }
    }

}
