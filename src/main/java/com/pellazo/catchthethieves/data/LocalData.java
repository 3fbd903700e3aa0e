package com.pellazo.catchthethieves.data;

import com.oblalin.gdx.data.SecureDataFile;

/**
 * Class that holds data stored locally on the device.
 */
public class LocalData
{

    /**
     * This is a separate file from GameData's save, so these values are not part of the bytes
     * GameData loads or describes.
     */
    public static final String FILE_NAME = "local";

    public static final String FACEBOOK_ID = "facebookId";

    public static final String FACEBOOK_NAME = "facebookName";

    public static final String FACEBOOK_FIRST_NAME = "facebookFirstName";

    public static final String FACEBOOK_LAST_NAME = "facebookLastName";

    /**
     * Stored as an int, with its own default handled in getFacebookScore.
     */
    public static final String FACEBOOK_SCORE = "facebookScore";

    /**
     * Key for the id of the current user's parse game data
     */
    public static final String PARSE_GAME_DATA_ID = "parseGameDataId";

    public static final String PARSE_SCORE_ID = "parseScoreId";

    public static final String PARSE_SCORE_VALUE = "parseScoreValue";

    /**
     * Created on the first getInstance call and shared for the rest of the session.
     */
    private static LocalData INSTANCE;

    /**
     * File where the data is to be loaded from
     */
    private SecureDataFile dataFile;

    /**
     * Constructor
     */
    private LocalData()
    {
        // Uses the same package as GameData but a different file name, so keys here never collide
        // with save keys.
        dataFile = SecureDataFile.getDataFile(this.getClass().getPackage(), FILE_NAME);
    }

    /**
     * Gets the singleton.
     *
     * @return The instance of the LocalData for the current session.
     */
    public static LocalData getInstance()
    {
        if (INSTANCE == null)
        {
            INSTANCE = new LocalData();
        }

        return INSTANCE;
    }

    /**
     * Sets the parse game data's Id.
     *
     * @param parseGameId id for the parse game object
     */
    public void setParseGameDataId(String parseGameId)
    {
        dataFile.put(PARSE_GAME_DATA_ID, parseGameId);
    }

    /**
     * Gets the parse game data's Id.
     */
    public String getParseGameDataId()
    {
        return dataFile.getString(PARSE_GAME_DATA_ID, "");
    }

    /**
     * Sets the parse score's Id.
     *
     * @param parseScoreId id for the parse score object
     */
    public void setParseScoreId(String parseScoreId)
    {
        dataFile.put(PARSE_SCORE_ID, parseScoreId);
    }

    /**
     * Gets the parse score's Id.
     */
    public String getParseScoreId()
    {
        return dataFile.getString(PARSE_SCORE_ID, "");
    }

    /**
     * Sets the parse score's value.
     *
     * @param parseScore value of the parse score object
     */
    public void setParseScoreValue(int parseScore)
    {
        dataFile.put(PARSE_SCORE_VALUE, parseScore);
    }

    /**
     * Gets the parse score's value.
     */
    public int getParseScoreValue()
    {
        // Defaults to 0, so an unset value and a stored 0 look the same.
        return dataFile.getInt(PARSE_SCORE_VALUE, 0);
    }

    /**
     * Sets the facebook id.
     */
    public void setFacebookID(String id)
    {
        dataFile.put(FACEBOOK_ID, id);
    }

    /**
     * Gets the facebook id.
     */
    public String getFacebookID()
    {
        return dataFile.getString(FACEBOOK_ID, "");
    }

    /**
     * Sets the facebook name.
     */
    public void setFacebookName(String name)
    {
        dataFile.put(FACEBOOK_NAME, name);
    }

    /**
     * Gets the facebook name.
     */
    public String getFacebookName()
    {
        return dataFile.getString(FACEBOOK_NAME, "");
    }

    /**
     * Sets the facebook first name.
     */
    public void setFacebookFirstName(String firstName)
    {
        dataFile.put(FACEBOOK_FIRST_NAME, firstName);
    }

    /**
     * Gets the facebook first name.
     */
    public String getFacebookFirstName()
    {
        return dataFile.getString(FACEBOOK_FIRST_NAME, "");
    }

    /**
     * Sets the facebook last name.
     */
    public void setFacebookLastName(String lastName)
    {
        dataFile.put(FACEBOOK_LAST_NAME, lastName);
    }

    /**
     * Gets the facebook last name.
     */
    public String getFacebookLastName()
    {
        return dataFile.getString(FACEBOOK_LAST_NAME, "");
    }

    /**
     * Sets the facebook score.
     */
    public void setFacebookScore(int score)
    {
        dataFile.put(FACEBOOK_SCORE, score);
    }

    /**
     * Gets the facebook score.
     */
    public int getFacebookScore()
    {
        // Defaults to -1 so a missing score can be told apart from a real score of 0.
        return dataFile.getInt(FACEBOOK_SCORE, -1);
    }

    /**
     * No setter here saves, so call this after changes to have them written.
     */
    public void saveAsync()
    {
        dataFile.saveAsync();
    }

}
