/*
 * Eight printer connection types; names mix cases, so name() matching is case-sensitive.
 */
package com.LanlaVia.LS.enums;

public enum PrinterTypeEnum {
    usb,
    usb_bjq, // usb备机器
    usb_bq, //usb标签机
    bluetooth,
    bluetooth_bjq,
    bluetooth_bq,
    port,
    ETHERNET,// 网口

}
