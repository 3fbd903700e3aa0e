/*
 * Holds the results list of ParseGameData records from a query, exposed through a getter and
 * setter.
 */
package com.pellazo.catchthethieves.parse;

import java.util.ArrayList;

public class QueryGameDataResult {
    private ArrayList<ParseGameData> results;
    public ArrayList<ParseGameData> getResults(){return results;}
    public void setResults(ArrayList<ParseGameData> results){this.results=results;}
}
