/*
 * Declares app registration calls that each return an int status; register also takes an
 * auto-update flag, a download directory and an OTA callback.
 */
package com.alipay.iot.sdk.app;

import android.os.Bundle;

import com.alipay.iot.sdk.IoTAPI;
import com.alipay.iot.sdk.ota.OTAAPI;

/**
 * 应用管理接口
 */
public interface AppAPI extends IoTAPI {
    int registerApp(String appid, String packageName, String version, Bundle extraInfo);

    int unregisterApp(String appid);

    int register(String packageName, String appid, String version, Bundle extraInfo,
                 boolean autoUpdate, String downloadDir, OTAAPI.OTAUpdateCallback callback);

    int unregister(String packageName, String appid);
}
