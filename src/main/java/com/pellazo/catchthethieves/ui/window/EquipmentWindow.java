/*
 * Lets the player browse, buy and equip shirts. Each Equipment.DB entry gets a card in a
 * horizontally scrolling strip, a panel below it shows the selected item's name and description,
 * and a scaled preview on the left shows that item. One tap selects a card; tapping the selected
 * card again buys it when its requirements are met, or equips it when it is already owned. After a
 * purchase or equip the cards and the pre-game window are refreshed. Cards redraw their owned,
 * equipped, locked and new state each time the window opens.
 */
package com.pellazo.catchthethieves.ui.window;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.asset.AudioManager;
import com.pellazo.catchthethieves.asset.SoundResources;
import com.pellazo.catchthethieves.data.GameData;
import com.pellazo.catchthethieves.data.Stat;
import com.pellazo.catchthethieves.data.StatTracker;
import com.pellazo.catchthethieves.items.Equipment;
import com.pellazo.catchthethieves.ui.GameHUD;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.animation.Animation;
import com.oblalin.gdx.text.BaseText;

import java.util.ArrayList;
import java.util.List;

public class EquipmentWindow extends Window {

    private GameHUD hud;

    private List<EquipmentCard> equipmentCards = new ArrayList<>();
    /**
     * The card a second tap acts on; null until the first card is selected.
     */
    private EquipmentCard selectedCard;

    private BaseActor cylolPreview;
    private BaseText description;

    private BaseActor scrollableContentContainer;
    private ScrollPane scrollPane;

    public EquipmentWindow(GameHUD gameHUD) {
        super(864f, 320f, "Power Tees", gameHUD);
        hud = gameHUD;

        // Starts on the currently equipped item; updatePreview swaps it to the selected card's
        // item.
        cylolPreview = new BaseActor(AssetManager.getCylol(GameData.getInstance().getCurrentEquipment()), 16f, 120f);
        cylolPreview.setScale(2f);
        addContent(cylolPreview);

        Animation standbyAnimation = new Animation(250L, 11, 12, Animation.AnimationMode.LOOP_NORMAL);
        standbyAnimation.start();

        cylolPreview.setAnimation(standbyAnimation);

        // Main panel background
        BaseActor bg = new BaseActor(AssetManager.getWhitePixel(), 192f, 120f, 672f, 200f);
        bg.setColor(-205);
        // Untouchable, so it only serves as the backdrop behind the scrolling cards.
        bg.setTouchable(Touchable.disabled);
        addContent(bg);

        // Item desc/info

        description = new BaseText(AssetManager.getAltFont(12), 192f, 108f, "select an item for more info.");
        // Wraps to the space right of its x, 864 - 192 = 672px, the same width as the panel.
        description.setWrapWidth((int)(getWindowWidth() - description.getX()));
        description.setMarkupEnabled(true);
        description.setRelativeOriginY(1f);
        addContent(description);

        // scrollable items

        scrollableContentContainer = new BaseActor(0f, 0f, 0f, 176f);

        HorizontalGroup widgetGroup = new HorizontalGroup();
        widgetGroup.addActor(scrollableContentContainer);

        ScrollPane.ScrollPaneStyle style = new ScrollPane.ScrollPaneStyle();
        // The horizontal scroll knob is drawn from the white pixel texture and is at least 4px
        // tall.
        style.hScrollKnob = new TextureRegionDrawable((TextureRegion) AssetManager.getWhitePixel().get(0));
        style.hScrollKnob.setMinHeight(4f);

        scrollPane = new ScrollPane(widgetGroup, style);
        scrollPane.setBounds(192f, 120f, 672f, 192f);
        scrollPane.setFadeScrollBars(false);

        addContent(scrollPane);
        recalculateUnlockedEquipmentCount();

        // Each card takes a 144px slot, so 10 entries make a 1440px strip inside the 672px-wide
        // scroll pane.
        scrollableContentContainer.setWidth(equipmentCards.size() * 144);
    }

    /**
     * Adds a card at i * 144 + 8 for each DB entry and counts owned entries as it goes. Card 0
     * sits at x 8 and card 1 at 152, which leaves 16px between the 128px cards.
     */
    private void recalculateUnlockedEquipmentCount() {
        int unlockedEquipmentCount = 0;

        for (int i = 0; i < Equipment.DB.size(); i++) {
            equipmentCards.add(new EquipmentCard(i * 144 + 8, 0f, Equipment.DB.get(i)));
            scrollableContentContainer.addActor(equipmentCards.get(i));

            if (Equipment.DB.get(i).isOwned()) unlockedEquipmentCount++;
        }

        // Records the owned count less one (3 owned shirts store 2), then saves.
        StatTracker.setStat(Stat.TOTAL_SHIRTS_BOUGHT, unlockedEquipmentCount - 1);
        GameData.getInstance().saveAsync();
    }

