package com.pellazo.catchthethieves.parse;

/**
 * A row of the GameData class: the encrypted save of one Facebook user.
 */
public class ParseGameData {

    private String objectId;
    private String facebookId;
    private String data;

    public String getObjectId(){return objectId;}
    public void setFacebookId(String facebookId){this.facebookId=facebookId;}
    public String getData(){return data;}
    public void setData(String data){this.data=data;}
}
