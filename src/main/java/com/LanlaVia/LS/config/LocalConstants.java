/*
 * Fixed device constants: a USB permission action, board model names, a serial device path, the
 * database version, and sysfs or procfs paths whose file contents give the network MAC addresses,
 * clock, sensor, sound card, touch screen and camera details.
 */
package com.LanlaVia.LS.config;

/**
 * @ClassName: LocalConstants
 * @description: 本地配置类
 */


public class LocalConstants {
    public static final String usb_permission = "com.android.usb.USB_PERMISSION";
    /**
     * Several model names held in one comma-separated string.
     */
    public static final String XModel = "rk3288,rk3188,XP1";
    public static final String fourG = "/dev/ttyUSB0";
    //*****************表配置信息******************
    public static final int dbVersion = 1;
    public static final String WIFIBluethoth = "/sys/class/net/wlan0/address";
    public static final String netCard = "/sys/class/net/eth0/address";
    public static final String RTC = "/sys/class/rtc/rtc0/time";
    public static final String sencor = "/sys/class/gsensor/gsensor";
    public static final String soundCard = "/proc/asound/card0/id";
    public static final String tuchScreenInfo = "/sys/class/ilitek_file/info";
    public static final String tuchScreenStatus = "/sys/class/ilitek_file/status";
    public static final String cameraStatus = "/sys/class/ov5648/status";
    public static final String cameraInfo = "/sys/class/ov5648/info";
}
