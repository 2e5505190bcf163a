/*
 * Implements the OTA interface by turning each call into a protobuf request sent through the
 * shared IPC client with one fixed timeout, and by handling update-ready messages pushed by the
 * service. initialize must run first: it records the caller's package name, which checkUpdate and
 * the package check rely on, and subscribes to "rpcOTAUpdateReady". register keeps each
 * registration in a map keyed by package name. reconnect replays that map, and the update-ready
 * handler uses it to find the user's callback. The handler then either requests the download or
 * requests installation with the type the callback returns. Exceptions from IPC calls are printed
 * and swallowed, so the void methods give no sign of failure.
 */
package com.alipay.iot.sdk.ota;

import android.content.Context;
import android.util.Log;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.firmware.bean.FirmwareReportInfo;
import com.alipay.iot.sdk.ipc.IpcSubscribeCallback;
import com.alipay.iot.service.proto.OtaPb;
import com.google.protobuf.GeneratedMessageV3;

import java.util.HashMap;
import java.util.Map;

public class OTAAPIImpl implements OTAAPI {
    private static final String TAG = "OTAUpdate API";

    /**
     * Passed to every IPC call here; the interface docs describe it as 500 ms.
     */
    private static final int NANO_IPC_CALL_TIMEOUT = 500;

    private String mIsvId;
    /**
     * Set by initialize from the Context; checkUpdate sends it and registerInLegal compares
     * against it.
     */
    private String mPackageName;
    private String mVersionName;
    private OTAUpdateCallback mCallback;
    /**
     * One flag for the whole instance, not per package: set by setNotifyUpdate and sent with every
     * later register, including replays from reconnect.
     */
    private boolean mNotifyUpdate = false;

    /**
     * Copy of register's arguments, so reconnect can resend them and the update-ready handler can
     * reach the callback.
     */
    private class RegisterInfo {
        String packageName;
        String appid;
        String version;
        String extra;
        boolean autoUpdate;
        String downloadDir;
        OTAUpdateCallback callback;

        public RegisterInfo(String packageName,
                            String appid,
                            String version,
                            String extra,
                            boolean autoUpdate,
                            String downloadDir,
                            OTAUpdateCallback callback) {
            this.packageName = packageName;
            this.appid = appid;
            this.version = version;
            this.extra = extra;
            this.autoUpdate = autoUpdate;
            this.downloadDir = downloadDir;
            this.callback = callback;
        }
    }

    /**
     * Keyed by package name, so registering the same package again replaces the earlier entry and
     * callback.
     */
    private Map<String, RegisterInfo> mRegisterInfoMap = new HashMap<>();

