/*
 * Button that shows a Cylol's charge level as a yellow progress bar, plus a brick icon with the
 * brick count taken from the stage's item-usage watcher. Each act frame copies the charge level
 * into the bar. At full charge the bar blinks and the button alternates between its first two
 * texture regions. Otherwise the blink stays paused, and the button shows region 1 while the Cylol
 * is charging. updateControls moves the icon and count between a left and a right position
 * according to the stored controls setting.
 */
package com.pellazo.catchthethieves.ui.button;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.pellazo.catchthethieves.actor.Cylol;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.data.GameData;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.text.BaseText;
import com.oblalin.gdx.ui.ProgressBar;

public abstract class ChargeBrickButton extends Button
{
    private Cylol cylol;

    private ProgressBar chargeProgress;

    private Action blink;

    private BaseActor brickIcon;
    private BaseText brickCount;


    public ChargeBrickButton( float x, float y, Cylol cylol )
    {
        super( AssetManager.getChargeBrickButton(), x, y );

        this.cylol = cylol;

        setTouchDownTint( new Color( 0xEEEEEEFF ) );

        chargeProgress = new ProgressBar( AssetManager.getWhitePixel(), 448.0f, 16.0f, 416.0f, 16.0f, 1.0f );
        chargeProgress.setProgressColor( 0xFFFF33FF );
        chargeProgress.setBarColor( 0x00000080 );

        chargeProgress.setRelativeOriginX( 1.0f );
        chargeProgress.setFillType( ProgressBar.FillType.CENTER );

        addActor( chargeProgress );
        chargeProgress.setTouchable( Touchable.disabled );

        // The blink loops forever between alpha 0.7 and 1.0, taking 0.1 s for each step. It is
        // attached once and afterwards only paused or resumed through the bar.
        blink = Actions.forever( Actions.sequence( Actions.alpha( 0.7f, 0.1f), Actions.alpha( 1.0f, 0.1f ) ) );
        chargeProgress.addAction( blink );
        // Starts paused so the bar stays steady until act sees a full charge.
        chargeProgress.setPaused( true );

        brickIcon = new BaseActor( AssetManager.getBrick(), 72.0f, 64.0f );
        brickIcon.setRelativeOrigin( 0.5f, 0.5f );
        brickIcon.setScale( 3.0f );
        addActor( brickIcon );

        brickCount = new BaseText( AssetManager.getMainFont( 12 ), 72.0f, 64.0f );
        brickCount.setRelativeOriginY( 0.5f );
        brickCount.setAlignment( Align.center );
        addActor( brickCount );

        refresh();
    }

    @Override
    public void act( float delta )
    {
        super.act( delta );

        chargeProgress.setValue( cylol.getChargeLevel() );

        // Exact float comparison: the blink only runs when the charge level is exactly 1.0.
        if( cylol.getChargeLevel() == 1.0f )
        {
            if( chargeProgress.isPaused() ) chargeProgress.setPaused( false );
            // Flipping the index every frame makes the button flash between regions 0 and 1 at
            // frame rate while fully charged.
            setActiveTextureRegionIndex( getActiveTextureRegionIndex() == 1 ? 0 : 1 );
        }
        else
        {
            if( !chargeProgress.isPaused() )
            {
                // Pausing can stop the blink part-way through a fade. The next frame's branch
                // below then restores alpha 1.0, and region 0 is put back here.
                chargeProgress.setPaused( true );
                setActiveTextureRegionIndex( 0 );
            }
            else if( chargeProgress.getAlpha() < 1.0f )
            {
                chargeProgress.setAlpha( 1.0f );
            }
            else if( cylol.isCharging() )
            {
                // Reached only once the bar is paused and fully opaque, so region 1 marks a charge
                // in progress.
                setActiveTextureRegionIndex( 1 );
            }
        }

        // The count label is rebuilt every frame, so it follows the watcher even without outside
        // refresh calls.
        refresh();
    }


    public void refresh()
    {
        brickCount.setText( "x" + cylol.getStage().getItemUsageWatcher().getBrickCount() );
    }

    public void updateControls()
    {
        // A controls value of 0 puts the icon and count at x 72; any other value moves both to x
        // 408.
        if( GameData.getInstance().getControls() == 0 )
        {
            brickIcon.setX( 72.0f );
            brickCount.setX( 72.0f );
        }
        else
        {
            brickIcon.setX( 408.0f );
            brickCount.setX( 408.0f );
        }
    }
}
