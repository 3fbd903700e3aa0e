/*
 * Platform bridge that Facebook delegates SDK actions to; a null access token is what isLoggedIn
 * reads as logged out.
 */
package com.pellazo.catchthethieves.facebook;

import java.util.Collection;

public interface FacebookInterface
{
	Collection<String> getPermissions();
	Collection<String> getDeclinedPermissions();
	void logIn();
	void logOut();
	void inviteFriends();
	void publishOpenGraphScoreStory(int caughtThieves, int score);
	void requestReadPermissions(Collection<String> permissions);
	void requestPublishPermissions(Collection<String> permissions);
	String getAccessToken();
}
