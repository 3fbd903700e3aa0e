/*
 * The base actor for every pre-game store button: a 96 by 160 group holding a button, an icon, a
 * label strip, label text, a currency icon and cost text. The button child's texture index is the
 * item's state. Subclasses map the selected, pre-activated, activated and deactivated states to
 * indices, and the is* queries compare the current index against them. activate sets the activated
 * index, then calls the subclass onActivate, which may overwrite it through deactivate. Texts are
 * refreshed only when updateTexts or setLabel and setPrice are called.
 */
package com.pellazo.catchthethieves.ui.pregame;

import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.asset.AudioManager;
import com.pellazo.catchthethieves.asset.SoundResources;
import com.pellazo.catchthethieves.stage.GameStage;
import com.pellazo.catchthethieves.ui.GameHUD;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.text.BaseText;

public abstract class InGameItem extends BaseActor {

    public InGameItem(StoreItemType type, float x, float y) {
        super(x, y, 96, 160);

        this.type = type;

        // Button
        button = new BaseActor(AssetManager.getStoreItemButtons(), 0, 0);
        this.addActor(button);

        // Item
        icon = new BaseActor(AssetManager.getStoreItems(), 4, 68);
        addActor(icon);

        // Label
        label = new BaseActor(AssetManager.getStoreItemLabels(), 4, 56);
        addActor(label);

        // Texts
        labelText = new BaseText(AssetManager.getAltFont(24), 24 * 2, 70);
        labelText.setRelativeOrigin(0.5f, 0.5f);
        addActor(labelText);

        // Currency icon
        currencyIcon = new BaseActor(
                getCurrencyType() == Currency.COIN ? AssetManager.getCoin() : AssetManager.getGem(),
                16, 40);
        // The currency icon just above comes from getCurrencyType during construction. Before
        // subclass fields exist, an override must return a value that does not depend on them, as
        // the shown overrides do by returning constants.
        currencyIcon.setRelativeOrigin(0.5f, 0.5f);
        addActor(currencyIcon);

        // Cost text
        costText = new BaseText(AssetManager.getAltFont(24), 62, 42);
        costText.setRelativeOrigin(0.5f, 0.5f);
        addActor(costText);

        // Type
        icon.setActiveTextureRegionIndex(type.getValue());

        // The icon frame was picked from the enum value, and every new button starts hidden at
        // index 0.
        deselect();

    }

    public GameStage getGameStage() {

        // Works only once the item sits on a GameHUD. The boosters' onActivate depends on it to
        // reach the item usage watcher.
        return ((GameHUD) getStage()).getStage();

    }

    public void select() {

        button.setVisible(true);
        button.setActiveTextureRegionIndex(getSelectedStateIndex());

        AudioManager.playSound(SoundResources.CLICK);

    }

    public void deselect() {

        button.setVisible(false);
        // Index 0 is also a visible state, so hiding the button is what marks it as deselected.
        button.setActiveTextureRegionIndex(0);

    }

    public void preActivate() {

        button.setVisible(true);

        button.setActiveTextureRegionIndex(getPreActivatedStateIndex());

        AudioManager.playSound(SoundResources.CLICK);

    }

    /**
     * Returns onActivate's result, so false means nothing was bought or toggled.
     */
    public boolean activate() {

        boolean result = true;

        button.setVisible(true);

        // The index is set before onActivate so that a deactivate call inside it wins and decides
        // the final state.
        button.setActiveTextureRegionIndex(getActivatedStateIndex());

        if (onActivate()) {

            AudioManager.playSound(SoundResources.STOLEN_ITEM);

        } else {

            result = false;

        }

        return result;

    }

    public void deactivate() {

        button.setVisible(true);

        button.setActiveTextureRegionIndex(getDeactivatedStateIndex());

    }

    protected boolean isSelected() {

        // Visibility is checked because index 0 is shared with the hidden, deselected button.
        return button.isVisible() && button.getActiveTextureRegionIndex() == getSelectedStateIndex();

    }

    protected boolean isPreActivated() {

        // No visibility check here. Consumables share index 1 between armed and activated, and
        // owned boosters share 5, so the index alone cannot tell those apart.
        return button.getActiveTextureRegionIndex() == getPreActivatedStateIndex();

    }

    protected boolean isActivated() {

        return button.getActiveTextureRegionIndex() == getActivatedStateIndex();

    }

    public int getCurrentStateIndex() {

        return button.getActiveTextureRegionIndex();

    }

    public boolean isButtonVisible() {

        return button.isVisible();

    }

    public StoreItemType getType() {

        return type;

    }

    // UI
    public void setLabel(String label) {

        labelText.setText(label);

    }

    public void setPrice(int price) {

        // A zero price, used by upgrades at their cap, is displayed as "-".
        costText.setText(price == 0 ? "-" : String.valueOf(price));

        // Recomputed after every text change so the icon stays 16 units left of the cost text,
        // measured from its x minus its origin.
        currencyIcon.setX(costText.getX() - costText.getOriginX() - 16);

    }

    public void updateTexts() {

        // Re-reads label and price from the subclass, picking up counts or levels changed in
        // GameData.
        updateTexts(getLabel(), getPrice());

    }

    public void updateTexts(String label, int price) {

        setLabel(label);
        setPrice(price);

    }

    // Abstract
    public abstract String getLabel();
    public abstract int getPrice();
    /**
     * Must return true only when a purchase or toggle took effect. InGameItem.activate and
     * BoostersSection both act on the result.
     */
    public abstract boolean onActivate();

    // Description
    public abstract String getDescription();

    /**
     * These return button texture indices. Different states may share one index, which makes the
     * matching is* checks true together.
     */
    public abstract int getSelectedStateIndex();
    public abstract int getPreActivatedStateIndex();

    public abstract int getActivatedStateIndex();

    public abstract int getDeactivatedStateIndex();

    // Currency
    public abstract Currency getCurrencyType();

    // Type
    private StoreItemType type;

    /**
     * Each value is the icon frame shown for the item type.
     */
    public enum StoreItemType {

        UPGRADE_HEALTH(0),
        UPGRADE_SPEED(1),
        UPGRADE_CRIT(2),
        UPGRADE_POINTS(3),

        ITEM_BRICK(4),
        ITEM_BOMB(5),
        ITEM_ZAP_BOMB(6),
        ITEM_ENERGY_DRINK(7),

        BOOSTER_COIN(8),
        BOOSTER_UNSTOPPABLE(9),
        BOOSTER_HIT(10),
        BOOSTER_POINTS(11);

        private int value;

        StoreItemType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    public enum Currency {

        COIN,
        GEM

    }

    // Actors
    private BaseActor button;
    private BaseActor icon;
    private BaseActor label;

    /**
     * The label text is updated through setLabel. The cost text and currency icon are moved
     * together by setPrice.
     */
    private BaseText labelText;

    private BaseActor currencyIcon;
    private BaseText costText;

}
