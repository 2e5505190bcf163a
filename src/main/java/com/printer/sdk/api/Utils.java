package com.printer.sdk.api;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers: ESC/POS image bytes of a bitmap (a dark pixel prints a dot) and saving it.
 */
public class Utils {

    /**
     * @return 0 when the bitmap was saved as PNG to path, -1 otherwise
     */
    public static int printBitmap2File(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? 0 : -1;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    private static boolean isDot(Bitmap bitmap, int x, int y) {
        int color = bitmap.getPixel(x, y);
        // Pixels under half opacity never print, so transparent areas stay blank whatever their
        // colour.
        if (Color.alpha(color) < 128) {
            return false;
        }
        // Integer luma weights 30/59/11 sum to 100, and below 128 prints: mid gray 128,128,128
        // gives 128 and stays blank.
        int gray = (Color.red(color) * 30 + Color.green(color) * 59 + Color.blue(color) * 11) / 100;
        return gray < 128;
    }

    /**
     * The bitmap as one raster image (GS v 0), then lineSpacing dots of feed (ESC J) when above 0.
     */
    public static byte[] bitmap2PrinterBytes(Bitmap bitmap, int lineSpacing) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Each row is padded to whole bytes: width 385 gives 49 bytes, the last with one real dot.
        int widthBytes = (width + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Mode 0, then width in bytes and height in dots, each low byte first.
        out.write(new byte[]{0x1D, 0x76, 0x30, 0x00,
                (byte) widthBytes, (byte) (widthBytes >> 8), (byte) height, (byte) (height >> 8)}, 0, 8);
        for (int y = 0; y < height; y++) {
            for (int xb = 0; xb < widthBytes; xb++) {
                int b = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int x = xb * 8 + bit;
                    if (x < width && isDot(bitmap, x, y)) {
                        // The leftmost pixel of each byte is its high bit.
                        b |= 0x80 >> bit;
                    }
                }
                out.write(b);
            }
        }
        if (lineSpacing > 0) {
            // ESC J takes one byte, so a lineSpacing above 255 wraps.
            out.write(new byte[]{0x1B, 0x4A, (byte) lineSpacing}, 0, 3);
        }
        return out.toByteArray();
    }

    /**
     * The bitmap as bit-image lines (ESC * mode): modes 0 and 1 take 8 dots a line, 32 and 33 take
     * 24; the lines are lineSpacing dots apart (ESC 3), and the default spacing is set back after.
     */
    public static byte[] bitmap2PrinterBytesDot(Bitmap bitmap, int mode, int lineSpacing) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Modes 32 and up send 24-dot bands; where the height runs out, the band ends in blank
        // dots.
        int rows = mode >= 32 ? 24 : 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ESC 3 takes one byte, so lineSpacing above 255 wraps.
        out.write(new byte[]{0x1B, 0x33, (byte) lineSpacing}, 0, 3);
        for (int top = 0; top < height; top += rows) {
            // Here the width is in dots, low byte first, not the byte count that GS v 0 takes.
            out.write(new byte[]{0x1B, 0x2A, (byte) mode, (byte) width, (byte) (width >> 8)}, 0, 5);
            for (int x = 0; x < width; x++) {
                // Each column sends rows/8 bytes, its top dot in the high bit.
                for (int yb = 0; yb < rows / 8; yb++) {
                    int b = 0;
                    for (int bit = 0; bit < 8; bit++) {
                        int y = top + yb * 8 + bit;
                        if (y < height && isDot(bitmap, x, y)) {
                            b |= 0x80 >> bit;
                        }
                    }
                    out.write(b);
                }
            }
            // LF prints the band and feeds by the ESC 3 spacing.
            out.write(0x0A);
        }
        // ESC 2 sets the default line spacing back for the text that follows.
        out.write(new byte[]{0x1B, 0x32}, 0, 2);
        return out.toByteArray();
    }
}
