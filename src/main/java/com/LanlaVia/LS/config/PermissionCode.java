/*
 * Request codes that tell USB and Bluetooth permission results apart.
 */
package com.LanlaVia.LS.config;

/**
 * @ClassName: PermissionCode
 * @description: 权限CODE
 */


public class PermissionCode {
    public static final int usbPermission = 0;
    public static final int bluetoothPermission = 1;
}
