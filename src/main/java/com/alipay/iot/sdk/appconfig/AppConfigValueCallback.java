package com.alipay.iot.sdk.appconfig;

/**
 * 配置推送回调
 */
public interface AppConfigValueCallback {
    /**
     * @param targetId 配置key的所属组件类型
     * @param configInfo 配置内容
     */
    void onValueUpdate(String targetId, String configInfo);

    /**
     * @param errorCode 基线返回的错误码
     * @param errorMsg 错误信息
     */
    void onValueFailed(String errorCode, String errorMsg);
}
