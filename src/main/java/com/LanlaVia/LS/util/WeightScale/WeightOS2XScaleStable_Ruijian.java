/*
 * Polled serial reader for a scale that replies with ASCII weight text. open starts a thread that
 * sends one byte, waits 10 ms and reads up to 32 bytes, and onDataReceived turns the hex form of
 * those bytes into a reading for the inherited listener. Received hex is collected in the
 * inherited stringBuffer until it holds 22 characters; the whole buffer is then taken as one frame
 * and cleared. One instance exists, created by the holder class on the first getInstance call.
 */
package com.LanlaVia.LS.util.WeightScale;

import android.serialport.SerialPort;
import android.util.Log;

import com.LanlaVia.LS.device.BaseScale;
import com.LanlaVia.LS.device.DeviceInstance;
import com.LanlaVia.LS.util.StringConvert;
import com.example.mylibrary.utils.L;

import java.io.File;
import java.io.IOException;

public class WeightOS2XScaleStable_Ruijian extends BaseScale {


    private WeightOS2XScaleStable_Ruijian() {
    }

    public static WeightOS2XScaleStable_Ruijian getInstance() {
        return WeightUtilHolder.instance;
    }

    private static class WeightUtilHolder {
        private static final WeightOS2XScaleStable_Ruijian instance = new WeightOS2XScaleStable_Ruijian();
    }

    private synchronized void onDataReceived(byte[] buffer, int size) throws IndexOutOfBoundsException {
        String hexString = StringConvert.bytesToHexString(buffer);
        // There are two hex characters per received byte, so this keeps only the bytes that this
        // read returned.
        String subStr = hexString.substring(0, size * 2);

        stringBuffer.append(subStr);
        if (stringBuffer.length() < 22) {
            return;
        }
        subStr = stringBuffer.toString();
        stringBuffer.setLength(0);

        L.e(TAG, subStr);
        if (subStr.startsWith("02")) { // 02为起始字节

            String flag = subStr.substring(3, 8);

            // Characters 6 to 15 are five bytes that are decoded as text and read as a decimal.
            // Example: "1.234" becomes 1234 after scaling by 1000 and truncating. Text that is not
            // a number is logged, and no listener call is made.
            String msg = subStr.substring(6, 16);
            byte[] bs_data = StringConvert.hexStringToBytes2(msg);
            msg = new String(bs_data);
            double lt;
            try {
                lt = Double.parseDouble(msg);
            } catch (NumberFormatException e) {
                L.e(TAG, "无效重量数据: " + msg);
                return;
            }

            msg = "" + (int) (lt * 1000);

            L.i(TAG, String.format("净重：%s", msg));
            weightValue = msg;


            if (listener != null) {
                listener.weight(procesData(weightValue));
                L.d("返回数据数据", weightValue);
            }
        } else {
            // A frame without the 02 start byte sends null; the listener is kept for later
            // readings.
            if (listener != null) {
                listener.weight(null);
            }
        }
    }


    private String getData(String str) {
        StringBuffer sb = new StringBuffer();
        // Keeps the characters at odd positions. Example: "0102" gives "12".
        for (int i = 1; i < str.length() + 1; i += 2) {
            sb.append(str.substring(i, i + 1));
        }
        return sb.toString();
    }

    @Override
    public void open(DeviceInstance device) {
        super.open(device);

        // A port that is already open is left as it is, so repeated calls start no second thread.
        // A non-numeric baud rate throws NumberFormatException, which is not caught here.
        if (mSerialPort == null) {
            try {
                mSerialPort = new SerialPort(new File(device.getPort()), Integer.parseInt(device.getBaudrate()), 0);
                mInputStream = mSerialPort.getInputStream();
                mOutputStream = mSerialPort.getOutputStream();
                thread = new RecvThread();
                thread.start();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "串口打开失败！");
            }
        }


    }

    private class RecvThread extends Thread {
        @Override
        public void run() {
            byte[] buffer = new byte[32];
            byte[] sendbuff = new byte[1];
            sendbuff[0] = 0x50;
            for (; ; ) {
                if (isInterrupted() || mInputStream == null || mOutputStream == null) {
                    break;
                }
                try {
                    mOutputStream.write(sendbuff);
                    mOutputStream.flush();
                    // The 10 ms pause gives the scale time to answer before the read.
                    sleep(10);
                    int size = mInputStream.read(buffer);
                    if (size > 0) {
                        onDataReceived(buffer, size);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure ends the thread, including an index error from onDataReceived or
                    // an interrupt during sleep.
                    break;
                }
            }
        }
    }
}
