/*
 * Converts text to hex, byte and code forms for barcode scales and for the page. The hex helpers
 * delegate to WeightUtil8. Scale commands are built either as GBK text or as PLU, status and
 * GB2312 name bytes joined together. Area-position codes are computed per character, and Base64
 * wraps the UTF-8 form of a string.
 */
package com.LanlaVia.LS.util;

import android.util.Base64;

import com.LanlaVia.LS.util.WeightScale.WeightUtil8;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * 字符串与字节的转换：十六进制、条码秤指令、区位码，以及回传给页面的Base64
 */
public class StringConvert {

    private static final Charset GBK = Charset.forName("GBK");
    private static final Charset GB2312 = Charset.forName("GB2312");

    /**
     * 字节转大写十六进制字符串，每字节两位，如{0x03,(byte)0xFF} → "03FF"
     */
    public static String bytes2HexString(byte[] bytes) {
        return WeightUtil8.bytes2HexString(bytes);
    }

    /**
     * 字节转小写十六进制字符串，每字节两位，如{(byte)0xAB,0x00} → "ab00"
     */
    public static String bytesToHexString(byte[] bytes) {
        return WeightUtil8.bytes2HexString(bytes).toLowerCase(Locale.ROOT);
    }

    /**
     * 十六进制字符串（大小写均可）转字节，如"03ff30" → {0x03,(byte)0xFF,0x30}
     */
    public static byte[] hexStringToBytes2(String hex) {
        return WeightUtil8.getInstance().hexString2bytes(hex);
    }

    /**
     * 大华类（TMC文本协议）条码秤的一条指令：指令文本加回车换行，如"!0N" → "!0N\r\n"
     */
    public static byte[] convertStringToBytesForTMC(String str) {
        // CR LF is appended before encoding, so the terminator is part of the GBK bytes.
        return (str + "\r\n").getBytes(GBK);
    }

    /**
     * 赛钢条码秤的一条商品数据：8位PLU号按BCD码（4字节），状态信息为十六进制字符串转字节，商品名称为GB2312编码
     */
    public static byte[] convertStringToBytesForSiGang(String plu, String status, String name) {
        // PLU and status are hex text decoded by WeightUtil8. The result is the PLU bytes, then
        // the status bytes, then the name bytes, with no separator or length prefix.
        byte[] pluBytes = hexStringToBytes2(plu);
        byte[] statusBytes = hexStringToBytes2(status);
        byte[] nameBytes = name.getBytes(GB2312);
        byte[] result = new byte[pluBytes.length + statusBytes.length + nameBytes.length];
        System.arraycopy(pluBytes, 0, result, 0, pluBytes.length);
        System.arraycopy(statusBytes, 0, result, pluBytes.length, statusBytes.length);
        System.arraycopy(nameBytes, 0, result, pluBytes.length + statusBytes.length, nameBytes.length);
        return result;
    }

    /**
     * 文字转GB2312区位码，每个字4位（区号2位+位号2位），如"啊" → "1601"；
     * 半角字符按全角字符编码（如"A" → "0333"），无法编码的字跳过，null为空串
     */
    public static String getWordCode(String str) {
        StringBuilder sb = new StringBuilder();
        if (str == null) {
            return "";
        }
        for (char c : str.toCharArray()) {
            // Space maps to U+3000, and other printable ASCII is shifted by 0xFEE0 to its
            // full-width form, so 'A' (0x41) becomes 0xFF21. Control characters and 0x7F stay
            // single-byte and are skipped below.
            if (c == ' ') {
                c = '\u3000';
            } else if (c > ' ' && c < 0x7F) {
                c = (char) (c + 0xFEE0);
            }
            byte[] bytes = String.valueOf(c).getBytes(GB2312);
            if (bytes.length == 2) {
                // Each byte minus 0xA0 gives the area and the position, so 0xB0, 0xA1 gives 16 and
                // 01, that is "1601".
                sb.append(String.format(Locale.ROOT, "%02d%02d", (bytes[0] & 0xFF) - 0xA0, (bytes[1] & 0xFF) - 0xA0));
            }
        }
        return sb.toString();
    }

    /**
     * 文本按UTF-8编码后的Base64（不换行），放进页面回调的'...'参数里
     */
    public static String getBase64Result(String str) {
        // NO_WRAP keeps the result on one line without line breaks.
        return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
