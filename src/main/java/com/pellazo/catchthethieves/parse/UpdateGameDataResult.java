/*
 * Carries the updatedAt value returned for a game data update, kept as an unparsed string.
 */
package com.pellazo.catchthethieves.parse;

public class UpdateGameDataResult {


    private String updatedAt;
    public String getUpdatedAt(){return updatedAt;}
    public void setUpdatedAt(String updatedAt){this.updatedAt=updatedAt;}

}
