/*
 * Describes a verified user's identity in two parts read through getters: idImg, with three
 * picture slots that each wrap a single url, and baseInfo with name, id number and bank details.
 * Every slot is its own ImgBean object, so a picture's address is reached as
 * getIdImg().getSfz_front().getUrl().
 */
package com.renmeza.newrongzizulin.model;

/**
 * Answer of v1/getBaseInfo_new: the identity card images (data.idImg) and the base info
 * (data.baseInfo). When idImg.sfz_front is present, sfz_back, face and baseInfo are read too.
 */
public class vip_user_info {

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
        private IdImgBean idImg;
        private BaseInfoBean baseInfo;

        public IdImgBean getIdImg() {
            return idImg;
        }

        public BaseInfoBean getBaseInfo() {
            return baseInfo;
        }

        /**
         * A slot whose key is absent stays null, so check the slot itself before calling getUrl()
         * on it.
         */
        public static class IdImgBean {
            private ImgBean sfz_front;
            private ImgBean sfz_back;
            private ImgBean face;

            public ImgBean getSfz_front() {
                return sfz_front;
            }

            public ImgBean getSfz_back() {
                return sfz_back;
            }

            public ImgBean getFace() {
                return face;
            }
        }

        /**
         * One shape shared by all three picture slots; only the url key is mapped.
         */
        public static class ImgBean {
            private String url;

            public String getUrl() {
                return url;
            }
        }

        /**
         * Plain strings as the server sends them; a missing key leaves its field null.
         */
        public static class BaseInfoBean {
            private String name;
            private String sfz;
            private String bank;
            private String bank_name;

            public String getName() {
                return name;
            }

            public String getSfz() {
                return sfz;
            }

            public String getBank() {
                return bank;
            }

            public String getBank_name() {
                return bank_name;
            }
        }
    }
}
