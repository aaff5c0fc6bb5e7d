/*
 * Maps a banner answer whose data is a direct list; each entry holds one picture URL in img_url.
 */
package com.renmeza.newrongzizulin.model;

import java.util.List;

/**
 * A list of banner pictures.
 */
public class banners {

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
     * One banner, reduced to its picture address.
     */
    public static class DataBean {
        private String img_url;

        public String getImg_url() {
            return img_url;
        }
    }
}
