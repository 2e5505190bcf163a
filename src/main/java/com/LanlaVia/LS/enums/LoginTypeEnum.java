package com.LanlaVia.LS.enums;

/**
 * Distinguishes logging in over the network from logging in offline.
 */
public enum LoginTypeEnum {
    NETWORK,//联网登录
    OFF_LINE,//脱机登录
}
