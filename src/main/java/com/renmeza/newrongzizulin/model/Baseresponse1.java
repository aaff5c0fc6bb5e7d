package com.renmeza.newrongzizulin.model;

/**
 * The same envelope as Baseresponse under a second name (v1/feedback).
 */
public class Baseresponse1 {

    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
