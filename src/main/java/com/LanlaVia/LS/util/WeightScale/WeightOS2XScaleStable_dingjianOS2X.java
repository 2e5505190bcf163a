/*
 * Polled reader for a scale whose replies are 23 or 31 bytes long. open writes two start-up
 * commands, waits 100 ms and starts a thread; each cycle, the thread writes a poll command, waits
 * 10 ms and gathers a reply with readReply. onDataReceived decodes the weight, tare and status
 * fields through the base class helpers into the inherited os object. It then uses the inherited
 * cacheOs to decide whether the weight has stayed unchanged long enough to count as stable. A
 * reply of any other length produces a "404" reading with stable "2". One instance exists, made by
 * the holder class.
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

public class WeightOS2XScaleStable_dingjianOS2X extends DingJianOS2XScaleBase {


    private WeightOS2XScaleStable_dingjianOS2X() {
    }

    public static WeightOS2XScaleStable_dingjianOS2X getInstance() {
        return WeightUtilHolder.instance;
    }

    private static class WeightUtilHolder {
        private static final WeightOS2XScaleStable_dingjianOS2X instance = new WeightOS2XScaleStable_dingjianOS2X();
    }

    private synchronized void onDataReceived(byte[] buffer, int size) throws IndexOutOfBoundsException {
        String hexString = StringConvert.bytesToHexString(buffer);
        String subStr = hexString.substring(0, size * 2);
        L.e(TAG, subStr);
        // A 46-character reply is 23 bytes and is reported with tare "0". A 62-character reply is
        // 31 bytes, and its characters 46 to 49 give the tare.
        if (subStr.length() == 46 || subStr.length() == 62) {
            String result = subStr;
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

                    // A false status bit replaces the decoded weight with "overflow", which then
                    // goes through the same stability check as a number.
                    if (!isStable(result)) {
                        os.setWeight("overflow");
                    }

                    // A weight counts as stable once the same value has lasted more than 500 ms
                    // since it first appeared; any change restarts the timer.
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
                    // This checks the previous frame's flag. Example: if weight 100 arrives every
                    // 20 ms, frames up to 500 ms deliver stable "0" and the first frame after that
                    // delivers stable "1". Every later frame delivers null, and so does the first
                    // frame after the weight changes.
                    if ("1".equals(cacheOs.getStable())){
                        listener.weight(null);
                    }else {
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
                int out10_pi = Integer.parseInt(out4, 16);
                L.d(TAG, "读值：" + out10 + " 皮重：" + out10_pi);
                if (listener != null) {
                    os.setWeight(toValueString(weighti));
                    os.setTareStatus("1");
                    // The tare is the unsigned decimal of four hex digits. Example: "01f4" gives
                    // "500".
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
                    if ("1".equals(cacheOs.getStable())){
                        listener.weight(null);
                    }else {
                        listener.weight(os);
                    }
                    cacheOs.setStable(os.getStable());
                    L.d("返回数据数据", GsonUtil.creatserializeNullsGson().toJson(os));
                }
            }
        }else {
            // The error reading leaves cacheOs untouched, so it does not restart the stability
            // timer.
            if (listener != null) {
                os.setWeight("404");
                os.setTare("404");
                os.setTareStatus("0");
                os.setStable("2");
                listener.weight(os);
            }
        }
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


        String command_mode1 = "AB00000000800100000000002C";
        byte[] responseHZ = StringConvert.hexStringToBytes2(command_mode1);
        // This local copy only decides whether to open the port; the new port is stored in the
        // field.
        SerialPort mSerialPort = this.mSerialPort;

        try {            //串口没打开
            if (mSerialPort == null) {
                this.mSerialPort = new SerialPort(new File(device.getPort()), Integer.parseInt(device.getBaudrate()), 0);
                mInputStream = this.mSerialPort.getInputStream();
                mOutputStream = this.mSerialPort.getOutputStream();

                mOutputStream.write(sendTOve);
                mOutputStream.flush();
                mOutputStream.write(responseHZ);
                mOutputStream.flush();
                // If no listener is set at this point, the port opens and the commands are sent,
                // but no receive thread starts. A later call skips this whole block, because the
                // port is already open.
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


    private class RecvThread extends Thread {
        @Override
        public void run() {
            byte[] buffer = new byte[64];

            String command_mode1 = "AB00000000800200000000002D";
            byte[] responseHZ = StringConvert.hexStringToBytes2(command_mode1);

            for (; ; ) {
                if (isInterrupted() || mInputStream == null || mOutputStream == null) {
                    break;
                }
                try {

                    mOutputStream.write(responseHZ);
                    mOutputStream.flush();
                    sleep(10);
                    // readReply gathers bytes that arrive within 10 ms of each other, so a reply
                    // split across several reads reaches onDataReceived whole, up to 64 bytes.
                    int size = readReply(mInputStream, buffer);
                    if (size > 0) {
                        try {
                            onDataReceived(buffer, size);
                        } catch (IndexOutOfBoundsException e) {
                            // An index error is logged and polling continues; any other exception
                            // ends the thread.
                            L.d(TAG, "数组越界");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }
}
