/*
 * Lists guide entries as title, content and thumb strings, in the order the JSON array gives them,
 * read through getters only.
 */
package com.renmeza.newrongzizulin.model;

import java.util.List;

/**
 * Answer of v1/zl_guide: the guide entries of a lease type.
 */
public class zl_guide {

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
        private String content;
        /**
         * Kept as the server sent it; nothing here loads or checks it.
         */
        private String thumb;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getThumb() {
            return thumb;
        }
    }
}
