/*
 * Builds hex command strings that carry commodity records as PLU data, plus the hex helpers they
 * use. Commodity2PLUCommand drops records whose barcode is not all digits. recursiveGetPlucommand
 * then takes up to four records at a time and writes a header and a data block for them, each
 * followed by a CRC16 XOR value. It removes the sent records, so the caller's list ends up empty.
 * Numbers pass through integer2HexString, are padded or cut to a fixed width by format, and are
 * byte-reversed by smallPort.
 */
package com.LanlaVia.LS.util;

import com.LanlaVia.LS.entity.response.PluMessageEntity;
import com.example.mylibrary.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ACS_TM_Util {

    /**
     * 将商品数据转成指定的plu指令，条码不是纯数字的商品会从列表中移除
     *
     * @param pluMessageEntityList 商品数据
     * @param start                起始plu
     * @return plu指令列表
     */
    public static List<String> Commodity2PLUCommand(List<PluMessageEntity> pluMessageEntityList, int start) {
        ArrayList<String> PLUCommandList = new ArrayList<String>();
        // A null list gives an empty result, not an error.
        if (pluMessageEntityList != null) {
            for (int i = 0; i < pluMessageEntityList.size(); i++) {
                PluMessageEntity pluMessageEntity = pluMessageEntityList.get(i);
                // Accepts one or more digits and nothing else, so an empty barcode or one with
                // letters or spaces is removed.
                Pattern pattern = Pattern.compile("^[0-9]\\d*$");
                Matcher matcher = pattern.matcher(pluMessageEntity.getBarcode());
                if (!matcher.find()) {
                    // Removal shifts the next record into index i, so i steps back to test it too.
                    // This edits the caller's list.
                    pluMessageEntityList.remove(i);
                    i--;
                }
            }
            recursiveGetPlucommand(pluMessageEntityList, start, PLUCommandList);
        }
        return PLUCommandList;
    }

    /**
     * 递归分出plu指令，每条指令最多4个商品
     *
     * @param pluMessageEntityList 商品数据，处理过的商品会被移除
     * @param start                起始plu
     * @param PLUCommandList       指令输出列表
     */
    private static void recursiveGetPlucommand(List<PluMessageEntity> pluMessageEntityList, int start, ArrayList<String> PLUCommandList) {
        List<PluMessageEntity> commandLinePLU;
        // subList is a view of the first four records, so clearing it later removes exactly those
        // from the backing list.
        if (pluMessageEntityList.size() > 4) {
            commandLinePLU = pluMessageEntityList.subList(0, 4);
        } else {
            commandLinePLU = pluMessageEntityList;
        }
        if (commandLinePLU.size() > 0) {
            StringBuffer commandLine = new StringBuffer();
            commandLine.append("03ff43ff");
            // The start PLU is left-padded to 8 hex characters and then byte-reversed, like the
            // length field.
            commandLine.append(smallPort(format(true, integer2HexString(start), 8)));
            commandLine.append("00000001");//标记位
            // Length is 64 per record as 4 hex characters, reversed. Four records give 256,
            // "0100", sent as "0001"; one gives 64, "0040", sent as "4000".
            commandLine.append(smallPort(format(true, //数据长度
                    integer2HexString(commandLinePLU.size() * 64), 4)));
            // XOR over the 14 header bytes, padded on the right, so it fills one byte followed by
            // "00".
            commandLine.append(format(false, CRC16(commandLine.toString()), 4));//  BCC校验

            //数据区
            StringBuffer data = new StringBuffer();
            for (PluMessageEntity pluMessageEntity : commandLinePLU) {
                try {
                    // GBK name bytes as hex, zero-padded on the right to 48 characters; a longer
                    // name keeps only its last 48, because format keeps the tail.
                    data.append(format(false, StringConvert.bytes2HexString(pluMessageEntity.getCommodityName().getBytes("GBK")), 48));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    data.append(format(false, "", 48));//商品名称12位
                }
                // Barcode digits go in as text, not converted to hex.
                data.append(format(true, pluMessageEntity.getBarcode(), 12));//条形码12位
                data.append("0000");//单位2位
                // Price is rounded to cents: "12.5" gives 1250, hex "04E2", padded "000004E2",
                // sent as "E2040000".
                data.append(smallPort(format(true, integer2HexString(Math.round(Float.parseFloat(pluMessageEntity.getPrice()) * 100)), 8)));
                data.append("00000000");//优惠价
                data.append("00000000");//优惠开始时间4位
                // The PLU code is placed as given text.
                data.append(format(true, pluMessageEntity.getPlu(), 6));//商品代码3位
                data.append("00");//小类
                // Present values become 2-byte little-endian; empty ones become "0000".
                if (!StringUtil.isEmpty(pluMessageEntity.getIndate())) {     //保质期2位
                    data.append(smallPort(format(true, integer2HexString(Integer.parseInt(pluMessageEntity.getIndate())), 4)));
                } else {
                    data.append(format(false, integer2HexString(0), 4));
                }
                if (!StringUtil.isEmpty(pluMessageEntity.getTare())) {     //皮重2位
                    data.append(smallPort(format(true, integer2HexString(Integer.parseInt(pluMessageEntity.getTare())), 4)));
                } else {
                    data.append(format(false, integer2HexString(0), 4));
                }
                // No fixed width: only 0 to 255 give exactly two hex characters.
                data.append(integer2HexString(Integer.parseInt(pluMessageEntity.getType())));//商品类型1位
                data.append("00");//符合购买类型1位
                data.append("00");//符合触法价格
                data.append("00");//符合触法数量
                data.append("00");//符合直接优惠符合
                data.append("00");//原有属性
                data.append("00");//判断是否是条码秤优惠
                data.append("00");//判断区分优惠条件
                data.append("00");//判断阶梯价是否启用
                data.append("000000");//折扣率
            }

            commandLine.append(data);
            commandLine.append(CRC16(data.toString()) + "00");//数据区校验和，最后补个00
            PLUCommandList.add(commandLine.toString());
            // start counts commands, not records, so the next block of four goes out with start +
            // 1.
            start++;  //起始plu加1
            commandLine.setLength(0);
            data.setLength(0);
            // Clearing the view removes the sent records from pluMessageEntityList, which is what
            // ends the recursion.
            commandLinePLU.clear();
        }
        // Nine records at start 1 give three commands, with start 1, 2, 3 and with 4, 4, 1
        // records.
        if (pluMessageEntityList.size() > 0)
            recursiveGetPlucommand(pluMessageEntityList, start, PLUCommandList);
    }

    /**
     * int型转成16进制String型，长度不足偶数位时前面补0
     *
     * @param i 数值
     * @return 大写16进制字符串
     */
    public static String integer2HexString(int i) {
        // Example: 1250 gives "4e2", padded to "04E2".
        String hexString = Integer.toHexString(i);
        if (hexString.length() % 2 == 1) {
            hexString = "0" + hexString;
        }
        return hexString.toUpperCase();
    }

    /**
     * 异或校验
     *
     * @param hex 16进制字符串
     * @return 校验值，字节数不超过2时为空串
     */
    public static String CRC16(String hex) {
        String result = "";
        byte[] buffer = StringConvert.hexStringToBytes2(hex);
        // Each byte is XORed in and the low 8 bits kept: "0102FF" gives 01^02^FF = "FC".
        if (buffer.length > 2) {
            int crc = buffer[0];
            for (int i = 1; i < buffer.length; i++) {
                crc ^= buffer[i];
            }
            result = integer2HexString(crc & 0xFF);
        }
        return result;
    }

    /**
     * 不够长度补零，超出长度时保留末尾部分
     *
     * @param isRight   true为左侧补零，false为右侧补零
     * @param hexString 原字符串
     * @param byteCount 目标长度
     * @return 格式化后的字符串
     */
    public static String format(boolean isRight, String hexString, int byteCount) {
        String s;
        if (isRight) {
            String formatStr = "%" + byteCount + "s";
            // Any space already in hexString also becomes '0'. Example: format(true,
            // "123456789012345", 12) gives "456789012345".
            s = String.format(formatStr, hexString).replace(" ", "0");
        } else {
            String formatStr = "%-" + byteCount + "s";
            s = String.format(formatStr, hexString).replace(" ", "0");
        }
        if (s.length() > byteCount) {
            s = s.substring(s.length() - byteCount);
        }
        return s;

    }

    /**
     * 高低位转换字节流
     */
    public static String smallPort(String hexString) {
        byte[] bytes = StringConvert.hexStringToBytes2(hexString);
        byte[] rotaryBytes = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // Byte i moves to position length-1-i, so "00000001" becomes "01000000".
            rotaryBytes[bytes.length - 1 - i] = bytes[i];
        }
        return StringConvert.bytes2HexString(rotaryBytes);
    }

    /**
     * Runs the remove-and-step-back loop on sample strings, dropping those whose StringUtil.getNum
     * value is odd, and prints the rest tab-separated.
     */
    public static void main(String[] str) {
        List<String> list = new ArrayList<String>();
        for (int i = 1; i < 20; i++) {
            list.add("s" + i);
        }
        for (int i = 0; i < list.size(); i++) {
            String s = list.get(i);
            int num = StringUtil.getNum(s);
            if (num % 2 != 0) {
                list.remove(i);
                i--;
            }
        }
        for (String s : list) {
            System.out.print(s + "\t");
        }

    }
}