    @Override
    public void checkUpdate() {
        // Checks only the caller's own package, whatever packages were registered; the response is
        // ignored.
        try {
            APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb(
                    "rpcOTACheckUpdate",
                    OtaPb.BaseReq.newBuilder()
                            .setPackageName(mPackageName)
                            .build(),
                    OtaPb.BaseResp.class,
                    NANO_IPC_CALL_TIMEOUT);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void installUpdate(String packageName, OTAInstallType type) {
        if (registerInLegal(packageName) == false) {
            return;
        }

        try {
            // Maps by declaration position (SYSTEM_INTENT 0, PM_COMMAND 1, PACKAGE_MANAGER 2, AUTO
            // 3, MANUAL 4), so reordering OTAInstallType changes what is sent. A null type throws
            // here and is caught, so nothing is sent.
            OtaPb.OTAInstallType installType = OtaPb.OTAInstallType.forNumber(type.ordinal());

            APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb(
                    "rpcOTAInstallUpdate",
                    OtaPb.InstallUpdateReq.newBuilder()
                            .setPackageName(packageName)
                            .setInstallType(installType)
                            .build(),
                    OtaPb.BaseResp.class,
                    NANO_IPC_CALL_TIMEOUT);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the service to go on with the download after handleUpdateBeforeDownload returns;
     * unlike the public calls it skips registerInLegal.
     */
    private void performUpdate(String packageName) {
        try {
            APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb(
                    "rpcOTAPerformUpdate",
                    OtaPb.BaseReq.newBuilder()
                            .setPackageName(packageName)
                            .build(),
                    OtaPb.BaseResp.class,
                    NANO_IPC_CALL_TIMEOUT);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private IpcSubscribeCallback mUpdateReadyCallback = new IpcSubscribeCallback() {
        @Override
        public void onRecvSubscribeIpcMsg(String s, GeneratedMessageV3 msg) {
            // The subscription in initialize names OtaPb.UpdateInfo.class, which is what this cast
            // relies on.
            OtaPb.UpdateInfo pbInfo = (OtaPb.UpdateInfo) msg;
            UpdateInfo info = new UpdateInfo(pbInfo);

            Log.d(TAG, " update info package: " + info.packageName);

            // Updates for packages not registered in this instance, or registered with a null
            // callback, are dropped without notice.
            RegisterInfo registerInfo = mRegisterInfoMap.get(info.packageName);
            if (registerInfo == null)
                return;

            if (registerInfo.callback == null) {
                return;
            }

            // The UpdateInfo constructor turns an empty URL into null, so a URL here means the
            // package is not downloaded yet and null means it is ready to install.
            if (info.downloadUrl != null) {
                // 下载升级包之前的回调
                registerInfo.callback.handleUpdateBeforeDownload(info);
                performUpdate(registerInfo.packageName);
            } else {
                // 升级包下载完毕之后的回调
                OTAInstallType installType = registerInfo.callback.handleUpdate(info);

                // Goes through installUpdate, so the package check runs again before the install
                // request is sent.
                installUpdate(registerInfo.packageName, installType);
            }
        }
    };

    @Override
    public void reconnect() {
        if (null == mRegisterInfoMap || mRegisterInfoMap.isEmpty())
            return;
        // Each replay puts under a key already in the map, which replaces the value without a
        // structural change, so iterating values here does not fail.
        for (RegisterInfo info : mRegisterInfoMap.values()) {
            register(info.packageName, info.appid, info.version, info.extra, info.autoUpdate, info.downloadDir, info.callback);
        }
    }

    @Override
    public int register(String packageName,
                        String appid,
                        String version,
                        String extra,
                        boolean autoUpdate,
                        String downloadDir,
                        OTAUpdateCallback callback) {
        // Only the caller's own package passes, unless the caller is the whitelisted updater
        // process.
        if (registerInLegal(packageName) == false) {
            return -1;
        }

        try {
            // Null extra and downloadDir become empty strings because protobuf setters reject
            // null; a null appid or version throws instead and the method returns -1. The
            // handle-update flag tells the service whether a callback exists.
            OtaPb.BaseResp res = (OtaPb.BaseResp) APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb(
                    "rpcOTARegister",
                    OtaPb.RegisterReq.newBuilder()
                            .setAppid(appid)
                            .setPackageName(packageName)
                            .setExtra(extra == null ? "" : extra)
                            .setDownloadDir(downloadDir == null ? "" : downloadDir)
                            .setAutoUpdate(autoUpdate)
                            .setNotifyUpdate(mNotifyUpdate)
                            .setHandleUpdate(callback == null ? false : true)
                            .setVersion(version)
                            .build(),
                    OtaPb.BaseResp.class,
                    NANO_IPC_CALL_TIMEOUT);

            // Stored whatever result the service returns, once the call does not throw; a thrown
            // call leaves the map unchanged.
            mRegisterInfoMap.put(packageName, new RegisterInfo(packageName, appid, version, extra, autoUpdate, downloadDir, callback));

            return res.getResult();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return -1;
    }

    @Override
    public int unregister(String packageName, String appid) {
        if (registerInLegal(packageName) == false) {
            return -1;
        }

        try {
            OtaPb.BaseResp res = (OtaPb.BaseResp) APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb(
                    "rpcOTAUnregister",
                    OtaPb.UnregisterReq.newBuilder()
                            .setAppid(appid)
                            .setPackageName(packageName)
                            .build(),
                    OtaPb.BaseResp.class,
                    NANO_IPC_CALL_TIMEOUT);

            // Keys are package names, so this scan finds the same entry a direct lookup would; the
            // entry is dropped only if the IPC call did not throw.
            String tempPackageName = null;
            for (RegisterInfo info : mRegisterInfoMap.values()) {
                if (info.packageName.equals(packageName)) {
                    tempPackageName = info.packageName;
                    break;
                }
            }
            if (tempPackageName != null) {
                mRegisterInfoMap.remove(tempPackageName);
            }

            return res.getResult();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return -1;
    }

    @Override
    public void setAutoUpdate(String packageName, boolean autoUpdate) {
        if (registerInLegal(packageName) == false) {
            return;
        }

        try {
            APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb(
                    "rpcOTASetAutoUpdate",
                    OtaPb.SetAutoUpdateReq.newBuilder()
                            .setAutoUpdate(autoUpdate)
                            .setPackageName(packageName)
                            .build(),
                    OtaPb.BaseResp.class,
                    NANO_IPC_CALL_TIMEOUT);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setNotifyUpdate(String packageName, boolean notifyUpdate) {
        if (registerInLegal(packageName) == false) {
            return;
        }

        try {
            // The assignment inside the builder stores the flag before the call is sent, so later
            // register calls use it even if this call fails.
            APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb(
                    "rpcOTASetNotifyUpdate",
                    OtaPb.SetNotifyUpdateReq.newBuilder()
                            .setNotifyUpdate(mNotifyUpdate = notifyUpdate)
                            .setPackageName(packageName)
                            .build(),
                    OtaPb.BaseResp.class,
                    NANO_IPC_CALL_TIMEOUT);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDownloadDir(String packageName, String downloadDir) {
        if (registerInLegal(packageName) == false) {
            return;
        }

        try {
            APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb(
                    "rpcOTASetDownloadDir",
                    OtaPb.SetDownloadDirReq.newBuilder()
                            .setDownloadDir(downloadDir)
                            .setPackageName(packageName)
                            .build(),
                    OtaPb.BaseResp.class,
                    NANO_IPC_CALL_TIMEOUT);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendFirmwareOtaStatus(FirmwareReportInfo firmwareReportInfo) {
        try {
            APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb(
                    "rpcOTASendFirmwareStatus",
                    OtaPb.SendFirmwareStatusReq.newBuilder()
                            .setTaskId(firmwareReportInfo.getTaskId())
                            .setFirmwareId(firmwareReportInfo.getFirmwareId())
                            .setFromVersion(firmwareReportInfo.getFromVersion())
                            .setToVersion(firmwareReportInfo.getToVersion())
                            .setStartTimestamp(firmwareReportInfo.getStartTimestamp())
                            .setStatus(firmwareReportInfo.getStatus())
                            .build(),
                    OtaPb.BaseResp.class,
                    NANO_IPC_CALL_TIMEOUT);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initialize(Context context, String isvId) {
        mIsvId = isvId;
        mPackageName = context.getPackageName();

        // Outside the try, so a subscription failure propagates out of initialize, while a version
        // lookup failure is only printed.
        APIManager.getInstance().getIpcClientAPI().SubscribeIpcMsg(
                "rpcOTAUpdateReady",
                mUpdateReadyCallback,
                OtaPb.UpdateInfo.class);

        try {
            mVersionName = context.getPackageManager().getPackageInfo(mPackageName, 0).versionName;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: with mPackageName "a.b", register("a.b", ...) passes and register("c.d", ...)
     * fails; in the whitelisted updater process every non-null name passes.
     */
    private boolean registerInLegal(String packageName) {
        boolean registerInLegal = false;
        if (packageName == null) {
            // 包名不合法
            return false;
        }

        if (packageName.equals(mPackageName)) {
            registerInLegal = true;
        } else if (isInWhiteListProcess(mPackageName)) {
            // 白名单升级进程
            registerInLegal = true;
        }

        return registerInLegal;
    }

    private boolean isInWhiteListProcess(String packageName) {
        // 这个包名应该设计成一个白名单
        if (packageName.equals("com.alipay.iot.osupdate")) {
            return true;
        }
        return false;
    }

    @Override
    public void finallize() {
        // Only local state is cleared, so reconnect has nothing to replay afterwards; no
        // unregister requests are sent to the service.
        mRegisterInfoMap.clear();

        APIManager.getInstance().getIpcClientAPI().UnsubscribeIpcMsg("rpcOTAUpdateReady");
    }
}
