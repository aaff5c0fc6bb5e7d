/*
 * Carries one product's lending terms from JSON: the amount bounds, the term list, the rate list,
 * the znj_rate string and the per-term rate table, all read through getters with no setters. The
 * amounts are ints, while terms and rates stay strings as the server sends them.
 */
package com.renmeza.newrongzizulin.model;

import java.util.List;
import java.util.Map;

/**
 * Answer of v1/product/{id}. sheet holds the rate per term in the order of divideA (Gson keeps the
 * JSON order).
 */
public class product_modle {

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
        private ProductBean product;

        public ProductBean getProduct() {
            return product;
        }

        public static class ProductBean {
            /**
             * min and max bound the amount in whole units; the same pair on the config's product
             * drives BlankFragment's SeekBar.
             */
            private int min;
            private int max;
            private String divide;
            /**
             * Terms are strings in server order, and the config's equivalent list is shown with 天
             * appended in BlankFragment and ZL_NewDeviceXianxiaActivity.
             */
            private List<String> divideA;
            private List<String> rateA;
            private String znj_rate;
            /**
             * Because the keys follow divideA order, walking the map's entries lines each rate up
             * with its term by position rather than by lookup.
             */
            private Map<String, String> sheet;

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

            public String getZnj_rate() {
                return znj_rate;
            }

            public Map<String, String> getSheet() {
                return sheet;
            }
        }
    }
}
