/*
 * Passive reader that parses replies of the same lengths and field offsets as
 * WeightOS2XScaleStable_dingjianOS2X. open writes one start-up sequence, waits 100 ms and starts a
 * thread that reads up to 64 bytes every 100 ms without polling. onDataReceived collects the hex
 * text in the inherited stringBuffer and takes what lies between two "ab00" markers as one reply.
 * It decodes that reply through the base class helpers and applies the same 500 ms stability rule
 * with the inherited cacheOs. One instance exists, made by the holder class.
 */
package com.LanlaVia.LS.util.WeightScale;

import android.serialport.SerialPort;
import android.util.Log;

import com.LanlaVia.LS.device.DeviceInstance;
import com.LanlaVia.LS.util.StringConvert;
import com.example.mylibrary.utils.GsonUtil;
import com.example.mylibrary.utils.L;

import java.io.File;
import java.io.IOException;

public class WeightUtil2OS extends DingJianOS2XScaleBase {


    private WeightUtil2OS() {
    }

    public static WeightUtil2OS getInstance() {
        return WeightUtil2OS.WeightUtilHolder.instance;
    }

    private static class WeightUtilHolder {
        private static final WeightUtil2OS instance = new WeightUtil2OS();
    }

    @Override
    public void open(DeviceInstance device) {
        super.open(device);

        byte[] sendTOve = new byte[5];

        sendTOve[0] = 0x3c;
        sendTOve[1] = 0x44;
        sendTOve[2] = 0x42;
        sendTOve[3] = 0x3e;
        sendTOve[4] = 0x09;

        SerialPort mSerialPort = this.mSerialPort;

        try {            //串口没打开
            if (mSerialPort == null) {
                this.mSerialPort = new SerialPort(new File(device.getPort()), Integer.parseInt(device.getBaudrate()), 0);
                mInputStream = this.mSerialPort.getInputStream();
                mOutputStream = this.mSerialPort.getOutputStream();

                mOutputStream.write(sendTOve);
                mOutputStream.flush();
                // If no listener is set now, the port opens but no thread starts. Later calls skip
                // this block, because the port is no longer null.
                if (listener != null) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    new RecvThread().start();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "串口打开失败！");
        }
    }

    private synchronized void onDataReceived(byte[] buffer, int size) throws IndexOutOfBoundsException {
        String hexString = StringConvert.bytesToHexString(buffer);
        String subStr = hexString.substring(0, size * 2);

        stringBuffer.append(subStr);
        L.d(TAG, stringBuffer.toString());


        int beginIndex = stringBuffer.indexOf("ab00");
        // The second search starts after the first marker, so a frame runs from one marker up to,
        // but not including, the next, and it begins with "ab00". The search is case-sensitive, so
        // it matches only lowercase hex text.
        int endIndex = stringBuffer.indexOf("ab00",beginIndex+4);

        // Without a second marker, the text waits for more reads. If more than 100 characters hold
        // no marker at all, a "404" reading with stable "2" is sent. The listener is kept and the
        // buffer is not cleared, so every later read repeats this until a marker arrives.
        if (beginIndex < 0 || beginIndex >= endIndex) {
            if (stringBuffer.length() > 100) {
                if (beginIndex == -1) {
                    if (listener != null) {
                        os.setWeight("404");
                        os.setTare("404");
                        os.setTareStatus("0");
                        os.setStable("2");
                        listener.weight(os);
                    }
                }
            }
            return;
        }

        String result = stringBuffer.substring(beginIndex, endIndex);
        // A complete frame of any other length is dropped without a listener call, but the buffer
        // is still cleared below.
        if (result.length() == 46) {

            L.d(TAG, "46位 截取结果：" + result);

            String out2 = result.substring(38, 42);
            String weighti = result.substring(34, 42);
            int out10 = Integer.parseInt(out2, 16);

            L.d(TAG, "读值：" + out10);
            if (listener != null) {
                os.setWeight(toValueString(weighti));
                os.setTareStatus("0");
                os.setTare("0");

                if (!isStable(result)) {
                    os.setWeight("overflow");
                }

                if (os.getWeight().equals(cacheOs.getWeight())) {
                    if (System.currentTimeMillis() - cacheOs.getTime() > 500) {
                        os.setStable("1");
                    } else {
                        os.setStable("0");
                    }

                } else {
                    cacheOs.setWeight(os.getWeight());
                    cacheOs.setTime(System.currentTimeMillis());

                    os.setStable("0");
                }
                // The flag checked belongs to the previous frame. A steady weight is therefore
                // sent once with stable "1" and afterwards as null, and the first frame after a
                // change is also sent as null.
                if ("1".equals(cacheOs.getStable())) {
                    listener.weight(null);
                } else {
                    listener.weight(os);
                }
                cacheOs.setStable(os.getStable());
                L.d("返回数据数据", GsonUtil.creatserializeNullsGson().toJson(os));
            }
        }
        if (result.length() == 62) {

            L.d(TAG, "62位 截取结果：" + result);

            String out2 = result.substring(38, 42);
            String out4 = result.substring(46, 50);
            String weighti = result.substring(34, 42);

            int out10 = Integer.parseInt(out2, 16);
            // Example: the tare digits "01f4" give "500".
            int out10_pi = Integer.parseInt(out4, 16);

            L.d(TAG, "读值：" + out10 + " 皮重：" + out10_pi);

            if (listener != null) {
                os.setWeight(toValueString(weighti));
                os.setTareStatus("1");
                os.setTare(String.valueOf(out10_pi));

                if (!isStable(result)) {
                    os.setWeight("overflow");
                }
                if (os.getWeight().equals(cacheOs.getWeight())) {
                    if (System.currentTimeMillis() - cacheOs.getTime() > 500) {
                        os.setStable("1");
                    } else {
                        os.setStable("0");
                    }

                } else {
                    cacheOs.setWeight(os.getWeight());
                    cacheOs.setTime(System.currentTimeMillis());

                    os.setStable("0");
                }
                if ("1".equals(cacheOs.getStable())) {
                    listener.weight(null);
                } else {
                    listener.weight(os);
                }
                cacheOs.setStable(os.getStable());
                L.d("返回数据数据", GsonUtil.creatserializeNullsGson().toJson(os));
            }

        }
        // Clearing the whole buffer also drops the next frame's opening marker and anything after
        // it, so the next frame is found only once two new markers arrive.
        stringBuffer.setLength(0);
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
                        try {
                            onDataReceived(buffer, size);
                        } catch (IndexOutOfBoundsException e) {
                            L.d(TAG, "数组越界");
                        }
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
