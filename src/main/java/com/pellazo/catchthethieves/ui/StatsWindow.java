/*
 * Builds a slide-down stats window: a full-screen dimming layer plus a container that starts one
 * screen height above its resting place, holding a panel, header, back button and a scroll pane of
 * two text columns. refresh rebuilds the two columns from StatTracker values so that labels and
 * numbers line up row by row. show refreshes, unpauses and slides the container down while fading
 * the dimmer in. dismiss reverses the slide and, only once it ends, pauses and hides the window,
 * so show after a finished dismiss finds the container back at its starting offset.
 */
package com.pellazo.catchthethieves.ui;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.data.Stat;
import com.pellazo.catchthethieves.data.StatTracker;
import com.pellazo.catchthethieves.ui.button.BackButton;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.text.BaseText;

public class StatsWindow extends BaseActor {
	
	/**
	 * Full-screen layer behind the window; added before the container, so it is drawn beneath it,
	 * and stays hidden until show fades it to half alpha.
	 */
	private BaseActor touchBlocker;
	/**
	 * Parent of every visible window part, so one moveBy slides the whole window; it is created at
	 * y = screen height, i.e. one screen above rest.
	 */
	private BaseActor container;
	
	/**
	 * Holds both text columns; its width of 608 matches the x of valuesText, and refresh sets its
	 * height to the label block so the scroll pane knows how far to scroll.
	 */
	private BaseActor scrollableContentContainer;
	private BaseText labelsText;
	private BaseText valuesText;
	private ScrollPane scrollPane;
	
	public StatsWindow(float x, float y, GameHUD hud) {
		super(x, y);
		
		// touch blocker
		touchBlocker = new BaseActor(AssetManager.getWhitePixel(), 0, 0, TheGame.getScreenWidth(), TheGame.getScreenHeight());
		touchBlocker.setColor(0);
		touchBlocker.setVisible(false);
		addActor(touchBlocker);
		
		// Starting one screen height up is what show's moveBy of -screenHeight cancels: y goes
		// from screenHeight to 0.
		container = new BaseActor(0, TheGame.getScreenHeight());
		addActor(container);
		
		BaseActor background = new BaseActor(AssetManager.getWhitePixel(), TheGame.getHalfScreenWidth(), TheGame.getHalfScreenHeight(), 640, 320);
		background.setRelativeOrigin(0.5f, 0.5f);
		background.setColor(0x0F605FEE);
		container.addActor(background);
		
		BaseActor strip = new BaseActor(AssetManager.getWhitePixel(), TheGame.getHalfScreenWidth(), background.getTop(), background.getWidth(), 16f);
		// Origin at top-centre, so the 16-pixel strip hangs down from the panel's top edge rather
		// than sitting above it.
		strip.setRelativeOrigin(0.5f, 1f);
		strip.setColor(0xFFFFFF80);
		container.addActor(strip);
		
		BaseText header = new BaseText(AssetManager.getMainFont(24), TheGame.getHalfScreenWidth(), background.getTop() + 8f, "Stats");
		// Bottom-centre origin places the title 8 pixels above the panel's top edge.
		header.setRelativeOrigin(0.5f, 0);
		container.addActor(header);
		
		scrollableContentContainer = new BaseActor(0, 0, 608f, 0);
		
		// The "Stats" text is only a placeholder; refresh replaces it before the window can be
		// seen.
		labelsText = new BaseText(AssetManager.getAltFont(24), 0, 0, "Stats");
		labelsText.setRelativeOrigin(0, 0);
		scrollableContentContainer.addActor(labelsText);
		
		// Placed at x 608 with a right origin and right alignment, so every number ends at the
		// container's right edge while labels start at 0.
		valuesText = new BaseText(AssetManager.getAltFont(24), 608, 0, "Stats");
		valuesText.setRelativeOrigin(1, 0);
		valuesText.setAlignment(Align.right);
		scrollableContentContainer.addActor(valuesText);
		
		// Centred on the panel's bottom edge, so the button straddles it.
		BackButton backButton = new BackButton(TheGame.getHalfScreenWidth(), background.getBottom()) {
			@Override
			public void onClickUp() {
				StatsWindow.this.dismiss();
			}
		};
		backButton.setRelativeOrigin(0.5f, 0.5f);
		container.addActor(backButton);
		
		// Runs before the scroll pane is built, so the content container already has its real
		// height when the VerticalGroup and ScrollPane first measure it.
		refresh();
		
		VerticalGroup widgetGroup = new VerticalGroup();
		widgetGroup.addActor(scrollableContentContainer);
		
		ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
		scrollPaneStyle.vScrollKnob = new TextureRegionDrawable((TextureRegion) AssetManager.getWhitePixel().get(0));
		scrollPaneStyle.vScrollKnob.setMinWidth(4f);
		scrollPane = new ScrollPane(widgetGroup, scrollPaneStyle);
		// The pane is 632 by 248, from half width minus 312 to plus 320 and half height minus 120
		// to plus 128, which keeps it inside the 640 by 320 panel and below the strip.
		scrollPane.setBounds(TheGame.getHalfScreenWidth() - 312, TheGame.getHalfScreenHeight() - 120, 632, 248);
		// Keeps the 4-pixel scroll knob always visible instead of fading it out when idle.
		scrollPane.setFadeScrollBars(false);
		
		container.addActor(scrollPane);
	}
	
