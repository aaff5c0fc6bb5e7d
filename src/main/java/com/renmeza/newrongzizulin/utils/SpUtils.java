/*
 * Reads and writes booleans in one private preferences file shared by every key.
 */
package com.renmeza.newrongzizulin.utils;

import android.content.Context;

/**
 * Boolean flags kept in the app's preferences file "config" (e.g. "isSplash", "isSccese").
 */
public class SpUtils {

    private static final String NAME = "config";

    /**
     * The flag's value; false when it was never written.
     */
    public static boolean getBoolean(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply saves in the background, but a getBoolean straight after it already sees the new
        // value from memory.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
