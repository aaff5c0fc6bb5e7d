/*
 * Maps the config answer. The envelope wraps one DataBean whose lists and small beans carry each
 * setting. Only getters exist, so nothing changes after parsing.
 */
package com.renmeza.newrongzizulin.model;

import java.util.List;

/**
 * Answer of v1/config: the app's global settings (banks, products, loan uses, account types,
 * contact info, launch picture, operator page path, SMS code timer in seconds, delay switch).
 */
public class appconfig {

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
         * Bank names only, with no ids.
         */
        private List<BankListBean> bank_list;
        private List<productBean> product;
        private List<JkytBean> jkyt;
        private List<AccountBean> account_type;
        private AppBean app;
        private LaunchPicBean launch_pic;
        /**
         * The operator page path, kept as text.
         */
        private String yys;
        /**
         * Seconds; for example, 60 is one minute, and multiplying by 1000 gives the milliseconds a
         * CountDownTimer takes.
         */
        private int code_timer;
        /**
         * The delay switch; it is false when the key is absent.
         */
        private boolean yanqi;

        public List<BankListBean> getBank_list() {
            return bank_list;
        }

        public List<productBean> getProduct() {
            return product;
        }

        public List<JkytBean> getJkyt() {
            return jkyt;
        }

        public List<AccountBean> getAccount_type() {
            return account_type;
        }

        public AppBean getApp() {
            return app;
        }

        public LaunchPicBean getLaunch_pic() {
            return launch_pic;
        }

        public String getYys() {
            return yys;
        }

        public int getCode_timer() {
            return code_timer;
        }

        public boolean isYanqi() {
            return yanqi;
        }

        public static class BankListBean {
            private String bank_name;

            public String getBank_name() {
                return bank_name;
            }
        }

        /**
         * One product. min and max bound the amount; divide and divideA are the terms in days
         * ("7,14,28" and ["7","14","28"]); rateA holds a day rate per term.
         */
        public static class productBean {
            private int id;
            /**
             * Whole-number bounds on the amount; for example, min 500 and max 5000 frame amounts
             * between those two values.
             */
            private int min;
            private int max;
            /**
             * divide is the comma form and divideA holds the same terms as a list, so split(",")
             * on "7,14,28" gives the divideA values.
             */
            private String divide;
            private List<String> divideA;
            /**
             * Read by index together with divideA: with divideA ["7","14"] and rateA
             * ["0.1","0.2"], the 14-day term goes with "0.2".
             */
            private List<String> rateA;
            /**
             * A single rate, kept as text.
             */
            private String day_rate;

            public int getId() {
                return id;
            }

            public int getMin() {
                return min;
            }

            public int getMax() {
                return max;
            }

            public String getDivide() {
                return divide;
            }

            public List<String> getDivideA() {
                return divideA;
            }

            public List<String> getRateA() {
                return rateA;
            }

            public String getDay_rate() {
                return day_rate;
            }
        }

        public static class JkytBean {
            private String value;

            public String getValue() {
                return value;
            }
        }

        public static class AccountBean {
            private String bankname;
            /**
             * The account kind as a number, with bankname as its label.
             */
            private int type;

            public String getBankname() {
                return bankname;
            }

            public int getType() {
                return type;
            }
        }

        /**
         * email holds comma-separated QQ numbers.
         */
        public static class AppBean {
            /**
             * split(",") yields one QQ number per entry; for example, "a,b" gives two.
             */
            private String email;
            private String tel;
            /**
             * Contact hours, kept as text.
             */
            private String work_time;
            private String app_name;

            public String getEmail() {
                return email;
            }

            public String getTel() {
                return tel;
            }

            public String getWork_time() {
                return work_time;
            }

            public String getApp_name() {
                return app_name;
            }
        }

        public static class LaunchPicBean {
            private String pic;
            private String path;

            public String getPic() {
                return pic;
            }

            public String getPath() {
                return path;
            }
        }
    }
}
