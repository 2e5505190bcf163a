package com.alipay.iot.sdk.ipc;

import com.google.protobuf.GeneratedMessageV3;

/**
 * Receives messages pushed on a subscribed topic; msg is null when the payload could not be
 * parsed.
 */
public interface IpcSubscribeCallback {
    /**
     * Handle a null msg on every topic, since any payload may fail to parse.
     */
    void onRecvSubscribeIpcMsg(String topic, GeneratedMessageV3 msg);
}
