/*
 * Static entry points that pass collected data to native writers, converting Java enums to ints
 * first. Transaction, trade, generic, pair and behavior records each have their own native method.
 * The generic and pair writers are the only ones that check their input in Java.
 */
package com.alipay.iot.sdk.coll;

import android.util.Log;

import com.alipay.iot.sdk.datadriver.DataDriverAPI;

public class Collection {

    /**
     * The enum's ordinal is sent, so the native side depends on the declaration order of
     * TransactionDataType.
     */
    public static int WriteTransactionData(DataDriverAPI.TransactionDataType type, String data) {
        return nativeWriteTransactionDataWithType(type.ordinal(), data);
    }

    public static void WriteTradeData(boolean result, TradeDataConstants.TradeFailType type, String desc, TradeDataConstants.NetworkType netType, int timeCosumingMilliToCreateTradeNo) {
        // Uses getNumber rather than ordinal for both enums.
        nativeWriteTradeData(result, type.getNumber(), desc, netType.getNumber(), timeCosumingMilliToCreateTradeNo);
    }

    public static void WriteData(CollectionAPI.BizType bizType, String subType, String eventId, String data) {

        // A BEHAVIOR record with a null or empty eventId is logged and dropped, while other biz
        // types pass through even with no eventId.
        if (bizType == CollectionAPI.BizType.BEHAVIOR && (eventId == null || eventId.isEmpty())) {
            Log.e("collection", "eventid is empty");
        } else {
            nativeWriteData(bizType.getNumber(), subType, eventId, data);
        }
    }

    public static void WritePairs(CollectionAPI.BizType bizType, String subType, String eventId, Pair[] pairs) {
        if (bizType == CollectionAPI.BizType.BEHAVIOR && (eventId == null || eventId.isEmpty())) {
            Log.e("collection", "eventid is empty");
        } else {
            nativeWritePairs(bizType.getNumber(), subType, eventId, pairs);
        }
    }

    public static int WriteTransactionData(String tradeId, String qrCode) {
        // The short form sends empty strings for ftoken and barcode.
        return nativeWriteTransactionData(tradeId, qrCode, "", "");
    }

    public static int WriteTransactionData(String tradeId, String qrCode, String ftoken, String barcode) {
        return nativeWriteTransactionData(tradeId, qrCode, ftoken, barcode);
    }

    public static void writeSpm(Behavior behavior) {
        nativeWriteSpm(behavior);
    }

    private static native void nativeWriteData(int bizType, String subType, String eventId, String data);
    private static native void nativeWritePairs(int bizType, String subType, String eventId, Pair[] pairs);
    private static native int nativeWriteTransactionData(String tradeId, String qrCode, String ftoken, String barcode);
    private static native void nativeWriteSpm(Behavior behavior);
    private static native int nativeWriteTransactionDataWithType(int type,String data);
    private static native void nativeWriteTradeData(boolean result, int failType, String errorCode, int networkType, int timeCosumingMilliToCreateTradeNo);

}
