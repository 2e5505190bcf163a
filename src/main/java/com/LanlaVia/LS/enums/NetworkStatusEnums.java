/*
 * Gives each network state an int code; 1, 2, 4 and 32768 are separate single bits, so codes can
 * be OR-ed into one mask.
 */
package com.LanlaVia.LS.enums;

public enum NetworkStatusEnums {
    None(0/*无网络*/),
    ServicesPingFail(1/*除去网关ping网络失败*/),
    ConnectedLine(2/*连接有线*/),
    ConnectedWifi(4/*连接wifi*/),
    ServicesPingSuccess(32768/*除去网关ping网络成功*/);

    private final int value;

    private NetworkStatusEnums( int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
};
