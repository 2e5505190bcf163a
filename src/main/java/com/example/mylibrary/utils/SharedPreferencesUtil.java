/*
 * Keeps one shared holder that lazily opens the app-private SharedPreferences named after the
 * package name and caches a single Editor for it. getEditor goes through getPreferences, so the
 * store is fetched from the application context on first use.
 */
package com.example.mylibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.mylibrary.application.ApplicationHelper;

public class SharedPreferencesUtil {

    private static SharedPreferencesUtil preferencesUtil;

    private SharedPreferences preferences;

    private SharedPreferences.Editor editor;

    private SharedPreferencesUtil(){};

    public static SharedPreferencesUtil getInstance()
    {
        if (preferencesUtil == null)
        {
            preferencesUtil = new SharedPreferencesUtil();
        }

        return preferencesUtil;
    }

    public SharedPreferences getPreferences()
    {
        if (preferences == null)
        {
            Context context = ApplicationHelper.getInstance().getApplicationContext();
            preferences = context.getSharedPreferences(AppUtil.getPackageName(context), Context.MODE_PRIVATE);
        }

        return preferences;
    }

    public SharedPreferences.Editor getEditor()
    {
        // Every caller gets this same Editor, so pending edits from different callers are combined
        // until one of them commits or applies.
        if (editor == null)
            editor = getPreferences().edit();

        return editor;
    }

}
