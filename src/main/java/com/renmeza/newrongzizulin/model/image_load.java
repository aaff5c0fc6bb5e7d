/*
 * Holds the upload answer as Gson fills it by reflection: field names match the JSON keys, there
 * are no setters, and the stored address is read through getData().getUrl().
 */
package com.renmeza.newrongzizulin.model;

/**
 * Answer of v1/upload: data.url is the address of the stored image.
 */
public class image_load {

    private boolean success;
    private String msg;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
