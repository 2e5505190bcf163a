/*
 * Polls a USB scale through the Scale class every 500 ms and forwards each reading to the listener
 * as weight, tare, stable flag and tare flag. open starts a RecvThread, and close stops it through
 * isFlag. Zeroing and taring are passed straight to Scale. getInstance returns one shared instance
 * created on first use.
 */
package com.LanlaVia.LS.util.WeightScale;

import com.LanlaVia.LS.device.BaseScale;
import com.LanlaVia.LS.device.DeviceInstance;
import com.pelviza.common.ScaleData;
import com.pelviza.port.Scale;
import com.example.mylibrary.utils.L;

import java.math.BigDecimal;

/**
 * USB 电子秤，通过 Scale 类读取
 */
public class WeightUtil9 extends BaseScale {
    private static final String TAG = "WeightUtil9";
    private RecvThread recvThread;
    /**
     * Stop request set by close and read by the polling loop; open resets it before starting a new
     * thread.
     */
    private boolean isFlag = false;

    public static WeightUtil9 getInstance() {
        return WeightUtilHolder.instance;
    }

    private static class WeightUtilHolder {
        private static final WeightUtil9 instance = new WeightUtil9();
    }

    /**
     * Example: weight 1.25 gives "1250.0". A flag field equal to 1 becomes "1", and any other
     * value "0". Every poll with a listener is forwarded, even when the reading has not changed.
     */
    public synchronized void onDataReceived(final ScaleData mScaleData) {
        BigDecimal weight = mScaleData.getWeight();
        BigDecimal tares = mScaleData.getTare();
        Boolean isStable = mScaleData.stabilizeFg==1?true:false;
        Boolean isTare = mScaleData.netFg == 1?true:false;
        Boolean isZero = mScaleData.zeroPointFg==1?true:false;

        L.i(TAG, "weight:" + weight + " tare:" + tares + " stable:" + isStable + " isTare:" + isTare+" isZero:"+isZero);

        if (listener != null) {
            os.setWeight(String.valueOf(Double.valueOf(String.valueOf(weight)) * 1000));
            os.setTare(String.valueOf(Double.valueOf(String.valueOf(tares)) * 1000));
            os.setStable(isStable == true ? "1" : "0");
            os.setTareStatus(isTare == true ? "1" : "0");
            listener.weight(os);
            cacheOs = os.clone();
        }
    }


    private class RecvThread extends Thread {
        @Override
        public void run() {
            // The thread sleeps first and checks isFlag only at the top of the loop, so after
            // close it may still finish one more poll.
            while (!isInterrupted() && !isFlag) {

                try {
                    /*500毫秒读取一次USB数据*/
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                /**获取 USB 电子称函数,使用软键盘串口提供的Scale类，
                 直接调用openScale()，并在代码中的合适位置调用
                 getScaleAvailable()判断一下称重模块是否可用*/
                if (Scale.getScaleAvailable()) {
                    /*返回 ScaleData 结构体*/
                    ScaleData scaleData = Scale.getScaleData();

                    onDataReceived(scaleData);
                } else {
                    // When the scale is not available, it is opened again and read on a later
                    // pass.
                    Scale.openScale();
                }
            }
        }
    }


    @Override
    public void open(DeviceInstance deviceInstance) {
        super.open(deviceInstance);
        L.i(TAG, "open " + deviceInstance.getPort());
        isFlag = false;
        recvThread = new RecvThread();
        recvThread.start();

    }

    @Override
    public void close() {
        L.i(TAG, "close");
        isFlag = true;
        // The thread is not interrupted; only the flag stops it.
        recvThread = null;
    }

    /**
     * 清零
     */
    @Override
    public void setScalezero() {
        L.i(TAG, "setScalezero");
        // Sets a digital tare of zero before asking for the zero reset.
        Scale.digitalTare(new BigDecimal(0));
        Scale.zeroReset();
    }

    // 去皮
    @Override
    public void setScaleTare() {
        L.i(TAG, "setScaleTare");
        Scale.oneTouchTare();
    }
}
