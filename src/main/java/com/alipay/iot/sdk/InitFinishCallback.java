package com.alipay.iot.sdk;

/**
 * 初始化完成回调, 在主线程调用
 */
public interface InitFinishCallback {
    /**
     * @param result true: 设备已激活(取到设备id), false: 超时未激活
     */
    void initFinished(boolean result);
}
