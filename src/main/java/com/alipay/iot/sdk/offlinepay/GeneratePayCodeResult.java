package com.alipay.iot.sdk.offlinepay;

/**
 * 离线码生成结果; status stays RV_UNKNOWN when the service gave no answer.
 */
public class GeneratePayCodeResult {
    /**
     * Initialized so a new result never holds a null status.
     */
    public OfflinePayStatus status = OfflinePayStatus.RV_UNKNOWN;
    public String result;
}
