package com.example.mylibrary.utils;

import android.content.Context;

/**
 * Static access to the app's preferences file (SharedPreferencesUtil); each write is applied at once.
 */
public class SpUtil {

    public static String getString(Context context, String key, String defValue) {
        return SharedPreferencesUtil.getInstance().getPreferences().getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferencesUtil.getInstance().getEditor().putString(key, value).apply();
    }

    /**
     * Any value is stored as its String.valueOf text, so null becomes "null"; read it back with
     * getString.
     */
    public static void put(Context context, String key, Object value) {
        putString(context, key, String.valueOf(value));
    }
}
