/*
 * Signs a string and fetches a risk result from a user agent plus a property map.
 */
package com.alipay.iot.sdk.security;

import com.alipay.iot.sdk.IoTAPI;

import java.util.Map;

/**
 * 安全接口
 */
public interface SecurityAPI extends IoTAPI {
    String securitySign(String originValue);

    EdgeRiskResult getRiskResult(String ua, Map<String, String> properties);
}
