package com.alipay.iot.sdk.firmware;

import com.alipay.iot.sdk.firmware.bean.FirmwareUpdateInfo;

/**
 * 固件升级包下载完毕时回调; the callback installs the firmware itself.
 */
public interface FirmwareUpdateCallback {
    /**
     * By the time this runs, the package is on disk; info.storePath gives where.
     */
    void firmwareUpdate(FirmwareUpdateInfo info);
}
