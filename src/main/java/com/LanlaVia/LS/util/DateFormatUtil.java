/*
 * Returns a Bluetooth device's display name, falling back to its hardware address when the device
 * reports no name.
 */
package com.LanlaVia.LS.util;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;

public class DateFormatUtil {

    /**
     * 蓝牙设备名称，没有名称时用MAC地址，保存的设备名用它来找回设备
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceName(BluetoothDevice device) {
        String name = device.getName();
        return name == null ? device.getAddress() : name;
    }
}
