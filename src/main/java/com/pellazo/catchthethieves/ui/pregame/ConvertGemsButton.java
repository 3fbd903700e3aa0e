/*
 * Builds a fixed 172 by 64 teal button that shows a gem amount on the left, an arrow in the middle
 * and a coin amount on the right. It is abstract, so each use has to supply its own click
 * handling.
 */
package com.pellazo.catchthethieves.ui.pregame;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.ui.button.Button;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.text.BaseText;

public abstract class ConvertGemsButton extends Button
{
    public ConvertGemsButton(float posX, float posY, int gems, int coins)
    {
        // The white pixel texture is stretched to the button size and then tinted by the color
        // below.
        super(AssetManager.getWhitePixel(), posX, posY, 172f, 64f);

        setColor(new Color(32 / 255f, 197 / 255f, 164 / 255f, 1f));

        BaseActor gemIcon = new BaseActor(AssetManager.getBigGem(), -54f, 0f);
        gemIcon.setRelativeOrigin(.5f, .5f);
        // With touch disabled, taps on the icon pass through to the button underneath, so only the
        // button reacts to clicks; the same holds for every child below.
        gemIcon.setTouchable(Touchable.disabled);
        addActor(gemIcon);

        // The label is placed at the icon's x and bottom edge, so each amount sits directly under
        // its icon.
        BaseText gemQuantity = new BaseText(AssetManager.getAltFont(16), gemIcon.getX(), gemIcon.getBottom(), gems + "");
        gemQuantity.setRelativeOrigin(.5f, 0f);
        gemQuantity.setTouchable(Touchable.disabled);
        addActor(gemQuantity);

        BaseActor coinIcon = new BaseActor(AssetManager.getBigCoin(), 54f, 0f);
        coinIcon.setRelativeOrigin(.5f, .5f);
        coinIcon.setTouchable(Touchable.disabled);
        addActor(coinIcon);

        BaseText coinQuantity = new BaseText(AssetManager.getAltFont(16), coinIcon.getX(), coinIcon.getBottom(), coins + "");
        coinQuantity.setRelativeOrigin(.5f, 0f);
        coinQuantity.setTouchable(Touchable.disabled);
        addActor(coinQuantity);

        BaseText to = new BaseText(AssetManager.getAltFont(16), 0, 0, ">>>");
        to.setRelativeOrigin(.5f, .5f);
        to.setTouchable(Touchable.disabled);
        addActor(to);
    }
}
