package com.alipay.iot.sdk.inspect;

import com.alipay.iot.sdk.IoTAPI;

/**
 * 检测接口
 */
public interface InspectAPI extends IoTAPI {
}
