/*
 * Singleton over the Printer and Scale port classes: opens and closes the first printer and the
 * scale, prints a bitmap, opens the cash drawer and writes a setup command to a serial printer.
 */
package com.LanlaVia.LS.util;

import android.graphics.Bitmap;

import com.pelviza.port.Printer;
import com.pelviza.port.Scale;
import com.calvotia.serialPort;

public class DiGiUtil {
    private DiGiUtil() {}
    private static final String TAG = "DiGiUtil";
    private boolean isFlag = false;

    /**
     * Holder class: the instance is created on the first getInstance call, and class loading makes
     * that creation happen once across threads.
     */
    private static class DiGi {
        private static final DiGiUtil digi = new DiGiUtil();
    }

    public static DiGiUtil getInstance() {
        return DiGi.digi;
    }
    public boolean isFlag() {
        return isFlag;
    }

    public void setFlag(boolean flag) {
        isFlag = flag;
    }

    /**
     * 打开顶伽打印机的方法
     */
    public void openPrint () {
        Printer.openPrinter1();
    }

    /**
     * 打开顶伽电称的方法
     */
    public void openScale () {
        // Opens only when the scale is not already available, so a second call does not reopen it.
        if (!Scale.getScaleAvailable()) {
            Scale.openScale();
        }
    }

    /**
     * 顶伽小票打印机打印图片的方法
     */
    public void printBitmap_DiGi (Bitmap img)  {
        // Printing and the drawer need the printer enabled with status 0; otherwise the call
        // returns without doing anything.
        if (!Printer.printer1GetDeviceEnabled() || Printer.printer1GetStatus() != 0) {
            return;
        }
        Printer.printer1PrintBitmap(img);
    }
    /**
     * 顶伽打开钱箱的方法
     */
    public void openCashBox () {
        if (!Printer.printer1GetDeviceEnabled() || Printer.printer1GetStatus() != 0) {
            return;
        }
        Printer.printer1OpenDrawer();
    }

    /**
     * 顶伽小票打印机打印前的初始化方法
     */
    public void initPrint (serialPort mPrinter) {
        mPrinter.Write("1B7420", mPrinter.CMD);
    }

    /**
     * 顶伽打印机关闭的方法
     */
    public void closePrint () {
        if (!Printer.printer1GetDeviceEnabled()) {
        } else {
            Printer.closePrinter1();
        }
    }

    /**
     * 顶伽电称关闭的方法
     */
    public void closeScale () {
        if (!Scale.getScaleAvailable()) {
        } else {
            Scale.closeScale();
        }
    }
}
