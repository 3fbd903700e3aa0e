/*
 * Runs a scripted, one-pass tutorial over the game screen by moving four overlay actors between
 * steps: a blinking hand pointer, a text box with a backdrop, a pulsing half-screen highlighter
 * and a next button. Each step is a public onXxx method that first records its TutorialStage in
 * currentStage, then places the overlay and sometimes pauses the game stage, setting
 * isRequestingTimePause along with the pause. Steps advance in two ways: the next button's handler
 * switches on currentStage to call the following step, while the bomb, sprint, jump, energy-drink
 * and catch steps wait for callbacks from the item watcher, the hero or the enemy, then remove
 * their own listener. start() must run first, because it puts the hero in tutorial mode and turns
 * off the spawners and the jump and sprint controls, which the sprint and jump steps enable only
 * while they wait. The last step grants the gem bonus once, marks the tutorial finished, saves,
 * and resets the screen when ok is pressed.
 */
package com.pellazo.catchthethieves.tutorial;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.actor.Cylol;
import com.pellazo.catchthethieves.actor.enemy.Boss;
import com.pellazo.catchthethieves.actor.enemy.Enemy;
import com.pellazo.catchthethieves.actor.enemy.Kulas;
import com.pellazo.catchthethieves.actor.powerup.PowerUpEffect;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.data.GameData;
import com.pellazo.catchthethieves.effects.Shine;
import com.pellazo.catchthethieves.items.Item;
import com.pellazo.catchthethieves.items.ItemUsageWatcher;
import com.pellazo.catchthethieves.screen.GameScreen;
import com.pellazo.catchthethieves.ui.button.GreenButton;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.text.BaseText;
import com.oblalin.gdx.ui.BaseButton;

public class Tutorial extends BaseActor
{
	/**
	 * Constants follow the order in which the steps run; the shown code only compares them by
	 * identity, in the next button's switch and through getCurrentStage, never by ordinal.
	 */
	public enum TutorialStage
	{
		INTRO_HERO,
		CHASE_THIEF,
		THROW_BOMB,
		SPRINT,
		WATCH_OUT,
		JUMP,
		CONTROLS_SUMMARY,
		CONTROLS_SUMMARY_2,
		LIFE,
		KARMA,
		KARMA_2,
		COINS,
		COINS2,
		USE_ENERGY_DRINK,
		CATCH_THIEF,
		NEW_THIEF,
		CONCLUSION,
	}

	/**
	 * Gems granted by the conclusion step, at most once across runs because of the
	 * tutorial-rewarded flag, and also printed in the reward message and beside the gem icon.
	 */
	public static final int BONUS_GEMS = 25;

	/**
	 * Written first by every step method, then read by the next button to pick the step that
	 * follows, so a step that forgets to set it would make the button repeat the previous
	 * transition.
	 */
	private TutorialStage currentStage = TutorialStage.INTRO_HERO;
	/**
	 * Set to true at each point where the tutorial pauses the game stage to show a message, and
	 * cleared by the next button just before it unpauses, so it mirrors the tutorial's own pause
	 * requests.
	 */
	private boolean isRequestingTimePause = false;

	private GameScreen gameScreen;
	private BaseActor highlighter;
	private BaseActor background;
	private BaseActor handPointer;
	private BaseText text;
	private BaseButton nextButton;

