/*
 * Maps the list of help categories. The list sits one level below the envelope's data, so callers
 * reach it through getData().getData().
 */
package com.renmeza.newrongzizulin.model;

import java.util.List;

/**
 * Answer of v1/help_type: the help categories in data.data.
 */
public class QuestModel {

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

        /**
         * One category: a numeric id, with the title and icon kept as text.
         */
        public static class DataBean {
            private int id;
            private String title;
            private String icon;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getIcon() {
                return icon;
            }
        }
    }
}
