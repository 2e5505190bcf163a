package com.printer.bluetooth.android.util;

import android.graphics.Bitmap;

/**
 * Bitmap helpers of the Bluetooth printer package; the same as the USB package's.
 */
public class Utils {

    /**
     * Each method forwards to com.printer.sdk.api.Utils, so both packages give the same output.
     */
    public static int printBitmap2File(Bitmap bitmap, String path) {
        return com.printer.sdk.api.Utils.printBitmap2File(bitmap, path);
    }

    public static byte[] bitmap2PrinterBytes(Bitmap bitmap, int lineSpacing) {
        return com.printer.sdk.api.Utils.bitmap2PrinterBytes(bitmap, lineSpacing);
    }

    public static byte[] bitmap2PrinterBytesDot(Bitmap bitmap, int mode, int lineSpacing) {
        return com.printer.sdk.api.Utils.bitmap2PrinterBytesDot(bitmap, mode, lineSpacing);
    }
}
