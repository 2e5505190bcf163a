/*
 * Defines the SDK's numeric error codes: plain int constants for general results and an enum of
 * detection failures, each pairing a negative code with a short message key. The detection codes
 * fall into bands: -20x for the service and the profile signature, -21x for the master, and -221
 * for profile data.
 */
package com.alipay.iot.sdk.utils;

import java.util.EnumSet;

/**
 * 错误码
 */
public class ErrorCode {

    public static final int LOCAL_NO_ERROR = 0;

    public static final int LOCAL_UNKNOWN_ERROR = -101;

    public static final int LOCAL_SDK_NOT_ACTIVE_ERROR = -102;

    public static final int UNKNOWN_IPCERR = -1001;

    /**
     * Puts the code in parentheses after a fixed SDK label, so -201 ends in "(-201)".
     */
    public static String getReadableErrorMessage(int rCode) {
        return "Alipay Iot SDK(" + rCode + ")";
    }

    public enum DetectionErrorCode {

        LOCAL_SDK_CONFIG_FILE_IO_ERROR(-103, "sdk_config_file_error"),

        LOCAL_SERVICE_NOT_INSTALL_ERROR(-201, "sdk_service_not_install"),

        LOCAL_SERVICE_INSTALL_PATH_ERROR(-202, "sdk_service_install_error"),

        LOCAL_SERVICE_SIGN_ERROR(-203, "sdk_service_sign_error"),

        LOCAL_PROFILE_SIGN_ERROR(-204, "sdk_profile_sign_error"),

        LOCAL_MASTER_NOT_INSTALL_ERROR(-211, "sdk_master_not_install"),

        LOCAL_MASTER_INSTALL_PATH_ERROR(-212, "sdk_master_install_error"),

        LOCAL_PROFILE_INFO_ERROR(-221, "sdk_profile_info_error");

        private final int value;

        private final String message;

        DetectionErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public final int value() {
            return this.value;
        }

        public final String message() {
            return this.message;
        }

        /**
         * Scans every constant for the given code and returns its message; -212 gives
         * "sdk_master_install_error", while a code outside the enum, such as 0 or -101, gives an
         * empty string.
         */
        public static String message(int value) {
            EnumSet<DetectionErrorCode> commonEnum = EnumSet.allOf(DetectionErrorCode.class);
            for (DetectionErrorCode e : commonEnum) {
                if (e.value() == value) {
                    return e.message();
                }
            }
            return "";
        }

    }

}
