/*
 * Lists five daily challenges plus a sixth row for completing all of them; each row has a title,
 * progress bar, completion text and reward. The constructor builds the six rows once and keeps
 * their actors in parallel lists indexed by row. refresh rewrites their text and bar values from
 * DailyChallengesManager. Until refresh is called, the rows show only the placeholder spaces.
 */
package com.pellazo.catchthethieves.ui.window;

import com.badlogic.gdx.graphics.Color;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.challenges.DailyChallengesManager;
import com.pellazo.catchthethieves.ui.GameHUD;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.text.BaseText;
import com.oblalin.gdx.ui.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public class DailyChallengesPane extends BaseActor {

    /**
     * Parallel lists: entry i of each list belongs to row i, for rows 0 to 5.
     */
    private List<BaseText> challengeTitles = new ArrayList<>();
    private List<BaseText> challengeCompletion = new ArrayList<>();
    private List<ProgressBar> challengeProgressBars = new ArrayList<>();
    private List<BaseText> rewardQuantities = new ArrayList<>();
    private List<BaseActor> rewardItemIcons = new ArrayList<>();

    public DailyChallengesPane(float x, float y, final GameHUD gameHUD) {
        super(x, y, 576f, 360f);

        float itemY = getHeight() - 16f;

        // Rows are 56px apart from the top. With the 360px height, row 0's title sits at y 344 and
        // row 5's at 64. Each bar hangs 4px under its title, and the reward is right-aligned to
        // the bar's right end.
        for (int i = 0; i <= 5; i++) {
            BaseText title = new BaseText(AssetManager.getAltFont(16), 16f, itemY - i * 56, " ");
            title.setRelativeOrigin(0f, 1f);

            ProgressBar pb = new ProgressBar(AssetManager.getWhitePixel(), title.getLeft(), title.getBottom() - 4f - 16f, 544f, 16f, 1f);
            pb.setRelativeOrigin(0f, 0f);
            pb.setBarColor(new Color(-205));
            pb.setProgressColor(Color.GREEN);

            BaseText rewardQuantity = new BaseText(AssetManager.getAltFont(16), pb.getRight(), title.getY(), " ");
            rewardQuantity.setRelativeOrigin(1f, 1f);
            rewardQuantity.setColor(-1);

            // Only the last row, the all-challenges row, shows a gem; the other rows show a coin.
            BaseActor rewardIcon = new BaseActor(i == 5 ? AssetManager.getGem() : AssetManager.getCoin(), rewardQuantity.getLeft() - 4f, title.getY());
            rewardIcon.setRelativeOrigin(1f, 1f);

            BaseText completion = new BaseText(AssetManager.getAltFont(16), pb.getCenterX(), pb.getBottom(), " ");
            completion.setRelativeOrigin(0.5f, 0f);
            completion.setColor(0xffff33ff);

            addActor(title);
            addActor(pb);
            addActor(rewardQuantity);
            addActor(rewardIcon);
            addActor(completion);

            challengeTitles.add(title);
            challengeCompletion.add(completion);
            challengeProgressBars.add(pb);
            rewardQuantities.add(rewardQuantity);
            rewardItemIcons.add(rewardIcon);
        }
    }

    public void refresh() {
        // Counted while rows 0 to 4 are filled, so the loop order matters: row 5 reads this count
        // on the last pass.
        int dailyChallengesCompleted = 0;

        for (int i = 0; i <= 5; i++) {
            long progress;
            long requirement;
            int rewardQuantity;
            String titleText;
            String completionText;

            if (i < 5) {
                progress = DailyChallengesManager.getDailyChallengeProgress(i);
                requirement = DailyChallengesManager.getDailyChallengeRequirement(i);
                rewardQuantity = DailyChallengesManager.getDailyChallengeRewardQuantity(i);
                titleText = DailyChallengesManager.getDailyChallengeTitle(i);

                // Progress at or over the requirement counts as done, so 7 against a requirement
                // of 5 reads completed rather than 7/5.
                if (progress >= requirement) {
                    completionText = "completed";
                    dailyChallengesCompleted++;
                } else {
                    completionText = progress + "/" + requirement;
                }
            } else {
                progress = dailyChallengesCompleted;
                // The all-challenges row. With three rows done it reads 3/5 on a bar filled to 3
                // of 5, and it always pays a fixed 10.
                requirement = 5L;
                rewardQuantity = 10;
                titleText = "complete all daily challenges";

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

            rewardQuantities.get(i).setText("" + rewardQuantity);
            // The quantity text is anchored at its right edge, so its left edge moves with the
            // number of digits. The icon is therefore placed again, 4px left of the text, after
            // each text change.
            rewardItemIcons.get(i).setX(rewardQuantities.get(i).getLeft() - 4f);
        }
    }
}
