package com.LanlaVia.LS.enums;

/**
 * Scale models; ACS_TM_ variants share one prefix but differ by vendor.
 */
public enum ScaleBrandEnum {
    ACS_A,
    Aclas,
    AclasOS2X,
    ACS_A_YS,
    ACS_CAS,
    ACS_30,
    G360,
    XS,
    BY,
    ZHIQI,
    Digi,
    Ruijian,
    T_Touch,// 泰华
    ACS_TM_jijing, // 佳美称
    ACS_TM_dahua, // 大华秤
    ACS_TM_dingjian, // 鼎建秤
    ACS_TM_yousheng, // 佑升
    ACS_TM_bolunsi, // 伯伦斯
    ACS_TM_sigang, // 四岗
    ACS_TM_naikesi, // 奈克斯
    ACS_TM_RLSscale, // 蓝卓力升
}
