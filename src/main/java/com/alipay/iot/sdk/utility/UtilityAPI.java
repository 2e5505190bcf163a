package com.alipay.iot.sdk.utility;

import com.alipay.iot.sdk.IoTAPI;

/**
 * 设备功能类接口
 */
public interface UtilityAPI extends IoTAPI {
}
