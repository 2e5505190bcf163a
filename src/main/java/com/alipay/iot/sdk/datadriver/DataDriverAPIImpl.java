/*
 * Forwards one transaction value to Collection twice. First it goes in as one of four positional
 * string fields chosen by the type, with the other three left empty. Then it goes in as a type and
 * value pair, and that result is returned. initialize and finallize do nothing.
 */
package com.alipay.iot.sdk.datadriver;

import android.content.Context;

import com.alipay.iot.sdk.coll.Collection;

public class DataDriverAPIImpl implements DataDriverAPI{

    @Override
    public void initialize(Context context, String isvId) {

    }

    @Override
    public void finallize() {

    }

    /**
     * 业务数据上报
     *
     * @param type：交易数据类型
     * @param value：交易数据
     */
    @Override
    public int dataDriverReportTransaction(TransactionDataType type, String value) {
        // For example, a QR code value v becomes WriteTransactionData("", v, "", ""). Any other
        // type skips this first write.
        switch (type) {
            case TransactionDataTypeTradeId:
                Collection.WriteTransactionData(value, "", "", "");
                break;
            case TransactionDataTypeQrCode:
                Collection.WriteTransactionData("", value, "", "");
                break;
            case TransactionDataTypeFToken:
                Collection.WriteTransactionData("", "", value, "");
                break;
            case TransactionDataTypeBarCode:
                Collection.WriteTransactionData("", "", "", value);
                break;
            default:
                break;
        }
        // Only this second call's result reaches the caller.
        return Collection.WriteTransactionData(type, value);
    }
}
