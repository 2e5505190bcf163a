/*
 * Lists playable event names, plays one with or without a number, and stops playback.
 */
package com.alipay.iot.sdk.voice;

import com.alipay.iot.sdk.IoTAPI;

import java.util.List;

/**
 * 语音播报接口
 */
public interface VoiceAPI extends IoTAPI {
    List<String> getEventList();

    boolean play(String eventName);

    boolean play(String eventName, String number);

    void stop();
}
