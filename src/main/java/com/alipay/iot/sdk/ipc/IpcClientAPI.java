package com.alipay.iot.sdk.ipc;

import com.alipay.iot.sdk.IoTAPI;
import com.google.protobuf.GeneratedMessageV3;

import java.lang.reflect.InvocationTargetException;

/**
 * 进程间通信接口: requests and replies are protobuf messages sent by topic. A call returns null
 * when no reply comes back.
 */
public interface IpcClientAPI extends IoTAPI {
    <T extends GeneratedMessageV3> T IpcCallWithPb(String topic, GeneratedMessageV3 reqObj, Class<T> rspClz)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException;

    <T extends GeneratedMessageV3> T NanoIpcCallWithPb(String topic, GeneratedMessageV3 reqObj, Class<T> rspClz, int msTimeout)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException;

    /**
     * Returns whether the subscription was made. UnsubscribeIpcMsg later takes only the topic.
     */
    boolean SubscribeIpcMsg(String topic, IpcSubscribeCallback callback, Class<? extends GeneratedMessageV3> rspClz);

    void UnsubscribeIpcMsg(String topic);
}
