/*
 * Declares data-collection reports: transaction ids and codes, trade outcomes, behavior events,
 * and generic events keyed by sub-type and event id whose payload comes as a string, a map or Pair
 * items.
 */
package com.alipay.iot.sdk.coll;

import com.alipay.iot.sdk.IoTAPI;

import java.util.Map;

/**
 * 数据采集接口
 */
public interface CollectionAPI extends IoTAPI {

    /**
     * The number is what is sent to the native writers.
     */
    enum BizType {
        COMMON,
        BEHAVIOR;

        public int getNumber() {
            // The number is the declaration position, so COMMON is 0 and BEHAVIOR is 1; reordering
            // the constants changes the numbers.
            return ordinal();
        }
    }

    int reportTransactionData(String tradeId, String qrCode);

    int reportTransactionData(String tradeId, String qrCode, String ftoken, String barcode);

    void reportTradeData(boolean result, TradeDataConstants.TradeFailType type, String desc,
                         TradeDataConstants.NetworkType netType, int timeCosumingMilliToCreateTradeNo);

    void reportSpm(Behavior behavior);

    void report(BizType bizType, String subType, String eventId, Map<String, String> dataMap);

    void report(String subType, String eventId, String data);

    void report(String subType, String eventId, Map<String, String> fieldMap);

    void report(String subType, String eventId, Pair[] dataPairs);
}
