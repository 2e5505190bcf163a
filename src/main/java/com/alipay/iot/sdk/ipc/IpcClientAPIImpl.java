/*
 * Bridges protobuf messages to native IPC. Each call first tries to start the SDK's Android
 * service unless the environment check says initialization must be blocked. It then serializes the
 * request to bytes and hands them to a native method. The reply is rebuilt by reflectively
 * invoking the response class's static parseFrom(byte[]). Subscriptions wrap the caller's typed
 * callback in an internal byte-level callback, so the native side only deals with topics and raw
 * buffers. initialize and finallize do nothing here, so no setup call is needed first.
 */
package com.alipay.iot.sdk.ipc;

import android.content.Context;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.utils.DetectionIotSystem;
import com.google.protobuf.GeneratedMessageV3;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class IpcClientAPIImpl implements IpcClientAPI {
    private static final String TAG = IpcClientAPIImpl.class.getSimpleName();

    @Override
    public GeneratedMessageV3 IpcCallWithPb(String topic, GeneratedMessageV3 reqObj, Class rspClz) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        try {
            // The service launch is attempted on every call, and an initialization failure is only
            // printed, so the native call below still runs.
            if (!DetectionIotSystem.getInstance().ifNeedBlockInit(DetectionIotSystem.getInstance().getSDKEnvCheckStatus())){
                APIManager.getInstance().launchSDKAndroidService();
            }
        } catch (APIManager.APIInitException e) {
            e.printStackTrace();
        }
        GeneratedMessageV3 rspMsg = null;
        // A null request reaches native code as a null buffer, not an empty one.
        byte[] rspBuf = nativeRpcCall(topic, reqObj != null ? reqObj.toByteArray() : null);
        // The result is null when native code returns no bytes or no response class is given.
        // Parse failures surface as the declared reflection exceptions, for example an
        // InvocationTargetException wrapping the parser's error.
        if (rspBuf != null && rspClz != null) {
            Method parseFromByteArray = rspClz.getMethod("parseFrom", byte[].class);
            rspMsg = (GeneratedMessageV3) parseFromByteArray.invoke(rspClz, rspBuf);
        }
        return rspMsg;
    }

    @Override
    public GeneratedMessageV3 NanoIpcCallWithPb(String topic, GeneratedMessageV3 reqObj, Class rspClz, int msTimeout) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        try {
            if (!DetectionIotSystem.getInstance().ifNeedBlockInit(DetectionIotSystem.getInstance().getSDKEnvCheckStatus())){
                APIManager.getInstance().launchSDKAndroidService();
            }
        } catch (APIManager.APIInitException e) {
            e.printStackTrace();
        }
        GeneratedMessageV3 rspMsg = null;
        // This follows the same flow as IpcCallWithPb, except that msTimeout is passed through to
        // the native call.
        byte[] rspBuf = nativeNanoIpcCall(topic, reqObj != null ? reqObj.toByteArray() : null, msTimeout);
        if (rspBuf != null) {
            Method parseFromByteArray = rspClz.getMethod("parseFrom", byte[].class);
            rspMsg = (GeneratedMessageV3) parseFromByteArray.invoke(rspClz, rspBuf);
        }
        return rspMsg;
    }

    @Override
    public boolean SubscribeIpcMsg(String topic, IpcSubscribeCallback callback, Class<? extends GeneratedMessageV3> rspClz) {
        boolean rc = false;
        // Invalid arguments return false without launching the service or registering anything
        // natively.
        if (topic == null || topic.isEmpty() || callback == null || rspClz == null) {
            return rc;
        }
        try {
            if (!DetectionIotSystem.getInstance().ifNeedBlockInit(DetectionIotSystem.getInstance().getSDKEnvCheckStatus())){
                APIManager.getInstance().launchSDKAndroidService();
            }
        } catch (APIManager.APIInitException e) {
            e.printStackTrace();
        }
        // The returned flag is whatever the native layer reports for registering this topic.
        rc = nativeSubscribeIpcMsg(topic, new IpcSubscribeCallbackInternal() {
            @Override
            public void onRecvSubscribeIpcMsg(String topic, byte[] rspBuf) {
                GeneratedMessageV3 rspMsg = null;
                if (rspBuf != null) {
                    // Parse failures are swallowed, so the subscriber is still called and receives
                    // a null message for an empty or unparseable buffer.
                    try {
                        Method parseFromByteArray = rspClz.getMethod("parseFrom", byte[].class);
                        rspMsg = (GeneratedMessageV3) parseFromByteArray.invoke(rspClz, rspBuf);
                    } catch (Exception ignored) {
                    }
                }
                if (callback != null) {
                    callback.onRecvSubscribeIpcMsg(topic, rspMsg);
                }
            }
        });
        return rc;
    }

    @Override
    public void UnsubscribeIpcMsg(String topic) {
        nativeUnsubscribeIpcMsg(topic);
    }


    @Override
    public void initialize(Context context, String token) {

    }

    @Override
    public void finallize() {

    }

    private native byte[] nativeRpcCall(String topic, byte[] reqBuf);

    private native byte[] nativeNanoIpcCall(String topic, byte[] reqBuf, int msTimeout);

    private native boolean nativeSubscribeIpcMsg(String topic, IpcSubscribeCallbackInternal callback);

    private native void nativeUnsubscribeIpcMsg(String topic);

    /**
     * Native code invokes this with the topic and the raw payload; the anonymous implementation
     * above converts it for the typed callback.
     */
    interface IpcSubscribeCallbackInternal {
        void onRecvSubscribeIpcMsg(String topic, byte[] rspBuf);
    }
}
