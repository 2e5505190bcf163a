/*
 * Produces payment signature strings. Each public method sends a code, an amount and a PaymentMode
 * number to an IPC endpoint through APIManager's IPC client, and returns the signed value from the
 * reply. A nonzero result code, a null reply or any exception all lead to onSignError. That method
 * returns a JSON error string in place of a signature. When the SDK is not activated, it also
 * reports the error and posts a toast on the main thread, finding the Application context by
 * reflection.
 */
package com.alipay.iot.sdk.payment;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.utils.AlipayIoTLogger;
import com.alipay.iot.sdk.utils.ErrorCode;
import com.alipay.iot.service.proto.PaymentSign;

import java.lang.reflect.Method;

public class PaymentAPIImpl implements PaymentAPI {
    private static final String TAG = "Payment API";
    /**
     * Result code the sign service returns on success; any other value is passed on to onSignError
     * as the error code.
     */
    private static final int SIGN_OK = 0;
    /**
     * JSON sent back in place of a signature; its placeholders in order are error code, current
     * time in milliseconds, Build.SERIAL, apdid token and device id, all written as quoted
     * strings.
     */
    private static final String SIGN_FAIL_TEMPLATE = "{\"terminalType\":\"IOT\",\"errcode\":\"%d\",\"ts\":\"%d\",\"sn\":\"%s\",\"apdidToken\":\"%s\",\"biztid\":\"%s\"}";

    /**
     * The class holds no state, so there is nothing to set up; signing relies only on APIManager.
     */
    @Override
    public void initialize(Context context, String isvId) {
    }

    @Override
    public void finallize() {

    }

    /**
     * Numbers sent as the request mode: 1 to 4 carry an amount, and each no-amount variant is its
     * counterpart plus 4 (QRCODE 1 to 5, FACE_TOKEN 2 to 6, RECEIVABLE 3 to 7, DELEAGETED 4 to 8).
     */
    private enum PaymentMode {
        PAYMENT_QRCODE(1),
        PAYMENT_QRCODE_NOAMOUNT(5),
        FACE_TOKEN(2),
        FACE_TOKEN_NOAMOUNT(6),
        RECEIVABLE_QRCODE(3),
        RECEIVABLE_QRCODE_NOAMOUNT(7),
        DELEAGETED(4),
        DELEAGETED_NOAMOUNT(8);

        private int value;
        PaymentMode(int value) {this.value = value;}
    }

    /**
     * A null tid or amount becomes "" before the request is built and logged, so the request never
     * holds null. Result code 0 returns the signed value; for example, code 3 returns
     * onSignError(3).
     */
    private String sign (String tid, String amount, PaymentMode mode) {
        PaymentSign.PaymentSignPassiveReq reqMsg = PaymentSign.PaymentSignPassiveReq.newBuilder()
                .setCode(null == tid? "": tid)
                .setAmount(null == amount? "": amount)
                .setMode(mode.value).build();
        try {
            AlipayIoTLogger.d(TAG, "payment sign, tid=%s, amount=%s, mode=%s",
                    null == tid? "": tid, null == amount? "": amount, mode);
            PaymentSign.PaymentSignPassiveRsp rspMsg = (PaymentSign.PaymentSignPassiveRsp) APIManager.getInstance().getIpcClientAPI().IpcCallWithPb(
                    "alipay_payment_sign_passive",
                    reqMsg,
                    PaymentSign.PaymentSignPassiveRsp.class);
            if (null != rspMsg) {
                AlipayIoTLogger.d(TAG, rspMsg.toString());
                int err = rspMsg.getRvCodeValue();
                return SIGN_OK == err ? rspMsg.getSignedValue(): onSignError(rspMsg.getRvCodeValue());
            } else {
                AlipayIoTLogger.e(TAG, "sign return rspMsg is null");
            }
        } catch (Exception e) {
            AlipayIoTLogger.e(TAG, e.getMessage(), e);
        }
        // Reached only after a null reply or a caught exception; -1001 keeps these local failures
        // apart from codes sent by the service.
        return onSignError(-1001);
    }

