/*
 * Callback pair for a log-in attempt: user id and token, or message.
 */
package com.pellazo.catchthethieves.facebook;

public interface FacebookLogInListener
{
	void onLogInSuccessful(String userId, String accessToken);
	void onLogInFailed(String message);
}
