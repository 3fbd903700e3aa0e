/*
 * Builds a full-width boss announcement from a dark band, a scrolling boss name, a copy of the
 * name that bursts outward, and two repeating strip texts, all children of this actor. The
 * constructor only lays these out transparent or offscreen. animate() replays the sequence and
 * slows the stage to a time factor of 0.1. When the scrolling name leaves the screen, it restores
 * the factor to 1, stops the strips and hides the actor. animate() can run again because it resets
 * every position, scale and alpha it changes.
 */
package com.pellazo.catchthethieves.effects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.stage.GameStage;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.text.BaseText;

public class BossNameText extends BaseActor
{
	private GameStage gameStage; // Link back to the main stage.
	
	/**
	 * The band is 96 units tall and as wide as the screen, placed at half the screen height minus
	 * 8. Only its tint changes during animate().
	 */
	private BaseActor background;
	
	private BaseText mainText;
	/**
	 * boomText stays at the screen centre, and one second into animate() it grows from scale 4 to
	 * 8 while fading out.
	 */
	private BaseText boomText;
	
	private BaseText topStripText;
	private BaseText bottomStripText;
	
	public BossNameText(float x, float y, GameStage gameStage, String text)
	{
		super(x, y);
		
		this.gameStage = gameStage;
		
		background = new BaseActor(AssetManager.getWhitePixel(), 0f, (TheGame.getScreenHeight() / 2f) - 8f, TheGame.getScreenWidth(), 96f);
		background.setRelativeOrigin(0f, 0.5f);
		background.setColor(0);
		addActor(background);
		
		mainText = new BaseText(AssetManager.getAltFont(16), TheGame.getScreenWidth() + 1024f, TheGame.getScreenHeight() / 2f, text);
		mainText.setRelativeOrigin(0.5f, 0.5f);
		mainText.setScale(4f);
		mainText.setAlpha(0f);
		addActor(mainText);
		
		boomText = new BaseText(AssetManager.getAltFont(16), TheGame.getScreenWidth() / 2f, TheGame.getScreenHeight() / 2f, text);
		boomText.setRelativeOrigin(0.5f, 0.5f);
		boomText.setScale(4f);
		boomText.setAlpha(0f);
		addActor(boomText);
		
		topStripText = new BaseText(
				AssetManager.getAltFont(16),
				TheGame.getScreenWidth(), background.getTop() + 32f,
				"boss     boss     boss     boss     boss     boss     boss     boss     boss     boss     "
				);
		topStripText.setRelativeOrigin(1f, 0f);
		topStripText.setScale(2f);
		addActor(topStripText);
		
		bottomStripText = new BaseText(
				AssetManager.getAltFont(16),
				0f, background.getBottom() - 32f,
				"     boss     boss     boss     boss     boss     boss     boss     boss     boss     boss"
				);
		bottomStripText.setRelativeOrigin(0f, 1f);
		bottomStripText.setScale(2f);
		addActor(bottomStripText);
	}
	
	public void animate(String text)
	{
		// The main text scrolls across the screen while the game is slowed down,
		// the background band fades in and out, and the strip texts slide in opposite directions.
		setVisible(true);
		gameStage.setTimeFactor(0.1f);
		mainText.setText(text);
		// The text is reset before the moves are built because each moveTo reads mainText.getY()
		// when it is created. The previous run left the text at x = -1024.
		mainText.setPosition(TheGame.getScreenWidth() + 1024f, TheGame.getScreenHeight() / 2f);
		// The phases last 0.5 s in to centre + 64, 1 s drifting to centre - 64, and 0.5 s out to
		// -1024, so the end step fires after 2 s.
		mainText.addAction(Actions.sequence(
				Actions.parallel(Actions.moveTo((TheGame.getScreenWidth() / 2f) + 64f, mainText.getY(), 0.5f), Actions.alpha(0.8f, 0.5f)),
				Actions.parallel(Actions.moveTo((TheGame.getScreenWidth() / 2f) - 64f, mainText.getY(), 1f), Actions.sequence(Actions.alpha(1f, 0.5f), Actions.alpha(0.8f, 0.5f))),
				Actions.parallel(Actions.moveTo(-1024f, mainText.getY(), 0.5f), Actions.alpha(0f, 0.2f)),
				new Action()
				{
					@Override
					public boolean act(float delta)
					{
						// Turn off the visibility, resume the game timefactor, stop the strip text actions.
						gameStage.setTimeFactor(1f);
						topStripText.clearActions();
						bottomStripText.clearActions();
						setVisible(false);
						return true;
					}
				}
				));
		background.setColor(0);
		// Actions.color takes libGDX RGBA8888 ints, so Color(128) is black at alpha 128/255 and
		// Color(0) is fully transparent. The band fades in, holds for 1 s and fades out, also 2 s
		// in all.
		background.addAction(Actions.sequence(
				Actions.color(new Color(128), 0.5f),
				Actions.delay(1f),
				Actions.color(new Color(0), 0.5f)
				));
		boomText.setText(text);
		// The previous run left boomText at scale 8.
		boomText.setScale(4f);
		boomText.setVisible(true);
		boomText.setPosition(TheGame.getScreenWidth() / 2f, TheGame.getScreenHeight() / 2f);
		boomText.addAction(Actions.sequence(
				Actions.delay(1.0f),
				Actions.color(new Color(0xffffffff)),
				Actions.parallel(Actions.scaleTo(8f, 8f, 0.5f), Actions.fadeOut(0.5f)),
				new Action()
				{
					@Override
					public boolean act(float delta)
					{
						boomText.setVisible(false);
						return true;
					}
				}
						));
		topStripText.setVisible(true);
		// Both strips move 512 units over 2 s, the top one right and the bottom one left, and fade
		// during the last 0.5 s. mainText's end step also clears their actions.
		topStripText.setX(TheGame.getScreenWidth());
		topStripText.setAlpha(1f);
		topStripText.addAction(Actions.parallel(
				Actions.moveBy(512f, 0f, 2f),
				Actions.sequence(Actions.delay(1.5f), Actions.fadeOut(0.5f))
				));
		bottomStripText.setVisible(true);
		bottomStripText.setX(0f);
		bottomStripText.setAlpha(1f);
		bottomStripText.addAction(Actions.parallel(
				Actions.moveBy(-512f, 0f, 2f),
				Actions.sequence(Actions.delay(1.5f), Actions.fadeOut(0.5f))
				));
	}
}
