/*
 * A 408 by 200 panel that shows a centred header over a row of items supplied by a subclass, and
 * turns touches on those items into selection and purchase. A first touch on an unselected item
 * asks the owning PreGameWindow to select it, which deselects items in every section and shows the
 * item's description. A touch on an item that is already selected pre-activates it, and the
 * release then tries to activate it. On success the window shows the price as a negative tick,
 * refreshes its counters and saves the game data; on failure the matching currency counter flashes
 * red and the item is deactivated.
 */
package com.pellazo.catchthethieves.ui.pregame;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.Align;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.data.GameData;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.text.BaseText;

import java.util.List;

public abstract class InGameItemSection extends BaseActor {
    protected PreGameWindow preGameWindow;

    private List<InGameItem> items;

    public InGameItemSection(float x, float y, PreGameWindow preGameWindow) {
        super(x, y, 408, 200);
        this.preGameWindow = preGameWindow;

        initializeHeader();
        initializeItems();
    }

    /**
     * Deselects every item in this section except the given one. PreGameWindow calls this on all
     * of its sections, so when the item belongs to another section, every item here is deselected.
     */
    public void selectItem(InGameItem storeItem) {
        for (InGameItem item: items) {
            if (item != storeItem) {
                item.deselect();
            }
        }
    }

    public void updateItemTexts() {
        for (InGameItem item: items) {
            item.updateTexts();
        }
    }

    private void initializeHeader() {
        // Placed at y 168 near the top of the 200-high panel and wrapped to the full 408 width, so
        // the centre alignment spans the whole section.
        BaseText header = new BaseText(AssetManager.getMainFont(32), 0, 168, getHeaderText());
        header.setAlignment(Align.center);
        header.setWrapWidth(408);
        addActor(header);
    }

    private void initializeItems() {
        // getItems runs from the superclass constructor, so subclass field initializers have not
        // run yet when it is called.
        items = getItems();
        // The loop variable is final so that each anonymous listener captures its own item.
        for (final InGameItem item: items) {
            addActor(item);
            item.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // In scene2d, returning true from touchDown is what makes the listener receive
                    // the matching touchUp.
                    return touchDownItem(item);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    touchUpItem(item);
                }
            });
        }
    }

    protected boolean touchDownItem(InGameItem storeItem) {
        if (!storeItem.isSelected()) {
            preGameWindow.selectItem(storeItem);
            storeItem.select();
        } else {
            storeItem.preActivate();
        }

        return true;
    }

    protected void touchUpItem(InGameItem storeItem) {
        if (storeItem.isPreActivated()) {
            // The price is read before activate because activating can raise the level and change
            // getPrice. For example, SpeedUpgrade costs 200 at level 0 but reports 450 once it
            // reaches level 1.
            int price = storeItem.getPrice();
            if (storeItem.activate()) {
                if (storeItem.getCurrencyType() == InGameItem.Currency.COIN) {
                    // tickCoins and tickGems only animate the change; they do not alter the stored
                    // balance.
                    preGameWindow.tickCoins(-price);
                } else {
                    preGameWindow.tickGems(-price);
                }

                preGameWindow.refreshCurrencies();
                GameData.getInstance().saveAsync();
            } else {
                if (storeItem.getCurrencyType() == InGameItem.Currency.COIN) {
                    preGameWindow.flashCoins(false);
                } else {
                    preGameWindow.flashGems(false);
                }

                storeItem.deactivate();
            }
        }
    }

    public abstract String getHeaderText();
    public abstract List<InGameItem> getItems();
}
