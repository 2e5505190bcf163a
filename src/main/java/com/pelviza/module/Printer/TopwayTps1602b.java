/*
 * Extends the 70mm driver with print-head identification. getHeadData sends a four-byte DC2 query,
 * waits, and returns the raw reply, or null if the reply is empty. checkHeadData looks for an 'S'
 * marker in that reply and compares the bytes from there with HEAD_CHECK_DATA.
 * checkHeadUserDefinedData does the same comparison against HEAD_CHECK_USER_DEFINED_DATA, but from
 * the first byte. Label and receipt printing repeat the parent's branching on paper_type.
 */
package com.pelviza.module.Printer;

import android.util.Log;

import com.pelviza.common.Ascii;
import com.pelviza.common.BufferedImage;

public class TopwayTps1602b extends TopwayTps1602a {
    private static String TAG = "TopwayTps1602b";
    private static String DEVICE_NAME = "Topway TPS1602B 70mm";

    @Override
    public String getDeviceName() {
        return DEVICE_NAME;
    }

    @Override
    public byte[] getHeadData() {
        if (!deviceEnabled) return null;
        // 4 bytes
        byte[] bytes = new byte[4];
        bytes[0] = Ascii.DC2;
        bytes[1] = 106;
        bytes[2] = 0;
        bytes[3] = 9;
        writeBuffer(bytes);
        // The 500 ms pause gives the printer time to answer before readBuffer; if the reply has
        // not arrived, the read comes back empty and this method returns null.
        try {Thread.sleep(500);} catch (InterruptedException e) {
            e.printStackTrace();
        }
        String dbg_msg ="TopwayTps1602B get head data:-";
        byte[] buffer = readBuffer(1024);
        if (buffer == null || buffer.length == 0) {
            Log.e(TAG, dbg_msg + "error");
            return null;
        } else {
            return buffer;
        }
    }

    @Override
    public boolean checkHeadData() {
        boolean ret = false;
        byte[] buffer = getHeadData();
        if (buffer == null || buffer.length == 0) {
            Log.e(TAG, "error : TopwayTps1602b getHeadData() return null.");
            return ret;
        } else if (buffer.length < HEAD_CHECK_DATA.length) {
            Log.e(TAG, "error : TopwayTps1602b getHeadData() return length too short.");
            return ret;
        }
        // The 'S' marker is searched for only in the first six bytes, or fewer if the reply is
        // shorter; for the reply "xxS..." the search stops with check_start_pos 2.
        int max_version_len = 6;
        if (max_version_len > buffer.length) max_version_len = buffer.length;
        int i = 0;
        int check_start_pos = -1;
        for (i=0; i<max_version_len; i++) {
            if (buffer[i] == 'S') {
                check_start_pos = i;
                break;
            }
        }

        // The reply must hold HEAD_CHECK_DATA.length bytes counted from the marker, so a missing
        // 'S', or one too near the end, leaves the result false.
        if (check_start_pos != -1 && check_start_pos + HEAD_CHECK_DATA.length <= buffer.length) {
            for (i=0; i<HEAD_CHECK_DATA.length; i++) {
                if (HEAD_CHECK_DATA[i] != buffer[check_start_pos + i]) {
                    return ret;
                }
            }
            ret = true;
        }

        return ret;
    }

    @Override
    protected int WIDTH_MM() {
        return (int) (WIDTH_DOT() / DOT_PER_MM());
    }

    @Override
    public boolean checkHeadUserDefinedData() {
        boolean ret = false;
        byte[] buffer = getUserDefinedData();
        if (buffer == null || buffer.length == 0) return ret;

        // Unlike checkHeadData, the match is anchored at index 0 with no marker search, and any
        // trailing bytes beyond the expected data are ignored.
        if (buffer.length < HEAD_CHECK_USER_DEFINED_DATA.length) return ret;

        for (int i=0; i<HEAD_CHECK_USER_DEFINED_DATA.length; i++) {
            if (HEAD_CHECK_USER_DEFINED_DATA[i] != buffer[i]) {
                return ret;
            }
        }

        ret = true;
        return ret;
    }


    @Override
    public int printImageLabel(BufferedImage image) {
        int ret = 0;
        // Paper type 1 feeds FEED_LINE_AFTER_PRINT lines after the image, while every other type
        // prints the image with no feed.
        if (paper_type == 1) {
            int rct_roll_back = 0;
            if (rct_roll_back > 0) {
                rollBack();
            }
            ret = printImage(image);
            feed(FEED_LINE_AFTER_PRINT());
        } else {
            ret = printImage(image);
        }

        return ret;
    }

    @Override
    public int printImageReceipt(BufferedImage image) {
        int ret = 0;
        if (paper_type == 1) {
            int rct_roll_back = 0;
            if (rct_roll_back > 0) {
                rollBack();
            }
            // In both branches the logo is printed before the image.
            printImageLogo();
            ret = printImage(image);
            feed(FEED_LINE_AFTER_PRINT());
        } else {
            printImageLogo();
            ret = printImage(image);
        }

        return ret;
    }

    public byte[] checkPrinterStatus_BAK() {
        return null;
    }
}
