package com.LanlaVia.LS.enums;

/**
 * The environment is chosen by constant name; prod is the live one.
 */
public enum EnvironmentEnum {
    prod, // 【上线地址】
    sit, // 【开发商品库服务器域名】
    pre, // 【测试商品库服务器域名】
    dev,
    uat,
    yapi,
    sim, // 【模拟器】
    pet, // 【压测】
    vip; // 【高速通道地址】
}
