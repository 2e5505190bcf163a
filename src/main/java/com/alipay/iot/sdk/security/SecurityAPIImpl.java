/*
 * Forwards security requests over APIManager's IPC client and keeps no state; initialize and
 * finallize do nothing. securitySign sends a string to be signed and returns the service's value.
 * getRiskResult turns a property map into a JSON string, sends it with a UA name, and stores the
 * reply in an EdgeRiskResult. Failures are printed or swallowed, so callers see null or an empty
 * result rather than these exceptions.
 */
package com.alipay.iot.sdk.security;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.service.proto.SecurityPB;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.json.JSONObject;

public class SecurityAPIImpl implements SecurityAPI {
    private static final String TAG = "Security API";

    @Override
    public void initialize(Context context, String isvId) {

    }

    @Override
    public void finallize() {

    }

    /**
     * Empty or null input returns null without any IPC call. A null reply or one of the three
     * caught reflection exceptions also returns null, while any other exception reaches the
     * caller.
     */
    @Override
    public String securitySign(String originValue) {
        if (!TextUtils.isEmpty(originValue)) {
            try {
                SecurityPB.SecuritySignReq reqMsg = SecurityPB.SecuritySignReq.newBuilder()
                        .setParam(originValue).build();
                SecurityPB.SecuritySignRsp rspMsg = (SecurityPB.SecuritySignRsp) APIManager.getInstance().getIpcClientAPI().IpcCallWithPb(
                        "security_ipc_sign",
                        reqMsg,
                        SecurityPB.SecuritySignRsp.class);
                if (null != rspMsg) {
                    Log.d(TAG, rspMsg.toString());
                    return rspMsg.getRv();
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Always returns a result object and never null; it stays unset when ua is empty, when
     * properties is null or empty, or when the IPC call fails.
     */
    @Override
    public EdgeRiskResult getRiskResult(String ua, Map<String, String> properties) {
        EdgeRiskResult result = new EdgeRiskResult();
        if (TextUtils.isEmpty(ua) || properties == null || properties.size() == 0) {
            return result;
        }
        JSONObject jsonObj = new JSONObject();
        String strProperties = "";
        try {
            // Each entry becomes one JSON member; for example, the map {k=v} gives {"k":"v"}. If
            // an exception is thrown, the empty catch stops the loop, and the entries after it are
            // not added.
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                jsonObj.put(key, value);
            }
        } catch (Exception e) {
        }
        // Whatever entries were added before the loop stopped are still sent.
        strProperties = jsonObj.toString();
        try {
            SecurityPB.ApdidGetRiskResultReq reqMsg = SecurityPB.ApdidGetRiskResultReq.newBuilder().setUaName(ua)
                    .setProperties(strProperties).build();

            SecurityPB.ApdidGetRiskResultRsp rspMsg = (SecurityPB.ApdidGetRiskResultRsp) APIManager.getInstance()
                    .getIpcClientAPI().IpcCallWithPb(
                            "apdid_ipc_get_risk_result",
                            reqMsg,
                            SecurityPB.ApdidGetRiskResultRsp.class);
            if (null != rspMsg) {
                Log.d(TAG, rspMsg.toString());
                String riskResult = rspMsg.getRiskResult();
                result.setEdegeRiskResult(riskResult);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
        return result;
    }
}
