/*
 * Builds the screen shown before a round. It holds the start and help buttons, three item
 * sections, a sub-menu, a back button, coin and gem counters with plus buttons, an item info line,
 * social buttons and the high score. The item sections call back into selectItem, tickCoins,
 * tickGems, flashCoins, flashGems and refreshCurrencies, so selection and currency display are
 * coordinated here across all sections. The refresh methods re-read GameData and reposition the
 * plus buttons to follow the counter widths. Each social button checks Facebook.isLoggedIn and
 * falls back to the log-in confirmation.
 */
package com.pellazo.catchthethieves.ui.pregame;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.data.GameData;
import com.pellazo.catchthethieves.facebook.Facebook;
import com.pellazo.catchthethieves.ui.GameHUD;
import com.pellazo.catchthethieves.ui.button.CloudSyncButton;
import com.pellazo.catchthethieves.ui.button.FacebookButton;
import com.pellazo.catchthethieves.ui.button.GoBackButton;
import com.pellazo.catchthethieves.ui.button.HelpButton;
import com.pellazo.catchthethieves.ui.button.LeaderboardsButton;
import com.pellazo.catchthethieves.ui.button.PlusButton;
import com.pellazo.catchthethieves.ui.button.StartGameButton;
import com.pellazo.catchthethieves.ui.window.LeaderboardsWindow;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.text.BaseText;
import com.oblalin.gdx.ui.BaseButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PreGameWindow extends BaseActor {
    /**
     * The order matters: the three entries are added as actors by index below, and selectItem and
     * refreshStoreSections iterate all of them.
     */
    private List<InGameItemSection> storeSections = new ArrayList<>();

    private GameHUD hud;
    private BaseActor startGameButton;
    private BaseButton helpButton;

    private SubMenuSection subMenuSection;

    private BaseActor goBackButton;
    private BaseActor coinIcon;
    private BaseActor gemIcon;

    private BaseText coinsText;
    private BaseText gemsText;
    private BaseText itemInfo;

    private BaseButton plusCoinButton;
    private BaseButton plusGemButton;

    private FacebookButton facebookButton;

    public PreGameWindow(float x, float y, GameHUD hud) {
        super(x, y);
        this.hud = hud;

        startGameButton = new StartGameButton(TheGame.getScreenWidth() - 32, 16) {
            @Override
            public void onClickUp() {
                hud.startGame();
            }
        };
        startGameButton.setRelativeOrigin(1, 0);
        addActor(startGameButton);

        // Positioned from startGameButton.getLeft(), so the start button must be created and have
        // its relative origin set first.
        helpButton = new HelpButton(startGameButton.getLeft() - 8, 16) {
            @Override
            public void onClickUp() {
                hud.showTutorialConfirmation(Actions.delay(0));
            }
        };
        helpButton.setRelativeOrigin(1, 0);
        addActor(helpButton);

        storeSections.add(new UpgradesSection(36, 272, this));
        storeSections.add(new ItemsSection(36, 72, this));
        storeSections.add(new BoostersSection(516, 272, this));

        addActor(storeSections.get(0));
        addActor(storeSections.get(1));
        addActor(storeSections.get(2));

        subMenuSection = new SubMenuSection(516, 144, hud);
        addActor(subMenuSection);

        goBackButton = new GoBackButton(16, 484) {
            @Override
            public void onClickUp() {
                // The Action passed to hidePreGameWindow shows the title screen; returning true
                // from act marks a scene2d action complete, so it runs once.
                hud.hidePreGameWindow(new Action() {
                    @Override
                    public boolean act(float delta) {
                        hud.showTitleScreen(Actions.delay(0));
                        return true;
                    }
                });
            }
        };
        addActor(goBackButton);

        coinIcon = new BaseActor(AssetManager.getCoin(), 96, 492);
        gemIcon = new BaseActor(AssetManager.getGem(), 300, 492);

        addActor(coinIcon);
        addActor(gemIcon);

        // Each counter sits 8 pixels right of its icon. The plus buttons are later placed from the
        // counter's right edge, which depends on the text width.
        coinsText = new BaseText(AssetManager.getAltFont(24), coinIcon.getRight() + 8, 492);
        coinsText.setScale(1.5F);
        gemsText = new BaseText(AssetManager.getAltFont(24), gemIcon.getRight() + 8, 492);
        gemsText.setScale(1.5F);

        itemInfo = new BaseText(AssetManager.getAltFont(24), 16, 16);
        itemInfo.setWrapWidth(480);
        itemInfo.setAlignment(Align.bottomLeft);
        // Placeholder text until selectItem replaces it with an item's description.
        itemInfo.setText("tap an item for more info.");

        addActor(coinsText);
        addActor(gemsText);
        addActor(itemInfo);

        // Created before refreshCurrencies has set any counter text, so this x is provisional and
        // is corrected by the refreshCurrencies call further down. The coin plus opens the gem
        // conversion window, while the gem plus opens the store window.
        plusCoinButton = new PlusButton(coinsText.getRight() + 8, coinsText.getY()) {
            @Override
            public void onClickUp() {
                hud.showGemConversionWindow(Actions.delay(0));
            }
        };

        plusGemButton = new PlusButton(gemsText.getRight() + 8, gemsText.getY()) {
            @Override
            public void onClickUp() {
                hud.showStoreWindow(Actions.delay(0));
            }
        };

        addActor(plusCoinButton);
        addActor(plusGemButton);

        // Background strip placed behind the social buttons along the top right.
        BaseActor gameServicesBackground = new BaseActor(AssetManager.getWhitePixel(), 508, 476, 424, 56);
        gameServicesBackground.setColor(0xFFFFFF33);
        gameServicesBackground.setPaused(true);
        addActor(gameServicesBackground);

        // The social buttons are chained leftwards: cloud sync sits 8 pixels left of this button
        // and leaderboards 8 pixels left of cloud sync, all at this button's y.
        facebookButton = new FacebookButton(TheGame.getScreenWidth() - 32 + 1, 504) {
            @Override
            public void onClickUp() {
                if (Facebook.isLoggedIn()) {
                    hud.getSocialWindow().show();
                } else {
                    showLogInConfirmation();
                }
            }
        };
        facebookButton.setRelativeOrigin(1, 0.5F);
        addActor(facebookButton);

        BaseButton cloudSyncButton = new CloudSyncButton(facebookButton.getLeft() - 8, facebookButton.getY()) {
            @Override
            public void onClickUp() {
                if (Facebook.isLoggedIn()) {
                    hud.showCloudBackupWindow(Actions.delay(0));
                } else {
                    showLogInConfirmation();
                }
            }
        };
        cloudSyncButton.setRelativeOrigin(1, 0.5F);
        addActor(cloudSyncButton);

        BaseButton leaderboardsButton = new LeaderboardsButton(cloudSyncButton.getLeft() - 8, cloudSyncButton.getY()) {
            @Override
            public void onClickUp() {
                if (Facebook.isLoggedIn()) {
                    // Leaderboards need the "publish_actions" permission. Without it, a dialog
                    // offers to request it, and "yes" shows a loading indicator and starts the
                    // request. "no" passes null, and nothing here opens the leaderboards after the
                    // permission is granted.
                    if (!Facebook.getPermissions().contains("publish_actions")) {
                        TheGame.showDialog("in order to automatically submit your score and view the leaderboards, we need to request additional permissions from facebook. do you want to proceed?", "yes", new Runnable() {
                            @Override
                            public void run() {
                                TheGame.showLoadingIndicator("");

                                Facebook.requestPublishPermissions(Arrays.asList("publish_actions"));
                            }
                        }, "no", null);
                    } else {
                        hud.showLeaderboardsWindow();
                    }
                } else {
                    showLogInConfirmation();
                }
            }
        };
        leaderboardsButton.setRelativeOrigin(1, 0.5F);
        addActor(leaderboardsButton);

        BaseActor starIcon = new BaseActor(AssetManager.getHighscoreStar(), 516, 490);
        addActor(starIcon);

        // This call must come after both plus buttons are assigned, because refreshCurrencies
        // moves them; calling it earlier would throw a NullPointerException.
        refreshCurrencies();

        BaseText highScore = new BaseText(AssetManager.getAltFont(16), starIcon.getRight() + 8, 492);
        highScore.setScale(1.5F);
        // Read only once, at construction; refresh() does not update the high score text.
        highScore.setText("" + GameData.getInstance().getHighScore());
        addActor(highScore);
    }

    public void showLogInConfirmation() {
        // The gem reward sentence is appended only when Facebook.isRewardedForLogIn() is false.
        hud.getConfirmationWindow().show("access the leaderboards and sync your game progress across devices with facebook.\n\ndo you want to log in now?" + (Facebook.isRewardedForLogIn() ? "" : " you'll also get [#ffff33]25 gems[]!"), "log in", new Runnable() {
            @Override
            public void run() {
                TheGame.showLoadingIndicator("signing in...");
                Facebook.logIn();
            }
        }, "later", null);
    }

    public void showLogOutConfirmation() {
        // On confirmation, the social window is dismissed, the user is logged out, cached
        // leaderboard scores are cleared and the game is refreshed.
        hud.getConfirmationWindow().show("you will no longer be able to access some features such as the leaderboards or game data sync if you log out.\n\nare you sure you want to log out?", "log out", new Runnable() {
            @Override
            public void run() {
                hud.getSocialWindow().dismiss();
                Facebook.logOut();

                LeaderboardsWindow.clearScoresCache();

                TheGame.refresh();
            }
        }, "cancel", null);
    }

    /**
     * Re-reads everything shown from game data: counters, item texts in all sections, the Facebook
     * button and the sub-menu.
     */
    public void refresh() {
        refreshCurrencies();
        refreshStoreSections();
        refreshFacebookButton();
        refreshSubMenuSection();
    }

    public void refreshCurrencies() {
        coinsText.setText("" + GameData.getInstance().getCoins());
        gemsText.setText("" + GameData.getInstance().getGems());

        // The plus buttons follow the counters' right edges, since a change in the number of
        // digits changes the text width.
        plusCoinButton.setX(coinsText.getRight() + 8);
        plusGemButton.setX(gemsText.getRight() + 8);
    }

    public void refreshStoreSections() {
        for (InGameItemSection s: storeSections) {
            s.updateItemTexts();
        }
    }

    public void refreshFacebookButton() {
        facebookButton.refresh();
    }

    public void refreshSubMenuSection() {
        subMenuSection.refresh();
    }

    public void tickCoins(int amount) {
        // Spawns a floating label at the counter's bottom-left. Zero and positive amounts get a
        // "+" prefix and green colour; negatives keep their own minus sign and are red, so
        // tickCoins(-200) shows a red "-200". The label moves 40 down while fading over one
        // second, then flags itself for disposal.
        final BaseText text = new BaseText(AssetManager.getAltFont(16), coinsText.getLeft(), coinsText.getBottom(), (amount >= 0 ? "+" : "") + amount);
        text.setRelativeOrigin(0, 1);
        text.setColor(amount >= 0 ? 0x00FF00FF : 0xFF0000FF);
        text.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(0, -40, 1), Actions.fadeOut(1)), new Action() {
            @Override
            public boolean act(float delta) {
                text.flagForDisposal();
                return true;
            }
        }));

        addActor(text);
    }

    public void tickGems(int amount) {
        // Same floating label as tickCoins, anchored to the gem counter.
        final BaseText text = new BaseText(AssetManager.getAltFont(16), gemsText.getLeft(), gemsText.getBottom(), (amount >= 0 ? "+" : "") + amount);
        text.setRelativeOrigin(0, 1);
        text.setColor(amount >= 0 ? 0x00FF00FF : 0xFF0000FF);
        text.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(0, -40, 1), Actions.fadeOut(1)), new Action() {
            @Override
            public boolean act(float delta) {
                text.flagForDisposal();
                return true;
            }
        }));

        addActor(text);
    }

    public void flashCoins(boolean positive) {
        // Clearing actions and resetting to white first keeps rapid repeated flashes from stacking
        // or starting from a partial tint. The text then tints for 0.2 seconds and returns to
        // white over another 0.2.
        coinsText.clearActions();
        coinsText.setColor(Color.WHITE.toIntBits());
        coinsText.addAction(Actions.sequence(Actions.color(positive ? new Color(0x00FF00FF) : new Color(0xFF0000FF), 0.2F), Actions.color(new Color(Color.WHITE), 0.2F)));
    }

    public void flashGems(boolean positive) {
        gemsText.clearActions();
        gemsText.setColor(Color.WHITE.toIntBits());
        gemsText.addAction(Actions.sequence(Actions.color(positive ? new Color(0x00FF00FF) : new Color(0xFF0000FF), 0.2F), Actions.color(new Color(Color.WHITE), 0.2F)));
    }

    /**
     * Called from InGameItemSection.touchDownItem before the item's own select(); it deselects the
     * other items in all sections and shows the item's description.
     */
    public void selectItem(InGameItem storeItem) {
        for (InGameItemSection s: storeSections) {
            s.selectItem(storeItem);
        }

        itemInfo.setText(storeItem.getDescription());
    }
}
