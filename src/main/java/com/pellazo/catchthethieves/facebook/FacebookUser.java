package com.pellazo.catchthethieves.facebook;

/**
 * A Graph user, filled in by libGDX Json through field names, which follow the Graph keys.
 */
@SuppressWarnings("unused")
public class FacebookUser
{
	private String id;
	private String name;
	private String first_name;
	private String last_name;

	public String getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public String getFirstName()
	{
		return first_name;
	}

	public String getLastName()
	{
		return last_name;
	}
}
