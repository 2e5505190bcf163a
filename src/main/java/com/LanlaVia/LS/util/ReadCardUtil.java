/*
 * Listens on a serial port for an external card reader and passes complete card numbers to a
 * registered listener. open starts a thread that reads single bytes into a shared buffer and
 * reschedules a 100ms runnable on the Handler after each one. When input pauses, the runnable
 * checks the buffer, reports it if it qualifies, and empties it. One instance is shared through
 * getInstance.
 */
package com.LanlaVia.LS.util;

import android.os.Handler;
import android.os.Message;
import android.serialport.SerialPort;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ReadCardUtil {

    /**
     * Gates delivery: setInit is the only place that sets it true, and close resets it to false.
     */
    private boolean init;
    private String TAG = getClass().getSimpleName();
    private static ReadCardUtil readCardUtil;
    private ReadCardListener listener;
    SerialPort sp;
    InputStream inputStream;
    Object object = new Object();
    StringBuffer stringBuffer = new StringBuffer();
    private ReadCardUtil() {
    }

    public static synchronized ReadCardUtil getInstance() {
        if (readCardUtil == null) {
            readCardUtil = new ReadCardUtil();
        }
        return readCardUtil;
    }

    public boolean isInit() {
        return init;
    }

    public void setInit(boolean init) {
        this.init = init;
    }

    synchronized private void syncReadCard() {
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that first calls getInstance.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String data = (String) msg.obj;
            stringBuffer.append(data);
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 100);
        }
    };

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, stringBuffer.toString());
            // Each byte adds its signed decimal text, so bytes 5, 10 and -12 add "5", "10" and
            // "-12". The 34 counts characters, not bytes, and any other length is dropped.
            if (null != listener &&init && stringBuffer.length() == 17 * 2) {
                listener.cardNumber(stringBuffer.toString());
            }
            stringBuffer.setLength(0);
        }
    };


    public void setListener(ReadCardListener listener) {
        this.listener = listener;
    }

    /**
     * Fixed at 115200 baud. An IOException is logged and rethrown to the caller, and
     * inputStream keeps its previous value.
     */
    public void open(String serial_port) throws IOException {
        try {
            sp = new SerialPort(new File(serial_port), 115200, 0);
            inputStream = sp.getInputStream();
            new ReceiveThread("读卡线程").start();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "串口打开失败！");
            throw e;
        }
    }

    /**
     * A second call does nothing, because sp is then null.
     */
    public void close(){
        if (null!=sp){
            sp.close();
            sp = null;
            Log.i(TAG, "外接读卡关闭串口成功");
            init = false;
            System.gc();
        }
    }

    private class ReceiveThread extends Thread {
        public ReceiveThread(String threadName) {
            super(threadName);
        }

        @Override
        public void run() {
            byte[] data = new byte[1];
            boolean enTag = true;
            try {
                // enTag never changes, so the loop ends only when inputStream is null or an
                // IOException escapes; with no data, it sleeps 500ms per pass.
                while (enTag && (inputStream != null)) {
                    synchronized (object) {
                        if (inputStream.available() != 0) {
                            inputStream.read(data, 0, 1);
                            String str = data[0] + "";
                            Log.e("xxx", "线程id:" + currentThread().getId() + "单个：" + str);
                            stringBuffer.append(str);
                            handler.removeCallbacks(runnable);
                            handler.postDelayed(runnable, 100);
                        } else {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        }
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public interface ReadCardListener {
        public void cardNumber(String number);
    }
}
