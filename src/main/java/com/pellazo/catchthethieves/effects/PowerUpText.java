/*
 * Shows a power-up announcement: a dark band, a name scrolling across, a copy that bursts outward,
 * and wind strips at random heights. animate() slows the stage to a time factor of 0.1 and
 * rebuilds every action from reset positions. When the scrolling text leaves the screen, it
 * restores the factor to 1 and hides this actor, which also ends the strip spawner.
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
import com.oblalin.gdx.utils.RandomUtils;

public class PowerUpText extends BaseActor
{
	private GameStage gameStage; // Link back to the main stage.
	
	private BaseActor background;
	
	private BaseText mainText;
	private BaseText boomText;
	
	public PowerUpText(float x, float y, GameStage gameStage, String text)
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
	}
	
	public void animate(String text)
	{
		setVisible(true);
		gameStage.setTimeFactor(0.1f);
		mainText.setText(text);
		// The text is reset before the moves are built because each moveTo reads mainText.getY()
		// when it is created.
		mainText.setPosition(TheGame.getScreenWidth() + 1024f, TheGame.getScreenHeight() / 2f);
		// The phases last 0.3 s, 0.8 s and 0.3 s, so the end step runs 1.4 s after animate()
		// starts.
		mainText.addAction(Actions.sequence(
				Actions.parallel(Actions.moveTo((TheGame.getScreenWidth() / 2f) + 64f, mainText.getY(), 0.3f), Actions.alpha(0.8f, 0.3f)),
				Actions.parallel(Actions.moveTo((TheGame.getScreenWidth() / 2f) - 64f, mainText.getY(), 0.8f), Actions.sequence(Actions.alpha(1f, 0.4f), Actions.alpha(0.8f, 0.4f))),
				Actions.parallel(Actions.moveTo(-1024f, mainText.getY(), 0.3f), Actions.alpha(0f, 0.1f)),
				new Action()
				{
					@Override
					public boolean act(float delta)
					{
						// Turn off the visibility and resume the game timefactor.
						gameStage.setTimeFactor(1f);
						setVisible(false);
						return true;
					}
				}
				));
		background.setColor(0);
		// Color(128) is RGBA8888 black at alpha 128/255. The band fades in for 0.3 s, holds for
		// 0.8 s and fades out for 0.3 s, matching the 1.4 s text run.
		background.addAction(Actions.sequence(
				Actions.color(new Color(128), 0.3f),
				Actions.delay(0.8f),
				Actions.color(new Color(0), 0.3f)
				));
		boomText.setText(text);
		boomText.setVisible(true);
		// The previous run left boomText at scale 8. After a 0.7 s delay it snaps to opaque white,
		// then grows to 8 while fading over 0.4 s.
		boomText.setScale(4f);
		boomText.setPosition(TheGame.getScreenWidth() / 2f, TheGame.getScreenHeight() / 2f);
		boomText.addAction(Actions.sequence(
				Actions.delay(0.7f),
				Actions.color(new Color(0xffffffff)),
				Actions.parallel(Actions.scaleTo(8f, 8f, 0.4f), Actions.fadeOut(0.4f)),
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
		
		addAction(new Action()
		{
			// While the text is visible, every 50 milliseconds a wind strip blowing left or right
			// is spawned somewhere on the screen and faded out shortly after.
			private float timeAccumulator = 0f;
			
			@Override
			public boolean act(float delta)
			{
				timeAccumulator += delta;
				if (timeAccumulator >= 0.05f)
				{
					// Subtracting keeps the overshoot. With a delta of 0.12, the accumulator drops
					// to 0.07, so the next frame spawns again even after a short delta. At most
					// one strip is spawned per frame.
					timeAccumulator -= 0.05f;
					
					boolean reversed = RandomUtils.randomBoolean();
					// Reversed strips start at the right edge and travel 2048 units left; the
					// others start at x = 0 and go right. Each fades over 0.25 s and is disposed
					// after 0.5 s.
					WindStrip strip = new WindStrip(reversed ? TheGame.getScreenWidth() : 0f, RandomUtils.randomInt(0, (int)TheGame.getScreenHeight()) );
					strip.setScale(2f);
					strip.addAction(Actions.sequence(
							Actions.parallel(
									Actions.moveBy(reversed ? -2048f : 2048f, 0f, 0.5f),
									Actions.fadeOut(0.25f)
									),
									new Action()
									{
										@Override
										public boolean act(float delta)
										{
											strip.flagForDisposal();
											return true;
										}
									}
							));
					addActor(strip);
				}
				
				// Finishes once the text has been hidden.
				return !PowerUpText.this.isVisible();
			}
		});
	}
}
