/*
 * Wraps the Zoloz face-payment SDK and the Alipay IoT SDK behind one lazily created singleton.
 * smilePay fetches device meta info and smile runs face verification. Each turns the SDK's
 * response map into a ResponseEntity marked SUCCESS or Failed and hands it to the caller's
 * SmilePayCallback. IOTInit starts the IoT SDK only on devices whose system property marks them as
 * IoT devices. It records the outcome in the shared isIOTInit flag, which isIOTInit() reads and
 * retries on.
 */
package com.LanlaVia.LS.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.LanlaVia.LS.config.ResponseCode;
import com.LanlaVia.LS.entity.bean.ResponseEntity;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.InitFinishCallback;
import com.alipay.zoloz.smile2pay.service.Zoloz;
import com.alipay.zoloz.smile2pay.service.ZolozCallback;
import com.example.mylibrary.application.ApplicationHelper;
import com.example.mylibrary.utils.L;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SmilePayManager {
    private String TAG = getClass().getSimpleName();
    /**
     * Bound once in the constructor to the application context, so every call on this manager uses
     * the same SDK instance.
     */
    private Zoloz zoloz;
    private static SmilePayManager smilePayManager;
    /**
     * Set only by the IoT SDK's init callback. It stays false on non-IoT devices and after a
     * failed initialization, which makes isIOTInit() try again.
     */
    private boolean isIOTInit = false;

    private SmilePayManager() {
        zoloz = Zoloz.getInstance(ApplicationHelper.getInstance().getApplicationContext());
    }

    /**
     * Double-checked creation under the class lock. The outer check skips locking once the
     * instance exists, and the inner check stops two threads that both saw null from creating two
     * instances.
     */
    public static SmilePayManager getInstance() {
        if (smilePayManager == null) {
            synchronized (SmilePayManager.class) {
                if (smilePayManager == null) {
                    smilePayManager = new SmilePayManager();
                }
            }
        }
        return smilePayManager;
    }

    /**
     * Passes mockMap straight to zolozGetMetaInfo. The result arrives in the SDK callback rather
     * than as a return value, and the caller's callback runs once per SDK response.
     */
    public void smilePay(Map<String, String> mockMap, @NonNull final SmilePayCallback callback) {
        zoloz.zolozGetMetaInfo(mockMap, new ZolozCallback() {
            @Override
            public void response(Map smileToPayResponse) {
                ResponseEntity responseEntity = new ResponseEntity();
                if (smileToPayResponse != null) {
                    String code = (String) smileToPayResponse.get("code");
                    String metaInfo = (String) smileToPayResponse.get("metainfo");
                    // Success needs both code "1000" (case-insensitive) and a non-null metainfo.
                    // For example, code "1000" with metainfo missing still yields Failed, with no
                    // message set.
                    if (CODE_SUCCESS.equalsIgnoreCase(code) && metaInfo != null) {
                        responseEntity.setCode(ResponseCode.SUCCESS);
                        responseEntity.setData(metaInfo);
                        L.i(TAG, "metanfo is:" + metaInfo);
                    } else {
                        responseEntity.setCode(ResponseCode.Failed);
                    }
                } else {
                    L.e(TAG, "response is null");
                    responseEntity.setCode(ResponseCode.Failed);
                }
                callback.callback(responseEntity);
            }
        });
    }

    public static final String KEY_INIT_RESP_NAME = "zim.init.resp";
    static final String TXT_EXIT = "已退出刷脸支付";
    static final String TXT_TIMEOUT = "操作超时";
    static final String TXT_OTHER = "抱歉未支付成功，请重新支付";
    static final String TXT_OTHER_PAY = "已退出刷脸支付";

    /**
     * Result codes of the Zoloz response map, compared with equalsIgnoreCase against its "code"
     * entry.
     */
    static final String CODE_SUCCESS = "1000";
    static final String CODE_EXIT = "1003";
    static final String CODE_TIMEOUT = "1004";
    static final String CODE_OTHER_PAY = "1005";

    static final String SMILEPAY_CODE_SUCCESS = "10000";
    static final String SMILEPAY_SUBCODE_LIMIT = "ACQ.PRODUCT_AMOUNT_LIMIT_ERROR";
    static final String SMILEPAY_TXT_LIMIT = "刷脸支付超出限额，请选用其他支付方式";
    static final String SMILEPAY_TXT_SUCCESS = "刷脸支付成功";
    static final String SMILEPAY_TXT_EBALANCE_NOT_ENOUGH = "账户余额不足，支付失败";
    static final String SMILEPAY_SUBCODE_BALANCE_NOT_ENOUGH = "ACQ.BUYER_BALANCE_NOT_ENOUGH";
    static final String SMILEPAY_SUBCODE_BANKCARD_BALANCE_NOT_ENOUGH = "ACQ.BUYER_BANKCARD_BALANCE_NOT_ENOUGH";
    static final String SMILEPAY_TXT_BANKCARD_BALANCE_NOT_ENOUGH = "账户余额不足，支付失败";
    static final String SMILEPAY_TXT_FAIL = "抱歉未支付成功，请重新支付";

    /**
     * Expects JSON with zimId, zimInitClientData and smile_mode. optString gives "" and optInt
     * gives 0 for missing keys, so only malformed JSON or an exception thrown while starting
     * verification reaches the catch block.
     */
    public void smile(String json, final SmilePayCallback callback) {
        final ResponseEntity responseEntity = new ResponseEntity();
        try {
            JSONObject resultJson = new JSONObject(json);
            String zimId = resultJson.optString("zimId");
            final String protocal = resultJson.optString("zimInitClientData");
            int smile_mode = resultJson.optInt("smile_mode");
            Map params = new HashMap<>();
            // The init data from the server goes under the key "zim.init.resp", alongside
            // smile_mode, as the verify parameters.
            params.put(KEY_INIT_RESP_NAME, protocal);
            params.put("smile_mode", smile_mode);
            zoloz.zolozVerify(zimId, params, new ZolozCallback() {
                @Override
                public void response(Map smileToPayResponse) {
                    String txt = null;
                    if (smileToPayResponse != null) {
                        String code = (String) smileToPayResponse.get("code");
                        String fToken = (String) smileToPayResponse.get("ftoken");
                        String subCode = (String) smileToPayResponse.get("subCode");
                        String msg = (String)smileToPayResponse.get("msg");
                        L.e(TAG, "ftoken is:" + (fToken != null ? "***" : "null"));
                        L.e(TAG, "msg is:" + msg);
                        // The fToken becomes the result data; the log line above masks it as
                        // "***".
                        if (CODE_SUCCESS.equalsIgnoreCase(code) && fToken != null) {
                            responseEntity.setCode(ResponseCode.SUCCESS);
                            responseEntity.setData(fToken);
                        } else if (CODE_EXIT.equalsIgnoreCase(code)) {//退出支付
                            responseEntity.setCode(ResponseCode.Failed);
                            responseEntity.setMsg(TXT_EXIT);
                        } else if (CODE_TIMEOUT.equalsIgnoreCase(code)) {//人脸识别超时
                            responseEntity.setCode(ResponseCode.Failed);
                            responseEntity.setMsg(TXT_TIMEOUT);
                        }  else if (CODE_OTHER_PAY.equalsIgnoreCase(code)) {//请换其他支付方式
                            responseEntity.setCode(ResponseCode.Failed);
                            responseEntity.setMsg(TXT_EXIT);
                        } else {
                            txt = TXT_OTHER;
                            if (!TextUtils.isEmpty(subCode)) {
                                txt += "(" + subCode + ")";
                            }
                            responseEntity.setCode(ResponseCode.Failed);
                            responseEntity.setMsg(txt);

                        }
                    } else {
                        responseEntity.setCode(ResponseCode.Failed);
                        responseEntity.setMsg(TXT_OTHER);
                    }
                    callback.callback(responseEntity);
                }
            });
        } catch (Exception e) {
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg(e.getMessage());
            callback.callback(responseEntity);
        }

    }

    /**
     * Starts the IoT SDK only when the device is an IoT device and the flag is still false. An
     * APIInitException is only printed, which leaves the flag false.
     */
    public void IOTInit(Context context) {
        if (isIOTDevice(context)) {
            if (!isIOTInit) {
                try {
                    APIManager.getInstance().initialize(context, "YOUR_ALIPAY_APP_ID",
                            new InitFinishCallback() {
                                @Override
                                public void initFinished(boolean b) {
                                    // The flag takes the SDK's reported result, so a failed init
                                    // leaves it false and a later isIOTInit() call retries.
                                    isIOTInit = b;
                                    L.i(TAG, "ioTSDK初始化：" + (b ? "成功" : "失败"));
                                }
                            });
                } catch (APIManager.APIInitException e) {
                    e.printStackTrace();
                }
            }
        } else {
            L.i(TAG, "当前设备未发现\tcom.alipay.iot.service,不支持lot相关操作");

        }
    }

    public static final String MASTER_PACKAGE_NAME = "com.alipay.iot.master"; //母包包名
    public static final String SERVICE_PACKAGE_NAME = "com.alipay.iot.service"; //子包包名


    /**
     * The context argument is not used; the decision rests only on the system property check in
     * isIOTInvite.
     */
    public boolean isIOTDevice(Context context) {
        return isIOTInvite();

    }

    public boolean isIOTInvite() {
        // "unknown" is both the default passed in and what getProperty returns if the reflective
        // lookup fails, so a lookup failure counts as a non-IoT device.
        String iotmodel = getProperty("ro.alipayiot.build.version", "unknown");
        if ("unknown".equals(iotmodel)) {
            L.i(TAG, "未邀约设备 可安装升级");
            return false;
        } else {
            L.i(TAG, "邀约设备 禁止安装升级");
            return true;
        }
    }

    /**
     * Retries initialization when the flag is false, then returns the flag as it stands. The flag
     * changes only in initFinished, so this reports true only once that callback has run with
     * success.
     */
    public boolean isIOTInit(){
        if(!isIOTInit){
            IOTInit(ApplicationHelper.getInstance().getApplicationContext());
        }
        return isIOTInit;
    }

    /**
     * Reads a system property through reflection on the hidden android.os.SystemProperties class.
     * Its get is static, so the receiver passed to invoke is ignored. Any failure returns
     * defaultValue unchanged.
     */
    public static String getProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            value = (String) (get.invoke(c, key, defaultValue));
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
        }
        return value;

    }

    /**
     * Returns the app label of an installed package, or "" when the package is not found.
     */
    private String getApplicationNameByPackageName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        String Name = "";
        try {
            Name = pm.getApplicationLabel(pm.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA)).toString();
        } catch (PackageManager.NameNotFoundException e) {
        }
        return Name;
    }

    public interface SmilePayCallback {
        void callback(ResponseEntity response);
    }


}
