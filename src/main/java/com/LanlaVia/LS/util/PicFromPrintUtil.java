package com.LanlaVia.LS.util;

import android.graphics.Bitmap;

/**
 * 打印图片处理
 */
public class PicFromPrintUtil {

    /**
     * Scales the bitmap to size pixels wide, keeping its aspect ratio.
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int size) {
        // For example, 800 x 600 scaled to 384 gives 384 x 288. The minimum of 1 keeps a very
        // wide, thin image at least one pixel high.
        int height = Math.max(1, Math.round(bitmap.getHeight() * (float) size / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, size, height, true);
    }
}
