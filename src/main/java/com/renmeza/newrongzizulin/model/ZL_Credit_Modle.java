/*
 * Maps the credit item list as a direct data list of DataBean rows. Unlike the other answer
 * models, id, title and status have setters. Callers can therefore build items or change them in
 * place, for example mark one done, without a new request.
 */
package com.renmeza.newrongzizulin.model;

import java.util.List;

/**
 * Answer of v1/itemsnew: the credit items. status tells whether an item is done; type 0 items are
 * shown; auth_option 0 is required, 1 optional.
 */
public class ZL_Credit_Modle {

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
        private int id;
        private String title;
        private String icon;
        private String url;
        /**
         * A boolean rather than a code: true means the item is done.
         */
        private boolean status;
        private int type;
        /**
         * Read together with type; for example, type 0 with auth_option 1 is a shown, optional
         * item.
         */
        private int auth_option;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            return icon;
        }

        public String getUrl() {
            return url;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public int getType() {
            return type;
        }

        public int getAuth_option() {
            return auth_option;
        }
    }
}
