/*
 * Talks to a serial scale using binary frames, handled as hex text, that start with bytes 01 02
 * and end with 03 04, through one shared instance. open performs two writes and starts a
 * RecvThread. Each read chunk goes to onDataReceived, which decodes ASCII net and tare weights
 * plus a status byte, fills the inherited os and notifies the listener. The last net weight and
 * tare bit are kept so setScaleTare can choose what to send. The static helpers convert between
 * bytes, hex text and characters.
 */
package com.LanlaVia.LS.util.WeightScale;

import android.serialport.SerialPort;
import android.util.Log;

import com.LanlaVia.LS.device.BaseScale;
import com.LanlaVia.LS.device.DeviceInstance;
import com.example.mylibrary.utils.L;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * 串口电子秤，十六进制数据帧以 0102 开头、0304 结尾
 */

public class WeightUtil8 extends BaseScale {
    /**
     * Tare bit from the latest decoded status byte; it chooses the branch in setScaleTare.
     */
    private boolean isTare = false;
    /**
     * Net weight text from the latest frame, read by setScaleTare. It starts as "0", so a tare
     * command sent before any frame carries zero.
     */
    private String weight_cash = "0";

    private WeightUtil8() {

    }

    public static WeightUtil8 getInstance() {
        return WeightUtilHolder.instance;
    }

    private static class WeightUtilHolder {
        private static final WeightUtil8 instance = new WeightUtil8();
    }

    /**
     * 串口
     *
     * @param deviceInstance the serial's address and Baudrate
     */
    @Override
    public void open(DeviceInstance deviceInstance) {
        super.open(deviceInstance);
        if (mSerialPort == null) {
            /* Open the serial port */
            try {
                mSerialPort = new SerialPort(new File(deviceInstance.getPort()), Integer.parseInt(deviceInstance.getBaudrate()), 0);
                mInputStream = mSerialPort.getInputStream();
                mOutputStream = mSerialPort.getOutputStream();
                mOutputStream.write(new byte[]{});
                mOutputStream.flush();

                mOutputStream.write(new byte[]{});
                mOutputStream.flush();
                // init is set only after both writes succeed; any exception skips both it and the
                // reader thread.
                init = true;
                new RecvThread().start();
                L.i(TAG, "");
            } catch (Exception e) {
                L.e(TAG, "" + e.getMessage());
            }
        }
    }

    /**
     * Each chunk is decoded on its own, so a frame split across two reads is not rebuilt and
     * yields a null callback.
     */
    private synchronized void onDataReceived(byte[] buffer, int size) {
        String buf = bytes2HexString(Arrays.copyOf(buffer, size));
        //buf.indexOf("0102")返回的是index0102截取起始位置；标记只在字节边界（偶数位）上
        int start = buf.indexOf("0102");
        while (start % 2 == 1) start = buf.indexOf("0102", start + 1);
        // A match at an odd hex position straddles two bytes and is skipped. In Java -1 % 2 is -1,
        // so a missing marker ends the loop.
        int end = buf.indexOf("0304", start);
        while (end % 2 == 1) end = buf.indexOf("0304", end + 1);
        // 净重9字节，至少1字节皮重，再加标志和1字节
        if (start != -1 && end >= start + 4 + 24) {
            // The length check requires 28 hex characters past start: the marker, 9 net-weight
            // bytes, at least one tare byte, the status byte and one more byte.
            String res = buf.substring(start + 4, end);
            String n_weight = res.substring(0, 18);

            String tare_weight = res.substring(18, res.length() - 4);
            // The status byte sits just before the last payload byte; the tare field takes
            // everything between the net weight and it.
            String flag = res.substring(res.length() - 4, res.length() - 2);
            isTare = isTare(flag);

            // Example: net bytes 30 30 30 31 2E 32 35 30 30 decode to "0001.2500", so f_w becomes
            // "1250.0".
            n_weight = String.valueOf(decToASCII(stringHexToDec(splitTwoString(n_weight))));
            tare_weight = String.valueOf(decToASCII(stringHexToDec(splitTwoString(tare_weight))));

            weight_cash = n_weight;

            String f_w = String.valueOf(Float.valueOf(n_weight.replace("", "")) * 1000);

            String f_t = String.valueOf(Float.valueOf(tare_weight.replace("", "")) * 1000);
            if (listener != null) {
                os.setWeight(f_w);
                os.setTare(f_t);
                os.setStable(isStatle(flag) == true ? "1" : "0");
                os.setTareStatus(isTare(flag) == true ? "1" : "0");
                // A reading equal to the previous one that was already stable sends null instead,
                // so the listener sees each settled weight once.
                if (os.getWeight().equals(cacheOs.getWeight()) && "1".equals(cacheOs.getStable())) {
                    listener.weight(null);
                } else {
                    listener.weight(os);
                }
                // The cached copy is taken only while a listener is set and is the base for the
                // next comparison.
                cacheOs = os.clone();
            }
        } else {
            if (listener != null) {
                listener.weight(null);
            }
        }
    }

