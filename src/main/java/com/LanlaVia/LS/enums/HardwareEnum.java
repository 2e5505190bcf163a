/*
 * Ten hardware items named with non-ASCII identifiers, which Java permits.
 */
package com.LanlaVia.LS.enums;

/**
 * 大屏带货硬件枚举
 */
public enum HardwareEnum {
    触摸屏,
    WIFI蓝牙,
    网卡,
    声卡,
    摄像头,
    四G模块,
    重力感应,
    RTC,
    内置打印机,
    第二屏
}
