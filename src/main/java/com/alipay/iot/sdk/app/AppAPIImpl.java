/*
 * Registers and unregisters an application with the device service in two ways. registerApp and
 * unregisterApp build a protobuf request and send it through the IPC client from APIManager under
 * a named call. register and unregister instead pass the same kind of data, plus update settings,
 * to the OTA API. Every method returns the service's result code, or -1 when no response arrives
 * or a handled exception occurs. initialize and finallize do nothing, so there is no required call
 * order, and the only state the class holds is its log tag.
 */
package com.alipay.iot.sdk.app;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.ota.OTAAPI;
import com.alipay.iot.sdk.utils.FileUtils;
import com.alipay.iot.service.proto.RegisterApp;
import com.alipay.iot.service.proto.UnregisterApp;

import java.lang.reflect.InvocationTargetException;

/**
 * 应用管理接口功能实现
 *
 */
public class AppAPIImpl implements AppAPI {

    private static final String TAG = "App API";
	
	@Override
	public void initialize(Context context, String isvId) {
	}

	@Override
	public void finallize() {
	}

	@Override
	public int registerApp(String appid, String packageName, String version, Bundle extraInfo) {
		// The bundle is turned into a string by FileUtils, and a null result is sent as an empty
		// extra field.
		String extra = FileUtils.getExtraInfo(extraInfo);
        // Each null argument is replaced by an empty string because protobuf builder setters
        // reject null.
        RegisterApp.XDeviceManagerRegisterAppRep reqMsg = RegisterApp.XDeviceManagerRegisterAppRep.newBuilder()
                .setAppid(appid==null?"":appid)
                .setName(packageName==null?"":packageName)
                .setVersion(version==null?"":version)
                .setExtra(extra==null?"":extra)
                .build();

        try {
            // Only the three reflective exceptions below are caught here, so any other exception
            // from the IPC call propagates to the caller.
            RegisterApp.XDeviceManagerRegisterAppResp rspMsg =
                    (RegisterApp.XDeviceManagerRegisterAppResp) APIManager.getInstance().getIpcClientAPI().IpcCallWithPb("xdevice_manager_register_app", reqMsg, RegisterApp.XDeviceManagerRegisterAppResp.class);
            if (rspMsg != null) {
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
        // Reached when the call returned null or threw one of the caught exceptions.
        return -1;
	}

	@Override
	public int unregisterApp(String appid) {
        UnregisterApp.XDeviceManagerUnRegisterAppRep reqMsg = UnregisterApp.XDeviceManagerUnRegisterAppRep.newBuilder()
                .setAppid(appid==null?"":appid)
                .build();

        try {
            UnregisterApp.XDeviceManagerUnRegisterAppResp rspMsg =
                    (UnregisterApp.XDeviceManagerUnRegisterAppResp) APIManager.getInstance().getIpcClientAPI().IpcCallWithPb("xdevice_manager_unregister_app", reqMsg, UnregisterApp.XDeviceManagerUnRegisterAppResp.class);
            if (rspMsg != null) {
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
        return -1;
	}

    @Override
    public int register(String packageName, String appid, String version,
                        Bundle extraInfo, boolean autoUpdate, String downloadDir, OTAAPI.OTAUpdateCallback callback) {
        int rv = -1;
        try {
            String extra = FileUtils.getExtraInfo(extraInfo);
            rv = APIManager.getInstance().getOtaAPI().register(packageName, appid, version, extra, autoUpdate, downloadDir, callback);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return rv;
    }

    @Override
    public int unregister(String packageName, String appid) {
        int rv = -1;
        try {
            rv = APIManager.getInstance().getOtaAPI().unregister(packageName, appid);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return rv;
    }
}
