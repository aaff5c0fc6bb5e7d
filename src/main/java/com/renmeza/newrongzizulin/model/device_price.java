/*
 * Maps the device price answer: an envelope plus a DataBean holding one price.
 */
package com.renmeza.newrongzizulin.model;

/**
 * Answer of v1/zl_price: the price of a device brand.
 */
public class device_price {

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
        /**
         * Kept as the server's text; the field shares its name with the outer class and is read as
         * getData().getDevice_price().
         */
        private String device_price;

        public String getDevice_price() {
            return device_price;
        }
    }
}
