/*
 * Base for the game's buttons. It passes texture regions and a position, optionally with an
 * explicit width and height, on to BaseButton, and it plays the click sound as soon as a press
 * starts.
 */
package com.pellazo.catchthethieves.ui.button;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.pellazo.catchthethieves.asset.AudioManager;
import com.pellazo.catchthethieves.asset.SoundResources;
import com.oblalin.gdx.ui.BaseButton;

import java.util.List;

public abstract class Button extends BaseButton
{
    public Button( List<TextureRegion> textureRegions, float x, float y )
    {
        super( textureRegions, x, y );
    }

    public Button( List<TextureRegion> textureRegions, float x, float y, float width, float height )
    {
        super( textureRegions, x, y, width, height );
    }


    /**
     * A subclass that overrides this without calling super loses the click sound.
     */
    @Override
    public void onClickDown()
    {
        AudioManager.playSound( SoundResources.CLICK );
    }


}
