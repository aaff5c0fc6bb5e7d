/*
 * Wraps the token answer for the data-collection service: getData() gives the address to open, the
 * token to present and the user's details, all plain strings read through getters.
 */
package com.renmeza.newrongzizulin.model;

/**
 * Answer of v1/sd-access-token: the data-collection service's address and token plus the user's
 * name, id number and mobile; v2_limu_notify may be null.
 */
public class sd_token {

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
        /**
         * A key absent from the JSON leaves its field null rather than an empty string, so callers
         * see a missing token or address as null.
         */
        private String access_token;
        private String sd_url;
        private String name;
        private String sfz;
        private String mobile;
        private String v2_limu_notify;

        public String getAccess_token() {
            return access_token;
        }

        public String getSd_url() {
            return sd_url;
        }

        public String getName() {
            return name;
        }

        public String getSfz() {
            return sfz;
        }

        public String getMobile() {
            return mobile;
        }

        public String getV2_limu_notify() {
            return v2_limu_notify;
        }
    }
}