	public Tutorial(float x, float y, GameScreen gameScreen)
	{
		super(x, y);

		this.gameScreen = gameScreen;

		// Covers the right half of the screen at full height; the sprint and jump steps move its x
		// to 0 or to half the screen width so it sits over the side the player must tap.
		highlighter = new BaseActor(AssetManager.getWhitePixel(), TheGame.getScreenWidth() / 2, 0, TheGame
				.getScreenWidth() / 2, TheGame.getScreenHeight());
		// With libGDX's RGBA8888 Color constructor the two colours differ only in alpha, so the
		// overlay swings between half-transparent green and fully transparent every 0.5 s.
		highlighter.addAction(Actions.forever(Actions.sequence(Actions.color(new Color(0x00800080), 0.5f),
				Actions.color(new Color(0x00800000), 0.5f))));
		highlighter.setVisible(false);
		highlighter.setTouchable(Touchable.disabled);
		addActor(highlighter);

		// The 64 by 64 size is only a starting value; the text's sizeChanged override below
		// resizes this backdrop to fit the text.
		background = new BaseActor(AssetManager.getWhitePixel(), 0, 0, 64, 64);
		background.setColor(0xAA);
		background.setTouchable(Touchable.disabled);
		addActor(background);

		handPointer = new BaseActor(AssetManager.getPointer(), 0, 0);
		// Origin at bottom centre, so a pointer's position is the point under its lower middle;
		// later steps switch to origin (0.5, 1) when the pointer hangs below its target instead.
		handPointer.setRelativeOrigin(0.5f, 0);
		handPointer.setVisible(false);
		handPointer.setTouchable(Touchable.disabled);
		addActor(handPointer);
		handPointer.addAction(Actions.forever(Actions.sequence(Actions.fadeOut(0.5f), Actions.fadeIn(0.5f))));

		// Anonymous subclass that ties the backdrop to the text: every size change refits it with
		// an 8 px margin on each side, for example 200 by 40 text gets a 216 by 56 backdrop, and
		// showing or hiding the text does the same to the backdrop.
		text = new BaseText(AssetManager.getAltFont(16), 0, 0) {
			protected void sizeChanged()
			{
				super.sizeChanged();

				background.setBounds(getLeft() - 8, getBottom() - 8, getWidth() + 16, getHeight() + 16);
			}

			public void setVisible(boolean visible)
			{
				super.setVisible(visible);

				background.setVisible(visible);
			}
		};
		text.setVisible(false);
		text.setTouchable(Touchable.disabled);
		text.setMarkupEnabled(true);
		addActor(text);

		// Single shared button for every text-only step; its click handler moves the tutorial on
		// according to currentStage.
		nextButton = new GreenButton(TheGame.getScreenWidth() / 2, 48, "next") {
			@Override
			public void onClickUp()
			{
				// THROW_BOMB, SPRINT, JUMP, USE_ENERGY_DRINK and CONCLUSION have no case, so a
				// click in those steps does nothing; they advance through game callbacks instead.
				switch (currentStage)
				{
					case INTRO_HERO:
					{
						// Clears the flag and unpauses the stage before hiding the overlay, then
						// onChaseThief starts the actual game run.
						isRequestingTimePause = false;
						gameScreen.getStage().setPaused(false);
						nextButton.setVisible(false);
						handPointer.setVisible(false);
						text.setVisible(false);
						onChaseThief();
					} break;
					case CHASE_THIEF:
					{
						isRequestingTimePause = false;
						gameScreen.getStage().setPaused(false);
						// Unlike the other cases this also unpauses the HUD and reveals the info
						// display and item panel with no delay, so the bomb slot is on screen
						// before the throw-bomb step points at it 1.5 s later.
						gameScreen.getHUD().setPaused(false);
						handPointer.setVisible(false);
						nextButton.setVisible(false);
						text.setVisible(false);
						gameScreen.getHUD().showInfoDisplay(Actions.delay(0));
						gameScreen.getHUD().showConsumableItemPanel(Actions.delay(0));
						addAction(Actions.delay(1.5f, new Action() {

							@Override
							public boolean act(float delta)
							{
								onThrowBombStageStarted();

								return true;
							}

						}));
					} break;
					case WATCH_OUT:
					{
						// Resumes play after the pause that froze the brick throw, then arms the
						// listener that waits for the brick to come near.
						isRequestingTimePause = false;
						gameScreen.getStage().setPaused(false);
						handPointer.setVisible(false);
						nextButton.setVisible(false);
						text.setVisible(false);
						onJumpStageStarted();
					} break;
					// Text-only steps chain straight into each other; each next step rewrites the
					// text and moves the button, so nothing is hidden or unpaused here.
					case CONTROLS_SUMMARY:
					{
						onControlsSummaryStage2Start();
					} break;
					case CONTROLS_SUMMARY_2:
					{
						onLifeStageStart();
					} break;
					case LIFE:
					{
						onKarmaStageStart();
					} break;
					case KARMA:
					{
						onKarmaStage2Start();
					} break;
					case KARMA_2:
					{
						onCoinsStageStart();
					} break;
					case COINS:
					{
						onCoinsStage2Start();
					} break;
					case COINS2:
					{
						// The stage was already running again since WATCH_OUT and nothing since
						// has paused it, so only the overlay is hidden before the energy-drink
						// step.
						handPointer.setVisible(false);
						nextButton.setVisible(false);
						text.setVisible(false);
						onUseEnergyDrinkStageStart();
					} break;
					case CATCH_THIEF:
					{
						isRequestingTimePause = false;
						// Resumes after the pause set when the thief was caught, then schedules
						// the new-thief step.
						gameScreen.getStage().setPaused(false);
						handPointer.setVisible(false);
						nextButton.setVisible(false);
						text.setVisible(false);
						onNewThiefStageStart();
					} break;
					case NEW_THIEF:
					{
						isRequestingTimePause = false;
						gameScreen.getStage().setPaused(false);
						handPointer.setVisible(false);
						nextButton.setVisible(false);
						text.setVisible(false);

						// Sets the enemy level to -1 again, the same value start() uses, before
						// moving to the conclusion.
						gameScreen.getStage().getEnemy().setLevel(-1);

						onConclusionStageStart();
					} break;
				}
			}
		};
		nextButton.setRelativeOrigin(0.5f, 0.5f);
		nextButton.setVisible(false);
		addActor(nextButton);
	}

	public TutorialStage getCurrentStage()
	{
		return currentStage;
	}

	public boolean isRequestingTimePause()
	{
		return isRequestingTimePause;
	}

