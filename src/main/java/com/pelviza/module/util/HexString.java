package com.pelviza.module.util;

/**
 * Byte-array helpers for the printer replies.
 */
public class HexString {
    /**
     * Reverses the array in place, e.g. a little-endian reply into big-endian order.
     */
    public static void reverseBytes(byte[] bytes) {
        // Empty and one-byte arrays are left as they are.
        for (int i = 0, j = bytes.length - 1; i < j; i++, j--) {
            byte b = bytes[i];
            bytes[i] = bytes[j];
            bytes[j] = b;
        }
    }

    /**
     * Reads the bytes as one big-endian integer; {0x00, 0x00, 0x01, 0x02} gives 258.
     */
    public static int bytesToInt(byte[] bytes) {
        int n = 0;
        for (byte b : bytes) {
            // Masking with 0xFF stops sign extension; past four bytes, the leading bytes shift
            // out.
            n = (n << 8) | (b & 0xFF);
        }
        return n;
    }
}
