/*
 * Holds a scores response's data array; getScores returns null when the response lacks it.
 */
package com.pellazo.catchthethieves.facebook;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class FacebookScoreSet
{
	private ArrayList<FacebookScore> data;

	public ArrayList<FacebookScore> getScores()
	{
		return data;
	}
}
