/*
 * Carries the same success, msg and code as Baseresponse, plus a User in data. VIP_LoginActivity
 * stores that user only when isSuccess is true.
 */
package com.renmeza.newrongzizulin.model;

/**
 * Answer of v1/login: the common envelope with the logged-in user as data.
 */
public class LoginModle {
    private boolean success;
    private String msg;
    private int code;
    /**
     * Null when the answer carries no data.
     */
    private User data;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public User getData() {
        return data;
    }
}
