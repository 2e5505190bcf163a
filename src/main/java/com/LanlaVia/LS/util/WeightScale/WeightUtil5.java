/*
 * Reads a serial-port scale that sends text frames separated by "\r\n", through one shared
 * instance. open starts a RecvThread whose reads go to onDataReceived. onDataReceived accumulates
 * text in the inherited stringBuffer, skips two characters after the opening marker, and passes
 * the value up to the closing marker to the listener through procesData. After 100 characters with
 * no marker, the listener gets null and is removed.
 */
package com.LanlaVia.LS.util.WeightScale;

import android.serialport.SerialPort;

import com.LanlaVia.LS.device.BaseScale;
import com.LanlaVia.LS.device.DeviceInstance;
import com.example.mylibrary.utils.L;

import java.io.File;
import java.io.IOException;

/**
 * 串口电子秤，数据帧以 "\r\n" 分隔
 */

public class WeightUtil5 extends BaseScale {
    private WeightUtil5() {
    }

    public static WeightUtil5 getInstance() {
        return WeightUtilHolder.instance;
    }

    private static class WeightUtilHolder {
        private static final WeightUtil5 instance = new WeightUtil5();
    }
    /**
     * Example: "\r\nAB 12.5\r\n" gives beginIndex 0 and endIndex 9. The value starts at beginIndex
     * + 4, past the marker and two more characters, so result is " 12.5" and weightValue "12.5".
     * Dots are kept here.
     */
    private synchronized void onDataReceived(byte[] buffer, int size) throws IndexOutOfBoundsException {
        String buf = new String(buffer).substring(0, size);
        stringBuffer.append(buf);
        L.d(TAG,stringBuffer.toString());
        int beginIndex  = stringBuffer.indexOf("\r\n");
        int endIndex = stringBuffer.indexOf("\r\n", beginIndex + 2);
        L.d(TAG,"beginIndex:"+beginIndex + "endIndex:"+endIndex);
        if(beginIndex >= 0 && beginIndex < endIndex){
            // A frame shorter than the marker plus two characters would make the substring start
            // after its end. It is discarded up to the closing marker, which stays as the next
            // opening marker.
            if (endIndex < beginIndex + 4) {
                stringBuffer.delete(0, endIndex);
                return;
            }
            String result = stringBuffer.substring(beginIndex + 4, endIndex);
            stringBuffer.delete(0, endIndex);
            L.d("", result);
            weightValue = result.replace(" ", "");
            if (listener != null) {
                listener.weight(procesData(result));
                L.d("", result);
            }
        }else {
            // After one null callback, the listener is set to null once the buffer passes 100
            // characters without any marker.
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
            // Reads up to 64 bytes per pass with a 100 ms pause; any exception ends the loop and
            // the thread.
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
                // The port is opened only while mSerialPort is still null. Only IOException is
                // caught and logged, so a non-numeric baud rate propagates from open.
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
