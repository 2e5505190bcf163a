/*
 * Offline payment calls: initialization takes a bind result, while code generation and
 * verification take JSON strings.
 */
package com.alipay.iot.sdk.offlinepay;

import com.alipay.iot.sdk.IoTAPI;

/**
 * 离线支付接口
 */
public interface OfflinePayAPI extends IoTAPI {
    OfflinePayStatus initOfflineCode(String bindResult);

    GeneratePayCodeResult generatePayCode(String json);

    VerifyResult verifyPayResult(String json);
}
