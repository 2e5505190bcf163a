/*
 * Keeps the last level reported for each error code in one static map and logs a line only when a
 * code is first seen or its level changes.
 */
package com.pelviza.module.model;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Latest state of each hardware error the drivers report, kept in memory.
 */
public class HardwareErrorList {
    private static final String TAG = "HardwareErrorList";

    public static final int NORMAL = 0;
    public static final int ERROR = 1;

    public static final int ERROR_CODE_PRINTER_DATA_TRANSFER = 101;
    public static final int ERROR_CODE_PRINTER_HEAT_ELEMENT_DAMAGE = 102;

    private static final Map<Integer, Integer> errors = new HashMap<>();

    public static synchronized void recordError(int code, int level) {
        // put returns the previous level, or null on a first report, so repeating the same state
        // for a code leaves the log quiet.
        Integer last = errors.put(code, level);
        if (last == null || last != level) {
            Log.d(TAG, "hardware " + code + (level == ERROR ? " error" : " normal"));
        }
    }
}
