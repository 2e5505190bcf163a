/*
 * Receives a changed configuration key together with its value and a deleted flag.
 */
package com.alipay.iot.sdk.config;

/**
 * 配置变化通知回调
 */
public interface ConfigValueChangedCallback {
    void onValueChanged(String key, String value, boolean deleted);
}
