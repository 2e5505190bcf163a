package com.alipay.iot.sdk.payment;

import com.alipay.iot.sdk.IoTAPI;

/**
 * 支付签名接口: each call returns the signed value, or an error JSON object when signing fails.
 */
public interface PaymentAPI extends IoTAPI {
    /**
     * Each one-argument overload signs the same input without an amount. Check the returned string
     * for an error object before using it as a signature.
     */
    String signWithPaymentQrcode(String qrcode, String amount);

    String signWithPaymentQrcode(String qrcode);

    String signWithFaceToken(String faceToken, String amount);

    String signWithFaceToken(String faceToken);

    String signWithDelegated(String tid, String amount);

    String signWithDelegated(String tid);

    String signWithDelegatedByAgreement(String agreementId, String amount);

    String signWithDelegatedByAgreement(String agreementId);

    String signWithReceivableQrcode(String tid, String amount);

    String signWithReceivableQrcode(String tid);
}