	/**
	 * Must be called once before any other step; it disables the obstacle, power-up and coin
	 * spawners, turns off jump and sprint controls, switches the hero and item watcher into
	 * tutorial mode, and shows the first message with the button.
	 */
	public void start()
	{
		gameScreen.getStage().getCylol().setTutorialMode(true);
		gameScreen.getStage().getEnemy().setLevel(-1);
		gameScreen.getStage().getObstacleSpawner().setEnabled(false);
		gameScreen.getStage().getPowerUpSpawner().setEnabled(false);
		gameScreen.getStage().getCoinSpawner().setEnabled(false);
		gameScreen.getHUD().setJumpControlsEnabled(false);
		gameScreen.getHUD().setSprintControlsEnabled(false);
		gameScreen.getStage().getItemUsageWatcher().initializeTutorialMode();

		BaseActor subject = gameScreen.getStage().getCylol();
		// Takes the top centre of the hero in game-stage coordinates as the point to aim at.
		Vector2 sourceCoords = new Vector2(subject.getLeft() + subject.getWidth() / 2, subject.getTop());

		// Converts from stage space to screen pixels, then unprojects those pixels with the HUD
		// camera, so the pointer ends up over the hero in the HUD camera's coordinate space; the
		// same two-step mapping is repeated wherever a game actor is targeted.
		gameScreen.getStage().stageToScreenCoordinates(sourceCoords);

		Vector3 coords = new Vector3(sourceCoords.x, sourceCoords.y, 0);

		gameScreen.getHUD().getCamera().unproject(coords);
		handPointer.setPosition(coords.x, coords.y);
		// Flipped vertically and sitting above the target point, because its origin is its bottom
		// centre.
		handPointer.setFlipped(false, true);
		handPointer.setVisible(true);

		// Text sits 16 px above the pointer's top, anchored at its bottom-left corner.
		text.setPosition(handPointer.getLeft(), handPointer.getTop() + 16);
		text.setRelativeOrigin(0, 0);
		text.setText("meet our hero.\nhe likes to hang out at this store for some reason.");
		text.setVisible(true);

		// The button is centred 104 px left of the text's right edge and 48 px below its bottom, a
		// placement reused by most steps.
		nextButton.setPosition(text.getRight() - 104, text.getBottom() - 48);
		nextButton.setVisible(true);

		TheGame.getAnalyticsInterface().sendEvent("Tutorial", "View Tutorial");
	}

	/**
	 * Reached from the INTRO_HERO click; the two delays run in sequence, so the game starts 0.5 s
	 * later and is paused again 0.25 s after that, 0.75 s in total, to point at the thief.
	 */
	public void onChaseThief()
	{
		currentStage = TutorialStage.CHASE_THIEF;

		addAction(Actions.sequence(
				Actions.delay(0.5f, new Action() {

					@Override
					public boolean act(float delta)
					{
						gameScreen.getStage().startGame();

						return true;
					}

				}),
				Actions.delay(0.25f, new Action() {

					@Override
					public boolean act(float delta)
					{
						gameScreen.getStage().setPaused(true);
						isRequestingTimePause = true;

						BaseActor subject = gameScreen.getStage().getEnemy();
						Vector2 sourceCoords = new Vector2(subject.getLeft() + subject.getWidth() / 2, subject.getTop());

						gameScreen.getStage().stageToScreenCoordinates(sourceCoords);

						Vector3 coords = new Vector3(sourceCoords.x, sourceCoords.y, 0);

						gameScreen.getHUD().getCamera().unproject(coords);
						handPointer.setPosition(coords.x, coords.y);
						handPointer.setFlipped(false, true);
						handPointer.setVisible(true);

						text.setPosition(handPointer.getLeft(), handPointer.getTop() + 16);
						text.setRelativeOrigin(0, 0);
						text.setText("oh no! someone stole from our favorite store!\nlet's chase him!!!");
						text.setVisible(true);

						nextButton.setPosition(text.getRight() - 104, text.getBottom() - 48);
						nextButton.setVisible(true);

						return true;
					}

				})));
	}

	public void onThrowBombStageStarted()
	{
		// Gives exactly one bomb and waits for the item watcher to report a bomb being used; any
		// other item is ignored and the step stays active.
		currentStage = TutorialStage.THROW_BOMB;

		// Points at a fixed spot 52 px left of centre, 104 px up, the bomb slot;
		// onUseEnergyDrinkStageStart points 208 px further right, at the energy drink slot.
		Vector2 coords = new Vector2(TheGame.getScreenWidth() / 2 - 52, 104);
		handPointer.setPosition(coords.x, coords.y);
		handPointer.setFlipped(false, true);
		handPointer.setVisible(true);

		text.setPosition(handPointer.getLeft(), handPointer.getTop() + 16);
		text.setRelativeOrigin(0.5f, 0);
		text.setText("let's use a [#FFFF33FF]bomb[] to slow him down!");
		text.setVisible(true);

		gameScreen.getStage().getItemUsageWatcher().addBomb(1);
		gameScreen.getStage().getItemUsageWatcher().addListener(new ItemUsageWatcher.ItemUsageListener() {
			@Override
			public void onItemUsed(Item item)
			{
				if (item == Item.BOMB)
				{
					handPointer.setVisible(false);
					text.setVisible(false);

					// The listener is removed by a queued action instead of inside onItemUsed, so
					// the watcher's listener list is not changed from within its own callback; the
					// sprint step then starts 2 s later.
					final ItemUsageWatcher.ItemUsageListener listener = this;
					addAction(Actions.sequence(
							new Action()
							{

								@Override
								public boolean act(float delta)
								{
									gameScreen.getStage().getItemUsageWatcher().removeListener(listener);

									return true;
								}

							},
							Actions.delay(2.0f, new Action() {

								@Override
								public boolean act(float delta)
								{
									onSprintStageStarted();

									return true;
								}

							})));
				}
			}

			@Override
			public void onItemUsageChanged()
			{

			}
		});
	}

