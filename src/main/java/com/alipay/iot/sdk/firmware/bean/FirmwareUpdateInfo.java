/*
 * Carries the details of one downloaded firmware package: the single constructor sets all thirteen
 * public final fields in parameter order, so adding a field means changing the constructor and
 * every caller.
 */
package com.alipay.iot.sdk.firmware.bean;

/**
 * 固件升级信息, copied from OTAAPI.UpdateInfo; reset is 1 for true and 0 for false.
 */
public class FirmwareUpdateInfo {
    public final String packageName;
    public final String version;
    public final String storePath;
    public final String digest;
    public final String signature;
    public final String decryptKey;
    public final int reset;
    /**
     * silentType and performMode are raw ints, and this class defines no constants for their
     * values.
     */
    public final int silentType;
    public final int performMode;
    public final String tipsTitle;
    public final String tipsText;
    public final String taskId;
    public final long startTimestamp;

    /**
     * Parameters are assigned without checks, so null strings pass through unchanged.
     */
    public FirmwareUpdateInfo(String packageName, String version, String storePath, String digest,
                              String signature, String decryptKey, int reset, int silentType,
                              int performMode, String tipsTitle, String tipsText, String taskId,
                              long startTimestamp) {
        this.packageName = packageName;
        this.version = version;
        this.storePath = storePath;
        this.digest = digest;
        this.signature = signature;
        this.decryptKey = decryptKey;
        this.reset = reset;
        this.silentType = silentType;
        this.performMode = performMode;
        this.tipsTitle = tipsTitle;
        this.tipsText = tipsText;
        this.taskId = taskId;
        this.startTimestamp = startTimestamp;
    }
}
