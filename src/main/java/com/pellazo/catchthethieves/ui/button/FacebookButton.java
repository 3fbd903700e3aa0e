/*
 * Button that shows the player's Facebook profile picture once logged in. Otherwise it shows the
 * Facebook texture, and until the login reward has been given it adds a pulsing scale and a "+25"
 * gem badge. refresh chooses the state from Facebook.isLoggedIn and isRewardedForLogIn. It runs
 * from the constructor and has to be called again when the login state changes, since nothing else
 * in this class checks it.
 */
package com.pellazo.catchthethieves.ui.button;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.pellazo.catchthethieves.asset.AssetManager;
import com.pellazo.catchthethieves.facebook.Facebook;
import com.oblalin.gdx.actor.BaseActor;
import com.oblalin.gdx.text.BaseText;

import java.util.ArrayList;
import java.util.List;

public abstract class FacebookButton extends Button
{
    /**
     * Single-entry list reused across refreshes, so a new picture replaces the previous one
     * instead of growing the list.
     */
    private List<TextureRegion> profilePictureTextureRegions = new ArrayList<>();

    private BaseActor gemIcon;
    private BaseText gemReward;

    public FacebookButton( float x, float y )
    {
        super( AssetManager.getFacebookButton(), x, y );

        gemIcon = new BaseActor( AssetManager.getGem(), 0.0f, -32.0f );
        gemIcon.setRelativeOrigin( 0.5f, 0.5f );
        addActor( gemIcon );

        gemReward = new BaseText( AssetManager.getAltFont( 12 ), gemIcon.getLeft(), gemIcon.getCenterY() + 2.0f );
        gemReward.setRelativeOrigin( 1.0f, 0.5f );
        gemReward.setText( "+25" );
        addActor( gemReward );

        refresh();
    }


    public void refresh()
    {
        if( Facebook.isLoggedIn() )
        {
            // The picture arrives through a callback, possibly after the scale and badge changes
            // below have already been applied. On failure the current textures are left as they
            // are.
            Facebook.getProfilePic( Facebook.getFacebookID(), new Facebook.GetProfilePictureListener()
            {
                @Override
                public void onGetProfilePictureSuccessful( TextureRegion profilePicture )
                {
                    if( profilePictureTextureRegions.size() > 0 )
                        profilePictureTextureRegions.set( 0, profilePicture );
                    else
                        profilePictureTextureRegions.add( profilePicture );

                    setTextureRegions( profilePictureTextureRegions );
                }

                @Override
                public void onGetProfilePictureFailed( TextureRegion placeholder )
                {

                }
            } );

            // Clearing actions stops the login pulse, and resetting the scale undoes any size the
            // pulse left part-way through a cycle.
            clearActions();
            setScale( 1.0f );

            gemIcon.setVisible( false );
            gemReward.setVisible( false );
        }
        else
        {
            setTextureRegions( AssetManager.getFacebookButton() );

            if( Facebook.isRewardedForLogIn() )
            {
                setScale( 1.0f );

                gemIcon.setVisible( false );
                gemReward.setVisible( false );
            }
            else
            {
                // The guard stops repeated refresh calls from stacking another forever pulse. It
                // checks for any action at all, not only the pulse.
                if( getActions().size == 0 )
                {
                    addAction( Actions.forever( Actions.sequence(
                            Actions.scaleTo( 1.15f, 1.15f, 0.5f ),
                            Actions.scaleTo( 1.0f, 1.0f, 0.5f )
                    ) ) );
                }

                gemIcon.setVisible( true );
                gemReward.setVisible( true );
            }
        }
    }
}