	public void onSprintStageStarted()
	{
		currentStage = TutorialStage.SPRINT;

		// Controls value 0 is treated as the normal layout, with sprint on the right half and jump
		// on the left; any other value swaps the sides, which also flips the pointer between 80
		// and 20 percent of the screen width.
		boolean controlsNormal = GameData.getInstance().getControls() == 0;

		handPointer.setPosition((controlsNormal ? 0.8f : 0.2f) * TheGame.getScreenWidth(),
				0.2f * TheGame.getScreenHeight());
		handPointer.setFlipped(false, false);
		// Origin at top centre, so the pointer hangs down from 20 percent of the screen height.
		handPointer.setRelativeOrigin(0.5f, 1);
		handPointer.setVisible(true);

		text.setPosition(TheGame.getScreenWidth() * 0.5f, TheGame.getScreenHeight() * 0.5f);
		text.setRelativeOrigin(0.5f, 1);
		text.setText("we're getting closer!\nquick! [#FFFF33FF]tap repeatedly on the " + (controlsNormal ?
				"right" : "left") + " side[] to run faster!");
		text.setVisible(true);

		highlighter.setX(controlsNormal ? TheGame.getHalfScreenWidth() : 0);
		highlighter.setVisible(true);

		// Sprinting is enabled only for this step and turned off again once ten sprints have been
		// counted.
		gameScreen.getHUD().setSprintControlsEnabled(true);

		gameScreen.getStage().getCylol().addListener(new Cylol.CylolListener() {

			// Counter belongs to this listener instance, so each time this step runs it starts
			// again from zero.
			private int sprintCount = 0;

			@Override
			public void onSprint()
			{
				++sprintCount;

				// The tenth sprint ends the step: the listener is removed on the next action tick,
				// the pointer and text vanish 1 s later, and after one more second the highlighter
				// goes, sprinting is disabled and the watch-out step begins, 2 s after the tenth
				// tap.
				if (sprintCount >= 10)
				{
					final Cylol.CylolListener listener = this;

					addAction(Actions.sequence(
							new Action()
							{

								@Override
								public boolean act(float delta)
								{
									gameScreen.getStage().getCylol().removeListener(listener);

									return true;
								}
							},
							Actions.delay(1, new Action() {

								@Override
								public boolean act(float delta)
								{
									handPointer.setVisible(false);
									text.setVisible(false);

									return true;
								}

							}), Actions.delay(1, new Action() {

						@Override
						public boolean act(float delta)
						{
							highlighter.setVisible(false);
							gameScreen.getHUD().setSprintControlsEnabled(false);
							onWatchOutStageStarted();

							return true;
						}

					}))
					);
				}
			}

			@Override
			public void onJump()
			{

			}

			@Override
			public void onUseItem(Item item)
			{

			}

			@Override
			public void onGotHurt(int damage)
			{

			}

			@Override
			public void onDeath()
			{

			}

			@Override
			public void onLeftBehind()
			{

			}

			@Override
			public void onPowerUpActivated(PowerUpEffect powerUp)
			{

			}

			@Override
			public void onBossChaseStarted(Boss boss)
			{

			}

			@Override
			public void onBossChaseEnded()
			{

			}
		});
	}

	public void onWatchOutStageStarted()
	{
		currentStage = TutorialStage.WATCH_OUT;

		((Kulas)gameScreen.getStage().getEnemy()).throwItem(Item.BRICK, false);
		gameScreen.getStage().setPaused(true);
		isRequestingTimePause = true;

		BaseActor subject = gameScreen.getStage().getEnemy();
		Vector2 sourceCoords = new Vector2(subject.getLeft() + subject.getWidth() / 2, subject.getTop());

		gameScreen.getStage().stageToScreenCoordinates(sourceCoords);

		Vector3 coords = new Vector3(sourceCoords.x, sourceCoords.y, 0);

		gameScreen.getHUD().getCamera().unproject(coords);
		handPointer.setPosition(coords.x, coords.y);
		handPointer.setFlipped(false, true);
		handPointer.setRelativeOrigin(0.5f, 0);
		handPointer.setVisible(true);

		text.setPosition(handPointer.getLeft(), handPointer.getTop() + 16);
		text.setRelativeOrigin(0.5f, 0);
		text.setText("uh-oh! looks like he's preparing to throw something!\nwatch out!");
		text.setVisible(true);

		// With the text anchored at its horizontal centre, the button is placed 104 px right of
		// the text's left edge instead of measuring from its right edge.
		nextButton.setPosition(text.getLeft() + 104, text.getBottom() - 48);
		nextButton.setVisible(true);
	}

