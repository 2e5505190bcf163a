package com.LanlaVia.LS.device;

/**
 * Lifecycle and calibration operations every scale driver provides.
 */
public interface ScaleOpInterface {
    void open(DeviceInstance d);//打开电子秤对象
    void close();//关闭电子秤对象

    void setScaleTare();//设置电子秤皮重

    void setScalezero();//设置电子秤零位
}
