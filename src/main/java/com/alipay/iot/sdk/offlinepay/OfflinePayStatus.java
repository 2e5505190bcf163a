/*
 * Lists the status codes returned by the offline payment service, with each constant carrying its
 * numeric code. valueOf(int) turns a reply's code into the matching constant.
 */
package com.alipay.iot.sdk.offlinepay;

public enum OfflinePayStatus {                     // 离线码返回
    RV_OK(0),                    // 正确
    RV_WRITE_ERROR(1),        //写KMS或者授权数据错误
    RV_READ_ERROR(2),         //读取KMS或者授权数据错误
    RV_NOT_FOUND(3),            //未找到，未生成密钥
    RV_PATH_ERROR(4),         //URL错误
    RV_NOT_INITIALISED(5), //未初始化
    RV_BUF_TOO_SHORT(6),        //外部buf长度不够
    RV_SIGN_ERROR(7),         //签名失败
    RV_VERIFY_ERROR(8),         //验签失败
    RV_WRONG_PARAM(9),
    RV_PARAM_OVERLENGTH(10),
    RV_ORDER_INFO_CONFLICT(11),
    RV_LOCAL_DATA_ERROR(12),
    RV_INVALID_PARAMS(13),
    /**
     * Callers also start from RV_UNKNOWN before any reply has been parsed.
     */
    RV_UNKNOWN(99);
    private int code;

    OfflinePayStatus(int code) {
        this.code = code;
    }

    /**
     * This overloads the enum's built-in valueOf(String) to look up constants by number. Any code
     * without a case, such as -1 or 14, returns RV_UNKNOWN, and 99 reaches it through the default
     * branch too.
     */
    static public OfflinePayStatus valueOf(int code) {
        switch (code) {
            case 0:
                return RV_OK;
            case 1:
                return RV_WRITE_ERROR;
            case 2:
                return RV_READ_ERROR;
            case 3:
                return RV_NOT_FOUND;
            case 4:
                return RV_PATH_ERROR;
            case 5:
                return RV_NOT_INITIALISED;
            case 6:
                return RV_BUF_TOO_SHORT;
            case 7:
                return RV_SIGN_ERROR;
            case 8:
                return RV_VERIFY_ERROR;
            case 9:
                return RV_WRONG_PARAM;
            case 10:
                return RV_PARAM_OVERLENGTH;
            case 11:
                return RV_ORDER_INFO_CONFLICT;
            case 12:
                return RV_LOCAL_DATA_ERROR;
            case 13:
                return RV_INVALID_PARAMS;
            default:
                return RV_UNKNOWN;
        }
    }
}
