/*
 * Lists every achievement in a scrolling column, each row showing its description, a progress bar
 * with a "value / required" caption, and a medal, under a header that shows the medal count. The
 * constructor builds the rows once from Achievements.getAchievements() and keeps each row's
 * widgets in four lists indexed like the achievements. refresh walks the same achievement list and
 * writes the current text, progress and medal tint into those widgets. Until refresh is called,
 * the header reads "Achievements" and the captions are blank.
 */
package com.pellazo.catchthethieves.ui.window;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.pellazo.catchthethieves.achievements.Achievements;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.ui.GameHUD;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.text.BaseText;
import com.oblalin.gdx.ui.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public class AchievementsPane extends BaseActor {
    /**
     * These four lists run in parallel: entry i of each belongs to achievements.get(i).
     */
    private List<BaseText> challengeTitles = new ArrayList<BaseText>();
    private List<BaseText> challengeCompletion = new ArrayList<BaseText>();
    private List<ProgressBar> challengeProgressBars = new ArrayList<ProgressBar>();
    private List<BaseActor> rewardItemIcons = new ArrayList<BaseActor>();
    private BaseText medalCountText;
    /**
     * Kept from the constructor so refresh indexes the same list the rows were built from.
     */
    private List<Achievements.Achievement> achievements;
    
    public AchievementsPane(float x, float y, GameHUD gameHUD) {
        super(x, y, 576, 384);

        // The medal is anchored by its right edge at the pane's right side, with its bottom 16 px
        // below the pane top.
        BaseActor medalIcon = new BaseActor(AssetManager.getMedal(), getWidth() , getHeight() - 16);
        medalIcon.setRelativeOrigin(1, 0);
        
        // The header's right edge meets the medal's left edge, its vertical centre sits 18 px
        // above the medal's bottom, and it is drawn at 1.5 scale.
        medalCountText = new BaseText(AssetManager.getAltFont(24), medalIcon.getLeft(), medalIcon.getY() + 16 + 2, "Achievements");
        medalCountText.setRelativeOrigin(1, 0.5f);
        medalCountText.setColor(0xFFFF33FF);
        medalCountText.setScale(1.5f);
        
        achievements = Achievements.getAchievements();
        // Each row takes 64 px, so content height grows with the count; 3 achievements give 192,
        // with row tops at 192, 128 and 64.
        float itemY = achievements.size() * 64;
        BaseActor scrollableContentContainer = new BaseActor(0, 0, 544, itemY);
        
        for (int i = 0; i < achievements.size(); i++) {
            Achievements.Achievement achievement = achievements.get(i);
            
            // Each title hangs from its row top through origin (0, 1).
            BaseText title = new BaseText(AssetManager.getAltFont(16), 0, itemY - i * 64, achievement.getDescription());
            title.setRelativeOrigin(0, 1);
            scrollableContentContainer.addActor(title);
            
            // The bar sits 4 px below the title, is 16 px tall and spans the full content width;
            // its maximum starts at the required value, and refresh sets it again.
            ProgressBar pb = new ProgressBar(AssetManager.getWhitePixel(), title.getLeft(), title.getBottom() - 4 - 16, 544, 16, achievement.getRequiredValue());
            pb.setRelativeOrigin(0, 0);
            pb.setBarColor(new Color(0xFFFFFF33));
            pb.setProgressColor(Color.GREEN);
            scrollableContentContainer.addActor(pb);
            
            // Anchored by its top-right corner at the bar's right end and the title's y, so the
            // medal lines up with the row's top.
            BaseActor medal = new BaseActor(AssetManager.getMedal(), pb.getRight(), title.getY());
            medal.setRelativeOrigin(1, 1);
            scrollableContentContainer.addActor(medal);
            
            // Centred on the bar with its bottom on the bar's bottom; it holds a single space
            // until refresh writes the progress.
            BaseText completion = new BaseText(AssetManager.getAltFont(16), pb.getLeft() + pb.getWidth() / 2, pb.getBottom(), " ");
            completion.setRelativeOrigin(0.5f, 0);
            completion.setColor(0xFFFF33FF);
            scrollableContentContainer.addActor(completion);
            
            challengeTitles.add(title);
            challengeCompletion.add(completion);
            challengeProgressBars.add(pb);
            rewardItemIcons.add(medal);
        }

        VerticalGroup widgetGroup = new VerticalGroup();
        widgetGroup.addActor(scrollableContentContainer);

        ScrollPane.ScrollPaneStyle style = new ScrollPane.ScrollPaneStyle();
        style.vScrollKnob = new TextureRegionDrawable(AssetManager.getWhitePixel().get(0));
        style.vScrollKnob.setMinWidth(4);

        ScrollPane scrollPane = new ScrollPane(widgetGroup, style);
        // Uses the same 16 px top and bottom margins as AboutWindow, at the pane's full width of
        // 576.
        scrollPane.setBounds(0, 16, 576, getHeight() - 32);
        scrollPane.setFadeScrollBars(false);

        addActor(medalIcon);
        addActor(medalCountText);
        addActor(scrollPane);
    }
    
    /**
     * Call after construction and whenever achievement values change; a value of 3 with 10
     * required shows "3 / 10" and sets the bar to maximum 10, value 3.
     */
    public void refresh() {
        for (int i = 0; i < achievements.size(); i++) {
            Achievements.Achievement achievement = achievements.get(i);
            long progress = achievement.getValue();
            long requirement = achievement.getRequiredValue();

            /* Update the text, progress and medal */
            challengeTitles.get(i).setText(achievement.getDescription());
            challengeCompletion.get(i).setText(progress + " / " + requirement);
            challengeProgressBars.get(i).setMaxValue(requirement);
            challengeProgressBars.get(i).setValue(progress);
            // Achieved medals keep a full white tint; the others get black at about half alpha, so
            // they show as dark shapes.
            rewardItemIcons.get(i).setColor(achievement.isAchieved() ? 0xFFFFFFFF : 0x00000080);
        }
        // The header changes from the word Achievements to the medal count.
        medalCountText.setText(""+Achievements.getMedalCount());
    }
}
