/*
 * Reads configuration values and relays change notifications over IPC. getValue sends the key and
 * a default on the alipay_config_getvalue channel and falls back to that default when there is no
 * reply or the call throws. Callers register key and callback pairs under increasing integer IDs.
 * initialize subscribes to alipay_config_value_changed so that each incoming notice is passed to
 * every registered callback whose key matches, and finallize removes that subscription.
 */
package com.alipay.iot.sdk.config;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.ipc.IpcSubscribeCallback;
import com.alipay.iot.service.proto.IotConfigGetvalue;
import com.alipay.iot.service.proto.IotConfigRegister;
import com.google.protobuf.GeneratedMessageV3;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 配置信息接口
 */
public class ConfigAPIImpl implements ConfigAPI {

    private static final String TAG = ConfigAPIImpl.class.getSimpleName();
    /**
     * Maps each registration ID to the watched key and its callback. Several IDs may share one
     * key, and each of them is notified.
     */
    private Hashtable<Integer, Pair<String, ConfigValueChangedCallback>> mRegisterHashTable = new Hashtable<Integer, Pair<String, ConfigValueChangedCallback>>();
    /**
     * Holds the last ID handed out. It starts at 0, so the first registration gets 1 and 0 stays
     * free to signal failure.
     */
    private Integer mRegisterId = 0;

    @Override
    public void initialize(Context context, String isvId) {

        APIManager.getInstance().getIpcClientAPI().SubscribeIpcMsg("alipay_config_value_changed", mValueChangedCallback, IotConfigRegister.ConfigValueChangedNotifyResp.class);
    }

    @Override
    public void finallize() {

        APIManager.getInstance().getIpcClientAPI().UnsubscribeIpcMsg("alipay_config_value_changed");
    }

    /**
     * 根据配置项key获取value
     *
     * @param key          配置项key
     * @param defaultValue 默认值
     */
    @Override
    public String getValue(String key, String defaultValue) {

        String configValue = defaultValue;
        try {
            IotConfigGetvalue.ConfigGetValueReq req = IotConfigGetvalue.ConfigGetValueReq.newBuilder().setKey(key).setDefaultValue(defaultValue).build();
            IotConfigGetvalue.ConfigGetValueResp resp = APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("alipay_config_getvalue", req, IotConfigGetvalue.ConfigGetValueResp.class, 2000);
            // A null reply leaves configValue at defaultValue. Otherwise the service's value is
            // returned, even when it is empty.
            if (resp != null) {
                configValue = resp.getValue();
            }

        } catch (Exception e) {
            // Errors are logged and swallowed, so the caller still gets defaultValue. Protobuf
            // builders throw on a null key or default, and that exception also ends up here.
            Log.e(TAG, e.getMessage(), e);
        }

        return configValue;
    }

    /***
     * 注册配置变化时通知机制
     * 通知的消息内容:通知消息的topic是alipay_config_value_changed, 当有改变的配置项key,newValue,是否是删除信息为通知内容传到回调函数；
     * @param key:配置的key
     * @param cb:配置变化的回调函数列表
     * @return 注册配置变化时的ID，0表示注册失败
     */
    @Override
    public Integer registerValueChangedNotification(String key, ConfigValueChangedCallback cb) {
        Integer register_id = 0;
        // A null key or callback returns 0 and leaves the counter untouched. Otherwise IDs follow
        // call order, so three registrations get 1, 2 and 3.
        if (null != key && null != cb) {
            register_id = mRegisterId + 1;
            mRegisterId = register_id;
            Pair<String, ConfigValueChangedCallback> info = new Pair<String, ConfigValueChangedCallback>(key, cb);
            mRegisterHashTable.put(register_id, info);
        }

        return register_id;
    }

    /**
     * 反注册配置变化的通知
     * @param registerId 注册的ID
     */
    @Override
    public void unregisterValueChangedNotification(Integer registerId) {
        // IDs of 0 or below are ignored, since 0 marks a failed registration. A null ID throws
        // when unboxed, and an unknown ID changes nothing.
        if (registerId > 0)
            mRegisterHashTable.remove(registerId);
    }


    /**
     * Receives each change notice, casts it to the notify message, and calls every matching
     * registration with the new value and the deleted flag.
     */
    private IpcSubscribeCallback mValueChangedCallback =
            new IpcSubscribeCallback() {
                @Override
                public void onRecvSubscribeIpcMsg(String s, GeneratedMessageV3 msg) {
                    IotConfigRegister.ConfigValueChangedNotifyResp resp = (IotConfigRegister.ConfigValueChangedNotifyResp) msg;

                    if (resp != null) {
                        for (Enumeration<Pair<String, ConfigValueChangedCallback>> elements = mRegisterHashTable.elements(); elements.hasMoreElements(); ) {
                            Pair<String, ConfigValueChangedCallback> callback = elements.nextElement();
                            // Keys are matched with exact equals, and the enumeration gives no
                            // fixed order among the callbacks.
                            if (callback.first.equals(resp.getKey())) {
                                callback.second.onValueChanged(resp.getKey(), resp.getValue(), resp.getDeleted());
                            }
                        }
                    }
                }
            };
}
