/*
 * Maps one page of orders. The envelope holds a DataBeanX whose own data list carries one DataBean
 * per order, so callers reach the rows through getData().getData().
 */
package com.renmeza.newrongzizulin.model;

import java.util.List;

/**
 * Answer of v1/order/list: one page of orders in data.data. statusColor must be a colour
 * Color.parseColor accepts (e.g. "#FF0000"); addtime is in seconds.
 */
public class OrderModel {

    private boolean success;
    private String msg;
    private DataBeanX data;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private int id;
            private String title;
            /**
             * Kept as the server's text, with no number parsing.
             */
            private String price;
            private String statusLabel;
            /**
             * Colour text such as "#FF0000" or "#80FF0000"; Color.parseColor throws
             * IllegalArgumentException on anything else.
             */
            private String statusColor;
            /**
             * Seconds, so multiply by 1000 for a millisecond Date or Calendar; for example,
             * 1500000000 becomes 1500000000000.
             */
            private long addtime;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPrice() {
                return price;
            }

            public String getStatusLabel() {
                return statusLabel;
            }

            public String getStatusColor() {
                return statusColor;
            }

            public long getAddtime() {
                return addtime;
            }
        }
    }
}
