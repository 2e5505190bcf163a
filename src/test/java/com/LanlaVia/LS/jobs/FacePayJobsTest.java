package com.LanlaVia.LS.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.LanlaVia.LS.host.Devices;
import com.LanlaVia.LS.host.FaceServiceApp;
import com.LanlaVia.LS.host.H5Page;
import com.LanlaVia.LS.host.IotNativeLayer;
import com.LanlaVia.LS.host.PageTest;
import com.LanlaVia.LS.host.Shop;
import com.LanlaVia.LS.manager.SmilePayManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Face pay through the bridge on an IoT payment device: the face service app and the device's native IoT
 * layer are the stand-ins of stubs/host.
 */
@Config(shadows = {IotNativeLayer.Ipc.class, IotNativeLayer.Sdk.class, IotNativeLayer.Coll.class,
        IotNativeLayer.Log.class})
public class FacePayJobsTest extends PageTest {

    /**
     * The SDK starts on the first face-pay call (that call is turned down), then metainfo, face token,
     * signature and the two reports each reach the stand-ins and come back.
     */
    @Test
    public void facePay() throws Exception {
        FaceServiceApp face = Devices.makePaymentDevice(RuntimeEnvironment.getApplication());
        H5Page page = H5Page.open();
        page.await(1, 2000);

        // The SDK is not up yet, so this first call is refused with status "0" and starts
        // initialisation. The loop below waits for it to finish.
        JsonObject early = invoke(page, "signWithFaceToken", "{\"ftoken\":\"FT0\"}");
        assertEquals("0", Shop.status(early));
        assertEquals("当前设备不支持或IoT未初始化", Shop.msg(early));
        long end = System.currentTimeMillis() + 20000;
        // Initialisation completes through the main looper, so the loop pumps it every 50 ms for
        // up to 20 s. The assert after the loop fails if it never completes.
        while (!SmilePayManager.getInstance().isIOTInit() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            page.await(0, 0);
        }
        assertTrue(SmilePayManager.getInstance().isIOTInit());
        String biztid = IotNativeLayer.biztid();
        assertTrue(biztid, biztid.startsWith("2088"));

        // The metainfo comes back as JSON text in result.data and echoes merchantId and partnerId.
        JsonObject meta = JsonParser.parseString(string(invoke(page, "smilePay", "{\"merchantId\":\"M001\",\"partnerId\":\"P002\"}")))
                .getAsJsonObject();
        assertEquals("M001", meta.get("merchantId").getAsString());
        assertEquals("P002", meta.get("partnerId").getAsString());
        // params the page did not build as an object
        assertEquals("0", Shop.status(invoke(page, "smilePay", "\"M001\"")));

        String ftoken = string(invoke(page, "getFToken", "{\"zimId\":\"ZIM100\",\"zimInitClientData\":\"init-data\",\"smile_mode\":1}"));
        assertEquals(FaceServiceApp.ftoken("ZIM100", "init-data"), ftoken);
        assertEquals("ZIM100 {smile_mode=1, zim.init.resp=init-data}", face.verifications.get(0));
        // no zimId: the face service is not asked
        assertEquals("0", Shop.status(invoke(page, "getFToken", "{\"zimInitClientData\":\"init-data\"}")));
        // The count stays at 1, which shows the call without zimId never reached the face service.
        assertEquals(1, face.verifications.size());

        // With an amount the device signs in mode 2. Without one it signs with an empty amount in
        // mode 6.
        assertEquals(IotNativeLayer.sign(ftoken, "12.50", 2), string(invoke(page, "signWithFaceToken",
                "{\"ftoken\":\"" + ftoken + "\",\"amount\":\"12.50\"}")));
        assertEquals(IotNativeLayer.sign(ftoken, "", 6), string(invoke(page, "signWithFaceToken",
                "{\"ftoken\":\"" + ftoken + "\"}")));
        assertTrue(IotNativeLayer.CALLS.contains("alipay_payment_sign_passive code=" + ftoken + " amount=12.50 mode=2"));
        // an empty token: the device refuses to sign and the page gets its error report
        JsonObject refused = invoke(page, "signWithFaceToken", "{\"ftoken\":\"\"}");
        assertEquals("签名失败", Shop.msg(refused));
        JsonObject error = JsonParser.parseString(refused.getAsJsonObject("result").get("data").getAsString()).getAsJsonObject();
        assertEquals("1", error.get("errcode").getAsString());
        assertEquals(biztid, error.get("biztid").getAsString());

        assertEquals("1", Shop.status(invoke(page, "smilePayReport",
                "{\"tradeId\":\"T20240101\",\"qrCode\":\"\",\"ftoken\":\"" + ftoken + "\",\"barcode\":\"\"}")));
        assertTrue(IotNativeLayer.REPORTS.toString(), IotNativeLayer.REPORTS.contains(
                "transaction tradeId=T20240101 qrCode= ftoken=" + ftoken + " barcode="));
        // nothing to report
        assertEquals("上报失败:-1", Shop.msg(invoke(page, "smilePayReport", "{}")));

        assertEquals("1", Shop.status(invoke(page, "dataDriverReportTransaction",
                "{\"type\":\"TransactionDataTypeBarCode\",\"value\":\"6900000000017\"}")));
        assertTrue(IotNativeLayer.REPORTS.contains("transaction tradeId= qrCode= ftoken= barcode=6900000000017"));
        assertTrue(IotNativeLayer.REPORTS.contains("typed type=3 data=6900000000017"));
        // a type the SDK does not know
        int reports = IotNativeLayer.REPORTS.size();
        assertEquals("0", Shop.status(invoke(page, "dataDriverReportTransaction", "{\"type\":\"Barcode\",\"value\":\"69\"}")));
        assertEquals(reports, IotNativeLayer.REPORTS.size());
    }

    private static String string(JsonObject reply) {
        // This fails unless status is "1", then returns result.data as a string.
        assertEquals(reply.toString(), "1", Shop.status(reply));
        return reply.getAsJsonObject("result").get("data").getAsString();
    }

    /** invoke with params (JSON text) and the first reply under that key. */
    private static JsonObject invoke(H5Page page, String key, String params) throws Exception {
        JsonArray args = new JsonArray();
        // params is spliced in as raw JSON text, so it must already be valid JSON, such as an
        // object or a quoted string. key is quoted as given and must contain no quote.
        args.add(JsonParser.parseString("{\"key\":\"" + key + "\",\"params\":" + params + "}"));
        page.call("invoke", args);
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Replies under other keys are skipped. The first reply under this key is returned,
            // with a 20 s limit overall.
            for (String url : page.await(1, 1000)) {
                JsonObject reply = Shop.reply(url);
                if (reply != null && key.equals(reply.get("key").getAsString())) {
                    return reply;
                }
            }
        }
        throw new AssertionError("no reply to " + key);
    }
}
