/*
 * Builds a modal achievements panel: a screen-sized touch blocker plus a container holding a
 * header, a medal total, a back button and a scroll pane with one row per achievement
 * (description, progress bar, medal, counts). The container starts one screen height above its
 * resting place. show() refreshes every row from Achievements, slides the container down and fades
 * the blocker in; dismiss() reverses both and then pauses and hides the window. The four row lists
 * are filled in the same order as the achievements list, so refresh() can update row i from
 * achievement i.
 */
package com.pellazo.catchthethieves.ui.achievements;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.achievements.Achievements;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.ui.GameHUD;
import com.pellazo.catchthethieves.ui.button.BackButton;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.text.BaseText;
import com.oblalin.gdx.ui.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public class AchievementsWindow extends BaseActor {

    /**
     * Per-row widgets, kept in parallel lists indexed like the achievements list so refresh can
     * update them without rebuilding the layout.
     */
    private List<BaseText> challengeTitles = new ArrayList<>();
    private List<BaseText> challengeCompletion = new ArrayList<>();
    private List<ProgressBar> challengeProgressBars = new ArrayList<>();
    private List<BaseActor> rewardItemIcons = new ArrayList<>();

    /**
     * Read once when the window is built; the rows are laid out from this list and refresh walks
     * it again by index, so its size must match the number of rows created here.
     */
    private List<Achievements.Achievement> achievements = Achievements.getAchievements();

    private BaseActor touchBlocker;
    private BaseActor container;
    private BaseText medalCountText;

    public AchievementsWindow(float x, float y, final GameHUD hud) {
        super(x, y);

        // Screen-sized layer behind the panel; it stays hidden until show makes it visible and
        // fades it to half alpha.
        touchBlocker = new BaseActor(AssetManager.getWhitePixel(), 0, 0, TheGame.getScreenWidth(), TheGame.getScreenHeight());
        touchBlocker.setColor(0);
        touchBlocker.setVisible(false);
        addActor(touchBlocker);

        // Starts at y equal to the screen height, a full screen above its resting place; show
        // moves it down by that amount and dismiss moves it back up.
        container = new BaseActor(0, TheGame.getScreenHeight());
        addActor(container);

        BaseActor background = new BaseActor(AssetManager.getWhitePixel(), TheGame.getHalfScreenWidth(), TheGame.getHalfScreenHeight(), 576, 400);
        background.setRelativeOrigin(0.5f, 0.5f);
        background.setColor(0x0f605fee);
        container.addActor(background);

        BaseActor topStrip = new BaseActor(AssetManager.getWhitePixel(), TheGame.getHalfScreenWidth(), background.getTop(), background.getWidth(), 16);
        topStrip.setRelativeOrigin(0.5f, 1);
        topStrip.setColor(0xffffff80);
        container.addActor(topStrip);

        BaseText headerText = new BaseText(AssetManager.getMainFont(24), TheGame.getHalfScreenWidth(), background.getTop() + 8, "Achievements");
        headerText.setRelativeOrigin(0.5f, 0);
        container.addActor(headerText);

        BaseActor medalIcon = new BaseActor(AssetManager.getMedal(), topStrip.getRight(), topStrip.getTop() + 4);
        medalIcon.setRelativeOrigin(1, 0);
        container.addActor(medalIcon);

        // Placeholder text; refresh replaces it with the medal count.
        medalCountText = new BaseText(AssetManager.getAltFont(24), medalIcon.getLeft(), medalIcon.getY() + 16 + 2, "Achievements");
        medalCountText.setRelativeOrigin(1, 0.5f);
        medalCountText.setColor(0xffff33ff);
        medalCountText.setScale(1.5f);
        container.addActor(medalCountText);

        BackButton continueButton = new BackButton(TheGame.getHalfScreenWidth(), background.getBottom()) {
            @Override
            public void onClickUp() {
                dismiss();
            }
        };

        continueButton.setRelativeOrigin(0.5f, 0.5f);
        container.addActor(continueButton);

        // Total height of the scrollable content, 64 units per row, with rows placed from the top
        // down: with 3 achievements the height is 192 and the titles sit at y 192, 128 and 64.
        float itemY = achievements.size() * 64;

        BaseActor scrollableContentContainer = new BaseActor(0, 0, 544, itemY);

        for (int i = 0; i < achievements.size(); i++) {
            Achievements.Achievement achievement = achievements.get(i);

            BaseText title = new BaseText(AssetManager.getAltFont(16), 0, itemY - (i * 64), achievement.getDescription());
            title.setRelativeOrigin(0, 1);
            scrollableContentContainer.addActor(title);

            ProgressBar pb = new ProgressBar(AssetManager.getWhitePixel(), title.getLeft(), title.getBottom() - 4, 544, 16, achievement.getRequiredValue());
            pb.setRelativeOrigin(0, 1);
            pb.setBarColor(new Color(0xffffff33));
            pb.setProgressColor(Color.GREEN);
            scrollableContentContainer.addActor(pb);

            BaseActor medal = new BaseActor(AssetManager.getMedal(), pb.getRight(), title.getY());
            medal.setRelativeOrigin(1, 1);
            scrollableContentContainer.addActor(medal);

            BaseText completion = new BaseText(AssetManager.getAltFont(16), pb.getLeft() + pb.getWidth() / 2, pb.getY() + 4, " ");
            completion.setRelativeOrigin(0.5f, 1);
            completion.setColor(0xffff33ff);
            scrollableContentContainer.addActor(completion);

            challengeTitles.add(title);
            challengeCompletion.add(completion);
            challengeProgressBars.add(pb);
            rewardItemIcons.add(medal);

        }

        VerticalGroup widgetGroup = new VerticalGroup();
        widgetGroup.addActor(scrollableContentContainer);

        ScrollPane.ScrollPaneStyle style = new ScrollPane.ScrollPaneStyle();
        style.vScrollKnob = new TextureRegionDrawable((TextureRegion) AssetManager.getWhitePixel().get(0));
        style.vScrollKnob.setMinWidth(4);

        ScrollPane scrollPane = new ScrollPane(widgetGroup, style);
        // Spans the 576-wide panel centred on the screen, from 16 above the back button's top to
        // 16 below the top strip, so the list fits between them.
        scrollPane.setBounds(TheGame.getHalfScreenWidth() - 288, continueButton.getTop() + 16, 576, topStrip.getBottom() - 16 - (continueButton.getTop() + 16));
        scrollPane.setFadeScrollBars(false);
        container.addActor(scrollPane);
    }

    /**
     * Refreshes first so the rows already show current values when the slide-in starts.
     */
    public void show() {
        refresh();
        setPaused(false);
        setVisible(true);
        touchBlocker.setVisible(true);
        touchBlocker.setAlpha(0);
        touchBlocker.addAction(Actions.sequence(Actions.alpha(0.5f, 0.25f)));
        container.addAction(Actions.sequence(Actions.moveBy(0, -TheGame.getScreenHeight(), 0.25f), new Action() {
            @Override
            public boolean act(float delta) {
                return true;
            }
        }));
    }

    public void dismiss() {
        // Runs only when the container has no pending action, so a tap during either slide is
        // ignored rather than queuing a second move that would shift the panel by another screen
        // height.
        if (container.getActions().size == 0) {
            touchBlocker.addAction(Actions.sequence(Actions.alpha(0, 0.25f)));
            container.addAction(Actions.sequence(Actions.moveBy(0, TheGame.getScreenHeight(), 0.25f), new Action() {
                @Override
                public boolean act(float delta) {
                    // Runs once the slide-out finishes; returning true ends the action.
                    setPaused(true);
                    setVisible(false);
                    touchBlocker.setVisible(false);
                    return true;
                }
            }));
        }
    }

    /**
     * Row i is updated from achievement i, and the bar's max is set before its value so the range
     * follows the requirement. Unachieved medals get a different tint from achieved ones.
     */
    public void refresh() {
        for (int i = 0; i < achievements.size(); i++) {
            Achievements.Achievement achievement = achievements.get(i);

            long progress = achievement.getValue();
            long requirement = achievement.getRequiredValue();

            challengeTitles.get(i).setText(achievement.getDescription());
            challengeCompletion.get(i).setText(progress + " / " + requirement);
            challengeProgressBars.get(i).setMaxValue(requirement);
            challengeProgressBars.get(i).setValue(progress);

            rewardItemIcons.get(i).setColor(achievement.isAchieved() ? 0xffffffff : 0x00000080);
        }

        medalCountText.setText(Achievements.getMedalCount() + "");
    }

}
