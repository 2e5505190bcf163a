package com.rt.plu.utils;

import java.util.List;

/**
 * 字节转换：压缩 BCD 码，以及低字节在前的两字节/四字节整数。
 */
public class TonyUtils {

    /**
     * Packed BCD, high digits first, digits / 2 bytes: (1234, 8) gives 00 00 12 34. Digits beyond
     * the width are dropped from the top.
     */
    public static byte[] BinToBcd(long value, int digits) {
        // An odd digit count rounds up to whole bytes: 5 digits give 3 bytes, with the top nibble
        // always 0.
        byte[] bcd = new byte[(digits + 1) / 2];
        for (int i = bcd.length - 1; i >= 0; i--) {
            // Fills from the last byte, low digit in the low nibble; value must be non-negative,
            // as % keeps the sign.
            int low = (int) (value % 10);
            value /= 10;
            int high = (int) (value % 10);
            value /= 10;
            bcd[i] = (byte) ((high << 4) | low);
        }
        return bcd;
    }

    /**
     * Decimal text to packed BCD in text order, two digits a byte: "240305" gives 24 03 05. Text of
     * odd length gets a leading "0", so "2" gives 02.
     */
    public static byte[] str2Bcd(String str) {
        // The padding goes in front so the last two digits always share the last byte.
        if (str.length() % 2 != 0) {
            str = "0" + str;
        }
        byte[] bcd = new byte[str.length() / 2];
        for (int i = 0; i < bcd.length; i++) {
            // The text must hold decimal digits only.
            int high = Character.digit(str.charAt(2 * i), 10);
            int low = Character.digit(str.charAt(2 * i + 1), 10);
            bcd[i] = (byte) ((high << 4) | low);
        }
        return bcd;
    }

    /**
     * BCD bytes back to text, two digits a byte: 00 01 23 gives "000123".
     */
    public static String bcd2Str(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Radix 16 writes a nibble above 9 as a letter a to f, so a byte that is not BCD still
            // shows.
            sb.append(Character.forDigit((b >> 4) & 0x0F, 16));
            sb.append(Character.forDigit(b & 0x0F, 16));
        }
        return sb.toString();
    }

    /**
     * Left-pads with '0' to len; text already that long comes back unchanged.
     */
    public static String preFillZero(String str, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = str.length(); i < len; i++) {
            sb.append('0');
        }
        return sb.append(str).toString();
    }

    /**
     * Two bytes, low byte first: 1016 gives F8 03.
     */
    public static byte[] int2byteTwo(int value) {
        // Bits above 16 are dropped: 65536 gives 00 00.
        return new byte[]{(byte) (value & 0xFF), (byte) ((value >> 8) & 0xFF)};
    }

    /**
     * Four bytes, low byte first, so the first two equal int2byteTwo.
     */
    public static byte[] int2byte(int value) {
        return new byte[]{(byte) (value & 0xFF), (byte) ((value >> 8) & 0xFF),
                (byte) ((value >> 16) & 0xFF), (byte) ((value >> 24) & 0xFF)};
    }

    /**
     * Two bytes, low byte first: F8 03 gives 1016.
     */
    public static int byteArrayTwoToInt(byte[] bytes) {
        // Masking keeps bytes above 0x7F positive; only the first two bytes are read, and there
        // must be two.
        return (bytes[0] & 0xFF) + ((bytes[1] & 0xFF) << 8);
    }

    /**
     * Two bytes, high byte first: 03 F8 gives 1016.
     */
    public static int byteArrayTwoToIntHL(byte[] bytes) {
        return ((bytes[0] & 0xFF) << 8) + (bytes[1] & 0xFF);
    }

    public static int byte2Int(byte b) {
        // The unsigned value 0 to 255: (byte) 0xF8 gives 248.
        return b & 0xFF;
    }

    public static byte[] listToArray(List<Byte> list) {
        byte[] bytes = new byte[list.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = list.get(i);
        }
        return bytes;
    }
}
