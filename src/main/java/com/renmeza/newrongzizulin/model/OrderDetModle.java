/*
 * Maps the order detail answer in three levels. The envelope holds a DataBean with the header
 * text, the form rows, the fee part and the order part, and each part has its own small bean. Only
 * getters exist, so every value comes from the parsed answer.
 */
package com.renmeza.newrongzizulin.model;

import java.util.List;

/**
 * Answer of v1/order/{id} as the older order detail screen reads it: the header amount, the
 * label/value rows of the form, the overdue fee and the order's status and contract address
 * (htconfirm, "" when unsigned).
 */
public class OrderDetModle {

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
        private String header_value;
        /**
         * The rows keep the JSON's order, and each row is one label and value pair.
         */
        private List<FormBean> form;
        private WxinfoBean wxinfo;
        private OrderBean order;

        public String getHeader_value() {
            return header_value;
        }

        public List<FormBean> getForm() {
            return form;
        }

        public WxinfoBean getWxinfo() {
            return wxinfo;
        }

        public OrderBean getOrder() {
            return order;
        }

        public static class FormBean {
            private String label;
            private String value;

            public String getLabel() {
                return label;
            }

            public String getValue() {
                return value;
            }
        }

        public static class WxinfoBean {
            /**
             * A whole number; the JSON must hold an integer at this key.
             */
            private int wyfee;

            public int getWyfee() {
                return wyfee;
            }
        }

        public static class OrderBean {
            private int status;
            /**
             * Both "" and null can reach callers, so TextUtils.isEmpty covers the unsigned case in
             * one test.
             */
            private String htconfirm;

            public int getStatus() {
                return status;
            }

            public String getHtconfirm() {
                return htconfirm;
            }
        }
    }
}
