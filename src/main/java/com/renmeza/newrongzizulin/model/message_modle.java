/*
 * Maps one message page from JSON onto plain fields that are read only through getters, and
 * newtousumodle reuses this shape by extending it. Any key missing from the answer leaves its
 * field at null, false or 0.
 */
package com.renmeza.newrongzizulin.model;

import java.util.List;

/**
 * Answer of v1/message: one page of messages. addtime is in seconds.
 */
public class message_modle {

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
        private String title;
        /**
         * Multiply by 1000 before building a Date, as TimeUtils.getDateToString does, since Date
         * counts milliseconds.
         */
        private long addtime;
        private String message;

        public String getTitle() {
            return title;
        }

        public long getAddtime() {
            return addtime;
        }

        public String getMessage() {
            return message;
        }
    }
}
