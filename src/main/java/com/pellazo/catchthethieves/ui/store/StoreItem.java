/*
 * Lays out a store entry as a clickable 360-by-64 teal button: an icon slot in the left 64 px
 * square, a title line and a description line to its right, and optional pulsing corner labels.
 * The class is abstract, so it is used only through subclasses. The setters change the texts or
 * add an icon or label after construction.
 */
package com.pellazo.catchthethieves.ui.store;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.ui.button.Button;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.text.BaseText;

public abstract class StoreItem extends Button {
    private BaseText titleText;
    private BaseText descriptionText;

    public StoreItem(float x, float y, String title, String description) {
        super(AssetManager.getWhitePixel(), x, y, 360, 64);
        setColor(new Color(32.0f / 255, 197.0f / 255, 164.0f / 255, 1.0f));

        // Both texts start at x 72, 8 px right of the icon square; the title is placed at y 36 and
        // the description hangs from y 30 with its origin at its top.
        titleText = new BaseText(AssetManager.getAltFont(16), 72, 36, title);
        addActor(titleText);

        descriptionText = new BaseText(AssetManager.getAltFont(16), 72, 30, description);
        descriptionText.setRelativeOrigin(0, 1);
        descriptionText.setColor(0xFFFF33FF);
        addActor(descriptionText);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setDescription(String description) {
        descriptionText.setText(description);
    }

    /**
     * Each call adds a new label anchored by its top-right corner at (358, 62), 2 px inside the
     * item's corner, so repeated calls stack labels at the same spot; rgba is the packed colour
     * handed to setColor.
     */
    public void addLabel(String label, int rgba) {
        BaseText labelText = new BaseText(AssetManager.getAltFont(16), 358, 62, label);
        labelText.setRelativeOrigin(1, 1);
        labelText.setColor(rgba);

        // Pulses between 75% and full opacity, half a second each way.
        labelText.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.75f, 0.5f), Actions.alpha(1f, 0.5f))));

        // The background is sized from the label's finished bounds, so the label must be fully
        // built first; it extends 6 px left and below the text and 2 px right and above.
        BaseActor labelBackground = new BaseActor(AssetManager.getWhitePixel(), labelText.getLeft() - 6, labelText.getBottom() - 6,
                labelText.getWidth() + 8, labelText.getHeight() + 8);
        labelBackground.setColor(0xE58100FF);

        // Added before the text so it draws behind it.
        addActor(labelBackground);
        addActor(labelText);
    }

    public void setIcon(BaseActor icon) {
        // A centre origin plus position (32, 32) centres any icon in the left 64-by-64 square.
        icon.setRelativeOrigin(0.5f, 0.5f);
        icon.setPosition(32, 32);
        addActor(icon);
    }
}
