package com.pellazo.catchthethieves.parse;

/**
 * A row of the Score class, written and read by libGDX Json through its field names.
 */
public class ParseScore {

    private String objectId;
    private String facebookId;
    private String name;
    private String firstName;
    private String lastName;
    private int score;
    private int visibility;

    /**
     * The first name and the last name's initial, or the full name when either is missing.
     */
    public String getDisplayedName() {
        if (firstName == null || firstName.isEmpty() || lastName == null || lastName.isEmpty()) {
            return name == null ? "" : name;
        }
        return firstName + " " + lastName.charAt(0) + ".";
    }

    public String getObjectId(){return objectId;}
    public String getFacebookId(){return facebookId;}
    public void setFacebookId(String facebookId){this.facebookId=facebookId;}
    public void setName(String name){this.name=name;}
    public void setFirstName(String firstName){this.firstName=firstName;}
    public void setLastName(String lastName){this.lastName=lastName;}
    public int getScore(){return score;}
    public void setScore(int score){this.score=score;}
    public void setVisibility(int visibility){this.visibility=visibility;}
}
