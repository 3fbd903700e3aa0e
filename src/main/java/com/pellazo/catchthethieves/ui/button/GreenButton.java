/*
 * Abstract green-textured button with a text label centred just above its origin and scaled by
 * 1.6.
 */
package com.pellazo.catchthethieves.ui.button;

import com.pellazo.catchthethieves.asset.AssetManager;
import com.oblalin.gdx.text.BaseText;

public abstract class GreenButton extends Button
{
    private BaseText labelText;


    public GreenButton( float x, float y, String label )
    {
        super( AssetManager.getGreenButton(), x, y );

        labelText = new BaseText( AssetManager.getAltFont( 16 ), 0.0f, 6.0f, label );
        labelText.setRelativeOrigin( 0.5f, 0.5f );
        labelText.setScale( 1.6f );
        addActor( labelText );
    }


    /**
     * Only the text changes; the label's position and 1.6 scale from the constructor stay as they
     * are.
     */
    public void setLabel( String label )
    {
        labelText.setText( label );
    }
}
