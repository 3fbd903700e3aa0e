/*
 * One entry of a scores response; libGDX Json fills user and score by field name through
 * reflection.
 */
package com.pellazo.catchthethieves.facebook;

@SuppressWarnings("unused")
public class FacebookScore
{
	private FacebookUser user;
	private int score;

	public int getScore()
	{
		return score;
	}

	public void setScore(int score)
	{
		this.score = score;
	}

	public FacebookUser getUser()
	{
		return user;
	}

	public void setUser(FacebookUser user)
	{
		this.user = user;
	}
}
