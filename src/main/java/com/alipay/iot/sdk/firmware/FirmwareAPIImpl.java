/*
 * Registers firmware packages for over-the-air updates and routes update notices back to their
 * owners. registerFirmware records the package in an in-memory map keyed by firmware name. It then
 * registers the package with the OTA API, passing a type=firmware extra string and an anonymous
 * callback. When an update arrives, that callback looks up the package name in the map and hands a
 * FirmwareUpdateInfo to the package's callback, or to the default callback if no callback is
 * found, and it always answers MANUAL. unregisterFirmware finds the name from the firmware ID, and
 * finallize clears both the map and the default callback.
 */
package com.alipay.iot.sdk.firmware;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.firmware.bean.FirmwareReportInfo;
import com.alipay.iot.sdk.firmware.bean.FirmwareUpdateInfo;
import com.alipay.iot.sdk.ota.OTAAPI;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FirmwareAPIImpl implements FirmwareAPI {
    private static final String TAG = "FirmwareNewAPI_C";

    /**
     * Holds one registration. firmwareName is also its key in firmwareMap, and firmwareId is the
     * field unregisterFirmware searches on.
     */
    private static class FirmwareRegisterInfo {
        private String firmwareId;
        private String firmwareName;
        private String version;
        private FirmwareUpdateCallback callback;

        private FirmwareRegisterInfo(String firmwareId, String firmwareName, String version, FirmwareUpdateCallback callback) {
            this.firmwareId = firmwareId;
            this.firmwareName = firmwareName;
            this.version = version;
            this.callback = callback;
        }
    }

    private FirmwareUpdateCallback mDefaultCallback;
    /**
     * Keyed by firmware name, so registering the same name again replaces the earlier entry and
     * its callback.
     */
    private Map<String, FirmwareRegisterInfo> firmwareMap = new HashMap<>();

    /**
     * Flattens a Bundle into k=v; pairs, so type=firmware becomes "type=firmware;". A null bundle
     * gives null. Non-string values come out as null because getString is used, and pair order
     * follows the Bundle's key set.
     */
    private String getExtraInfo(Bundle extra)
    {
        String extraStr = null;

        if (null != extra) {
            Set<String> keys = extra.keySet();
            StringBuilder sb = new StringBuilder();
            for (String k : keys) {
                String v = extra.getString(k);
                sb.append(k).append("=").append(v).append(";");
            }

            extraStr = sb.toString();
        }

        return extraStr;
    }

    @Override
    public void initialize(Context context, String isvId) {

    }

    @Override
    public int registerFirmware(String firmwareId, String firmwareName, String version,
                                String filePath, FirmwareUpdateCallback callback) {
        // Stays -1 if the OTA registration throws.
        int rcode = -1;

        FirmwareRegisterInfo registerInfo = new FirmwareRegisterInfo(firmwareId, firmwareName, version, callback);
        // The entry is stored before the OTA registration, so it remains even when that
        // registration fails or throws.
        firmwareMap.put(firmwareName, registerInfo);

        Bundle b = new Bundle();
        b .putString("type", "firmware");
        String extra = getExtraInfo(b);

        try {
            rcode = APIManager.getInstance().getOtaAPI().register(firmwareName, firmwareId, version, extra, true, filePath, new OTAAPI.OTAUpdateCallback() {
                        @Override
                        public OTAAPI.OTAInstallType handleUpdate(OTAAPI.UpdateInfo updateInfo) {
                            Log.d(TAG, "handleUpdate updateInfo: " + updateInfo.toString());
                            // An update without a package name is only logged and reaches no
                            // callback.
                            if (null != updateInfo.packageName ) {
                                // packageName is matched against the firmware name given at
                                // registration, which is the same key firmwareMap uses.
                                FirmwareRegisterInfo firmwareRegisterInfo = firmwareMap.get(updateInfo.packageName);
                                if (null != firmwareRegisterInfo && null != firmwareRegisterInfo.callback) {
                                    firmwareRegisterInfo.callback.firmwareUpdate(buildFirmwareUpdateInfo(updateInfo));
                                } else {
                                    if (null != mDefaultCallback) {
                                        mDefaultCallback.firmwareUpdate(buildFirmwareUpdateInfo(updateInfo));
                                    }
                                }
                            }

                            // MANUAL is returned for every update, whether or not a callback ran.
                            return OTAAPI.OTAInstallType.MANUAL;
                        }

                        @Override
                        public void handleUpdateBeforeDownload(OTAAPI.UpdateInfo updateInfo) {
                            Log.d(TAG, "handleUpdateBeforeDownload updateInfo: " + updateInfo.toString());
                        }
                    });
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return rcode;
    }

    /**
     * Copies the OTA update fields one for one, turning the boolean reset into 1 or 0.
     */
    private FirmwareUpdateInfo buildFirmwareUpdateInfo(OTAAPI.UpdateInfo updateInfo) {
        FirmwareUpdateInfo info = new FirmwareUpdateInfo(updateInfo.packageName,
                updateInfo.version,
                updateInfo.storePath,
                updateInfo.digest,
                updateInfo.signature,
                updateInfo.decryptKey,
                (updateInfo.reset ? 1 : 0),
                updateInfo.silentType,
                updateInfo.performMode,
                updateInfo.tipsTitle,
                updateInfo.tipsText,
                updateInfo.taskId,
                updateInfo.startTimestamp
        );
        return info;
    }

    @Override
    public int unregisterFirmware(String firmwareId) {
        int rcode = -1;

        // A null ID returns -1 without calling the OTA API.
        if (null != firmwareId) {
            String firmwareName = null;

            // Linear search in which the first entry with a matching ID wins. If none matches,
            // firmwareName stays null, the remove changes nothing, and unregister is called with a
            // null name.
            for (FirmwareRegisterInfo registerInfo : firmwareMap.values()) {
                if (registerInfo.firmwareId.equals(firmwareId)) {
                    firmwareName = registerInfo.firmwareName;
                    break;
                }
            }

            firmwareMap.remove(firmwareName);

            try {
                rcode = APIManager.getInstance().getOtaAPI().unregister(firmwareName, firmwareId);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return rcode;
    }

    @Override
    public void setDefaultUpdateCallback(FirmwareUpdateCallback callback) {
        mDefaultCallback = callback;
    }

    @Override
    public int reportOtaStatus(FirmwareReportInfo firmwareReportInfo)
    {
        // The report is skipped when no OTA API is available, but 0 is returned either way.
        if (null != APIManager.getInstance().getOtaAPI()) {
            APIManager.getInstance().getOtaAPI().sendFirmwareOtaStatus(firmwareReportInfo);
        }

        return 0;
    }

    @Override
    public void finallize() {
        // Only local state is cleared here. This method does not call unregister on the OTA API
        // for packages registered earlier.
        mDefaultCallback = null;
        firmwareMap.clear();
    }
}