	public void show() {
		// Refreshing here means the numbers shown are read from StatTracker at the moment of
		// opening, not at construction.
		refresh();
		
        setPaused(false);
        setVisible(true);
        
        touchBlocker.setVisible(true);
        touchBlocker.setAlpha(0);
        // The dimmer starts at alpha 0 and reaches 0.5 over the same 0.25 seconds as the slide.
        touchBlocker.addAction(Actions.sequence(Actions.alpha(0.5f, 0.25f)));
        
		container.addAction(Actions.sequence(
				Actions.moveBy(0, -TheGame.getScreenHeight(), 0.25f),
				new Action() {
					@Override
					public boolean act(float dt) {
						return true;
					}
				}
		));
	}
	
	public void dismiss() {
		// Ignores the call while the container still has actions, such as a slide still under way,
		// so a second tap cannot stack another upward move and leave the window off its resting
		// position.
		if (container.getActions().size == 0) {
			touchBlocker.addAction(Actions.sequence(Actions.alpha(0f, 0.25f)));
			
			container.addAction(Actions.sequence(
					Actions.moveBy(0, TheGame.getScreenHeight(), 0.25f),
					new Action() {
						@Override
						public boolean act(float dt) {
							// Runs only after the 0.25-second upward slide ends, so the window
							// stays visible while it animates out; returning true finishes the
							// action at once.
							StatsWindow.this.setPaused(true);
	                        StatsWindow.this.setVisible(false);
	                        touchBlocker.setVisible(false);
							return true;
						}
					}
			));
		}
	}
	
