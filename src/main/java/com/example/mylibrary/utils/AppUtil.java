package com.example.mylibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Package name and version of the running app.
 */
public class AppUtil {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The versionName of the installed app, or "" when the package manager does not know it.
     */
    public static String getCurrentVersion(Context context) {
        try {
            // versionName can be null when the manifest sets none; that maps to "" like an unknown
            // package.
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
