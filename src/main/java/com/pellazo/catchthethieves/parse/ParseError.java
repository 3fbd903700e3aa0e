package com.pellazo.catchthethieves.parse;

/**
 * The body of an error answer: {"code":101,"error":"object not found"}.
 */
public class ParseError {

    private int code;
    private String error;

    public String getMessage(){return error;}
}
