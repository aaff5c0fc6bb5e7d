/*
 * Maps the user's account list: the envelope's data holds list, with one ListBean per account.
 * MeFragment scans that list and shows the bankname of the last entry whose defaultX is 1.
 */
package com.renmeza.newrongzizulin.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of v1/bank-list: the user's accounts in data.list. type 1, 2 or 3 picks the icon; the
 * JSON key of defaultX is "default" (1 = the default account).
 */
public class bank_modle {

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
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            private String bankname;
            /**
             * Kept as a String, which preserves leading zeros and digit runs too long for an int.
             */
            private String bankno;
            private int type;
            /**
             * default is a Java keyword and cannot name a field, so the annotation maps that JSON
             * key onto defaultX.
             */
            @SerializedName("default")
            private int defaultX;

            public int getId() {
                return id;
            }

            public String getBankname() {
                return bankname;
            }

            public String getBankno() {
                return bankno;
            }

            public int getType() {
                return type;
            }

            public int getDefaultX() {
                return defaultX;
            }
        }
    }
}
