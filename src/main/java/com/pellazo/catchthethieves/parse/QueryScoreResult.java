/*
 * Holds the results list of ParseScore records from a query, exposed through a getter and setter.
 */
package com.pellazo.catchthethieves.parse;

import java.util.ArrayList;

public class QueryScoreResult {

    private ArrayList<ParseScore> results;
    public ArrayList<ParseScore> getResults(){return results;}
    public void setResults(ArrayList<ParseScore> results){this.results=results;}
}
