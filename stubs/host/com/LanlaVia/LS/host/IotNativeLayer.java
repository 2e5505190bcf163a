// Stands in for the payment device's native IoT layer (libIoTSdkClientJni and its service): shadows of the SDK's natives over an in-process host.
package com.LanlaVia.LS.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Environment;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.coll.Behavior;
import com.alipay.iot.sdk.coll.Collection;
import com.alipay.iot.sdk.coll.Pair;
import com.alipay.iot.sdk.ipc.IpcClientAPIImpl;
import com.alipay.iot.sdk.log.Logger;
import com.alipay.iot.service.proto.ConfigParam;
import com.alipay.iot.service.proto.GetApdidToken;
import com.alipay.iot.service.proto.GetBiztid;
import com.alipay.iot.service.proto.GetSn;
import com.alipay.iot.service.proto.GetStatus;
import com.alipay.iot.service.proto.PaymentSign;
import com.google.protobuf.InvalidProtocolBufferException;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Test config: {@code @Config(shadows = {IotNativeLayer.Ipc.class, IotNativeLayer.Sdk.class,
 * IotNativeLayer.Coll.class, IotNativeLayer.Log.class})}, then {@link #installDevice} before the SDK
 * starts. The host derives the device id (biztid) from the isv id and serial that nativeInitSdk
 * sends, signs payment requests with it, and keeps what the app reports.
 */
public final class IotNativeLayer {

    /** The device's ROM version property: its presence makes the app treat the device as an IoT device. */
    public static final String BUILD_VERSION_PROPERTY = "ro.alipayiot.build.version";

    /** Requests the host answered, "topic request-as-text" in order. */
    public static final List<String> CALLS = new CopyOnWriteArrayList<>();
    /** Transaction reports written through the Collection natives, one text line each. */
    public static final List<String> REPORTS = new CopyOnWriteArrayList<>();
    private static final Map<String, Object> SUBSCRIBED = new ConcurrentHashMap<>();
    private static volatile String isvId = "";
    private static volatile String serial = "";
    private static volatile String profile = "";

    private IotNativeLayer() {
    }

    /**
     * Makes the Robolectric device an IoT payment device: the SDK's master (2.0.0, below the strict
     * checks) and service apps installed, the device profile file, the ROM property, and the SDK
     * service bindable (its binder carries no calls: all data goes through the natives).
     */
    public static void installDevice(Application app, String deviceType, String supplierId, String itemId)
            throws Exception {
        for (String name : new String[]{"com.alipay.iot.master", "com.alipay.iot.service"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.versionName = "2.0.0";
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        File profileFile = new File(Environment.getExternalStorageDirectory(), "alipay/iotsdk/runtime/profile.dat");
        profileFile.getParentFile().mkdirs();
        Files.write(profileFile.toPath(), ("DT=" + deviceType + "\nSUPPLIERID=" + supplierId + "\nITEMID=" + itemId)
                .getBytes(StandardCharsets.UTF_8));
        ShadowSystemProperties.override(BUILD_VERSION_PROPERTY, "2.6.0");
        Intent service = new Intent("com.alipay.iot.service").setPackage("com.alipay.iot.service");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service,
                new ComponentName("com.alipay.iot.service", "com.alipay.iot.service.shell.SdkService"), new Binder() {
                    @Override
                    public void linkToDeath(DeathRecipient recipient, int flags) {
                        // The SDK binds again before each call. Android connects a bound client once;
                        // Robolectric connects on every bind, so once the client holds the binder
                        // further binds are turned into no-ops.
                        shadowOf(app).declareActionUnbindable("com.alipay.iot.service");
                    }
                });
    }

    public static void reset() {
        CALLS.clear();
        REPORTS.clear();
        SUBSCRIBED.clear();
        isvId = serial = profile = "";
    }

    /** The device id the host hands out once the SDK was initialized: derived from isv id and serial. */
    public static String biztid() {
        return isvId.isEmpty() ? "" : "2088" + hex(digest("SHA-1", isvId + "/" + serial)).substring(0, 12);
    }

    /** The host's signature of a payment request: HMAC-SHA256 keyed with the device id. */
    public static String sign(String code, String amount, int mode) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(biztid().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return hex(mac.doFinal((code + "|" + amount + "|" + mode).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers one IPC call: the reply's bytes, or empty bytes (every field at its default) for other topics. */
    static byte[] answer(String topic, byte[] request) throws InvalidProtocolBufferException {
        switch (topic) {
            case "alipay_payment_sign_passive": {
                PaymentSign.PaymentSignPassiveReq req = PaymentSign.PaymentSignPassiveReq.parseFrom(request);
                CALLS.add(topic + " code=" + req.getCode() + " amount=" + req.getAmount() + " mode=" + req.getMode());
                PaymentSign.PaymentSignPassiveRsp.Builder rsp = PaymentSign.PaymentSignPassiveRsp.newBuilder();
                if (req.getCode().isEmpty() || biztid().isEmpty()) {
                    rsp.setRvCodeValue(1);
                } else {
                    rsp.setSignedValue(sign(req.getCode(), req.getAmount(), req.getMode()));
                }
                return rsp.build().toByteArray();
            }
            case "xdevice_manager_get_biztid":
                CALLS.add(topic);
                return GetBiztid.XDeviceManagerGetBiztidResp.newBuilder().setRv(biztid()).build().toByteArray();
            case "xdevice_manager_get_status":
                CALLS.add(topic);
                return GetStatus.XDeviceManagerGetStatusResp.newBuilder().setRv(biztid().isEmpty() ? 0 : 1).build().toByteArray();
            case "xdevice_manager_get_sn":
                CALLS.add(topic);
                return GetSn.XDeviceManagerGetSnResp.newBuilder().setRv(serial).build().toByteArray();
            case "xdevice_manager_get_apdidtoken":
                CALLS.add(topic);
                return GetApdidToken.XDeviceManagerGetApdidTokenResp.newBuilder()
                        .setRv(biztid().isEmpty() ? "" : hex(digest("SHA-1", "apdid/" + biztid()))).build().toByteArray();
            case "xdevice_manager_get_config_param": {
                String key = ConfigParam.GetConfigParamReq.parseFrom(request).getKey();
                CALLS.add(topic + " key=" + key);
                return ConfigParam.GetConfigParamResp.newBuilder().setValue(configParam(key)).build().toByteArray();
            }
            default:
                CALLS.add(topic);
                return new byte[0];
        }
    }

    /** apid/apii/spno from the profile the SDK sent to nativeInitEnv (KEY=value lines), apvn the SDK version. */
    private static String configParam(String key) {
        String item = "apii".equals(key) ? "ITEMID" : "spno".equals(key) ? "SUPPLIERID" : "apid".equals(key) ? "DT" : null;
        if ("apvn".equals(key)) {
            return APIManager.getInstance().getVersion();
        }
        for (String line : profile.split("\n")) {
            if (item != null && line.startsWith(item + "=")) {
                return line.substring(item.length() + 1);
            }
        }
        return "";
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    /** IpcClientAPIImpl's four natives. */
    @Implements(IpcClientAPIImpl.class)
    public static class Ipc {
        @Implementation
        protected byte[] nativeRpcCall(String topic, byte[] reqBuf) throws InvalidProtocolBufferException {
            return answer(topic, reqBuf == null ? new byte[0] : reqBuf);
        }

        @Implementation
        protected byte[] nativeNanoIpcCall(String topic, byte[] reqBuf, int msTimeout) throws InvalidProtocolBufferException {
            return answer(topic, reqBuf == null ? new byte[0] : reqBuf);
        }

        @Implementation
        protected boolean nativeSubscribeIpcMsg(String topic,
                @ClassName("com.alipay.iot.sdk.ipc.IpcClientAPIImpl$IpcSubscribeCallbackInternal") Object callback) {
            // The callback is only kept here. Nothing ever calls it, so the app gets no messages
            // pushed on a subscribed topic.
            SUBSCRIBED.put(topic, callback);
            return true;
        }

        @Implementation
        protected void nativeUnsubscribeIpcMsg(String topic) {
            SUBSCRIBED.remove(topic);
        }
    }

    /** APIManager's natives: environment, SDK start and stop, mdap reports. */
    @Implements(APIManager.class)
    public static class Sdk {
        @Implementation
        protected void nativeInitEnv(String alipayRoot, String runtimeRoot, String logRoot, String profileText) {
            profile = text(profileText);
        }

        @Implementation
        protected void nativeInitSdk(String isv, String hostName) {
            isvId = text(isv);
            serial = text(hostName);
        }

        @Implementation
        protected void nativeUninitSdk() {
            isvId = "";
        }

        @Implementation
        protected void nativeMdapReport(String subType, String eventId, String kvPairs) {
            CALLS.add("mdap " + subType + " " + eventId + " " + kvPairs);
        }
    }

    /** Collection's natives: transaction reports are kept; one with nothing in it is refused (-1). */
    @Implements(Collection.class)
    public static class Coll {
        @Implementation
        protected static int nativeWriteTransactionData(String tradeId, String qrCode, String ftoken, String barcode) {
            if (text(tradeId).isEmpty() && text(qrCode).isEmpty() && text(ftoken).isEmpty() && text(barcode).isEmpty()) {
                return -1;
            }
            REPORTS.add("transaction tradeId=" + text(tradeId) + " qrCode=" + text(qrCode) + " ftoken=" + text(ftoken)
                    + " barcode=" + text(barcode));
            return 0;
        }

        @Implementation
        protected static int nativeWriteTransactionDataWithType(int type, String data) {
            if (text(data).isEmpty()) {
                return -1;
            }
            REPORTS.add("typed type=" + type + " data=" + data);
            return 0;
        }

        @Implementation
        protected static void nativeWriteData(int bizType, String subType, String eventId, String data) {
            REPORTS.add("data " + bizType + " " + subType + " " + eventId + " " + data);
        }

        @Implementation
        protected static void nativeWritePairs(int bizType, String subType, String eventId,
                Pair[] pairs) {
            // Only the header is recorded. The pairs themselves are dropped, so REPORTS never
            // shows their keys or values.
            REPORTS.add("pairs " + bizType + " " + subType + " " + eventId);
        }

        @Implementation
        protected static void nativeWriteSpm(Behavior behavior) {
            // The behavior passed in is not recorded, only that a write happened.
            REPORTS.add("spm");
        }

        @Implementation
        protected static void nativeWriteTradeData(boolean result, int failType, String errorCode, int networkType, int time) {
            REPORTS.add("trade " + result + " " + failType + " " + errorCode + " " + networkType + " " + time);
        }
    }

    /** Logger's native: the SDK's log lines go to logcat (level 0 verbose .. 5 fatal). */
    @Implements(Logger.class)
    public static class Log {
        @Implementation
        protected static void nativeLog(String tag, int level, String msg) {
            android.util.Log.println(Math.min(android.util.Log.ASSERT, android.util.Log.VERBOSE + level), tag, text(msg));
        }
    }
}
