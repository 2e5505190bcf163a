/*
 * Uploads hotkey codes and PLU records to the scale in numbered packets, each sent and answered in
 * turn through UDPClient.sendDataSync. Each method splits its list into full packets and, when the
 * size is not a whole multiple, one last padded packet. A reply counts as success when its first
 * byte is 0x02, and a failed packet does not stop the later ones. The result is false if any
 * packet failed and true otherwise, including an empty list, for which nothing is sent.
 */
package com.rt.plu;

import android.util.Log;

import com.rt.plu.bean.PluInfoBean;
import com.rt.plu.udp.UDPClient;
import com.rt.plu.utils.TonyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 写数据到设备的工具类
 */
public class PluWriteUtils {

    /**
     * 添加hotkey，每包84条，不足84条的部分补0
     * 传输的byte命令,每次写数据完成之后，需要接口返回的Hex[] 结果来判断是成功或者失败：
     * 返回值首字节为02表示成功
     *
     * @param pluList     hotkey集合
     * @param udpClient
     * @return
     */
    public static boolean writeHotkey(ArrayList<PluInfoBean> pluList, UDPClient udpClient) {
        ArrayList<Byte> sByte = new ArrayList<>();//要发送的数据
        boolean isGood = true;
        int count = 84;//分包大小

        byte[] writePageBytes = new byte[2];//起始包序号
        writePageBytes[0] = (byte) 0xF8;
        writePageBytes[1] = 0X03;
        // Packet numbers start from the value converted from the bytes F8 03 and rise by one after
        // each full packet, so the remainder packet follows the last full one.
        int writePage = TonyUtils.byteArrayTwoToInt(writePageBytes);//保存包序号
        // With 84 codes per packet, 100 codes give one full packet plus one packet with 16 codes
        // and 68 zero slots.
        int multiple = pluList.size() / count;//商品个数除以每包的个数
        int remainder = pluList.size() % count;//整除之后剩余的个数放在最后一个包里头去
        int sum;
        //存入plu编号
        for (int i = 0; i < multiple; i++) {
            sum = 0;
            sByte.clear();
            // Packet layout: 0x02, two page bytes, 84 three-byte codes, three zero bytes and a
            // two-byte checksum, 260 bytes in all.
            sByte.add((byte) 0x02);
            sByte.add(TonyUtils.int2byteTwo(writePage)[0]);
            sByte.add(TonyUtils.int2byteTwo(writePage)[1]);

            for (int j = 0; j < count; j++) {
                // Each code loses its spaces and is left-padded with zeros to six characters
                // before conversion; the first three converted bytes are sent.
                byte[] hotKey_bcd = TonyUtils.str2Bcd(TonyUtils.preFillZero(pluList.get(i * count + j).getPluLlfcode().replace(" ", ""), 6));
                for (int k = 0; k < 3; k++) {
                    sByte.add(hotKey_bcd[k]);
                    // The checksum adds only the code bytes, as signed values and without masking;
                    // the header adds nothing, and neither do the zero padding and zero slots.
                    sum += hotKey_bcd[k];
                }
            }
            sByte.add((byte) 0x00);
            sByte.add((byte) 0x00);
            sByte.add((byte) 0x00);

            byte[] sum_two_value = new byte[2];//校验
            sum_two_value = TonyUtils.int2byteTwo(sum);
            sByte.add(sum_two_value[0]);
            sByte.add(sum_two_value[1]);

            //发送字符串
            byte[] result = udpClient.sendDataSync(TonyUtils.listToArray(sByte));
            // A null reply, an empty reply or a reply not led by 0x02 marks the whole write as
            // failed, but the loop still sends the remaining packets.
            if (result == null || (result != null && result.length == 0)) {
                Log.e("mydebug", "write data fail");
                isGood = false;
            } else if (result[0] != (byte) 0x02) {
                isGood = false;
            }
            writePage++;
        }

        //存少于84条数据的hotKey编号
        if (remainder != 0) {
            sum = 0;
            sByte.clear();
            sByte.add((byte) 0x02);
            sByte.add(TonyUtils.int2byteTwo(writePage)[0]);
            sByte.add(TonyUtils.int2byteTwo(writePage)[1]);
            for (int i = 0; i < count; i++) {
                if (i < remainder) {
                    byte[] hotKey_bcd = TonyUtils.str2Bcd(TonyUtils.preFillZero(pluList.get(multiple * count + i).getPluLlfcode().replace(" ", ""), 6));
                    for (int k = 0; k < 3; k++) {
                        sByte.add(hotKey_bcd[k]);
                        sum += hotKey_bcd[k];
                    }
                } else {
                    // Unused slots in the last packet are filled with three zero bytes, which the
                    // reading side treats as unassigned.
                    sByte.add((byte) 0x00);
                    sByte.add((byte) 0x00);
                    sByte.add((byte) 0x00);

                }
            }

            sByte.add((byte) 0x00);
            sByte.add((byte) 0x00);
            sByte.add((byte) 0x00);


            byte[] sum_two_value = new byte[2];//校验
            sum_two_value = TonyUtils.int2byteTwo(sum);
            sByte.add(sum_two_value[0]);
            sByte.add(sum_two_value[1]);
            //发送字符串
            byte[] result = udpClient.sendDataSync(TonyUtils.listToArray(sByte));
            if (result == null || (result != null && result.length == 0)) {
                Log.e("mydebug", "write data fail");
                isGood = false;
            } else if (result[0] != (byte) 0x02) {
                isGood = false;
            }
        }
        return isGood;
    }


