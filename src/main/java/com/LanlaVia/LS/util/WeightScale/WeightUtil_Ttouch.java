/*
 * Reads a serial scale whose text reports carry the weight after a ":", through one shared
 * instance. open writes and flushes a byte array, then starts a RecvThread that hands each raw
 * read straight to onDataReceived. Nothing is buffered between reads. A chunk that passes the
 * checks is multiplied by 1000 and sent through procesData, while any other chunk sends null.
 */
package com.LanlaVia.LS.util.WeightScale;

import android.serialport.SerialPort;
import android.util.Log;

import com.LanlaVia.LS.device.BaseScale;
import com.LanlaVia.LS.device.DeviceInstance;
import com.example.mylibrary.utils.L;

import java.io.File;
import java.io.IOException;

/**
 * Ttouch 串口电子秤，重量值位于 ":" 之后
 */

public class WeightUtil_Ttouch extends BaseScale {
    private WeightUtil_Ttouch() {

    }

    public static WeightUtil_Ttouch getInstance() {
        return WeightUtilHolder.instance;
    }

    private static class WeightUtilHolder {
        private static final WeightUtil_Ttouch instance = new WeightUtil_Ttouch();
    }

    /**
     * 周期执行的数据
     */
    private void onDataReceived(byte[] buffer, int size) {
        String buf = new String(buffer, 0, size);
        L.i(TAG, "onDataReceived: " + buf);
        // 冒号前需有5个字符、其后需有11个字符，否则不是完整的一帧
        if (isCheckData(buf) && buf.indexOf(":") >= 5 && buf.indexOf(":") + 11 <= buf.length() && buf.indexOf("") != -1) {
            int center_index = buf.indexOf(":");
            String sub_str = buf.substring(center_index - 5, center_index + 11);
            L.i(TAG, "sub_str: " + sub_str);
            // result_str is the 8 characters after ":"; Double.valueOf ignores the surrounding
            // spaces.
            String result_str = sub_str.substring(sub_str.indexOf(":") + 1, sub_str.indexOf(":") + 9);
            L.i(TAG, "result" + result_str);
            int result;
            try {
                // The cast truncates, so 1.2345 becomes 1234. Text that is not a number is logged
                // and returns with no callback.
                result = (int) (Double.valueOf(result_str) * 1000);
            } catch (NumberFormatException e) {
                L.e(TAG, "无效重量数据: " + result_str);
                return;
            }

            String result_kg = String.valueOf(result);

            if (listener != null) {
                listener.weight(procesData(result_kg));
                L.d("", os.getWeight());
            }
        } else {
            // A chunk that fails any check, including a report split across two reads, gives the
            // listener null.
            if (listener != null) {
                listener.weight(null);
            }
        }
    }


    public boolean isCheckData(String buf) {
        return buf.indexOf("") != -1 || buf.indexOf("") != -1
                || buf.indexOf("") != -1 || buf.indexOf("") != -1;

    }

    private class RecvThread extends Thread {
        @Override
        public void run() {
            // Reads at most 24 bytes with no pause, so a whole report must arrive within one read
            // to be decoded.
            byte[] buffer = new byte[24];
            while (!isInterrupted() && mInputStream != null) {
                int size;
                try {
                    size = mInputStream.read(buffer);
                    if (size > 0) {
                        onDataReceived(buffer, size);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    @Override
    public void open(DeviceInstance deviceInstance) {
        super.open(deviceInstance);
        if (mSerialPort == null) {
            /* Open the serial port */
            try {
                // The port is opened once, while mSerialPort is null. Only IOException is caught,
                // and after one no reader thread starts.
                mSerialPort = new SerialPort(new File(deviceInstance.getPort()), Integer.parseInt(deviceInstance.getBaudrate()), 0);
                mInputStream = mSerialPort.getInputStream();
                mOutputStream = mSerialPort.getOutputStream();
                byte[] START_STABLE_CMD = new byte[]{};
                byte[] NEW_STABLE_CMD = new byte[]{};
                byte[] LATE_CMD = new byte[]{};
                byte[] DOWN_ONE_SEG_CMD = new byte[]{};
                byte[] SPEED_ADJUST_CMD = new byte[]{};
                mOutputStream.write(new byte[]{});
                mOutputStream.flush();
                new RecvThread().start();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "串口打开失败！");
            }
        }
    }
}
