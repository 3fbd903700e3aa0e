/*
 * Holds a list of ParseScore entries in the field results, read through getScores.
 */
package com.pellazo.catchthethieves.parse;

import java.util.ArrayList;

public class ParseScoreSet {

    private ArrayList<ParseScore> results;
    public ArrayList<ParseScore> getScores(){return results;}
}