	/**
	 * Only arms listeners; nothing visible happens until the enemy reports a thrown item, which
	 * exists because the watch-out step already threw a brick.
	 */
	public void onJumpStageStarted()
	{
		currentStage = TutorialStage.JUMP;

		gameScreen.getStage().getEnemy().addListener(new Enemy.EnemyListener() {
			@Override
			public void onRun()
			{

			}

			@Override
			public void onThrowItem(final Item item)
			{
				final Enemy.EnemyListener listener = this;
				// Polling action run every frame: it returns false and keeps waiting until the
				// last thrown item is within 180 px of the hero, for example an item at x 500 with
				// the hero at 300 gives 200 and keeps waiting, while 480 gives 180 and triggers.
				addAction(new Action() {

					@Override
					public boolean act(float delta)
					{
						// Wait until the thrown item is close enough to the hero, then slow time down
						if (((Kulas)gameScreen.getStage().getEnemy()).getLastThrownItem()
								.getX() - gameScreen.getStage().getCylol().getX() <= 180)
						{
							// A factor of 1e-9 leaves the stage nearly frozen, so the brick hangs
							// in front of the hero until the player jumps.
							gameScreen.getStage().setTimeFactor(0.000000001f);

							// The jump side is the opposite of the sprint side: left in the normal
							// layout, right otherwise, matching the pointer and highlighter
							// placement below.
							boolean controlsNormal = GameData.getInstance().getControls() == 0;

							handPointer.setPosition((controlsNormal ? 0.2f : 0.8f) * TheGame.getScreenWidth(), 0.2f *
									TheGame.getScreenHeight());
							handPointer.setFlipped(false, false);
							handPointer.setRelativeOrigin(0.5f, 1);
							handPointer.setVisible(true);

							text.setPosition(TheGame.getScreenWidth() * 0.5f, TheGame.getScreenHeight() * 0.5f);
							text.setRelativeOrigin(0.5f, 1);
							text.setText("it's a brick! [#FFFF33FF]tap on the " + (controlsNormal ? "left" : "right") +
									" side to jump[] and avoid getting hit!");
							text.setVisible(true);

							highlighter.setX(controlsNormal ? 0 : TheGame.getHalfScreenWidth());
							highlighter.setVisible(true);

							gameScreen.getHUD().setJumpControlsEnabled(true);

							((Kulas)gameScreen.getStage().getEnemy()).getLastThrownItem()
									.addAction(Actions.delay(0.25f, Actions.timeScale(1000000000.0f, Actions.forever(
											Actions.sequence(Actions.color(new Color(0xFF0000FF), 0.5f), Actions.color(Color
													.WHITE, 0.5f))))));

							addAction(new Action() {

								@Override
								public boolean act(float delta)
								{
									// The enemy listener is removed from a queued action rather
									// than inside its own onThrowItem callback.
									gameScreen.getStage().getEnemy().removeListener(listener);

									return false;
								}

							});

							// Kept so the jump handler can remove this polling action from the
							// tutorial.
							final Action jumpAction = this;
							gameScreen.getStage().getCylol().addListener(new Cylol.CylolListener() {
								@Override
								public void onSprint()
								{

								}

								@Override
								public void onJump()
								{
									// Jumping restores normal time, hides every overlay piece,
									// stops the brick's flashing and resets it to white, and
									// disables jump controls again.
									gameScreen.getStage().setTimeFactor(1);

									highlighter.setVisible(false);
									handPointer.setVisible(false);
									nextButton.setVisible(false);
									text.setVisible(false);

									((Kulas)gameScreen.getStage().getEnemy()).getLastThrownItem().clearActions();
									((Kulas)gameScreen.getStage().getEnemy()).getLastThrownItem().setColor(new Color(0xFFFFFFFF));

									gameScreen.getHUD().setJumpControlsEnabled(false);

									removeAction(jumpAction);

									final Cylol.CylolListener cylolListener = this;
									// Two queued actions, one inside the other: the first removes
									// this hero listener outside its callback, and the inner one
									// starts the controls summary on a later tick.
									addAction(new Action() {
										@Override
										public boolean act(float delta)
										{
											gameScreen.getStage().getCylol().removeListener(cylolListener);

											addAction(new Action() {

												@Override
												public boolean act(float delta)
												{
													onControlsSummaryStage();

													return true;
												}

											});
											return true;
										}
									});
								}

								@Override
								public void onUseItem(Item item)
								{

								}

								@Override
								public void onGotHurt(int damage)
								{

								}

								@Override
								public void onDeath()
								{

								}

								@Override
								public void onLeftBehind()
								{

								}

								@Override
								public void onPowerUpActivated(PowerUpEffect powerUp)
								{

								}

								@Override
								public void onBossChaseStarted(Boss boss)
								{

								}

								@Override
								public void onBossChaseEnded()
								{

								}
							});

							// Returning true ends the polling once the slow-motion setup is done;
							// the false below keeps it checking on the next frame.
							return true;
						}

						return false;
					}

				});
			}

			@Override
			public void onGetHit()
			{

			}

			@Override
			public void onGetZapped()
			{

			}

			@Override
			public void onGetCaught()
			{

			}
		});
	}

