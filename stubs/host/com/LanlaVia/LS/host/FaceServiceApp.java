// Stands in for the face-pay service app (com.alipay.zoloz.smile): the ISmile2PayService the app binds to, answering from what it is sent.
package com.LanlaVia.LS.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.RemoteException;

import com.alipay.zoloz.smile2pay.service.ISmile2PayService;
import com.alipay.zoloz.smile2pay.service.ISmile2PayServiceCallback;
import com.alipay.zoloz.smile2pay.service.Zoloz;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * {@code FaceServiceApp.install(app)} installs the app and hands this service to Robolectric's bindService hook.
 * zolozGetMetaInfo answers the request's items as JSON with the device model and a digest of them;
 * zolozVerify answers every added callback with code 1000 and an ftoken derived from the zimId and the
 * "zim.init.resp" the app passed (see {@link #ftoken}).
 */
public final class FaceServiceApp extends ISmile2PayService.Stub {

    /** zimId and params of each verification, "zimId params" in order. */
    public final List<String> verifications = new CopyOnWriteArrayList<>();
    private final List<ISmile2PayServiceCallback> callbacks = new CopyOnWriteArrayList<>();
    private volatile Map merchantInfo;

    public static FaceServiceApp install(Application app) {
        PackageInfo info = new PackageInfo();
        info.packageName = Zoloz.SMILE2PAY_PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(info);
        FaceServiceApp service = new FaceServiceApp();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(Zoloz.SMILE2PAY_SERVICE).setPackage(Zoloz.SMILE2PAY_PACKAGE),
                new ComponentName(Zoloz.SMILE2PAY_PACKAGE, Zoloz.SMILE2PAY_SERVICE), service);
        return service;
    }

    /** The face token this service issues for a verification. */
    public static String ftoken(String zimId, Object initResp) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1")
                    .digest((zimId + "|" + initResp).getBytes(StandardCharsets.UTF_8));
            StringBuilder token = new StringBuilder("FT");
            for (byte b : digest) {
                token.append(String.format("%02x", b));
            }
            return token.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void zolozInstall(Map info) {
        merchantInfo = info;
    }

    @Override
    public void zolozUninstall() {
        merchantInfo = null;
    }

    @Override
    public String zolozGetMetaInfo(Map info) throws RemoteException {
        try {
            JSONObject meta = new JSONObject();
            Map<String, String> items = new TreeMap<>();
            if (info != null) {
                for (Object key : info.keySet()) {
                    items.put(String.valueOf(key), String.valueOf(info.get(key)));
                }
            }
            for (Map.Entry<String, String> item : items.entrySet()) {
                meta.put(item.getKey(), item.getValue());
            }
            meta.put("deviceModel", Build.MODEL);
            meta.put("bioMetaInfo", ftoken(items.toString(), Build.MODEL).substring(2));
            return meta.toString();
        } catch (Exception e) {
            throw new RemoteException(e.getMessage());
        }
    }

    @Override
    public String zolozGetMeta() throws RemoteException {
        return zolozGetMetaInfo(merchantInfo);
    }

    @Override
    public void zolozVerify(String zimId, Map params) throws RemoteException {
        verifications.add(zimId + " " + params);
        Map<String, String> response = new HashMap<>();
        response.put("code", "1000");
        response.put("ftoken", ftoken(zimId, params == null ? null : params.get("zim.init.resp")));
        response.put("subCode", "");
        response.put("msg", "");
        for (ISmile2PayServiceCallback callback : callbacks) {
            callback.smile2PayResponse(response);
        }
    }

    @Override
    public void zolozAddCallback(ISmile2PayServiceCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void zolozRemoveCallback(ISmile2PayServiceCallback callback) {
        callbacks.remove(callback);
    }
}
