/*
 * The status query always reports 0 without contacting the device. cutPaper sends three line feeds
 * followed by GS 'V' '1', and echoes those bytes in hex to standard output.
 */
package com.pelviza.module.Printer;

import android.content.Context;
import android.util.Log;

import com.pelviza.common.Ascii;

public class WP832L extends Wsg347f {
    private static String TAG = "WP832L";

    public WP832L(Context context) {
        super(context);
    }

    @Override
    public int getPrinterStatus() {
        int ret = 0;
        Log.d(TAG, "getPrinterStatus, ignored");
        return ret;
    }

    @Override
    public int cutPaper() {
        byte [] data = null;

        System.out.println("Cut Paper");
        int feed_line = 3;
        // Six bytes hold exactly the three line feeds plus the three-byte cut command.
        data = new byte[6];

        int cnt = 0;
        // line feeds before the cut command
        for (int i=0; i<feed_line; i++) {
            data[cnt++] = 10;
        }

        data[cnt++] = Ascii.GS;
        data[cnt++] = (byte)'V';
        data[cnt++] = (byte)'1';

        // cnt is reused here to break the hex dump after every 16 bytes.
        cnt = 0;
        for (int i=0; i<data.length; i++) {
            System.out.print(String.format("0x%02x ", data[i]));
            cnt++;
            if (cnt >= 16) {
                System.out.println();
                cnt = 0;
            }
        }
        System.out.println();

        int ret = writeBuffer(data);
        // Any positive write result maps to 0, and anything else maps to -4.
        if (ret > 0)
            return 0;
        else
            return -4;
    }
}