    /**
     * Never returns null, and a missing token or device id becomes "". The activation check runs
     * for every error code, so code 3 on an unactivated SDK reports -102 and shows the toast, yet
     * the returned JSON still says errcode 3.
     */
    private String onSignError(int code) {
        String apdidToken = APIManager.getInstance().getDeviceAPI().getApdidToken();
        String deviceId = APIManager.getInstance().getDeviceAPI().getDeviceId();
        AlipayIoTLogger.e(TAG, "sign return error, code: " + code + ", apdidToken: " + apdidToken + ", deviceId:" + deviceId);

        // -102: SDK not activated
        if (!APIManager.getInstance().getIsActivated()) {
            APIManager.getInstance().mdapReport("c_sign", String.valueOf(-102), "SDK not active");
            showAlertDialog(ErrorCode.getReadableErrorMessage(-102));
        }

        // For example, code -1001 gives
        // {"terminalType":"IOT","errcode":"-1001","ts":"<millis>",...} with the serial, token and
        // device id filled in.
        return String.format(SIGN_FAIL_TEMPLATE, code, System.currentTimeMillis(), Build.SERIAL,
                null != apdidToken ? apdidToken: "",
                null != deviceId ? deviceId: ""
                );
    }

    private void showAlertDialog(final String message) {
        // Shown on the main thread, so the sign call returns from any thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The context is looked up when the toast runs on the main thread; if no
                // Application is found, the IllegalStateException is thrown there and never
                // reaches the sign caller.
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private Context getApplicationContext() {
        Application application = getApplication();
        return application.getApplicationContext();
    }

    /**
     * Calls the static ActivityThread.currentApplication by reflection, which is why invoke takes
     * a null receiver, and falls back to AppGlobals.getInitialApplication. Reflection errors are
     * only printed, and the method throws only when both lookups yield null.
     */
    private Application getApplication()
    {
        Application mApplication = null;
        try
        {
            Class<?> buildConfigClass = Class.forName("android.app.ActivityThread");
            Method method = buildConfigClass.getMethod("currentApplication");
            mApplication = (Application)method.invoke(null, new Object[0]);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (mApplication == null)
        {
            try
            {
                Class<?> buildConfigClass = Class.forName("android.app.AppGlobals");
                Method method = buildConfigClass.getMethod("getInitialApplication");
                mApplication = (Application)method.invoke(null, new Object[0]);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        if (mApplication == null) {
            throw new IllegalStateException("AiCCContext is not initialed, it is recommend to init with application context.");
        }
        return mApplication;
    }

    @Override
    public String signWithPaymentQrcode(String qrcode, String amount) {
        return sign(qrcode, amount, PaymentMode.PAYMENT_QRCODE);
    }

    /**
     * Each no-amount overload sends "" as the amount, together with the plus-4 mode.
     */
    @Override
    public String signWithPaymentQrcode(String qrcode) {
        return sign(qrcode, "", PaymentMode.PAYMENT_QRCODE_NOAMOUNT);
    }

    @Override
    public String signWithFaceToken(String faceToken, String amount) {
        return sign(faceToken, amount, PaymentMode.FACE_TOKEN);
    }

    @Override
    public String signWithFaceToken(String faceToken) {
        return sign(faceToken, "", PaymentMode.FACE_TOKEN_NOAMOUNT);
    }

    @Override
    public String signWithDelegated(String tid, String amount) {
        // Sends the payment-QR-code modes (1, or 5 in the no-amount overload), not the DELEAGETED
        // modes that signWithDelegatedByAgreement sends.
        return sign(tid, amount, PaymentMode.PAYMENT_QRCODE);
    }

    @Override
    public String signWithDelegated(String tid) {
        return sign(tid, "", PaymentMode.PAYMENT_QRCODE_NOAMOUNT);
    }

    @Override
    public String signWithDelegatedByAgreement(String agreementId, String amount) {
        return sign(agreementId, amount, PaymentMode.DELEAGETED);
    }

    @Override
    public String signWithDelegatedByAgreement(String agreementId) {
        return sign(agreementId, "", PaymentMode.DELEAGETED_NOAMOUNT);
    }

    @Override
    public String signWithReceivableQrcode(String tid, String amount) {
        return sign(tid, amount, PaymentMode.RECEIVABLE_QRCODE);
    }

    @Override
    public String signWithReceivableQrcode(String tid) {
        return sign(tid, "", PaymentMode.RECEIVABLE_QRCODE_NOAMOUNT);
    }
}
