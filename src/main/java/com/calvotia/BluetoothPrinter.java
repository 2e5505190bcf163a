package com.calvotia;

import android.bluetooth.BluetoothDevice;

/**
 * 蓝牙打印机, the app's Bluetooth printer under this library's name.
 */
public class BluetoothPrinter extends com.LanlaVia.LS.util.BluetoothPrinter {

    /**
     * Adds nothing; all behavior comes from the parent class.
     */
    public BluetoothPrinter(BluetoothDevice device) {
        super(device);
    }
}
