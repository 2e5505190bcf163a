package com.rt.plu.utils;

/**
 * 帧校验和与日志用的十六进制转换。
 */
public class FuncUtils {

    /**
     * Low two bytes of n, low byte first: a checksum of 50134 gives D6 C3.
     */
    public static byte[] intToLowByteArray(int n) {
        // Bits above 16 are dropped: 65536 gives 00 00.
        return new byte[]{(byte) (n & 0xFF), (byte) ((n >> 8) & 0xFF)};
    }

    /**
     * Upper-case pairs, each followed by a space: 0E 03 00 gives "0E 03 00 ". Callers match
     * prefixes built the same way, so the trailing space stays.
     */
    public static String ByteArrToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(Byte2Hex(b)).append(' ');
        }
        return sb.toString();
    }

    public static String Byte2Hex(byte b) {
        // Formatting a negative byte with %02X still gives two digits: (byte) 0xD6 gives "D6".
        return String.format("%02X", b);
    }
}
