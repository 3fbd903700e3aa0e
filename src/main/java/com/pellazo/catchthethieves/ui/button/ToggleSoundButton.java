/*
 * Concrete button that switches the master sound volume between 1.0 and 0.0 on release. It draws
 * itself grey while sound is off.
 */
package com.pellazo.catchthethieves.ui.button;

import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.asset.AudioManager;

public class ToggleSoundButton extends Button
{
    public ToggleSoundButton( float x, float y )
    {
        super( AssetManager.getToggleSoundButton(), x, y );

        refresh();
    }


    @Override
    public void onClickUp()
    {
        // Any volume other than exactly 1.0 counts as off, so a partial volume such as 0.5 becomes
        // 1.0 on the next click.
        AudioManager.setMasterSoundVolume( AudioManager.getMasterSoundVolume() == 1.0f ? 0.0f : 1.0f );
        refresh();
    }


    public void refresh()
    {
        setColor( AudioManager.getMasterSoundVolume() == 1.0f ? 0xFFFFFFFF : 0x808080FF );
    }
}
