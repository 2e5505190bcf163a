/*
 * Formats epoch milliseconds as local date-time text.
 */
package com.example.mylibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * The time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getTime(long millis) {
        // A fresh formatter each call avoids sharing SimpleDateFormat, which is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }
}
