package com.alipay.iot.sdk.sound;

import com.alipay.iot.sdk.IoTAPI;

/**
 * 声音资源接口
 */
public interface SoundAPI extends IoTAPI {
    /**
     * @return false when a fetch is still running or the service did not accept the request
     */
    boolean fetchSoundBank(String appId, String name, FetchSoundBankCallback callback);
}
