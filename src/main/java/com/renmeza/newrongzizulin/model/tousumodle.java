/*
 * Reads each complaint as its text, the reply text and when it was filed, with status telling
 * whether the reply is in yet.
 */
package com.renmeza.newrongzizulin.model;

import java.util.List;

/**
 * Answer of v1/complaint_list as the complaint list reads it. created_at is in seconds; status 0
 * means not replied yet.
 */
public class tousumodle {

    private boolean success;
    private String msg;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private long created_at;
        /**
         * Being an int, status reads as 0 when the key is missing, which is the same value as not
         * replied yet.
         */
        private int status;
        private String content;
        /**
         * Holds the reply text; while status is still 0 it may be absent and then stays null.
         */
        private String dispose_result;

        public long getCreated_at() {
            return created_at;
        }

        public int getStatus() {
            return status;
        }

        public String getContent() {
            return content;
        }

        public String getDispose_result() {
            return dispose_result;
        }
    }
}