    /**
     * Acts on the selected card, so selectedCard must already be set. An item that is owned and
     * already equipped gets no action.
     */
    private void buyOrEquip() {
        Equipment equipment = selectedCard.getEquipment();

        if (!equipment.isOwned()) {
            // When the requirements fail only on coins, the coin counter flashes. A medal
            // shortfall gets no feedback here beyond the card's locked overlay.
            if (equipment.isRequirementsMet()) {
                equipment.buy();
                recalculateUnlockedEquipmentCount();
                refreshCards();
                // Counts the coin display down by the price, for example by 500 for a 500-coin
                // shirt.
                hud.getPreGameWindow().tickCoins(-equipment.getCoinRequirement());
                hud.getPreGameWindow().refresh();
                TheGame.showToast("purchased " + equipment.getName().toLowerCase());
            } else {
                if (equipment.isMedalRequirementMet() && !equipment.isCoinRequirementMet()){
                    hud.getPreGameWindow().flashCoins(false);
                }
            }
        } else {
            if (!equipment.isEquipped()) {
                equipment.equip();
                refreshCards();
                hud.getPreGameWindow().refresh();
                TheGame.showToast("equipped " + equipment.getName().toLowerCase());
            }
        }
    }

    private void refreshCards() {
        for (EquipmentCard card: equipmentCards) card.refresh();
    }

    /**
     * Deselects first, then re-selects the same card after buyOrEquip. This refreshes the card's
     * action label, so a shirt just bought reads equip right away.
     */
    private void selectCard(EquipmentCard card) {
        if (selectedCard != null) selectedCard.deselect();
        if (card == selectedCard) buyOrEquip();
        selectedCard = card;
        selectedCard.select();
        updatePanelInfo();
        updatePreview();
    }

    private void updatePreview() {
        cylolPreview.setTextureRegions(AssetManager.getCylol(selectedCard.getEquipment().getId()));
    }

    /**
     * The name is coloured through markup; the description is lowercased.
     */
    private void updatePanelInfo() {
        description.setText(
                "[#ffff33ff]" + selectedCard.getEquipment().getName() + "[]" + "\n" +
                selectedCard.getEquipment().getDescription().toLowerCase());
    }