    /**
     * 添加hotkey
     * 传输的byte命令,每次写数据完成之后，需要接口返回的Hex[] 结果来判断是成功或者失败：
     * 返回值首字节为02表示成功
     *
     * @param pluList     hotkey集合
     * @param udpClient
     * @return
     */
    public static boolean writeHotkeyEx(ArrayList<String> pluList, UDPClient udpClient) {
        // Uses the same packet layout, page numbers and checksum as writeHotkey, but takes the
        // codes straight from strings instead of from PluInfoBean.
        ArrayList<Byte> sByte = new ArrayList<Byte>();//要发送的数据
        boolean isGood = true;
        int count = 84;//分包大小

        byte[] writePageBytes = new byte[2];//起始包序号
        writePageBytes[0] = (byte) 0xF8;
        writePageBytes[1] = 0X03;
        int writePage = TonyUtils.byteArrayTwoToInt(writePageBytes);//保存包序号
        int multiple = pluList.size() / count;//商品个数除以每包的个数
        int remainder = pluList.size() % count;//整除之后剩余的个数放在最后一个包里头去
        int sum;
        //存入plu编号
        for (int i = 0; i < multiple; i++) {
            sum = 0;
            sByte.clear();
            sByte.add((byte) 0x02);
            sByte.add(TonyUtils.int2byteTwo(writePage)[0]);
            sByte.add(TonyUtils.int2byteTwo(writePage)[1]);

            for (int j = 0; j < count; j++) {
                byte[] pluBcd = TonyUtils.str2Bcd(TonyUtils.preFillZero(pluList.get(i * count + j).replace(" ", ""), 6));
                for (int k = 0; k < 3; k++) {
                    sByte.add(pluBcd[k]);
                    sum += pluBcd[k];
                }
            }
            sByte.add((byte) 0x00);
            sByte.add((byte) 0x00);
            sByte.add((byte) 0x00);

            byte[] sum_two_value = new byte[2];//校验
            sum_two_value = TonyUtils.int2byteTwo(sum);
            sByte.add(sum_two_value[0]);
            sByte.add(sum_two_value[1]);

            //发送字符串
            byte[] result = udpClient.sendDataSync(TonyUtils.listToArray(sByte));
            if (result == null || (result != null && result.length == 0)) {
                Log.e("mydebug", "write data fail");
                isGood = false;
            } else if (result[0] != (byte) 0x02) {
                isGood = false;
            }
            writePage++;
        }

        //存少于84条数据的hotKey编号
        if (remainder != 0) {
            sum = 0;
            sByte.clear();
            sByte.add((byte) 0x02);
            sByte.add(TonyUtils.int2byteTwo(writePage)[0]);
            sByte.add(TonyUtils.int2byteTwo(writePage)[1]);
            for (int i = 0; i < count; i++) {
                if (i < remainder) {
                    byte[] pluBcd = TonyUtils.str2Bcd(TonyUtils.preFillZero(pluList.get(multiple * count + i).replace(" ", ""), 6));
                    for (int k = 0; k < 3; k++) {
                        sByte.add(pluBcd[k]);
                        sum += pluBcd[k];
                    }
                } else {
                    sByte.add((byte) 0x00);
                    sByte.add((byte) 0x00);
                    sByte.add((byte) 0x00);

                }
            }

            sByte.add((byte) 0x00);
            sByte.add((byte) 0x00);
            sByte.add((byte) 0x00);


            byte[] sum_two_value = new byte[2];//校验
            sum_two_value = TonyUtils.int2byteTwo(sum);
            sByte.add(sum_two_value[0]);
            sByte.add(sum_two_value[1]);
            //发送字符串
            byte[] result = udpClient.sendDataSync(TonyUtils.listToArray(sByte));
            if (result == null || (result != null && result.length == 0)) {
                Log.e("mydebug", "write data fail");
                isGood = false;
            } else if (result[0] != (byte) 0x02) {
                isGood = false;
            }
        }
        return isGood;
    }