	/**
	 * Reached from a jump callback, not from a click; it shows a text-only recap whose left and
	 * right wording follows the same controls setting as the sprint and jump steps.
	 */
	public void onControlsSummaryStage()
	{
		currentStage = TutorialStage.CONTROLS_SUMMARY;

		boolean controlsNormal = GameData.getInstance().getControls() == 0;

		text.setPosition(TheGame.getScreenWidth() / 2, TheGame.getScreenHeight() / 2);
		text.setRelativeOrigin(0.5f, 0);
		text.setText("nice dodge!\n\nremember, [#FFFF33FF]tap repeatedly on the " + (controlsNormal ? "right" : "left") +
				" to run faster[]\n" + "then [#FFFF33FF]tap on the " + (controlsNormal ? "left" : "right") +
				" to jump[].\n\nyou can also switch the controls in the options.");
		text.setVisible(true);

		nextButton.setPosition(text.getRight() - 104, text.getBottom() - 48);
		nextButton.setVisible(true);
	}

	public void onControlsSummaryStage2Start()
	{
		currentStage = TutorialStage.CONTROLS_SUMMARY_2;

		// Keeps the previous position and anchor and only swaps the text, which refits the
		// backdrop; the button is placed again because the text's edges may have moved.
		text.setText("there are also other obstacles on the ground\n" +
				"that you may need to avoid by jumping so always be alert!");

		nextButton.setPosition(text.getRight() - 104, text.getBottom() - 48);
		nextButton.setVisible(true);
	}

	public void onLifeStageStart()
	{
		currentStage = TutorialStage.LIFE;

		// Aims at a point 32 px from the left and 54 px below the top; the text is anchored at its
		// top-left corner 16 px under the pointer.
		handPointer.setPosition(32, TheGame.getScreenHeight() - 54);
		handPointer.setFlipped(false, false);
		handPointer.setRelativeOrigin(0.5f, 1);
		handPointer.setVisible(true);

		text.setPosition(handPointer.getX(), handPointer.getBottom() - 16);
		text.setRelativeOrigin(0, 1);
		text.setText("this is your [#FFFF33FF]life[]. your life gets depleted whenever you are hurt.\n" +
				"some things hurt a little but others hit hard so be careful.\n\n" + "if this reaches zero, you'll be " +
				"knocked out!");
		text.setVisible(true);

		nextButton.setPosition(text.getRight() - 104, text.getBottom() - 48);
		nextButton.setVisible(true);
	}

	public void onKarmaStageStart()
	{
		currentStage = TutorialStage.KARMA;

		handPointer.setPosition(TheGame.getScreenWidth() / 2, TheGame.getScreenHeight() - 54);
		handPointer.setFlipped(false, false);
		handPointer.setRelativeOrigin(0.5f, 1);
		handPointer.setVisible(true);

		text.setPosition(handPointer.getX(), handPointer.getBottom() - 16);
		text.setRelativeOrigin(0.5f, 1);
		// The trailing blank lines make the text taller, leaving room under the words for the
		// three icons added next.
		text.setText("this is your [#FFFF33FF]score[] or \"[#FFFF33FF]karma[]\".\n\n" +
				"recovering stolen items thrown or dropped\n" + "by the thief will earn you bonus karma.\n\n\n\n");
		text.setVisible(true);

		// Three icons are added as children of the text at x -80, -32 and 16 and one text height
		// down, using texture regions 0, 1 and 2; they stay there until the next step calls
		// clearChildren.
		BaseActor stolenItem = new BaseActor(AssetManager.getStolenItem(), -80, -text.getHeight());
		text.addActor(stolenItem);

		BaseActor stolenItem1 = new BaseActor(AssetManager.getStolenItem(), -32, -text.getHeight());
		stolenItem1.setActiveTextureRegionIndex(1);
		text.addActor(stolenItem1);

		BaseActor stolenItem2 = new BaseActor(AssetManager.getStolenItem(), 16, -text.getHeight());
		stolenItem2.setActiveTextureRegionIndex(2);
		text.addActor(stolenItem2);

		nextButton.setPosition(text.getRight() - 104, text.getBottom() - 48);
		nextButton.setVisible(true);
	}

	public void onKarmaStage2Start()
	{
		currentStage = TutorialStage.KARMA_2;

		// Removes the stolen-item icons added by the karma step before the text is reused.
		text.clearChildren();

		text.setPosition(handPointer.getX(), handPointer.getBottom() - 16);
		text.setRelativeOrigin(0.5f, 1);
		text.setText("even more karma will be awarded\nwhen you actually catch the thief!");
		text.setVisible(true);

		nextButton.setPosition(text.getRight() - 104, text.getBottom() - 48);
		nextButton.setVisible(true);
	}

