/*
 * Registers firmware by id with its version, file path and update callback, sets a default
 * callback, and reports upgrade status as a FirmwareReportInfo.
 */
package com.alipay.iot.sdk.firmware;

import com.alipay.iot.sdk.IoTAPI;
import com.alipay.iot.sdk.firmware.bean.FirmwareReportInfo;

/**
 * 固件升级接口
 */
public interface FirmwareAPI extends IoTAPI {
    int registerFirmware(String firmwareId, String firmwareName, String version, String filePath,
                         FirmwareUpdateCallback callback);

    int unregisterFirmware(String firmwareId);

    void setDefaultUpdateCallback(FirmwareUpdateCallback callback);

    int reportOtaStatus(FirmwareReportInfo firmwareReportInfo);
}
