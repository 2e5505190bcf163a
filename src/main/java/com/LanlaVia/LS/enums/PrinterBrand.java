package com.LanlaVia.LS.enums;

/**
 * Printer vendors; DEFAULT makes the printer follow the scale's brand.
 */
public enum PrinterBrand {
    PD,//朋迪
    YK,//一开
    FX,//飞信
    XS,//芯烁
    BYXP,//贝元小票
    DEFAULT,//默认，跟着秤走
    ZHIQI,//智器,
    YKE,//一开二代
    DIGI

}
