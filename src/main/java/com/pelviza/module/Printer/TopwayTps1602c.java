/*
 * The 58mm model of the 1602B driver runs the inherited initialization and then sets print speed
 * 2.
 */
package com.pelviza.module.Printer;

import android.util.Log;

/**
 * Topway 58mm printer
 *
 */
public class TopwayTps1602c extends TopwayTps1602b {
    private static String TAG = "TopwayTps1602c";
    private static String DEVICE_NAME = "Topway TPS1602C 58mm";

    @Override
    public String getDeviceName() {
        return DEVICE_NAME;
    }

    @Override
    public int initPrinter() {
        int ret = 0;
        ret = super.initPrinter();
        // A nonzero code, such as -99 for a disabled device, is returned at once and the speed is
        // left unchanged.
        if (ret != 0) return ret;

        Log.d(TAG, "1602C set speed to be 2");
        ret = setSpeed(2);
        return ret;
    }
}