	public void onCoinsStageStart()
	{
		currentStage = TutorialStage.COINS;

		// Points 224 px right of the screen centre, 54 px below the top, while the text stays
		// centred on the screen below the pointer.
		handPointer.setPosition(TheGame.getScreenWidth() / 2 + 224, TheGame.getScreenHeight() - 54);
		handPointer.setFlipped(false, false);
		handPointer.setRelativeOrigin(0.5f, 1);
		handPointer.setVisible(true);

		text.setPosition(TheGame.getScreenWidth() / 2, handPointer.getBottom() - 16);
		text.setRelativeOrigin(0.5f, 1);
		text.setText("this shows the [#FFFF33FF]coins[] you've collected in this run.\n\ncoins can be collected" +
				" during the chase.\nthe thief also drops some coins when hit or caught!");
		text.setVisible(true);

		nextButton.setPosition(text.getRight() - 104, text.getBottom() - 48);
		nextButton.setVisible(true);
	}

	public void onCoinsStage2Start()
	{
		currentStage = TutorialStage.COINS2;

		// Keeps the pointer from the coins step and only replaces the message.
		text.setPosition(TheGame.getScreenWidth() / 2, handPointer.getBottom() - 16);
		text.setRelativeOrigin(0.5f, 1);
		text.setText("make sure you collect those coins so you can\npurchase items and upgrades later!");
		text.setVisible(true);

		nextButton.setPosition(text.getRight() - 104, text.getBottom() - 48);
		nextButton.setVisible(true);
	}

	public void onUseEnergyDrinkStageStart()
	{
		currentStage = TutorialStage.USE_ENERGY_DRINK;

		// Runs 0.5 s after the COINS2 click has hidden the overlay.
		addAction(Actions.delay(0.5f, new Action() {

			@Override
			public boolean act(float delta)
			{
				Vector2 coords = new Vector2(TheGame.getScreenWidth() / 2 + 52 + 104, 104);
				handPointer.setPosition(coords.x, coords.y);
				handPointer.setFlipped(false, true);
				handPointer.setRelativeOrigin(0.5f, 0);
				handPointer.setVisible(true);

				text.setPosition(handPointer.getLeft(), handPointer.getTop() + 16);
				text.setRelativeOrigin(0.5f, 0);
				text.setText("now let's use an [#FFFF33FF]energy drink[] to\nspeed up and finally catch this thief!");
				text.setVisible(true);

				// Gives one energy drink and waits for that item to be used; other items are
				// ignored, like in the bomb step.
				gameScreen.getStage().getItemUsageWatcher().addEnergyDrink(1);
				gameScreen.getStage().getItemUsageWatcher().addListener(new ItemUsageWatcher.ItemUsageListener() {

					@Override
					public void onItemUsed(Item item)
					{
						if (item == Item.ENERGY_DRINK)
						{
							handPointer.setVisible(false);
							text.setVisible(false);

							final ItemUsageWatcher.ItemUsageListener listener = this;
							// The queued action removes the listener outside its callback and then
							// starts the catch-thief step.
							addAction(new Action() {

								@Override
								public boolean act(float delta)
								{
									handPointer.setVisible(false);
									text.setVisible(false);

									gameScreen.getStage().getItemUsageWatcher().removeListener(listener);

									onCatchThiefStageStart();

									return true;
								}

							});
						}
					}

					@Override
					public void onItemUsageChanged()
					{

					}
				});

				return true;
			}

		}));
	}

	/**
	 * Shows nothing at once; it waits for the enemy to report being caught.
	 */
	public void onCatchThiefStageStart()
	{
		currentStage = TutorialStage.CATCH_THIEF;

		gameScreen.getStage().getEnemy().addListener(new Enemy.EnemyListener() {
			@Override
			public void onRun()
			{

			}

			@Override
			public void onThrowItem(Item item)
			{

			}

			@Override
			public void onGetHit()
			{

			}

			@Override
			public void onGetZapped()
			{

			}

			@Override
			public void onGetCaught()
			{
				final Enemy.EnemyListener listener = this;
				addAction(new Action() {
					@Override
					public boolean act(float delta)
					{
						gameScreen.getStage().getEnemy().removeListener(listener);

						return true;
					}
				});

				// 0.2 s after the catch the stage is paused and the pointer aimed at the loot's
				// own x and y, its bottom-left corner, rather than the top centre used for the
				// hero and the thief.
				addAction(Actions.delay(0.2f, new Action() {

					@Override
					public boolean act(float delta)
					{
						gameScreen.getStage().setPaused(true);
						isRequestingTimePause = true;

						BaseActor subject = gameScreen.getStage().getLoot();
						Vector2 sourceCoords = new Vector2(subject.getX(), subject.getY());

						gameScreen.getStage().stageToScreenCoordinates(sourceCoords);

						Vector3 coords = new Vector3(sourceCoords.x, sourceCoords.y, 0);

						gameScreen.getHUD().getCamera().unproject(coords);
						handPointer.setPosition(coords.x, coords.y);
						handPointer.setFlipped(false, true);
						handPointer.setRelativeOrigin(0.5f, 0);
						handPointer.setVisible(true);

						text.setPosition(handPointer.getLeft(), handPointer.getTop() + 16);
						text.setRelativeOrigin(0, 0);
						text.setText("you got him! let's go run after that loot bag!");
						text.setVisible(true);

						nextButton.setPosition(text.getRight() - 104, text.getBottom() - 48);
						nextButton.setVisible(true);

						return true;
					}

				}));
			}
		});
	}

