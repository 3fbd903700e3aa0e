package com.pellazo.catchthethieves.parse;

/**
 * Keeps createdAt as the raw String, without parsing it into a date.
 */
public class CreateGameDataResult {

    private String objectId;
    private String createdAt;
    public String getObjectId(){return objectId;}

}
