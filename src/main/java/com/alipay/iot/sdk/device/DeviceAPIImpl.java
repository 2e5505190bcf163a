/*
 * Fetches device identity, status and configuration parameters from a device manager service over
 * IPC. The getters for ID, serial, token and status each make a call without a request on their
 * own channel and return the reply's rv field. The product key, supplier, item ID and SDK version
 * all go through getConfigParam, which sends one keyed request. Each reply is logged at debug
 * level. On a null reply or a caught reflection exception, the strings come back null and the
 * status comes back 0, so callers must handle both cases.
 */
package com.alipay.iot.sdk.device;

import android.content.Context;
import android.util.Log;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.service.proto.ConfigParam;
import com.alipay.iot.service.proto.GetApdidToken;
import com.alipay.iot.service.proto.GetBiztid;
import com.alipay.iot.service.proto.GetSn;
import com.alipay.iot.service.proto.GetStatus;

import java.lang.reflect.InvocationTargetException;


/**
 * 设备基本信息接口
 */
public class DeviceAPIImpl implements DeviceAPI {

    /**
     * Keys passed unchanged to getConfigParam. Each config getter below uses exactly one of them.
     */
    private static final String CONFIG_PARAM_KEY_APPID = "apid";
    private static final String CONFIG_PARAM_KEY_APP_ITEM_ID = "apii";
    private static final String CONFIG_PARAM_KEY_SDK_VERSION = "apvn";
    private static final String CONFIG_PARAM_KEY_SUPPLIER_NO = "spno";
    private static final String TAG = "Device API";

    @Override
    public void initialize(Context context, String isvId) {

    }

    @Override
    public void finallize() {

    }

    /**
     * 获取设备ID
     */
    @Override
    public String getDeviceId() {

        // Stays null when the reply is null or the call throws one of the three caught exceptions.
        String deviceId = null;

        try {
            // No request message is sent, so null is passed; the reply class tells the IPC client
            // which message type to return.
            GetBiztid.XDeviceManagerGetBiztidResp resp = APIManager.getInstance().getIpcClientAPI().IpcCallWithPb("xdevice_manager_get_biztid", null, GetBiztid.XDeviceManagerGetBiztidResp.class);
            if (resp != null) {
                Log.d(TAG, resp.toString());
                deviceId = resp.getRv();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return deviceId;

    }

    /**
     * 获取设备SN
     */
    @Override
    public String getDeviceSn() {
        // Follows the same pattern as getDeviceId on the serial-number channel, so null means
        // there was no answer.
        String deviceSn = null;

        try {
            GetSn.XDeviceManagerGetSnResp resp = APIManager.getInstance().getIpcClientAPI().IpcCallWithPb("xdevice_manager_get_sn", null, GetSn.XDeviceManagerGetSnResp.class);
            if (resp != null) {
                Log.d(TAG, resp.toString());
                deviceSn = resp.getRv();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return deviceSn;
    }

    @Override
    public String getApdidToken() {

        // Null when the reply is null or a caught exception occurs.
        String appDeviceId = null;

        try {
            GetApdidToken.XDeviceManagerGetApdidTokenResp resp = APIManager.getInstance().getIpcClientAPI().IpcCallWithPb("xdevice_manager_get_apdidtoken", null, GetApdidToken.XDeviceManagerGetApdidTokenResp.class);
            if (resp != null) {
                Log.d(TAG, resp.toString());
                appDeviceId = resp.getRv();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return appDeviceId;
    }

    @Override
    public int getDeviceStatus() {

        try {
            GetStatus.XDeviceManagerGetStatusResp resp = APIManager.getInstance().getIpcClientAPI().IpcCallWithPb("xdevice_manager_get_status", null, GetStatus.XDeviceManagerGetStatusResp.class);
            if (resp != null) {
                Log.d(TAG, resp.toString());
                // rv is returned directly, so a service value of 0 cannot be told apart from the
                // failure result below.
                return resp.getRv();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // 0 also serves as the failure result for a null reply or a caught exception.
        return 0;
    }

    @Override
    public String getProductKey() {

        // Despite the method's name, the product key is fetched with the APPID config key.
        return getConfigParam(CONFIG_PARAM_KEY_APPID);
    }

    /**
     * 获取ConfigParam信息
     */
    private String getConfigParam(String key) {

        try {
            ConfigParam.GetConfigParamReq req = ConfigParam.GetConfigParamReq.newBuilder().setKey(key).build();
            // Unlike the getters above, this call uses NanoIpcCallWithPb with a real request
            // message and a 2000 argument.
            ConfigParam.GetConfigParamResp resp = APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("xdevice_manager_get_config_param", req, ConfigParam.GetConfigParamResp.class, 2000);
            if (resp != null) {
                Log.d(TAG, resp.toString());
                return resp.getValue();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Reached on a null reply or a caught reflection exception, so all four config getters
        // return null on failure.
        return null;
    }

    @Override
    public String getSupplierId() {

        return getConfigParam(CONFIG_PARAM_KEY_SUPPLIER_NO);
    }

    @Override
    public String getItemId() {

        return getConfigParam(CONFIG_PARAM_KEY_APP_ITEM_ID);
    }

    @Override
    public String getIoTSDKVersion() {

        return getConfigParam(CONFIG_PARAM_KEY_SDK_VERSION);
    }

}