	public void onNewThiefStageStart()
	{
		currentStage = TutorialStage.NEW_THIEF;

		// Waits 0.7 s after the CATCH_THIEF click before pausing and pointing at the enemy.
		addAction(Actions.delay(0.7f, new Action() {

			@Override
			public boolean act(float delta)
			{
				gameScreen.getStage().setPaused(true);
				isRequestingTimePause = true;

				BaseActor subject = gameScreen.getStage().getEnemy();
				Vector2 sourceCoords = new Vector2(subject.getLeft() + subject.getWidth() / 2, subject.getTop());

				gameScreen.getStage().stageToScreenCoordinates(sourceCoords);

				Vector3 coords = new Vector3(sourceCoords.x, sourceCoords.y, 0);

				gameScreen.getHUD().getCamera().unproject(coords);
				handPointer.setPosition(coords.x, coords.y);
				handPointer.setFlipped(false, true);
				handPointer.setVisible(true);

				// Anchored at its bottom-right corner at the pointer's right edge, so the text
				// extends leftwards from the target.
				text.setPosition(handPointer.getRight(), handPointer.getTop() + 16);
				text.setRelativeOrigin(1, 0);
				text.setText("oh no! looks like there are other accomplices waiting!\n\n" +
						"and here we thought we'll recover the goods for sure.");
				text.setVisible(true);

				nextButton.setPosition(text.getRight() - 104, text.getBottom() - 48);
				nextButton.setVisible(true);

				return true;
			}

		}));
	}

	/**
	 * The completion event is sent right away, while the final message, reward and ok button
	 * appear 1 s later.
	 */
	public void onConclusionStageStart()
	{
		currentStage = TutorialStage.CONCLUSION;

		addAction(Actions.delay(1, new Action() {

			@Override
			public boolean act(float delta)
			{
				String message = "well, that concludes this tutorial.\ngood luck catching those thieves!";

				text.setPosition(TheGame.getScreenWidth() / 2, TheGame.getScreenHeight() / 2 + 32);
				text.setRelativeOrigin(0.5f, 0.5f);
				// The base message is shown first and, when the reward is still owed, replaced by
				// a longer one whose trailing blank lines leave room under it for the gem
				// graphics.
				text.setText(message);
				text.setVisible(true);

				// Guarded by the rewarded flag, so the gem bonus and its graphics appear only the
				// first time the tutorial is completed; later runs show just the base message.
				if (!GameData.getInstance().isTutorialRewarded())
				{
					message += "\n\n" + "also, here's [#FFFF33FF]" + BONUS_GEMS + " gems[] as promised.\n\n\n\n";

					text.setText(message);

					Shine shine;
					// Two Shine actors share the point 32 px above the text's bottom: the first is
					// scaled to double size, the second rotates at 180 degrees per second, and the
					// gem icon is centred on the same spot.
					addActor(shine = new Shine(text.getX(), text.getBottom() + 32));
					shine.setScale(2);
					addActor(shine = new Shine(text.getX(), text.getBottom() + 32));
					shine.setRotationDegreesPerSecond(180);

					BaseActor gemIcon = new BaseActor(AssetManager.getBigGem(), text.getX(), text.getBottom() + 32);
					gemIcon.setRelativeOrigin(0.5f, 0.5f);
					addActor(gemIcon);

					BaseText gemCount = new BaseText(AssetManager.getAltFont(16), gemIcon.getRight(),
							gemIcon.getBottom(), "" + BONUS_GEMS);
					gemCount.setRelativeOrigin(0.5f, 0.5f);
					addActor(gemCount);

					// Gems are added and the rewarded flag set together, so the next completion
					// will skip this branch.
					GameData.getInstance().increaseGems(BONUS_GEMS);
					GameData.getInstance().setTutorialRewarded(true);
				}

				// The finished flag is set whether or not the reward was granted, then the data is
				// saved asynchronously.
				GameData.getInstance().setTutorialFinished(true);
				GameData.getInstance().saveAsync();

				GreenButton okButton = new GreenButton(text.getX(), text.getBottom() - 48, "ok") {
					@Override
					public void onClickUp()
					{
						// Pressing ok fades the HUD to black and resets the game screen only when
						// the fade's completion action runs.
						gameScreen.getHUD().fadeToBlack(new Action() {

							@Override
							public boolean act(float delta)
							{
								gameScreen.reset();

								return true;
							}

						});
					}
				};
				okButton.setRelativeOrigin(0.5f, 0.5f);
				addActor(okButton);

				return true;
			}

		}));

		TheGame.getAnalyticsInterface().sendEvent("Tutorial", "Complete Tutorial");
	}
}
