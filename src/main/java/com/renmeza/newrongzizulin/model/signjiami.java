/*
 * Unlike the other answers here, data is a bare string rather than a nested object, so getData()
 * returns the signature directly.
 */
package com.renmeza.newrongzizulin.model;

/**
 * Answer of Collect_h/signData: data is the signature.
 */
public class signjiami {

    private boolean success;
    private String msg;
    private String data;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
