/*
 * Holds only a static nested class whose public fields callers set directly, as MeFragment's row
 * loop does.
 */
package com.renmeza.newrongzizulin.model;

/**
 * Row holders for the list screens (not JSON).
 */
public class ViewShowModle {

    /**
     * An icon (drawable id) and a label; isList marks rows of the "me" list.
     */
    public static class img_text {
        /**
         * A drawable resource id such as R.drawable.me_row_kefu, not a URL.
         */
        public int img;
        public String name;
        public boolean isList;
    }
}
