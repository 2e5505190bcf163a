/*
 * Reads a serial-port scale whose frames start with "=" and carry the weight digits in reverse
 * order, through one shared instance. open starts a RecvThread that feeds each chunk to
 * onDataReceived. onDataReceived accumulates text in the inherited stringBuffer, reverses the
 * first seven characters after "=", strips dots and spaces, and passes the value to the listener
 * through procesData. The buffer is emptied after every decoded frame.
 */
package com.LanlaVia.LS.util.WeightScale;

import android.serialport.SerialPort;

import com.LanlaVia.LS.device.BaseScale;
import com.LanlaVia.LS.device.DeviceInstance;
import com.example.mylibrary.utils.L;

import java.io.File;
import java.io.IOException;

/**
 * 串口电子秤，数据以 "=" 开头，重量数字倒序发送
 */

public class WeightUtil6 extends BaseScale {
    private WeightUtil6() {
    }

    public static WeightUtil6 getInstance() {
        return WeightUtilHolder.instance;
    }

    private static class WeightUtilHolder {
        private static final WeightUtil6 instance = new WeightUtil6();
    }
    private synchronized void onDataReceived(byte[] buffer, int size) throws IndexOutOfBoundsException {
        String buf = new String(buffer).substring(0, size);
        stringBuffer.append(buf);
        L.d(TAG,stringBuffer.toString());
        // Only a "=" followed by "0" opens a frame. The next "=" after it must also have arrived,
        // and 15 characters from beginIndex must be buffered.
        int beginIndex  = stringBuffer.indexOf("=0");
        int endIndex = stringBuffer.indexOf("=", beginIndex + 1);
        L.d(TAG,"beginIndex:"+beginIndex + "endIndex:"+endIndex);
        // Example: "=0.52100=0.52100" has beginIndex 0, endIndex 8 and length 16, so result is
        // "0.52100=0.5210". Its first seven characters "0.52100" reverse to "00125.0", which
        // becomes "001250".
        if(beginIndex >= 0 && beginIndex < endIndex && stringBuffer.length() >= beginIndex + 15){
            String result = stringBuffer.substring(beginIndex + 1, beginIndex + 15);
            L.d(TAG,result);
            L.d(TAG,result.substring(0,7));
            StringBuffer stringBuffer1 = new StringBuffer(result.substring(0,7));
            stringBuffer1 = stringBuffer1.reverse();
            result = stringBuffer1.toString().replace(".", "").replaceAll(" ","");
            // The whole buffer is cleared here, not just the decoded frame, so any part of the
            // next frame already received is dropped.
            stringBuffer.setLength(0);
            L.d("", result);
            weightValue = result.replace(" ", "");
            if (listener != null) {
                listener.weight(procesData(result));
                L.d("", result);
            }
        }else {
            // More than 100 characters with no "=0" sends null once and removes the listener.
            if(stringBuffer.length()  > 100 && (beginIndex == -1)){
                if(listener != null){
                    listener.weight(null);
                    listener = null;
                }
            }
        }
    }

    private class RecvThread extends Thread {
        @Override
        public void run() {
            byte[] buffer = new byte[64];
            // Reads up to 64 bytes per pass with a 100 ms pause; any exception ends the thread.
            while (!isInterrupted() && mInputStream != null) {
                int size;
                try {
                    size = mInputStream.read(buffer);
                    if (size > 0) {
                        onDataReceived(buffer, size);
                    }
                    sleep(100);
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
                // The port is opened only once, while mSerialPort is null. Only IOException is
                // caught, so a bad baud rate string propagates.
                mSerialPort = new SerialPort(new File(deviceInstance.getPort()), Integer.parseInt(deviceInstance.getBaudrate()), 0);
                mInputStream = mSerialPort.getInputStream();
                mOutputStream = mSerialPort.getOutputStream();
                new RecvThread().start();
            } catch (IOException e) {
                e.printStackTrace();
                L.e(TAG,"串口打开失败！");
            }
        }
    }
}
