/*
 * Converts dp to pixels, for example 16dp at density 2.75 gives 44 pixels.
 */
package com.renmeza.newrongzizulin.utils;

import android.content.Context;

public class SystemUtils {

    /**
     * dp to pixels at the screen's density, rounded.
     */
    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
