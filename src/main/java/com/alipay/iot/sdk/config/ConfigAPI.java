/*
 * Reads configuration values with a default, and registers change callbacks under an Integer id
 * that is later used to unregister them.
 */
package com.alipay.iot.sdk.config;

import com.alipay.iot.sdk.IoTAPI;

/**
 * 配置信息接口
 */
public interface ConfigAPI extends IoTAPI {
    String getValue(String key, String defaultValue);

    Integer registerValueChangedNotification(String key, ConfigValueChangedCallback cb);

    void unregisterValueChangedNotification(Integer registerId);
}
