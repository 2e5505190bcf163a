/*
 * Builds the 261-byte request frames sent to the scale, plus big-endian int and byte helpers. Each
 * frame puts a command byte first and ends with a two-byte checksum over bytes 0 to 258.
 * handShakeMsg adds the current date and time, requestHotkey a page number, and requestPluInfo and
 * requestSaleReport the low 16 bits of a code. PluParseUtil decodes the replies.
 */
package com.rt.plu;

import com.rt.plu.utils.DateTimeUtils;
import com.rt.plu.utils.FuncUtils;
import com.rt.plu.utils.TonyUtils;

/**
 * 请求PLU服务器信息
 */
public class PluReadUtils {
    /**
     * 转化4字节byte数组为整数
     *
     * @param bytes
     * @return
     */
    public static int byteArrayToInt(byte[] bytes) {
        // Reads the first four bytes big-endian: {0, 0, 1, 2} gives 258; an array of fewer than
        // four bytes throws ArrayIndexOutOfBoundsException.
        int value = 0;
        // 由高位到低位
        for (int i = 0; i < 4; i++) {
            int shift = (4 - 1 - i) * 8;
            value += (bytes[i] & 0x000000FF) << shift;// 往高位游
        }
        return value;
    }

    /**
     * 拼接握手信息
     *
     * @return
     */
    public static byte[] handShakeMsg() {
        byte[] data = new byte[261];
        data[0] = 14;
        data[1] = 1;
        data[2] = 0;
        data[3] = (byte) 0x89;
        data[4] = (byte) 0xEF;
        data[5] = (byte) 0x8D;
        data[6] = (byte) 0x9E;
        byte[] byDateTime = DateTimeUtils.getDateTimeBCD();
        for (int i = 0; i < byDateTime.length; i++) {
            data[i + 7] = byDateTime[i];
        }
        int sum = 0;
        for (int i = 0; i < 259; i++) {
            // Masking after each add keeps the sum within 0-255 and counts signed bytes as
            // unsigned: 14 + (byte)0x89 = -105, and -105 & 0xFF = 151 = 14 + 137.
            sum += data[i];
            sum = sum & 0x000000FF;
        }
        byte[] bySum = intToByteArray(sum);
        // The 8-bit sum goes to byte 259; byte 260 gets the second-lowest byte, which is zero for
        // any sum up to 255.
        data[259] = bySum[3];
        data[260] = bySum[2];
        return data;
    }

    /**
     * 转化十进制整数为byte数组
     *
     * @param a
     * @return
     */
    public static byte[] intToByteArray(int a) {
        // Big-endian: 0x01020304 gives {1, 2, 3, 4}, so callers take index 3 for the lowest byte.
        return new byte[]{(byte) ((a >> 24) & 0xFF),
                (byte) ((a >> 16) & 0xFF),
                (byte) ((a >> 8) & 0xFF),
                (byte) (a & 0xFF)
        };
    }

    /**
     * 获取设备的hotkey列表
     *
     * @param pagePos 页码位置
     */
    public static byte[] requestHotkey(int pagePos) {
        int length = 261;
        byte[] writeBytes = new byte[length];
        byte[] pageBytes = TonyUtils.int2byteTwo(3);
        writeBytes[0] = 0X0E;//读的命令
        writeBytes[1] = pageBytes[0];
        writeBytes[2] = pageBytes[1];
        // Bytes 1-2 hold the value 3 and bytes 3-4 the start page 1016 + pagePos, both in the byte
        // order of TonyUtils.int2byteTwo.
        byte[] startBytes = TonyUtils.int2byteTwo(1016 + pagePos);
        writeBytes[3] = startBytes[0];
        writeBytes[4] = startBytes[1];

        int sum = 0;
        for (int i = 0; i < length - 2; i++) {
            sum += writeBytes[i];
            sum = sum & 0x000000FF;
        }
        // This frame takes its checksum bytes from FuncUtils.intToLowByteArray and writes its
        // first two bytes at 259 and 260.
        byte[] bySum = FuncUtils.intToLowByteArray(sum);
        writeBytes[length - 2] = bySum[0];
        writeBytes[length - 1] = bySum[1];
        return writeBytes;
    }

    /**
     * @param plu_llfcode 商品的llfCode
     * @return
     */
    public static byte[] requestPluInfo(int plu_llfcode) {

        // Negative codes become 0, and only the low 16 bits are sent, lowest byte first: 300
        // (0x012C) puts 0x2C at byte 3 and 0x01 at byte 4, and 65836 is sent the same way as 300.
        if (plu_llfcode < 0) {
            plu_llfcode = 0;
        }
        byte[] plu_llfcode_Bytes = intToByteArray(plu_llfcode);
        int length = 261;
        byte[] writeBytes = new byte[length];
        writeBytes[0] = 0X0E;//读的命令
        writeBytes[1] = 0X03;
        writeBytes[2] = 0X00;
        writeBytes[3] = plu_llfcode_Bytes[3];
        writeBytes[4] = plu_llfcode_Bytes[2];
        writeBytes[5] = (byte) 0x80;
        writeBytes[6] = 0X00;
        writeBytes[7] = 0X00;
        int sum = 0;
        for (int i = 0; i < length - 2; i++) {
            sum += writeBytes[i];
            sum = sum & 0x000000FF;
        }
        byte[] bySum = intToByteArray(sum);
        writeBytes[length - 2] = bySum[3];
        writeBytes[length - 1] = bySum[2];
        return writeBytes;
    }

    /**
     * 访问销售报表
     *
     * @param llfCode 商品的llfCode
     * @return
     */
    public static byte[] requestSaleReport(int llfCode) {

        if (llfCode < 0) {
            llfCode = 0;
        }
        byte[] llfCode_Bytes = intToByteArray(llfCode);
        int length = 261;
        byte[] writeBytes = new byte[length];
        writeBytes[0] = (byte) 0x88;//读取销售报表 命令
        writeBytes[1] = llfCode_Bytes[3];
        writeBytes[2] = llfCode_Bytes[2];
        int sum = 0;
        for (int i = 0; i < length - 2; i++) {
            sum += writeBytes[i];
            sum = sum & 0x000000FF;
        }
        byte[] bySum = intToByteArray(sum);
        writeBytes[length - 2] = bySum[3];
        writeBytes[length - 1] = bySum[2];
        return writeBytes;
    }


}
