/*
 * Fetches remote configuration for a component and reports its config status through nano IPC
 * calls that use a fixed timeout value of 500. It also delivers later configuration pushes to the
 * caller's callback. getAppConfig stores a callback keyed by targetId in mCallbackHandlerMap, and
 * each push on the rpcAppConfigUpdate subscription looks up that entry and calls onValueUpdate or
 * onValueFailed. initialize must run first to subscribe, and finallize clears the map and
 * unsubscribes. Both request methods return 0 when an identifier is empty, the device status is
 * not 1, the device id is null, or the call fails.
 */
package com.alipay.iot.sdk.appconfig;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.ipc.IpcSubscribeCallback;
import com.alipay.iot.service.proto.AppConfigParam;
import com.google.protobuf.GeneratedMessageV3;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class AppConfigAPIImpl implements AppConfigAPI {
    /**
     * Holds one entry per targetId, so a second getAppConfig for the same targetId replaces the
     * earlier callback and only the latest one receives pushes.
     */
    private Map<String, AppConfigInfo> mCallbackHandlerMap = new HashMap<String, AppConfigInfo>();
    private static final int NANO_IPC_CALL_TIMEOUT = 500;
    private IpcSubscribeCallback mAppConfigValueUpdateCallback = new IpcSubscribeCallback() {
        @Override
        public void onRecvSubscribeIpcMsg(String s, GeneratedMessageV3 generatedMessageV3) {
            // The cast relies on initialize having subscribed with AppConfigInfo as the message
            // class.
            AppConfigParam.AppConfigInfo msgRep = (AppConfigParam.AppConfigInfo) generatedMessageV3;
            AppConfigInfo configInfo = mCallbackHandlerMap.get(msgRep.getTargetId());
            // Pushes for a targetId that was never requested through getAppConfig are dropped.
            if (configInfo == null || configInfo.callbackHandler == null) {
                return;
            }

            // Only the exact error code SUCCESS counts as success; any other code goes to
            // onValueFailed with the pushed code and message.
            if (!"SUCCESS".equals(msgRep.getErrorCode())) {
                configInfo.callbackHandler.onValueFailed(msgRep.getErrorCode(), msgRep.getErrorMsg());
                return;
            }

            // The targetId passed back is the one stored at request time, which equals the pushed
            // one because it was the lookup key.
            configInfo.callbackHandler.onValueUpdate(configInfo.targetId, msgRep.getConfigInfo());
        }
    };

    @Override
    public int getAppConfig(@NonNull String targetId, @NonNull String targetVersion, String configKey, @NonNull AppConfigValueCallback callbackHandler) {
        // Returns 0 without any IPC when either identifier is empty.
        if (targetId.isEmpty() || targetVersion.isEmpty()) {
            return 0;
        }

        String deviceId = APIManager.getInstance().getDeviceAPI().getDeviceId();
        // Status 1 is the only device status that lets the request go out; any other status, or a
        // null device id, ends in return 0.
        if (APIManager.getInstance().getDeviceAPI().getDeviceStatus() == 1) {
            if (deviceId != null) {
                try {
                    AppConfigParam.GetAppConfigParamReq rpcReqMsg = AppConfigParam.GetAppConfigParamReq.newBuilder()
                            .setTargetId(targetId)
                            .setTargetVersion(targetVersion)
                            .setConfigKey(configKey==null?"":configKey)
                            .build();

                    AppConfigParam.GetAppConfigParamResp rpcResp =
                            (AppConfigParam.GetAppConfigParamResp) APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("rpcGetAppConfig",
                                    rpcReqMsg, AppConfigParam.GetAppConfigParamResp.class, NANO_IPC_CALL_TIMEOUT);

                    // 记录回调，配置更新推送时按targetId分发
                    AppConfigInfo configInfo = new AppConfigInfo(targetId, targetVersion, callbackHandler);
                    // The entry is stored after the call returns, whether or not a response came
                    // back, but not when the call throws; later pushes for this targetId are then
                    // routed to callbackHandler.
                    mCallbackHandlerMap.put(targetId, configInfo);

                    if (rpcResp != null) {
                        // A null response falls through to the final return 0.
                        return rpcResp.getResult();
                    }
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    @Override
    public int reportAppConfigStatus(ConfigEventType eventType, @NonNull String targetId, @NonNull String targetVersion,
                                     @NonNull String keyName, @NonNull String configContent,
                                     String message) {
        if (targetId.isEmpty() || targetVersion.isEmpty()) {
            return 0;
        }

        String deviceId = APIManager.getInstance().getDeviceAPI().getDeviceId();

        if (APIManager.getInstance().getDeviceAPI().getDeviceStatus() == 1) {
            if (deviceId != null) {
                try {
                    // Maps the Java enum by ordinal, so RECEIVED, ACTIVATED and ERROR become
                    // protobuf numbers 0, 1 and 2; the two enums must keep the same order.
                    AppConfigParam.ConfigEventType realEventType = AppConfigParam.ConfigEventType.forNumber(eventType.ordinal());
                    AppConfigParam.SendConfigStatusReq _req =
                            AppConfigParam.SendConfigStatusReq.newBuilder()
                                    .setEventTye(realEventType)
                                    .setTargetId(targetId)
                                    .setTargetVersion(targetVersion)
                                    .setKeyName(keyName)
                                    .setConfigContent(configContent)
                                    .setMessage(message==null?"":message)
                                    .build();
                    // The reply is read as GetAppConfigParamResp, and its result field is what
                    // this method returns.
                    AppConfigParam.GetAppConfigParamResp _rsp =
                            (AppConfigParam.GetAppConfigParamResp) APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("rpcSendConfigStatus",
                                    _req, AppConfigParam.GetAppConfigParamResp.class, NANO_IPC_CALL_TIMEOUT);

                    if (_rsp != null) {
                        return _rsp.getResult();
                    }
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    @Override
    public void initialize(Context context, String isvId) {
        // Pushes under this name are decoded as AppConfigInfo messages and handed to
        // mAppConfigValueUpdateCallback.
        APIManager.getInstance().getIpcClientAPI().SubscribeIpcMsg(
                "rpcAppConfigUpdate", mAppConfigValueUpdateCallback, AppConfigParam.AppConfigInfo.class);
    }

    @Override
    public void finallize() {
        // After this, getAppConfig must be called again before callbacks are recorded, and
        // initialize again before pushes arrive.
        mCallbackHandlerMap.clear();

        APIManager.getInstance().getIpcClientAPI().UnsubscribeIpcMsg(
                "rpcAppConfigUpdate");
    }

    /**
     * Holds what getAppConfig recorded for one target; the push handler reads targetId and
     * callbackHandler but not targetVersion.
     */
    private class AppConfigInfo {
        String targetId;
        String targetVersion;
        AppConfigValueCallback callbackHandler;
        public AppConfigInfo(String targetId, String targetVersion, AppConfigValueCallback callbackHandler) {
            this.targetId = targetId;
            this.targetVersion = targetVersion;
            this.callbackHandler = callbackHandler;
        }
    }
}
