package com.alipay.iot.sdk.datadriver;

import com.alipay.iot.sdk.IoTAPI;

/**
 * 业务数据上报接口
 */
public interface DataDriverAPI extends IoTAPI {

    /**
     * The ordinal is what is sent to the native writer, so the order must not change.
     */
    enum TransactionDataType {
        /**
         * TradeId sends 0, QrCode 1, FToken 2 and BarCode 3. New types go at the end.
         */
        TransactionDataTypeTradeId,
        TransactionDataTypeQrCode,
        TransactionDataTypeFToken,
        TransactionDataTypeBarCode
    }

    int dataDriverReportTransaction(TransactionDataType type, String value);
}
