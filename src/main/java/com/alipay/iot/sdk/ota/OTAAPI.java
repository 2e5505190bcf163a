package com.alipay.iot.sdk.ota;

import com.alipay.iot.sdk.IoTAPI;
import com.alipay.iot.sdk.firmware.bean.FirmwareReportInfo;
import com.alipay.iot.service.proto.OtaPb;

/**
 * OTA 管理接口
 */
public interface OTAAPI extends IoTAPI {

    /**
     * 安装升级包类型
     */
    enum OTAInstallType {
        /**
         * 使用android系统自带的安装Intent
         */
        SYSTEM_INTENT,

        /**
         * 使用pm指令安装
         */
        PM_COMMAND,

        /**
         * 使用PackageManager安装
         */
        PACKAGE_MANAGER,

        /**
         * 自动选择安装方式
         */
        AUTO,

        /**
         * 手动安装
         */
        MANUAL,
    }

    /**
     * OTA 更新信息结构体
     */
    class UpdateInfo {
        /**
         * 固件包名
         */
        public String packageName;

        /**
         * 固件版本号
         */
        public String version;

        /**
         * 固件存放路径
         */
        public String storePath;

        /**
         * 固件摘要
         */
        public String digest;

        /**
         * 固件签名
         */
        public String signature;

        /**
         * 固件解密密钥
         */
        public String decryptKey;

        /**
         * 重置标志
         */
        public boolean reset;

        /**
         * 静默升级类型
         */
        public int silentType;

        /**
         * 安装模式
         */
        public int performMode;

        /**
         * 通知栏提示标题
         */
        public String tipsTitle;

        /**
         * 通知栏提示文案
         */
        public String tipsText;

        /**
         * 固件升级任务ID
         */
        public String taskId;

        /**
         * 固件升级开始时间(时间戳)
         */
        public long startTimestamp;

        /**
         * 固件大小
         */
        public long packageSize;

        /**
         * 固件下载地址，为空时置为 null
         */
        public String downloadUrl;

        /**
         * Empty constructor leaves every field at its Java default: null strings, false, and 0.
         */
        public UpdateInfo() {
            // do nothing
        }

        /**
         * Copies every field from the IPC message so callers never touch the protobuf type. A
         * reset value of 0 maps to false and any other number maps to true.
         */
        public UpdateInfo(OtaPb.UpdateInfo info) {
            packageName = info.getPackageName();
            version = info.getVersion();
            storePath = info.getStorePath();
            digest = info.getDigest();
            signature = info.getSignature();
            decryptKey = info.getDecryptKey();
            reset = (info.getReset() != 0);
            silentType = info.getSilentType();
            performMode = info.getPerformMode();
            tipsTitle = info.getTipsTitle();
            tipsText = info.getTipsText();
            taskId = info.getTaskId();
            startTimestamp = info.getStartTimestamp();
            packageSize = info.getPackageSize();

            // Protobuf string getters return an empty string rather than null when the field is
            // unset, so an absent URL arrives here as "".
            downloadUrl = info.getDownloadUrl();

            // An empty URL is turned into null because OTAAPIImpl takes a non-null downloadUrl to
            // mean the package is not downloaded yet. Null then marks the download-finished case,
            // where handleUpdate is invoked instead of handleUpdateBeforeDownload.
            if (downloadUrl != null && downloadUrl.length() == 0) {
                downloadUrl = null;
            }

        }

        @Override
        public String toString() {
            // The output includes decryptKey and signature in plain text, so anything that logs
            // this string also records them.
            return "UpdateInfo[packageName: "          + packageName
                    + ",version: "       + version
                    + ",storePath: "     + storePath
                    + ",digest: "        + digest
                    + ",signature: "     + signature
                    + ",decryptKey: "    + decryptKey
                    + ",reset: "         + reset
                    + ",silentType: "    + silentType
                    + ",performMode: "   + performMode
                    + ",tipsTitle: "     + tipsTitle
                    + ",tipsText: "      + tipsText
                    + ",taskId: "        + taskId
                    + ",startTimestamp: " + startTimestamp
                    + ",packageSize: "   + packageSize
                    + ",downloadUrl: "   + downloadUrl
                    + "]";
        }
    }

    /**
     * OTA 更新时回调
     */
    interface OTAUpdateCallback {
        /**
         * OTA 下载升级包更新，该回调触发在升级包下载之前
         *
         * @param info 升级包信息 {@link UpdateInfo}
         */
        void handleUpdateBeforeDownload(UpdateInfo info);

        /**
         * OTA 下载升级包完毕，更新时回调
         *
         * @param info 升级包信息 {@link UpdateInfo}
         * @return 安装升级包类型 {@link OTAInstallType}。
         */
        OTAInstallType handleUpdate(UpdateInfo info);
    }

    /**
     * 触发 OTA 升级检测
     */
    void checkUpdate();

    /**
     * OTA 安装接口
     *
     * @param packageName 固件包名
     * @param type 安装升级包类型 {@link OTAInstallType}
     */
    void installUpdate(String packageName, OTAInstallType type);

    /**
     * 使用已保存的注册参数重新注册所有 OTA 回调
     */
    void reconnect();

    /**
     * OTA 升级程序注册.
     *
     * @param packageName 升级包名
     * @param appid      消息服务 appid
     * @param version    版本号
     * @param extra      扩展参数。用于客户自定义信息同步升级包管理程序。
     * @param autoUpdate 若为 true，则下载升级包完毕后就会被安装。反之，则不会
     * @param downloadDir 升级包下载路径。为空时传空字符串
     * @param callback  OTA 更新回调 {@link OTAUpdateCallback}
     * @return 服务端返回结果；包名不合法或 IPC 调用失败(超时 500ms)时返回 -1
     */
    int register(String packageName, String appid, String version, String extra, boolean autoUpdate,
            String downloadDir, OTAUpdateCallback callback);

    /**
     * OTA 升级注册注销
     *
     * @param packageName OTA 升级包名
     * @param appid      消息服务 appid
     * @return 服务端返回结果；包名不合法或 IPC 调用失败(超时 500ms)时返回 -1
     */
    int unregister(String packageName, String appid);

    /**
     * 设置是否自动更新升级包
     *
     * @param packageName OTA 升级包名
     * @param autoUpdate 是否自动更新
     */
    void setAutoUpdate(String packageName, boolean autoUpdate);

    /**
     * 设置是否通知回调升级包信息。默认为 false.
     *
     * @param packageName OTA 升级包名
     * @param notifyUpdate 是否通知回调升级包信息
     */
    void setNotifyUpdate(String packageName, boolean notifyUpdate);

    /**
     * 设置下载目录
     *
     * @param packageName OTA 升级包名
     * @param downloadDir 下载目录
     */
    void setDownloadDir(String packageName, String downloadDir);

    /**
     * 发送固件升级状态
     *
     * @param firmwareReportInfo 固件升级状态 {@link FirmwareReportInfo}
     */
    void sendFirmwareOtaStatus(FirmwareReportInfo firmwareReportInfo);
}