    @Override
    public void onBeforeShow() {
        // Refreshes the cards on each opening, so changes made elsewhere, such as a medal
        // requirement newly met, show up.
        refreshCards();
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onBeforeDismiss() {
        // Passes the chosen shirt to the stage character and the pre-game window before the window
        // closes.
        hud.getStage().getCylol().updateSprite();
        hud.getPreGameWindow().refresh();
    }

    @Override
    public void onDismiss() {
    }

    /**
     * One 128 by 176px tile of the strip: a background with an icon, price, owned/equipped status,
     * action label, a locked cover showing the medal requirement, and a pulsing new badge. Only
     * the background listens for touches; its siblings are made untouchable so they don't catch
     * taps themselves.
     */
    public class EquipmentCard extends BaseActor {

        /**
         * Set on touch down and cleared when a drag moves 16px or more sideways, so scrolling the
         * strip does not select a card.
         */
        private boolean isSelecting = false;

        /**
         * Packed colour ints for the idle, selected and pressed backgrounds.
         */
        private int deselectedColor = -256;
        private int selectedColor = -205;
        private int downColor = -154;

        private Equipment equipment;

        private BaseActor background;

        private BaseText coins;
        private BaseActor coinIcon;

        private BaseActor statusIcon;
        private BaseText action;

        private BaseActor lockedOverlay;
        private BaseActor lockedInfo;

        private BaseText unlockAt;
        private BaseText medals;
        private BaseActor medalIcon;

        private BaseActor newIcon;

        public EquipmentCard(float x, float y, Equipment equipment) {
            super(x, y, 128f, 176f);
            this.equipment = equipment;

            // Background
            background = new BaseActor(AssetManager.getWhitePixel(), 0f, 0f, getWidth(), getHeight());
            background.setColor(deselectedColor);
            addActor(background);

            background.addListener(new InputListener() {
                float initialX;
                int origColor;

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    isSelecting = true;
                    this.initialX = x;
                    // Remembers the colour before the press, selected or idle, so it can be
                    // restored when the press ends or turns into a drag.
                    origColor = Color.rgba8888(background.getColor());
                    background.setColor(downColor);
                    return true;
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    // Only horizontal movement is measured. A touch at x 40 dragged to x 24
                    // cancels the selection.
                    if (Math.abs(initialX - x) >= 16f) {
                        isSelecting = false;
                        background.setColor(origColor);
                    }
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (isSelecting) {
                        background.setColor(origColor);
                        // selectCard runs after the colour is restored, so the colour set by
                        // select or deselect there is the one that stays.
                        selectCard(EquipmentCard.this);
                        AudioManager.playSound(SoundResources.CLICK);
                    }
                }
            });

            // Icon
            BaseActor icon = new BaseActor(AssetManager.getEquipmentIcons(), 64f, getHeight() - 64f);
            icon.setTouchable(Touchable.disabled);
            icon.setRelativeOrigin(0.5f, 0.5f);
            icon.setActiveTextureRegionIndex(equipment.getTextureRegionIndex());
            addActor(icon);

            coins = new BaseText(AssetManager.getAltFont(12), icon.getCenterX() + 16f, icon.getBottom() - 28f);
            coins.setTouchable(Touchable.disabled);
            coins.setRelativeOrigin(0.5f, 0f);
            coins.setText("" + equipment.getCoinRequirement());
            addActor(coins);

            coinIcon = new BaseActor(AssetManager.getCoin(), coins.getLeft() - 16f, coins.getBottom() - 4f);
            coinIcon.setTouchable(Touchable.disabled);
            coinIcon.setRelativeOrigin(0.5f, 0f);
            addActor(coinIcon);

            statusIcon = new BaseActor(AssetManager.getEquipmentStatusIcons(), 64f, 36f);
            statusIcon.setTouchable(Touchable.disabled);
            statusIcon.setRelativeOrigin(0.5f, 0.5f);
            addActor(statusIcon);

            action = new BaseText(AssetManager.getAltFont(12), 64f, 10f);
            action.setTouchable(Touchable.disabled);
            action.setRelativeOrigin(0.5f, 0f);
            addActor(action);

            // Locked overlay

            lockedOverlay = new BaseActor(AssetManager.getWhitePixel(), 0f, 0f, getWidth(), getHeight());
            lockedOverlay.setTouchable(Touchable.disabled);
            // Hidden until refresh finds the medal requirement unmet.
            lockedOverlay.setColor(128);
            lockedOverlay.setVisible(false);
            addActor(lockedOverlay);

            // Groups the unlock text, medal count and medal icon, so one visibility switch shows
            // or hides them together.
            lockedInfo = new BaseActor(0f, 0f);
            lockedInfo.setTouchable(Touchable.disabled);
            lockedInfo.setVisible(false);
            addActor(lockedInfo);

            unlockAt = new BaseText(AssetManager.getAltFont(1), 64f, 96f, "unlock at");
            unlockAt.setTouchable(Touchable.disabled);
            unlockAt.setAlignment(Align.center);
            unlockAt.setRelativeOriginY(0f);
            lockedInfo.addActor(unlockAt);

            medals = new BaseText(AssetManager.getAltFont(1), 64f, 80f, "" + equipment.getMedalRequirement());
            medals.setTouchable(Touchable.disabled);
            medals.setRelativeOriginY(0.5f);
            lockedInfo.addActor(medals);

            medalIcon = new BaseActor(AssetManager.getMedal(), 64f, 80f);
            medalIcon.setTouchable(Touchable.disabled);
            medalIcon.setRelativeOrigin(1f, 0.5f);
            lockedInfo.addActor(medalIcon);

            // New icon
            newIcon = new BaseActor(AssetManager.getNewIcon(), 112f, 160f);
            newIcon.setTouchable(Touchable.disabled);
            newIcon.setRelativeOrigin(0.5f, 0.5f);
            newIcon.setVisible(false);
            // Fades between half and full opacity, a quarter second each way, forever.
            newIcon.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.5f, 0.25f), Actions.alpha(1f, 0.25f))));
            addActor(newIcon);

            // Sets the card's initial state before the window is first shown.
            refresh();
        }

        public void refresh() {
            statusIcon.setVisible(equipment.isOwned());
            // Frame 1 marks the equipped item and frame 0 an owned one. The icon is hidden for
            // items not owned.
            statusIcon.setActiveTextureRegionIndex(equipment.isEquipped() ? 1 : 0);
            lockedOverlay.setVisible(!equipment.isMedalRequirementMet());
            lockedInfo.setVisible(lockedOverlay.isVisible());
            newIcon.setVisible(equipment.isNew());

            // Once the item is owned, the price and coin icon are flagged for disposal and the
            // fields are nulled. The null check stops later refreshes from flagging them again.
            if (equipment.isOwned() && coinIcon != null) {
                coinIcon.flagForDisposal();
                coins.flagForDisposal();

                coinIcon = null;
                coins = null;
            }
        }

        public Equipment getEquipment() {
            return equipment;
        }

        public void select() {
            background.setColor(selectedColor);

            // The label names what a second tap would do: nothing for the equipped item, equip, or
            // buy. Locked items get no label.
            if (equipment.isOwned()) {
                if (equipment.isEquipped()) {
                    action.setText("");
                } else {
                    action.setText("equip");
                }
            } else {
                if (equipment.isMedalRequirementMet()) {
                    action.setText("buy");
                    // Viewing a buyable item clears its new flag and refreshes the card to hide
                    // the badge.
                    if (equipment.isNew()) {
                        equipment.flagAsSeen();
                        refresh();
                    }
                }
            }
        }

        public void deselect() {
            background.setColor(deselectedColor);

            action.setText("");
        }
    }
}
