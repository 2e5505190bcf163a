/*
 * Implements the collection API as a thin layer over Collection's static writers, with no state
 * and with empty initialize and finallize methods. Map-based reports are converted to Pair arrays
 * before writing. The overloads that take no biz type report as COMMON.
 */
package com.alipay.iot.sdk.coll;

import android.content.Context;

import java.util.Map;

public class CollectionAPIImpl implements CollectionAPI {

    @Override
    public int reportTransactionData(String tradeId, String qrCode) {
        return Collection.WriteTransactionData(tradeId, qrCode);
    }

    @Override
    public void reportTradeData(boolean result, TradeDataConstants.TradeFailType type, String desc, TradeDataConstants.NetworkType netType, int timeCosumingMilliToCreateTradeNo) {
        Collection.WriteTradeData(result, type, desc, netType, timeCosumingMilliToCreateTradeNo);
    }

    @Override
    public void reportSpm(Behavior behavior) {
        Collection.writeSpm(behavior);
    }

    @Override
    public void initialize(Context context, String isvId) {
    }

    @Override
    public void finallize() {

    }

    @Override
    public void report(BizType bizType, String subType, String eventId, Map<String, String> dataMap) {

        // A null or empty map reports nothing, unlike the Pair[] overload, which forwards whatever
        // array it receives.
        if (dataMap != null && !dataMap.isEmpty()) {
            // Pairs follow the map's iteration order; for example, a map of two entries yields a
            // two-element array.
            Pair[] pairs = new Pair[dataMap.size()];
            int i = 0;
            for (Map.Entry<String, String> entry : dataMap.entrySet()) {
                Pair pair = new Pair();
                pair.key = entry.getKey();
                pair.value = entry.getValue();
                pairs[i++] = pair;
            }

            Collection.WritePairs(bizType, subType, eventId, pairs);
        }
    }

    @Override
    public void report(String subType, String eventId, String data) {
        // Because the type is COMMON, Collection's empty-eventId check does not apply here.
        Collection.WriteData(BizType.COMMON, subType, eventId, data);
    }

    @Override
    public void report(String subType, String eventId, Map<String, String> fieldMap) {
        if (fieldMap != null && !fieldMap.isEmpty()) {
            Pair[] pairs = new Pair[fieldMap.size()];
            int i = 0;
            for (Map.Entry<String, String> entry : fieldMap.entrySet()) {
                Pair pair = new Pair();
                pair.key = entry.getKey();
                pair.value = entry.getValue();
                pairs[i++] = pair;
            }

            Collection.WritePairs(BizType.COMMON, subType, eventId, pairs);
        }
    }

    @Override
    public void report(String subType, String eventId, Pair[] dataPairs) {
        // dataPairs is passed on unchanged, including when it is null or empty.
        Collection.WritePairs(BizType.COMMON, subType, eventId, dataPairs);
    }

    @Override
    public int reportTransactionData(String tradeId, String qrCode, String ftoken, String barcode) {
        return Collection.WriteTransactionData(tradeId, qrCode, ftoken, barcode);
    }

}
