/*
 * Holds one upgrade status report whose fields are set once by the constructor and exposed only
 * through getters, so a report cannot change after it is built.
 */
package com.alipay.iot.sdk.firmware.bean;

/**
 * 固件升级状态, sent as it is by OTAAPI.sendFirmwareOtaStatus.
 */
public class FirmwareReportInfo {
    private String taskId;
    private String firmwareId;
    private String fromVersion;
    private String toVersion;
    private long startTimestamp;
    /**
     * status is a plain int code; this class defines no constants for its values.
     */
    private int status;

    /**
     * Arguments are stored as given, with no null or range checks.
     */
    public FirmwareReportInfo(String taskId, String firmwareId, String fromVersion, String toVersion,
                              long startTimestamp, int status) {
        this.taskId = taskId;
        this.firmwareId = firmwareId;
        this.fromVersion = fromVersion;
        this.toVersion = toVersion;
        this.startTimestamp = startTimestamp;
        this.status = status;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getFirmwareId() {
        return firmwareId;
    }

    public String getFromVersion() {
        return fromVersion;
    }

    public String getToVersion() {
        return toVersion;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public int getStatus() {
        return status;
    }
}