	public void refresh() {
		// Each label line must have a matching value line, including the blank separator lines, or
		// the two columns drift apart; the label lines and values are appended in the same
		// sequence.
		StringBuilder sbLabels = new StringBuilder("");
		
		sbLabels.append("total thieves caught" + '\n');
		sbLabels.append("highest thieves caught in 1 game" + '\n');
		sbLabels.append('\n');
		
		sbLabels.append("total coins earned" + '\n');
		sbLabels.append("total coins spent" + '\n');
		sbLabels.append("total coins collected" + '\n');
		sbLabels.append("highest coins collected in 1 game" + '\n');
		sbLabels.append('\n');
		
		sbLabels.append("total stolen goods recovered" + '\n');
		sbLabels.append("highest stolen goods recovered in 1 game" + '\n');
		
		// Each value reads its stat with a default of 0 and adds a newline, giving one row per
		// stat.
		String totalThievesCaught = StatTracker.getStat(Stat.TOTAL_THIEVES_CAUGHT, 0L) + "\n";
		String highestThievesCaught = StatTracker.getStat(Stat.HIGHEST_THIEVES_CAUGHT, 0L) + "\n";
		String totalCoinsEarned = StatTracker.getStat(Stat.TOTAL_COINS_EARNED, 0L) + "\n";
		String totalCoinsSpent = StatTracker.getStat(Stat.TOTAL_COINS_SPENT, 0L) + "\n";
		String totalCoinsCollected = StatTracker.getStat(Stat.TOTAL_COINS_COLLECTED, 0L) + "\n";
		String highestCoinsCollected = StatTracker.getStat(Stat.HIGHEST_COINS_COLLECTED, 0L) + "\n";
		String totalStolenGoodsRecovered = StatTracker.getStat(Stat.TOTAL_STOLEN_GOODS_RECOVERED, 0L) + "\n";
		String highestStolenGoodsRecovered = StatTracker.getStat(Stat.HIGHEST_STOLEN_GOODS_RECOVERED, 0L) + "\n";
		
		sbLabels.append("total score earned" + '\n');
		sbLabels.append("total distance travelled" + '\n');
		sbLabels.append('\n');
		
		sbLabels.append("total times left behind by thief" + '\n');
		sbLabels.append("total times knocked out" + '\n');
		sbLabels.append('\n');
		
		sbLabels.append("total times hurt" + '\n');
		
		String totalScoreEarned = StatTracker.getStat(Stat.TOTAL_SCORE_EARNED, 0L) + "\n";
		// Distance alone gets a unit, so a stored 1200 shows as "1200m".
		String totalDistanceTravelled = StatTracker.getStat(Stat.TOTAL_DISTANCE_TRAVELLED, 0L) + "m" + "\n";
		String totalTimesLeftBehind = StatTracker.getStat(Stat.TOTAL_TIMES_LEFT_BEHIND, 0L) + "\n";
		String totalTimesKnockedOut = StatTracker.getStat(Stat.TOTAL_TIMES_KNOCKED_OUT, 0L) + "\n";
		String totalTimesHurt = StatTracker.getStat(Stat.TOTAL_TIMES_HURT, 0L) + "\n";
		
		sbLabels.append("total bricks collected" + '\n');
		sbLabels.append("total bombs collected" + '\n');
		sbLabels.append("total zap bombs collected" + '\n');
		sbLabels.append("total energy drinks collected" + '\n');
		sbLabels.append('\n');
		
		sbLabels.append("total bricks used" + '\n');
		sbLabels.append("total bombs used" + '\n');
		sbLabels.append("total zap bombs used" + '\n');
		sbLabels.append("total energy drinks used" + '\n');
		
		String totalBricksCollected = StatTracker.getStat(Stat.TOTAL_BRICKS_COLLECTED, 0L) + "\n";
		String totalBombsCollected = StatTracker.getStat(Stat.TOTAL_BOMBS_COLLECTED, 0L) + "\n";
		String totalZapBombsCollected = StatTracker.getStat(Stat.TOTAL_ZAP_BOMBS_COLLECTED, 0L) + "\n";
		String totalEnergyDrinksCollected = StatTracker.getStat(Stat.TOTAL_ENERGY_DRINKS_COLLECTED, 0L) + "\n";
		
		String totalBricksUsed = StatTracker.getStat(Stat.TOTAL_BRICKS_USED, 0L) + "\n";
		String totalBombsUsed = StatTracker.getStat(Stat.TOTAL_BOMBS_USED, 0L) + "\n";
		String totalZapBombsUsed = StatTracker.getStat(Stat.TOTAL_ZAP_BOMBS_USED, 0L) + "\n";
		String totalEnergyDrinksUsed = StatTracker.getStat(Stat.TOTAL_ENERGY_DRINKS_USED, 0L) + "\n";
		
		sbLabels.append("total hearts collected" + '\n');
		sbLabels.append("total invincibility collected" + '\n');
		sbLabels.append("total coinifiers collected" + '\n');
		sbLabels.append("total reflects collected" + '\n');
		sbLabels.append('\n');
		
		sbLabels.append("total objects destroyed while invincible" + '\n');
		sbLabels.append("total objects turned into coins" + '\n');
		sbLabels.append("total objects reflected" + '\n');
		
		String totalHeartsCollected = StatTracker.getStat(Stat.TOTAL_HEARTS_COLLECTED, 0L) + "\n";
		String totalInvincibilityCollected = StatTracker.getStat(Stat.TOTAL_INVINCIBILITY_COLLECTED, 0L) + "\n";
		String totalCoinifiersCollected = StatTracker.getStat(Stat.TOTAL_COINIFIERS_COLLECTED, 0L) + "\n";
		String totalReflectsCollected = StatTracker.getStat(Stat.TOTAL_REFLECTS_COLLECTED, 0L) + "\n";
		
		String totalObjectsDestroyedWhileInvincible = StatTracker.getStat(Stat.TOTAL_OBJECTS_DESTROYED_WHILE_INVINCIBLE, 0L) + "\n";
		String totalObjectsCoinified = StatTracker.getStat(Stat.TOTAL_OBJECTS_COINIFIED, 0L) + "\n";
		String totalObjectsReflected = StatTracker.getStat(Stat.TOTAL_OBJECTS_REFLECTED, 0L) + "\n";
		
		
		labelsText.setText(sbLabels.toString());
		// Blank "\n" strings here match the blank label lines one for one; for example the first
		// separator follows the two thief rows in both columns.
		valuesText.setText(
							// BASIC
							totalThievesCaught +
							highestThievesCaught +
							"\n" +
							
							// COINS
							totalCoinsEarned +
							totalCoinsSpent +
							totalCoinsCollected +
							highestCoinsCollected +
							"\n" +
							
							// * STOLEN GOODS *
							totalStolenGoodsRecovered +
							highestStolenGoodsRecovered +
							
							// * SCORE *
							totalScoreEarned +
							
							// * DISTANCE *
							totalDistanceTravelled +
							
							"\n" +
							
							// * TIMES LEFT BEHIND *
							totalTimesLeftBehind +
							// * TIMES KNOCKED OUT *
							totalTimesKnockedOut +
							"\n" +
							// * TIMES HURT *
							totalTimesHurt +
	
							// * BRICKS, BOMBS, ZAP BOMBS, ENERGY DRINKS COLLECTED *
							totalBricksCollected +
							totalBombsCollected +
							totalZapBombsCollected +
							totalEnergyDrinksCollected +
							"\n" +
							// * BRICKS, BOMBS, ZAP BOMBS, ENERGY DRINKS USED *
							totalBricksUsed +
							totalBombsUsed +
							totalZapBombsUsed +
							totalEnergyDrinksUsed +
							
							
							totalHeartsCollected +
							totalInvincibilityCollected +
							totalCoinifiersCollected +
							totalReflectsCollected +
							"\n" +
							totalObjectsDestroyedWhileInvincible +
							totalObjectsCoinified +
							totalObjectsReflected			
							);
		
		// Sizing the content to the label text lets the scroll pane scroll through exactly the
		// rows produced; the values column has the same number of lines.
		scrollableContentContainer.setHeight(labelsText.getHeight());
	}
	
}
