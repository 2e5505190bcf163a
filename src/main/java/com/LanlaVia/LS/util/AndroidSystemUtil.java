/*
 * Reads the device model and the OS release string from android.os.Build.
 */
package com.LanlaVia.LS.util;

import android.os.Build;

/**
 * 系统型号与系统版本
 */
public class AndroidSystemUtil {

    /**
     * 设备型号（Build.MODEL，与DeviceInfoProvider.getSystemModel相同），如T1主机为"t1host"
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 系统版本号，如"11"
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
