/*
 * Turns raw scale readings into weight records with a software tare and zero, and marks a reading
 * stable once its weight has held for stabletime milliseconds. open takes the stable time from a
 * DeviceInstance, and setScaleTare and setScalezero toggle offsets taken from weightValue.
 * procesData subtracts those offsets, runs isStable then isCall, and returns the shared os record
 * or null. cacheOs keeps the last distinct weight, the time it appeared and the previous reading's
 * stable flag.
 */
package com.LanlaVia.LS.device;

import android.serialport.SerialPort;
import android.text.TextUtils;
import android.util.Log;

import com.LanlaVia.LS.entity.response.WeightOSEntity;
import com.LanlaVia.LS.util.WeightScale.WeightListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BaseScale implements ScaleOpInterface {
    protected String TAG = this.getClass().getSimpleName();

    protected StringBuffer stringBuffer = new StringBuffer();

    protected SerialPort mSerialPort;
    protected InputStream mInputStream;
    protected OutputStream mOutputStream;

    protected String brand;
    protected Thread thread;

    /**
     * Latest raw reading as an integer string, volatile so a write from any thread is seen here.
     * Tare and zero parse it, so it must hold digits by then: the initial empty string makes
     * Integer.valueOf throw NumberFormatException.
     */
    protected volatile String weightValue = "";
    protected boolean isTareStatus = false;  //true:已设置皮重
    protected boolean isZeroStatus = false;
    protected int setTareValue = 0;
    protected int setZeroValue = 0;
    protected WeightOSEntity os = new WeightOSEntity();

    protected WeightListener listener;

    protected WeightOSEntity cacheOs = new WeightOSEntity();

    protected boolean init;


    protected int stabletime;//稳定时间 毫秒


    public void setListener(WeightListener listener) {
        this.listener = listener;
    }


    public boolean isInit() {
        return init;
    }

    public void setInit(boolean init) {
        this.init = init;
    }


    public boolean isTareStatus() {
        return isTareStatus;
    }

    public void setTareStatus(boolean tareStatus) {
        isTareStatus = tareStatus;
    }

    public boolean isZeroStatus() {
        return isZeroStatus;
    }

    public void setZeroStatus(boolean zeroStatus) {
        isZeroStatus = zeroStatus;
    }

    public int getSetTareValue() {
        return setTareValue;
    }

    public void setSetTareValue(int setTareValue) {
        this.setTareValue = setTareValue;
    }

    public int getSetZeroValue() {
        return setZeroValue;
    }

    public void setSetZeroValue(int setZeroValue) {
        this.setZeroValue = setZeroValue;
    }

    @Override
    public void open(DeviceInstance d) {
        if(d != null) {
            brand = d.getBrand();
            // stabletime must be an integer string such as the default "500"; anything else makes
            // open throw NumberFormatException.
            stabletime = Integer.parseInt(d.getStabletime());
        }
    }


    @Override
    public void close() {
        if (mSerialPort != null) {
            mSerialPort.close();
            try {
                mInputStream.close();
                mOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // With the port nulled, a second close does nothing, and tare and zero ignore calls
            // until a port is set again.
            mSerialPort = null;
            stringBuffer.setLength(0);
            Log.i(TAG, brand + "电子秤关闭串口成功");
            init = false;

            reset();
        }
    }



    @Override
    public void setScaleTare() {
        if (mSerialPort != null) {
            if (!isTareStatus) {
                isTareStatus = true;
                // Tare is stored net of any zero offset. Zero set at raw 20 and tare pressed at
                // raw 150 give 130, so a later raw 400 reads 400 - 130 - 20 = 250.
                setTareValue = Integer.valueOf(weightValue) - (isZeroStatus ? setZeroValue : 0);
            } else {
                isTareStatus = false;
                setTareValue = 0;
            }
        }
    }

    @Override
    public void setScalezero() {
        if (mSerialPort != null) {
            if (!isZeroStatus) {
                isZeroStatus = true;
                setZeroValue = Integer.valueOf(weightValue);
            } else {
                isZeroStatus = false;
                setZeroValue = 0;
            }
        }
    }

    public void reset(){
        os.clean();
        cacheOs.clean();
    }

    public WeightOSEntity procesData(String data){
        String weight =  data.replace(" ","");
        int value = Integer.valueOf(weight);

        if(isTareStatus){
            value -= setTareValue;
            os.setTareStatus("1");
            os.setTare(""+setTareValue);
        }else{
            os.setTareStatus("0");
            os.setTare("0");
        }
        if(isZeroStatus){
            value -= setZeroValue;
        }

        os.setWeight(String.valueOf(value));


        // Order matters: isCall reads cacheOs's stable flag before the next line overwrites it, so
        // it sees the previous reading's flag. The first stable reading is returned once, then
        // null for each later reading, including the first one after the weight changes.
        isStable();

        boolean canWeight = isCall();

        cacheOs.setStable(os.getStable());


        return canWeight ? os : null;
    }


    protected void isStable(){
        //重量保持不变超过 stabletime 毫秒视为稳定
        if (os.getWeight().equals(cacheOs.getWeight())) {
            // With stabletime 500: weight 250 first seen at t=0 stores t=0. The same 250 at t=300
            // stays "0", and at t=600 it becomes "1".
            long time = System.currentTimeMillis() - cacheOs.getTime();
            if(time > stabletime)
                os.setStable("1");
            else
                os.setStable("0");

        } else {
            cacheOs.setWeight(os.getWeight());
            cacheOs.setTime(System.currentTimeMillis());
            os.setStable("0");
        }
    }

    public boolean isCall(){
        if(!TextUtils.isEmpty(os.getWeight()) && !"1".equals(cacheOs.getStable())){
            return true;
        } else {
            return false;
        }
    }
}
