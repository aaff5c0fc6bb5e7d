/*
 * An envelope with no data part, for answers whose whole content is the success flag, message and
 * code.
 */
package com.renmeza.newrongzizulin.model;

/**
 * The plain response envelope: success flag, message and code (100 from v1/cash means "bind a
 * bank card first").
 */
public class Baseresponse {

    private boolean success;
    private String msg;
    private int code;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }
}