    @Override
    public void setScalezero() {
        // Zeroing sends the single byte 0x5A; nothing is sent if the port is not open.
        byte[] zero = new byte[]{0x5A};
        if (mSerialPort != null && mOutputStream != null) {
            try {
                Log.v(TAG, "setScaleZero");
                mOutputStream.write(zero);
                mOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Example: "4e2" has odd length, becomes "04e2" and returns {0x04, 0xE2}. Null or empty input
     * returns null.
     */
    public byte[] hexString2bytes(String hex) {
        if ((hex == null) || (hex.isEmpty())) {
            return null;
        } else if (hex.length() % 2 == 1) {
            hex = '0' + hex;
        }

        int len = hex.length();
        int index = 0;
        byte[] b = new byte[len / 2];
        String[] strs = new String[len / 2];
        int index_strs = 0;
        while (index < len) {
            String srcStr = hex.substring(index + 0, index + 2);
            strs[index_strs] = srcStr;
            index += 2;
            index_strs++;
        }
        for (int trans = 0; trans < b.length; trans++) {
            b[trans] = (byte) Integer.parseInt(strs[trans], 16);
        }
        return b;
    }

    /**
     * 去皮
     */
    @Override
    public void setScaleTare() {
        byte[] tare = new byte[]{};
        if (mSerialPort != null && mOutputStream != null) {
            try {
                Log.v(TAG, "setScaleTare");
                // When the last status byte reported tare active, the fixed tare array is sent
                // instead of the 7-byte weight command.
                if (isTare) {
                    mOutputStream.write(tare);
                } else {
                    byte[] tare5 = new byte[7];
                    tare5[0] = 0X1B;
                    tare5[1] = 0X02;
                    tare5[2] = 0X01;

                    // Example: weight_cash "1.25" gives cash 1250 and hex "4e2". That yields bytes
                    // 04 E2, which land in tare5[5] and tare5[6], while tare5[3] and tare5[4] stay
                    // 0.
                    float f_cash = Float.valueOf(weight_cash.replace("", "")) * 1000;
                    int cash = (int) f_cash;
                    Log.i(TAG, "cash:" + cash);
                    Log.i(TAG, "HEX cash:" + Integer.toHexString(cash));
                    byte[] cashByte = hexString2bytes(Integer.toHexString(cash));
                    //倒序转数组值
                    for (int k = 0; k < cashByte.length; k++) {
                        // Bytes are copied from the end so the value is right-aligned. An int
                        // gives at most four bytes, which fit indexes 3 to 6 after the three
                        // header bytes.
                        int index = tare5.length - 1 - k;
                        int two = cashByte.length - 1 - k;
                        tare5[index] = cashByte[two];
                    }

                    mOutputStream.write(tare5);

                }
                mOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each byte becomes two uppercase hex digits. Masking with 0xFF turns byte -1 into "FF" rather
     * than a sign-extended value.
     */
    public static String bytes2HexString(byte[] b) {
        String ret = "";
        for (int i = 0; i < b.length; i++) {
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            ret += hex.toUpperCase();
        }
        return ret;
    }

    /**
     * Expects an even length; for example, "3031" becomes {"30", "31"}.
     */
    public static String[] splitTwoString(String str) {
        int count = 0;
        String[] arr = new String[str.length() / 2];
        int start = 0;
        for (int i = 0; i < str.length(); i += 2) {
            arr[count] = str.substring(start, i + 2);
            start = i + 2;

            count += 1;

        }
        return arr;
    }

    public static int[] stringHexToDec(String[] str) {
        int[] dec = new int[str.length];
        for (int i = 0; i < dec.length; i++) {
            dec[i] = Integer.parseInt(str[i], 16);
        }
        return dec;
    }

    /**
     * Each code becomes the char with that value; for example, 0x2E becomes '.'.
     */
    public static char[] decToASCII(int[] dec) {
        char[] ascii = new char[dec.length];
        for (int i = 0; i < ascii.length; i++) {
            ascii[i] = (char) (dec[i]);
        }
        return ascii;
    }

    /**
     * 判断是否稳定
     */
    public boolean isStatle(String flag) {
        // Shifting left 28 and then unsigned right 31 isolates bit 3 (mask 0x08); for example,
        // flag "28" reads as stable.
        int tag = Integer.parseInt(flag, 16);
        String binary = Integer.toBinaryString((tag << 28) >>> 31);
        return binary.equals("1") ? true : false;
    }

    /**
     * 判断是否去皮
     */
    public boolean isTare(String flag) {
        // Shifting by 26 isolates bit 5 (mask 0x20), so flag "28" also reports tare.
        int tag = Integer.parseInt(flag, 16);
        String binary = Integer.toBinaryString((tag << 26) >>> 31);
        return binary.equals("1") ? true : false;
    }

    private class RecvThread extends Thread {
        @Override
        public void run() {
            byte[] buffer = new byte[64];
            L.i(TAG, "");
            // IOException ends the thread. An interrupt during sleep is caught, and the thrown
            // exception clears the interrupted status, so the loop keeps running.
            while (!isInterrupted() && mInputStream != null) {
                int size;
                try {
                    size = mInputStream.read(buffer);
                    if (size > 0) {
                        onDataReceived(buffer, size);
                    }
                    sleep(100);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
