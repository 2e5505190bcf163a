/*
 * Read-only queries for device identity and status: ids, serial number, token, product and
 * supplier keys, and SDK version.
 */
package com.alipay.iot.sdk.device;

import com.alipay.iot.sdk.IoTAPI;

/**
 * 设备基本信息接口
 */
public interface DeviceAPI extends IoTAPI {
    String getDeviceId();

    String getDeviceSn();

    String getApdidToken();

    int getDeviceStatus();

    String getProductKey();

    String getSupplierId();

    String getItemId();

    String getIoTSDKVersion();
}
