/*
 * Abstract 172 by 64 button built from a tinted white pixel. It shows a big gem icon with
 * gemAmount on the left, a big coin icon with coinAmount on the right, and a ">>>" label between
 * them. Every child actor has touch disabled, so presses land on the button itself rather than on
 * its icons or text. The amounts are fixed at construction as text; nothing here updates them
 * later.
 */
package com.pellazo.catchthethieves.ui.button;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.text.BaseText;

public abstract class ConvertGemsButton extends Button
{
    public ConvertGemsButton( float x, float y, int gemAmount, int coinAmount )
    {
        super( AssetManager.getWhitePixel(), x, y, 172.0f, 64.0f );

        setColor( new Color( 0x20C5A4FF ) );

        BaseActor gemIcon = new BaseActor( AssetManager.getBigGem(), -54.0f, 0.0f );
        gemIcon.setRelativeOrigin( 0.5f, 0.5f );
        gemIcon.setTouchable( Touchable.disabled );
        addActor( gemIcon );

        // Each amount label is anchored by its bottom centre to its icon's x and bottom edge, so
        // moving an icon also requires moving its label.
        BaseText gemQuantity = new BaseText( AssetManager.getAltFont( 16 ), gemIcon.getX(),
                gemIcon.getBottom(), "" + gemAmount );

        gemQuantity.setRelativeOrigin( 0.5f, 0.0f );
        gemQuantity.setTouchable( Touchable.disabled );
        addActor( gemQuantity );


        BaseActor coinIcon = new BaseActor( AssetManager.getBigCoin(), 54.0f, 0.0f );
        coinIcon.setRelativeOrigin( 0.5f, 0.5f );
        coinIcon.setTouchable( Touchable.disabled );
        addActor( coinIcon );

        BaseText coinQuantity = new BaseText( AssetManager.getAltFont( 16 ), coinIcon.getX(),
                coinIcon.getBottom(), "" + coinAmount );

        coinQuantity.setRelativeOrigin( 0.5f, 0.0f );
        coinQuantity.setTouchable( Touchable.disabled );
        addActor( coinQuantity );

        BaseText to = new BaseText( AssetManager.getAltFont( 16 ), 0.0f, 0.0f, ">>>" );
        to.setRelativeOrigin( 0.5f, 0.5f );
        to.setTouchable( Touchable.disabled );
        addActor( to );
    }
}