    /**
     * 写数据返回--结果是成功或者失败
     *
     * @param pluList
     * @return
     */
    public static Boolean writePluInfo(ArrayList<PluInfoBean> pluList, UDPClient udpClient) {
        ArrayList<Byte> sByte = new ArrayList<>();//要发送的数据
        boolean isGood = true;
        // Four records go in each packet: 9 products give full pages 0 and 1 and a page 2 with one
        // record and three empty slots.
        int multiple = pluList.size() / 4;//商品个数除以每包的个数
        int remainder = pluList.size() % 4;//整除之后剩余的个数放在最后一个包里头去

        for (int i = 0; i < multiple; i++) {
            byte[] writePageBytes = TonyUtils.int2byteTwo(i);//保存包序号 2个字节
            sByte.clear();
            // Packet layout: command 0x01, two page bytes from int2byteTwo of the packet index,
            // the bytes of four records from beanToByteList, then two checksum bytes.
            sByte.add((byte) 0x01);
            sByte.add(writePageBytes[0]);
            sByte.add(writePageBytes[1]);
            byte[] checksumBytes = new byte[2];
            int checksum = 0;
            // Unlike the hotkey packets, this checksum also covers the command and page bytes, all
            // added as signed values without masking.
            checksum += 0x01;
            checksum += writePageBytes[0];
            checksum += writePageBytes[1];
            for (int j = 0; j < 4; j++) {
                PluInfoBean pluInfo = pluList.get(i * 4 + j);
                List<Byte> tempByte = pluInfo.beanToByteList();
                for (int k = 0; k < tempByte.size(); k++) {
                    sByte.add(tempByte.get(k));
                    checksum += tempByte.get(k);
                }
            }
            //校验
            checksumBytes = TonyUtils.int2byteTwo(checksum);
            sByte.add(checksumBytes[0]);
            sByte.add(checksumBytes[1]);

            //发送数据--接收返回字符串
            byte[] result = udpClient.sendDataSync(TonyUtils.listToArray(sByte));
            if (result == null || (result != null && result.length == 0)) {
                Log.e("mydebug", "write data fail");
                isGood = false;
            } else if (result[0] != (byte) 0x02) {
                isGood = false;
            }
        }
        if (remainder != 0) {
            sByte.clear();
            // The remainder packet takes page number multiple, right after the last full page.
            byte[] writePageBytes = TonyUtils.int2byteTwo(multiple);//保存包序号
            sByte.add((byte) 0x01);
            sByte.add(writePageBytes[0]);//字节
            sByte.add(writePageBytes[1]);//字节
            byte[] checksumBytes = new byte[2];
            int checksum = 0;
            checksum += 0x01;
            checksum += writePageBytes[0];
            checksum += writePageBytes[1];
            List<Byte> tempByte;
            for (int i = 0; i < 4; i++) {
                if (i < remainder) {
                    PluInfoBean pluInfo = pluList.get(multiple * 4 + i);
                    tempByte = pluInfo.beanToByteList();
                    for (int j = 0; j < tempByte.size(); j++) {
                        sByte.add(tempByte.get(j));
                        checksum += tempByte.get(j);
                    }
                } else {
                    // An empty slot is 64 bytes of 0xFF, the marker that parsePluInfoList skips
                    // when reading pages back; each of these adds 255 to the checksum, while
                    // record bytes add their signed value.
                    for (int k = 0; k < 64; k++) {
                        sByte.add((byte) 0xFF);
                        checksum += 0xFF;
                    }
                }
            }
            //校验
            checksumBytes = TonyUtils.int2byte(checksum);
            sByte.add(checksumBytes[0]);
            sByte.add(checksumBytes[1]);
            //发送数据--接收返回字符串
            byte[] result = udpClient.sendDataSync(TonyUtils.listToArray(sByte));
            if (result == null || (result != null && result.length == 0)) {
                Log.e("mydebug", "write data fail");
                isGood = false;
            } else if (result[0] != (byte) 0x02) {
                isGood = false;
            }
        }
        return isGood;
    }
}
