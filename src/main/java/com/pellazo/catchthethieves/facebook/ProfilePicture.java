/*
 * Actor that shows a Facebook profile picture: setting an id starts an asynchronous fetch through
 * Facebook.getProfilePic.
 */
package com.pellazo.catchthethieves.facebook;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.oblalin.gdx.actor.BaseActor;

import java.util.Arrays;
import java.util.List;

public class ProfilePicture extends BaseActor
{
	private String facebookId;

	public ProfilePicture(float x, float y, float width, float height)
	{
		super(x, y, width, height);
	}

	public ProfilePicture(List<TextureRegion> textureRegions, float x, float y, float width, float height)
	{
		super(textureRegions, x, y, width, height);
	}

	public void setFacebookId(String facebookId)
	{
		// The id is stored before the fetch completes. A fetched picture replaces the first
		// region, or becomes the only one when there is none. On failure the placeholder is
		// ignored, so the current regions stay as they are.
		this.facebookId = facebookId;
		Facebook.getProfilePic(facebookId, new Facebook.GetProfilePictureListener()
		{
			@Override
			public void onGetProfilePictureSuccessful(TextureRegion profilePicture)
			{
				if(getTextureRegions().size() > 0)
					getTextureRegions().set(0, profilePicture);
				else
					setTextureRegions(Arrays.asList(profilePicture));
			}

			@Override
			public void onGetProfilePictureFailed(TextureRegion placeholder) {}
		});
	}

	public String getFacebookId()
	{
		return facebookId;
	}
}
