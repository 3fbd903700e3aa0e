/*
 * Shows the player's lifetime statistics as two text columns in a scrollable window. The
 * constructor builds a fixed-width container with a left-anchored label block and a right-anchored
 * value block, and fills both through refresh(). It then wraps the container in a VerticalGroup
 * inside a ScrollPane and adds that as window content. refresh() reads each value from StatTracker
 * and rewrites both blocks, so the two strings must keep the same order of rows and blank lines to
 * stay aligned. onBeforeShow() calls refresh() so each opening shows current numbers.
 */
package com.pellazo.catchthethieves.ui.window;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.data.Stat;
import com.pellazo.catchthethieves.data.StatTracker;
import com.pellazo.catchthethieves.ui.GameHUD;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.text.BaseText;

public class StatsWindow extends Window {
    /**
     * Holds both text blocks; refresh() resets its height to the label block's height so the
     * scroll pane has an extent to scroll over.
     */
    private BaseActor scrollableContentContainer;
    private BaseText labelsText;
    private BaseText valuesText;
    private ScrollPane scrollPane;

    public StatsWindow(GameHUD hud) {
        super(640,320, "Stats", hud);

        // The width, 640 minus 32, is narrower than the 640-wide scroll pane; the height starts at
        // zero and is set by refresh().
        scrollableContentContainer = new BaseActor(0,0,640-16*2,0);

        labelsText = new BaseText(AssetManager.getAltFont(24), 0,0,"Stats");
        labelsText.setRelativeOrigin(0,0);
        scrollableContentContainer.addActor(labelsText);

        // x equals the container width and the relative origin's x is 1, so the block's right edge
        // sits on the container's right edge and the numbers line up on the right.
        valuesText = new BaseText(AssetManager.getAltFont(24), 640-16*2,0,"Stats");
        valuesText.setRelativeOrigin(1,0);
        valuesText.setAlignment(1);
        scrollableContentContainer.addActor(valuesText);

        // This runs before the scroll pane is built, which works because it only touches the two
        // texts and the container, all created above.
        refresh();

        VerticalGroup widgetGroup = new VerticalGroup();
        widgetGroup.addActor(scrollableContentContainer);

        ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
        scrollPaneStyle.vScrollKnob = new TextureRegionDrawable((TextureRegion) AssetManager.getWhitePixel().get(0));
        // The knob's minimum width of 4 is what gives the vertical scroll bar its width, since no
        // track drawable is set.
        scrollPaneStyle.vScrollKnob.setMinWidth(4);
        scrollPane = new ScrollPane(widgetGroup, scrollPaneStyle);

        // addContent adds the background's bottom-left, so these bounds are content-relative. For
        // example, a window height of 320 gives a pane 288 tall running from y 16 to 304, which
        // leaves a 16-unit gap above and below.
        scrollPane.setBounds(0,16,getWindowWidth(),getWindowHeight()-32);
        // Keeps the scroll bar shown instead of letting it fade out when idle.
        scrollPane.setFadeScrollBars(false);
        addContent(scrollPane);
    }

