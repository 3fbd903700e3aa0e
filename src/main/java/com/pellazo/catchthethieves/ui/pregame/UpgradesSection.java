/*
 * Fills the Upgrades section of the pre-game window with four upgrade items (health, speed, crit
 * and buff), set in one row 104 pixels apart.
 */
package com.pellazo.catchthethieves.ui.pregame;

import java.util.ArrayList;
import java.util.List;

public class UpgradesSection extends InGameItemSection {
    private InGameItem healthUpgrade;
    private InGameItem speedUpgrade;
    private InGameItem critUpgrade;
    private InGameItem buffUpgrade;

    public UpgradesSection(float x, float y, PreGameWindow upgradesWindow) {
        super(x, y, upgradesWindow);
    }

    @Override
    public String getHeaderText() {
        return "Upgrades";
    }

    @Override
    public List<InGameItem> getItems() {
        // Each call builds new items and overwrites the fields, so the fields hold the set
        // returned most recently.
        List<InGameItem> upgrades = new ArrayList<>();
        healthUpgrade = new HealthUpgrade(0, 0);
        speedUpgrade = new SpeedUpgrade(104, 0);
        critUpgrade = new CritUpgrade(208, 0);
        buffUpgrade = new BuffUpgrade(312, 0);
        upgrades.add(healthUpgrade);
        upgrades.add(speedUpgrade);
        upgrades.add(critUpgrade);
        upgrades.add(buffUpgrade);
        return upgrades;
    }
}
