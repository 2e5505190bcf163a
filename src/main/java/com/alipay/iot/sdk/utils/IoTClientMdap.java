/*
 * Sends a report made of a type, an event, an error code and text content through the SDK's IPC
 * client under a fixed call name, using one shared instance. Failures are only logged, so callers
 * get no result back.
 */
package com.alipay.iot.sdk.utils;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.service.proto.IotMdap;

public class IoTClientMdap {
    private static final String TAG = IoTClientMdap.class.getSimpleName();

    /**
     * Holder class: the instance is created the first time getInstance reads it, and JVM class
     * initialisation makes that creation happen once.
     */
    private static class SingletonInstance {
        private static final IoTClientMdap INSTANCE = new IoTClientMdap();
    }

    public static synchronized IoTClientMdap getInstance() {
        return SingletonInstance.INSTANCE;
    }

    public void mdapUpload(String mdapType, String mdapEvent, int code, String mdapContent) {
        IotMdap.iot_mdap_req reqMsg = IotMdap.iot_mdap_req.newBuilder()
                .setMdapErrcode(code)
                .setMdapContent(mdapContent)
                .setMdapEvent(mdapEvent)
                .setMdapType(mdapType)
                .build();

        try {
            AlipayIoTLogger.d(TAG, "sdk client mdap update");
            IotMdap.iot_mdap_resp rspMsg = (IotMdap.iot_mdap_resp)APIManager.getInstance().getIpcClientAPI().IpcCallWithPb
                    ("alipay_remote_mdap_call", reqMsg, IotMdap.iot_mdap_resp.class);
            if (rspMsg != null) {
                AlipayIoTLogger.d(TAG, rspMsg.toString());
            }
        } catch (Exception e) {
            AlipayIoTLogger.e(TAG,e.getMessage(),e);
        }
    }
}
