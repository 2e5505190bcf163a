/*
 * Reads Android secure settings to report whether an accessibility service of the master package
 * is switched on and whether installs from unknown sources are allowed. It also opens the matching
 * system settings screens so the user can change them. The check methods only read settings, and
 * the config methods fire an intent and swallow any launch failure.
 */
package com.alipay.iot.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

public class AccessUtils {

    private static final String MASTER_PACKAGE = "com.alipay.iot.master";
    private static final String TAG = "AccessUtils";

    /**
     * Returns true only when accessibility is on globally and the enabled-services list holds this
     * service's component name, matched ignoring case.
     */
    public static boolean isAccessibilityEnabled(Context context, String accessService) {

        int accessibilityEnabled = 0;
        // Component names in the settings list take the form package/class, so accessService
        // "Watch" becomes the master package, a slash, then the master package plus ".Watch".
        String serviceName = MASTER_PACKAGE + "/" + MASTER_PACKAGE + "." + accessService;

        accessibilityEnabled = Settings.Secure.getInt(context.getContentResolver(),
                Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        // A global value of 0, or a missing setting read as the default 0, means no service can be
        // active, so the list is not consulted.
        if (accessibilityEnabled == 0) {
            return false;
        }

        String settingValue = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        Log.e(TAG, "enabledServices: " + settingValue);

        if (!TextUtils.isEmpty(settingValue)) {
            // The setting is a colon-separated list of component names; an empty or null value
            // skips the loop and yields false.
            TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
            splitter.setString(settingValue);

            while (splitter.hasNext()) {
                String componentNameString = splitter.next();
                if (componentNameString.equalsIgnoreCase(serviceName)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * From Android O the answer comes from canRequestPackageInstalls for the calling app. Earlier
     * versions read the device-wide setting, where only the value 1 counts as enabled and a
     * missing setting reads as 0.
     */
    public static boolean isUnKnowSourceEnabled(Context context, String packageName) {
        boolean abled = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean b = context.getPackageManager().canRequestPackageInstalls();
            abled = b;
        } else {
            int enable = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0);
            if (enable != 1) {
                abled = false;
            }
        }
        return abled;
    }

    private static void configInstallUnknowSource(Context context, String packageName) {
        try {
            Intent intent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The package: URI opens the per-app unknown-sources screen from Android O on;
                // older versions only have the device-wide toggle in security settings.
                intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + packageName));
            } else {
                intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void configAccessibility(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            // Needed when the context is not an Activity, because Android will not start an
            // activity from such a context without a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
