/*
 * Passive reader for a scale that streams text. A thread reads up to 64 bytes every 100 ms without
 * sending anything. onDataReceived collects the text in the inherited stringBuffer and takes the
 * part between two "\n\r" markers as one reading, which is trimmed and passed through procesData
 * to the inherited listener. One instance exists, made by the holder class.
 */
package com.LanlaVia.LS.util.WeightScale;

import android.serialport.SerialPort;
import android.util.Log;

import com.LanlaVia.LS.device.BaseScale;
import com.LanlaVia.LS.device.DeviceInstance;
import com.example.mylibrary.utils.L;

import java.io.File;
import java.io.IOException;

public class WeightUtil extends BaseScale {


    private WeightUtil() {
    }

    public static WeightUtil getInstance() {
        return WeightUtilHolder.instance;
    }

    private static class WeightUtilHolder {
        private static final WeightUtil instance = new WeightUtil();
    }

    private synchronized void onDataReceived(byte[] buffer, int size) throws IndexOutOfBoundsException {
        // The whole buffer is decoded with the default charset and then cut by character count,
        // which matches the byte count only for single-byte text.
        String subStr = new String(buffer).substring(0, size);
        stringBuffer.append(subStr);
        L.d(TAG, stringBuffer.toString());
        int beginIndex = stringBuffer.indexOf("\n\r");
        int endIndex = stringBuffer.indexOf("\n\r", beginIndex + 2);
        L.d(TAG, "beginIndex:" + beginIndex + "endIndex:" + endIndex);
        // If there is no second marker yet, endIndex is -1 and the text is kept for the next read.
        // A buffer holding one marker keeps growing. Only when more than 100 characters hold no
        // marker at all is null sent and the listener dropped; after that, nothing is delivered
        // until a listener is set again.
        if (beginIndex < 0 || beginIndex >= endIndex) {
            if (stringBuffer.length() > 100) {
                if (beginIndex == -1) {
                    if (listener != null) {
                        listener.weight(null);
                        listener = null;
                    }
                }
            }
            return;
        }

        subStr = stringBuffer.substring(beginIndex + 2, endIndex).toString();
        // Deleting up to endIndex keeps the closing marker, which then opens the next frame.
        stringBuffer.delete(0, endIndex);

        L.d("数据", subStr);
        // Takes the first six characters with spaces removed; a frame shorter than six is skipped.
        if (subStr.length() < 6) {
            return;
        }
        // Example: " 12.34 kg" becomes " 12.34" and then "12.34".
        subStr = subStr.substring(0, 6);
        subStr = subStr.replace(" ", "");
        weightValue = subStr;
        if (listener != null) {
            listener.weight(procesData(subStr));
            L.d("返回数据数据", os.getWeight());
        }
    }

    @Override
    public void open(DeviceInstance device) {
        super.open(device);

        if (mSerialPort == null) {
            try {
                mSerialPort = new SerialPort(new File(device.getPort()), Integer.parseInt(device.getBaudrate()), 0);
                mInputStream = mSerialPort.getInputStream();
                mOutputStream = mSerialPort.getOutputStream();

                new RecvThread().start();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "串口打开失败！");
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
