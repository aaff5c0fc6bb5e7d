/*
 * Gson fills success and msg by name from the answer's JSON keys.
 */
package com.renmeza.newrongzizulin.Base;

/**
 * Minimal response envelope whose fields are read directly (bank add, delete and set-default).
 */
public class ResponseData {
    public boolean success;
    public String msg;
}
