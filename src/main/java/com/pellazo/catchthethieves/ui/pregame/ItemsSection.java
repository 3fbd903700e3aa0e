/*
 * An "Items" section holding four items in one row at x 0, 104, 208 and 312, so they are 104 apart
 * across the 408-wide panel.
 */
package com.pellazo.catchthethieves.ui.pregame;

import java.util.ArrayList;
import java.util.List;

public class ItemsSection extends InGameItemSection {
    private InGameItem brickItem;
    private InGameItem bombItem;
    private InGameItem zapBombItem;
    private InGameItem energyDrinkItem;

    public ItemsSection(float x, float y, PreGameWindow upgradesWindow) {
        super(x, y, upgradesWindow);
    }

    @Override
    public String getHeaderText() {
        return "Items";
    }

    @Override
    public List<InGameItem> getItems() {
        List<InGameItem> items = new ArrayList<>();

        brickItem = new BrickItem(0, 0);
        bombItem = new BombItem(104, 0);
        zapBombItem = new ZapBombItem(208, 0);
        energyDrinkItem = new EnergyDrinkItem(312, 0);

        items.add(brickItem);
        items.add(bombItem);
        items.add(zapBombItem);
        items.add(energyDrinkItem);

        return items;
    }
}
