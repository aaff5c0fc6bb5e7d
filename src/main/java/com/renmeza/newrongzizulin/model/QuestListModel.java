/*
 * Maps the question list of one help category. Unlike QuestModel, data here is the list itself,
 * with no inner data level.
 */
package com.renmeza.newrongzizulin.model;

import java.util.List;

/**
 * Answer of v1/help_question: the questions of one help category.
 */
public class QuestListModel {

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

    /**
     * One question: icon, title and content, all kept as the strings sent.
     */
    public static class DataBean {
        private String icon;
        private String title;
        private String content;

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
