/*
 * Formats server times given in seconds for display, in the phone's default time zone.
 */
package com.renmeza.newrongzizulin.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * A time in seconds as "yyyy-MM-dd HH:mm", e.g. 1540095368 gives "2018-10-21 12:16" in UTC+8.
     */
    public static String getDateToString(long seconds) {
        // seconds * 1000 is computed as a long, so it does not overflow; each call makes its own
        // SimpleDateFormat, which is not thread-safe to share.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000));
    }
}
