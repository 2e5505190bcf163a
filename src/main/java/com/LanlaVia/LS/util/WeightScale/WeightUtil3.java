/*
 * Passive reader for a scale that streams text in which a reading follows "=" and ends at a space.
 * A thread reads up to 64 bytes every 100 ms, and onDataReceived collects them in the inherited
 * stringBuffer. It extracts the reading, reverses its characters, strips the dots and passes the
 * result through procesData to the inherited listener. One instance exists, made by the holder
 * class.
 */
package com.LanlaVia.LS.util.WeightScale;

import android.serialport.SerialPort;

import com.LanlaVia.LS.device.BaseScale;
import com.LanlaVia.LS.device.DeviceInstance;
import com.example.mylibrary.utils.L;

import java.io.File;
import java.io.IOException;

/**
 * 电子称单例模式
 */
public class WeightUtil3 extends BaseScale {


    private WeightUtil3() {
    }

    public static WeightUtil3 getInstance() {
        return WeightUtilHolder.instance;
    }

    private static class WeightUtilHolder {
        private static final WeightUtil3 instance = new WeightUtil3();
    }


    private synchronized void onDataReceived(byte[] buffer, int size) throws IndexOutOfBoundsException {
        String subStr = new String(buffer).substring(0, size);
        stringBuffer.append(subStr);
        int begin_index = stringBuffer.indexOf("=");
        // The space is searched for starting from the "=", so it must come after the reading.
        // Until it arrives, end_index is -1 and the text is kept.
        int end_index = stringBuffer.indexOf(" ", begin_index);
        if (begin_index < 0 || begin_index >= end_index) {
            if (stringBuffer.length() > 100) {
                // More than 100 characters with no "=" send null and drop the listener, so nothing
                // more is delivered until a listener is set again.
                if (begin_index == -1) {
                    if (listener != null) {
                        listener.weight(null);
                        listener = null;
                    }
                }
            }
            return;
        }
        subStr = stringBuffer.substring(begin_index + 1, end_index);

        L.d(TAG, subStr);
        StringBuffer stringBuffersubStr = new StringBuffer(subStr);
        String reverse = stringBuffersubStr.reverse().toString();

        // The whole buffer is cleared, so anything received after the closing space is dropped.
        stringBuffer.setLength(0);
        // Example: "=0032.10 " gives "0032.10", which is reversed to "01.2300" and then becomes
        // "012300".
        String replaceString = reverse.replace(".", "").replace("=", "");
        weightValue = replaceString.replace(" ", "");
        L.d("数据", replaceString);
        if (listener != null) {
            listener.weight(procesData(replaceString));
            L.d("返回数据数据", replaceString);
        }
    }

    @Override
    public void open(DeviceInstance device) {
        super.open(device);

        // A port that is already open is kept and no second thread starts; a failure to open only
        // prints the stack trace.
        if (mSerialPort == null) {
            try {
                mSerialPort = new SerialPort(new File(device.getPort()), Integer.parseInt(device.getBaudrate()), 0);
                mInputStream = mSerialPort.getInputStream();
                mOutputStream = mSerialPort.getOutputStream();

                new RecvThread().start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }

    private class RecvThread extends Thread {
        @Override
        public void run() {
            byte[] buffer = new byte[64];
            for (; ; ) {
                if (isInterrupted() || mInputStream == null) {
                    break;
                }
                try {
                    int size = mInputStream.read(buffer);
                    if (size > 0) {
                        onDataReceived(buffer, size);
                    }
                    sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }
}