    /**
     * Rebuilds both columns from scratch. Each label row has a matching value row, and each blank
     * label line matches a bare "\n" in the value concatenation below.
     */
    public void refresh() {
        StringBuilder sbLabels = new StringBuilder("");

        sbLabels.append("total thieves caught\n");
        sbLabels.append("highest thieves caught in 1 game\n");
        sbLabels.append("\n");
        sbLabels.append("total coins earned\n");
        sbLabels.append("total coins spent\n");
        sbLabels.append("total coins collected\n");
        sbLabels.append("highest coins collected in 1 game\n");
        sbLabels.append("\n");
        sbLabels.append("total stolen goods recovered\n");
        sbLabels.append("highest stolen goods recovered in 1 game\n");

        // 0L is passed to getStat as the fallback value. Each value string ends in a newline, so
        // joining them yields one row per stat.
        String totalThievesCaught = StatTracker.getStat(Stat.TOTAL_THIEVES_CAUGHT,0L) + "\n";
        String highestThievesCaught = StatTracker.getStat(Stat.HIGHEST_THIEVES_CAUGHT,0L) + "\n";
        String totalCoinsEarned = StatTracker.getStat(Stat.TOTAL_COINS_EARNED,0L) + "\n";
        String totalCoinsSpent = StatTracker.getStat(Stat.TOTAL_COINS_SPENT,0L) + "\n";
        String totalCoinsCollected = StatTracker.getStat(Stat.TOTAL_COINS_COLLECTED,0L) + "\n";
        String highestCoinsCollected = StatTracker.getStat(Stat.HIGHEST_COINS_COLLECTED,0L) + "\n";
        String totalStolenGoodsRecovered = StatTracker.getStat(Stat.TOTAL_STOLEN_GOODS_RECOVERED,0L) + "\n";
        String highestStolenGoodsRecovered = StatTracker.getStat(Stat.HIGHEST_STOLEN_GOODS_RECOVERED,0L) + "\n";

        //------------------------
        sbLabels.append("total score earned\n");
        sbLabels.append("total distance travelled\n");
        sbLabels.append("\n");
        sbLabels.append("total times left behind by thief\n");
        sbLabels.append("total times knocked out\n");
        sbLabels.append("\n");
        sbLabels.append("total times hurt\n");

        String totalScoreEarned = StatTracker.getStat(Stat.TOTAL_SCORE_EARNED,0L) + "\n";
        // Only this value gets a unit suffix, for example "1200m".
        String totalDistanceTravelled = StatTracker.getStat(Stat.TOTAL_DISTANCE_TRAVELLED,0L) + "m\n";
        String totalTimesLeftBehind = StatTracker.getStat(Stat.TOTAL_TIMES_LEFT_BEHIND,0L) + "\n";
        String totalTimesKnockedOut = StatTracker.getStat(Stat.TOTAL_TIMES_KNOCKED_OUT,0L) + "\n";
        String totalTimesHurt = StatTracker.getStat(Stat.TOTAL_TIMES_HURT,0L) + "\n";

        //------------------------
        sbLabels.append("total bricks collected\n");
        sbLabels.append("total bombs collected\n");
        sbLabels.append("total zap bombs collected\n");
        sbLabels.append("total energy drinks collected\n");
        sbLabels.append("\n");
        sbLabels.append("total bricks used\n");
        sbLabels.append("total bombs used\n");
        sbLabels.append("total zap bombs used\n");
        sbLabels.append("total energy drinks used\n");

        String totalBricksCollected = StatTracker.getStat(Stat.TOTAL_BRICKS_COLLECTED,0L) + "\n";
        String totalBombsCollected = StatTracker.getStat(Stat.TOTAL_BOMBS_COLLECTED,0L) + "\n";
        String totalZapBombsCollected = StatTracker.getStat(Stat.TOTAL_ZAP_BOMBS_COLLECTED,0L) + "\n";
        String totalEnergyDrinksCollected = StatTracker.getStat(Stat.TOTAL_ENERGY_DRINKS_COLLECTED,0L) + "\n";
        String totalBricksUsed = StatTracker.getStat(Stat.TOTAL_BRICKS_USED,0L) + "\n";
        String totalBombsUsed = StatTracker.getStat(Stat.TOTAL_BOMBS_USED,0L) + "\n";
        String totalZapBombsUsed = StatTracker.getStat(Stat.TOTAL_ZAP_BOMBS_USED,0L) + "\n";
        String totalEnergyDrinksUsed = StatTracker.getStat(Stat.TOTAL_ENERGY_DRINKS_USED,0L) + "\n";

        //------------------------
        sbLabels.append("total hearts collected\n");
        sbLabels.append("total invincibility collected\n");
        sbLabels.append("total coinifiers collected\n");
        sbLabels.append("total reflects collected\n");
        sbLabels.append("\n");
        sbLabels.append("total objects destroyed while invincible\n");
        sbLabels.append("total objects turned into coins\n");
        sbLabels.append("total objects reflected\n");

        String totalHeartsCollected = StatTracker.getStat(Stat.TOTAL_HEARTS_COLLECTED,0L) + "\n";
        String totalInvincibilityCollected = StatTracker.getStat(Stat.TOTAL_INVINCIBILITY_COLLECTED,0L) + "\n";
        String totalCoinifiersCollected = StatTracker.getStat(Stat.TOTAL_COINIFIERS_COLLECTED,0L) + "\n";
        String totalReflectsCollected = StatTracker.getStat(Stat.TOTAL_REFLECTS_COLLECTED,0L) + "\n";
        String totalObjectsDestroyedWhileInvincible = StatTracker.getStat(Stat.TOTAL_OBJECTS_DESTROYED_WHILE_INVINCIBLE,0L) + "\n";
        String totalObjectsCoinified = StatTracker.getStat(Stat.TOTAL_OBJECTS_COINIFIED,0L) + "\n";
        String totalObjectsReflected = StatTracker.getStat(Stat.TOTAL_OBJECTS_REFLECTED,0L) + "\n";

        labelsText.setText(sbLabels.toString());

        // Counted row by row, these "\n" separators fall on the same lines as the blank label
        // entries. For example, the first one follows the two thief rows, matching the blank after
        // "highest thieves caught in 1 game". Adding or moving a stat means changing both strings
        // at the same position.
        valuesText.setText(totalThievesCaught + highestThievesCaught + "\n" +
                totalCoinsEarned + totalCoinsSpent + totalCoinsCollected + highestCoinsCollected + "\n" +
                totalStolenGoodsRecovered + highestStolenGoodsRecovered + totalScoreEarned + totalDistanceTravelled + "\n" +
                totalTimesLeftBehind + totalTimesKnockedOut + "\n" +
                totalTimesHurt + totalBricksCollected + totalBombsCollected + totalZapBombsCollected + totalEnergyDrinksCollected + "\n" +
                totalBricksUsed + totalBombsUsed + totalZapBombsUsed + totalEnergyDrinksUsed + totalHeartsCollected +
                totalInvincibilityCollected + totalCoinifiersCollected + totalReflectsCollected + "\n" +
                totalObjectsDestroyedWhileInvincible + totalObjectsCoinified + totalObjectsReflected);

        // Only the label block's height is used; this relies on the value block having the same
        // number of lines.
        scrollableContentContainer.setHeight(labelsText.getHeight());
    }

    @Override
    public void onBeforeShow() {
        // Refreshes before the slide-in starts, so the figures are current when the window
        // appears.
        refresh();
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onBeforeDismiss() {
    }

    @Override
    public void onDismiss() {

    }

}
