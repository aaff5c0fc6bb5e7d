/*
 * Unwraps the progress answer in two levels, so the step list is getData().getData(). Each step
 * pairs its bz text with the time it was added.
 */
package com.renmeza.newrongzizulin.model;

import java.util.List;

/**
 * Answer of v1/progress_sh: the review steps in data.data. addtime is in seconds.
 */
public class schedule_nodle {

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

    /**
     * The outer data is an object rather than the list, which is why this extra level sits between
     * the answer and the steps.
     */
    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String bz;
            private long addtime;

            public String getBz() {
                return bz;
            }

            public long getAddtime() {
                return addtime;
            }
        }
    }
}
