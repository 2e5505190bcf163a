/*
 * Writes scale-driver messages to logcat under one tag; error and fatal both log at error level.
 */
package com.pelviza.common;

import android.util.Log;

/**
 * Log writer of the scale drivers.
 */
public class Logger {
    private static final String TAG = "LibScaleDroid";

    public void debug(Object msg) {
        // A Throwable is logged with its stack trace.
        if (msg instanceof Throwable) {
            Log.d(TAG, "", (Throwable) msg);
        } else {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public void fatal(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
