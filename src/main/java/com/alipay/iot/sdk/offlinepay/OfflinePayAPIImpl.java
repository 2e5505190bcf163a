/*
 * Wraps three offline payment operations as synchronous IPC calls. Each one validates its string
 * input, packs it as bytes into an OfflinePayReq and sends it to a fixed topic through the IPC
 * client held by APIManager. The reply's rvCode is then converted into an OfflinePayStatus.
 * generatePayCode and verifyPayResult also copy the reply's trimmed result text into their result
 * objects. Errors never propagate: any Throwable is logged and the method returns its current
 * status. initialize and finallize are empty.
 */
package com.alipay.iot.sdk.offlinepay;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.utils.AlipayIoTLogger;
import com.alipay.iot.service.proto.OfflinePay;
import com.google.protobuf.ByteString;

public class OfflinePayAPIImpl implements OfflinePayAPI {
    private static final String TAG = "OfflinePayAPI";

    @Override
    public void initialize(Context context, String token) {

    }

    @Override
    public void finallize() {

    }

    @Override
    public OfflinePayStatus initOfflineCode(String bindResult) {
        // RV_UNKNOWN is kept when the reply is null or any exception occurs, while null or empty
        // input yields RV_INVALID_PARAMS instead.
        OfflinePayStatus rc = OfflinePayStatus.RV_UNKNOWN;
        if (TextUtils.isEmpty(bindResult)) {
            rc = OfflinePayStatus.RV_INVALID_PARAMS;
        } else {
            try {
                String params = bindResult;
                // The bind result is sent as UTF-8 bytes in the params field.
                OfflinePay.OfflinePayReq reqMsg = OfflinePay.OfflinePayReq.newBuilder()
                        .setParams(ByteString.copyFrom(params.getBytes("utf-8")))
                        .build();
                OfflinePay.OfflinePayRsp rspMsg = (OfflinePay.OfflinePayRsp) APIManager.getInstance().getIpcClientAPI().IpcCallWithPb("alipay_offlinepay_init", reqMsg, OfflinePay.OfflinePayRsp.class);
                if (rspMsg != null) {
                    int code = rspMsg.getRvCode();
                    AlipayIoTLogger.d(TAG, "OfflinePayStatus:" + code);
                    // Codes outside 0–13 map to RV_UNKNOWN; a reply code of 42, for example, does.
                    rc = OfflinePayStatus.valueOf(code);
                } else {
                    AlipayIoTLogger.e(TAG, "rspMsg is null");
                }
            } catch (Throwable e) {
                // Because Throwable is caught, even Errors raised in the IPC layer end as a log
                // entry and the current rc.
                AlipayIoTLogger.e(TAG, e.getMessage(), e);
            }
        }
        return rc;
    }

    @Override
    public GeneratePayCodeResult generatePayCode(String json) {
        // Fields not assigned below keep the defaults set by GeneratePayCodeResult. For example,
        // result stays untouched when the input is empty or the reply is null.
        GeneratePayCodeResult rc = new GeneratePayCodeResult();

        if (TextUtils.isEmpty(json)) {
            rc.status = OfflinePayStatus.RV_INVALID_PARAMS;
        } else {
            try {
                // Here the JSON is encoded as GB2312 before sending. An unsupported-encoding
                // failure would be caught and logged below.
                OfflinePay.OfflinePayReq reqMsg = OfflinePay.OfflinePayReq.newBuilder()
                        .setParams(ByteString.copyFrom(json.getBytes("GB2312")))
                        .build();
                AlipayIoTLogger.d(TAG, "generatePayCode");
                OfflinePay.OfflinePayRsp rspMsg = (OfflinePay.OfflinePayRsp) APIManager.getInstance().
                        getIpcClientAPI().IpcCallWithPb("alipay_offlinepay_generatePayCode", reqMsg, OfflinePay.OfflinePayRsp
                        .class);
                if (rspMsg != null) {
                    int code = rspMsg.getRvCode();
                    AlipayIoTLogger.d(TAG, "OfflinePayStatus:" + code);
                    rc.status = OfflinePayStatus.valueOf(code);
                    // The result bytes are decoded as UTF-8 whatever the request encoding, and
                    // surrounding whitespace is trimmed before storing.
                    String result = rspMsg.getResult() == null ? null : rspMsg.getResult().toStringUtf8();
                    if (result != null) {
                        rc.result = result.trim();
                    }
                } else {
                    AlipayIoTLogger.e(TAG, "rspMsg is null");
                }
            } catch (Throwable e) {
                AlipayIoTLogger.e(TAG, e.getMessage(), e);
            }
        }

        return rc;
    }

    @Override
    public VerifyResult verifyPayResult(String json) {
        // This mirrors generatePayCode, but it encodes the request as UTF-8 and stores the reply
        // text as outTradeNo.
        VerifyResult rc = new VerifyResult();
        if (TextUtils.isEmpty(json)) {
            rc.status = OfflinePayStatus.RV_INVALID_PARAMS;
        } else {
            try {
                OfflinePay.OfflinePayReq reqMsg = OfflinePay.OfflinePayReq.newBuilder()
                        .setParams(ByteString.copyFrom(json.getBytes("UTF-8")))
                        .build();
                OfflinePay.OfflinePayRsp rspMsg = (OfflinePay.OfflinePayRsp) APIManager.getInstance().
                        getIpcClientAPI().IpcCallWithPb("alipay_offlinepay_verifyPayResult", reqMsg, OfflinePay.OfflinePayRsp
                        .class);
                if (rspMsg != null) {
                    int code = rspMsg.getRvCode();
                    AlipayIoTLogger.d(TAG, "OfflinePayStatus:" + code);
                    rc.status = OfflinePayStatus.valueOf(code);
                    String result = rspMsg.getResult() == null ? null : rspMsg.getResult().toStringUtf8();
                    if (result != null) {
                        rc.outTradeNo = result.trim();
                    }
                } else {
                    AlipayIoTLogger.e(TAG, "rspMsg is null");
                }
            } catch (Throwable e) {
                AlipayIoTLogger.e(TAG, e.getMessage(), e);
            }
        }
        return rc;
    }
}
