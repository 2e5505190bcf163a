/*
 * Drives the page's bridge keys end to end against the test server inherited from PageTest. Each
 * test opens an H5Page and logs in, either directly or through Shop.login. It then calls keys with
 * JSON params and checks the reply's status, msg or result.data, or the rows the call left in the
 * local xUtils database. Asynchronous effects are awaited with until, which pumps the page's main
 * looper and polls a condition. Every edit or read of server.data() holds that object's lock.
 * Server data and rows changed for one case are put back afterwards, some of them in finally
 * blocks.
 */
package com.LanlaVia.LS.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.LanlaVia.LS.device.DeviceInstance;
import com.LanlaVia.LS.entity.response.PrinterModel;
import com.LanlaVia.LS.entity.response.ProcessCommodityEntity;
import com.LanlaVia.LS.entity.response.SKUEntity;
import com.LanlaVia.LS.entity.response.SPUEntity;
import com.LanlaVia.LS.entity.response.UserEntity;
import com.LanlaVia.LS.host.H5Page;
import com.LanlaVia.LS.host.PageTest;
import com.LanlaVia.LS.host.Shop;
import com.LanlaVia.LS.jsBridge.DeviceProvider;
import com.LanlaVia.LS.net.HttpUpLoadManager;
import com.LanlaVia.LS.util.DBUtils;
import com.LanlaVia.LS.util.baidu.ImageRecognitionManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;

/** Login, commodity download, search and lookup, local edits, templates and order numbers, through the bridge. */
public class LoginCommodityJobsTest extends PageTest {

    /**
     * Parses params as JSON, so a literal like "\"\"" arrives as a JSON string rather than an
     * object. Waits up to 15 seconds with no expected message and returns the whole reply, not
     * just its data.
     */
    private static JsonObject call(H5Page page, String key, String params) throws Exception {
        return Shop.invoke(page, key, JsonParser.parseString(params), 15000, null);
    }

    /**
     * Gson's get gives Java null only when data is absent, so assertNull on this result means the
     * reply carried no data member. A missing result throws instead.
     */
    private static JsonElement data(JsonObject reply) {
        return reply.getAsJsonObject("result").get("data");
    }

    private static JsonObject sync(H5Page page, String key) throws Exception {
        JsonArray args = new JsonArray();
        // The key is spliced into JSON text without escaping, so it must not contain quotes;
        // params are always an empty object.
        args.add(JsonParser.parseString("{\"key\":\"" + key + "\",\"params\":{}}"));
        // syncInvoke answers with the reply as a JSON string, which is parsed here.
        return JsonParser.parseString((String) page.call("syncInvoke", args)).getAsJsonObject();
    }

    /** Runs the main looper until the condition holds (callbacks of async requests arrive there). */
    private static void until(H5Page page, Callable<Boolean> condition) throws Exception {
        // The wait is capped at ten seconds from now.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            // Each pass lets the page run pending looper work before sleeping 50 ms, so callbacks
            // posted by async requests can change what the condition sees.
            page.await(0, 0);
            Thread.sleep(50);
        }
        // The condition is checked once more so that a timeout fails the test instead of returning
        // silently.
        assertTrue(condition.call());
    }

    /**
     * Every database check goes through DBUtils, so the tests read the same store the bridge keys
     * write to.
     */
    private static DbManager db() {
        return DBUtils.getInstance().creatDBManger();
    }

    /** loginAfterProcess (after the page's online login), then the offline login and the session keys. */
    @Test
    public void logsInAndAnswersTheSessionKeys() throws Exception {
        H5Page page = H5Page.open();
        page.await(1, 2000);
        // No loginAfterProcess has succeeded yet, so the offline login finds no local user and
        // answers with the not-found message.
        JsonObject bad = call(page, "login", "{\"account\":\"cashier01\",\"password\":\"wrong\"}");
        assertEquals("用户信息不存在", Shop.msg(bad));
        // An access code the server does not accept makes loginAfterProcess answer status "0".
        JsonObject refused = call(page, "loginAfterProcess",
                "{\"access_code\":\"999\",\"account_id\":\"200001\",\"deviceId\":\"d1\",\"pwd\":\"123456\",\"isRemember\":\"1\",\"servercode\":\"000000\"}");
        assertEquals("0", Shop.status(refused));

        // The real online login gets 30 seconds, twice call's wait, and the assertion prints the
        // whole reply if the status is wrong.
        JsonObject online = Shop.invoke(page, "loginAfterProcess", JsonParser.parseString(
                "{\"access_code\":\"100001\",\"account_id\":\"200001\",\"deviceId\":\"d1\",\"pwd\":\"123456\",\"isRemember\":\"1\",\"servercode\":\"000000\"}"),
                30000, null);
        assertEquals(online.toString(), "1", Shop.status(online));
        JsonObject session = data(online).getAsJsonObject();
        assertEquals("S0001", session.getAsJsonObject("shop").get("shopcode").getAsString());
        assertEquals("B0001", session.getAsJsonObject("branch").get("branchcode").getAsString());
        assertFalse(session.get("changedutycode").getAsString().isEmpty());
        // The shop's only expiry record (E1) has lapsed, so no valid expiry time comes back.
        assertEquals("", session.get("expirestime").getAsString());
        // The successful online login stored the user row locally, with the access code it was
        // given.
        UserEntity user = db().selector(UserEntity.class).where("account", "=", "cashier01").findFirst();
        assertEquals("100001", user.getAccess_code());
        synchronized (server.data()) {
            // The login also left a miletconfigs record for shop S0001 on the server.
            assertEquals("S0001", server.data().getAsJsonArray("miletconfigs").get(0).getAsJsonObject().get("shopcode").getAsString());
        }

        // With the user row now saved, the same offline login with the right password succeeds.
        JsonObject offline = call(page, "login", "{\"account\":\"cashier01\",\"password\":\"123456\"}");
        assertEquals("登录成功", Shop.msg(offline));
        // Logged in, the next login saves the devices the server keeps for this device, an old scale brand too.
        synchronized (server.data()) {
            // A posdevices entry points at /devices.json, and its devicecode is this device's id
            // so the entry belongs to this device.
            JsonObject config = JsonParser.parseString("{\"shopcode\":\"S0001\",\"branchcode\":\"B0001\",\"isvalid\":\"1\","
                    + "\"configurl\":\"/devices.json\"}").getAsJsonObject();
            config.addProperty("devicecode", DeviceProvider.getInstance().getDeviceId());
            server.data().getAsJsonArray("posdevices").add(config);
        }
        // The file holds two newline-separated device records, both of type 4 with barcodestyle
        // 0501, differing only in guid and brand.
        server.files().put("/devices.json", ("{\"guid\":\"D1\",\"devicetype\":\"4\",\"brand\":\"TM_old\",\"barcodestyle\":\"0501\"}\n"
                + "{\"guid\":\"D2\",\"devicetype\":\"4\",\"brand\":\"ACS_TM_jijing\",\"barcodestyle\":\"0501\"}\n").getBytes(StandardCharsets.UTF_8));
        // This second loginAfterProcess is what fetches the device records; its reply is not
        // checked.
        call(page, "loginAfterProcess", "{\"access_code\":\"100001\",\"account_id\":\"200001\",\"deviceId\":\"d1\",\"pwd\":\"123456\","
                + "\"isRemember\":\"1\",\"servercode\":\"000000\"}");
        // The devices are saved asynchronously, so the test polls until both rows exist.
        until(page, () -> db().selector(DeviceInstance.class).count() == 2);
        assertEquals("0501", db().findById(DeviceInstance.class, "D1").getBarcodestyle());
        // D1 keeps the style it was sent, while D2, the ACS_TM_jijing brand, is saved with
        // F229W500E520C100 in place of 0501.
        assertEquals("F229W500E520C100", db().findById(DeviceInstance.class, "D2").getBarcodestyle());
        assertEquals("B0001", data(offline).getAsJsonObject().getAsJsonObject("loginResult")
                .getAsJsonObject("user_info").get("branchcode").getAsString());

        // getLastUserName has no reply object; it answers by loading a javascript callback URL,
        // looked for in the page output within two seconds. The value expected is the shop code.
        page.call("getLastUserName", new JsonArray());
        assertTrue(page.await(1, 2000).contains("javascript:getLastUserNameCallBack(\"S0001\")"));
        assertEquals("100001", data(call(page, "getAccesscode", "{}")).getAsJsonObject().get("accesscode").getAsString());
        assertEquals("000005", data(call(page, "getAppCode", "{}")).getAsJsonObject().get("appcode").getAsString());
        assertEquals("1", Shop.status(call(page, "getEnv", "{}")));
        assertEquals("1", sync(page, "getEnv").get("status").getAsString());
        // getServerInfo's data is itself a JSON string, so it is parsed a second time.
        JsonObject serverInfo = JsonParser.parseString(data(call(page, "getServerInfo", "{}")).getAsString()).getAsJsonObject();
        assertEquals("400-000-0000", serverInfo.get("tel").getAsString());
    }

    /** Full and incremental download, the keys that read it, cancel, and the process-commodity table. */
    @Test
    public void downloadsTheCatalogue() throws Exception {
        H5Page page = H5Page.open();
        // Before any login, loadCommodityData refuses with status "0"; the params are a bare JSON
        // string.
        assertEquals("0", Shop.status(call(page, "loadCommodityData", "\"\"")));
        // Shop.login includes the full download, which yields the seeded 2 SPUs and 3 SKUs.
        Shop.login(page, server);
        assertEquals(2, db().selector(SPUEntity.class).count());
        assertEquals(3, db().selector(SKUEntity.class).count());
        assertEquals("S0001", data(call(page, "getBaseData", "{}")).getAsJsonObject()
                .getAsJsonObject("shop").get("shopcode").getAsString());
        assertEquals("1", sync(page, "getBaseData").get("status").getAsString());
        // getLastRequestTime is a direct page method returning a string; it is only non-empty once
        // a download has run.
        String last = (String) page.call("getLastRequestTime", new JsonArray());
        assertFalse(last.isEmpty());
        assertTrue((Long) page.call("getDBSize", new JsonArray()) > 0);

        // An increment: one SKU changed on the server after the last request time.
        JsonObject sku;
        // The first server SKU gets a new price and a far-future updatetime, which puts it after
        // the last request time and so into the incremental load.
        synchronized (server.data()) {
            sku = server.data().getAsJsonArray("skus").get(0).getAsJsonObject();
            sku.addProperty("saleprice", "2.20");
            sku.addProperty("updatetime", "2099-01-01 00:00:00");
        }
        // The finally block puts the seeded price and time back even if the load fails, so the
        // later download below and other tests see the original data.
        try {
            // isAll 0 asks for the increment, and the call waits up to 30 seconds for the
            // completion message.
            JsonObject done = Shop.invoke(page, "loadCommodityData",
                    JsonParser.parseString("{\"isAll\":0,\"isLoadUserInfo\":1}"), 30000, "加载数据完成");
            assertEquals("加载数据完成", Shop.msg(done));
            Shop.settle(page);
        } finally {
            synchronized (server.data()) {
                sku.addProperty("saleprice", "2.00");
                sku.addProperty("updatetime", "2024-01-01 08:00:00");
            }
        }
        // Only the increment could have brought the new price, since the seed price was restored
        // afterwards.
        assertEquals("2.20", db().selector(SKUEntity.class).where("skucode", "=", "10000101").findFirst().getSaleprice());

        // Cancel while a load runs (its requests sent, their answers not yet taken in on the main looper):
        // the load ends with one more reply under its own key, and nothing is saved.
        db().delete(SKUEntity.class);
        JsonArray load = new JsonArray();
        load.add(JsonParser.parseString("{\"key\":\"loadCommodityData\",\"params\":{\"isAll\":1,\"isLoadUserInfo\":0}}"));
        // The load is sent through the page's invoke entry instead of Shop.invoke, so the test
        // does not block waiting for its reply.
        page.call("invoke", load);
        // Reflection reads HttpUpLoadManager's static instance and its cancellable device-config
        // request field (held in the local lastRequest).
        Field instance = HttpUpLoadManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Field lastRequest = HttpUpLoadManager.class.getDeclaredField("canCelablePosRelatedDeviceConfigs");
        lastRequest.setAccessible(true);
        long end = System.currentTimeMillis() + 10000;
        // The loop waits up to ten seconds for both to be set, which shows the load's requests are
        // out, so the cancel lands in the middle of the load.
        while ((instance.get(null) == null || lastRequest.get(instance.get(null)) == null) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        JsonArray cancel = new JsonArray();
        cancel.add(JsonParser.parseString("{\"key\":\"cancelLoadCommodity\",\"params\":{}}"));
        page.call("invoke", cancel);
        Shop.settle(page);
        JsonObject lastReply = null;
        // None of the remaining page output may carry the completion message. Shop.rest must
        // return at least one URL, or lastReply stays null and the key check throws.
        for (String url : Shop.rest(page, 2, 3000)) {
            lastReply = Shop.reply(url);
            assertFalse(url, "加载数据完成".equals(Shop.msg(lastReply)));
        }
        assertEquals("loadCommodityData", lastReply.get("key").getAsString());
        assertEquals("1", Shop.status(lastReply));
        // The cancelled load saved no SKU rows.
        assertEquals(0, db().selector(SKUEntity.class).count());
        // The next load runs afresh.
        Shop.login(page, server);
        assertEquals("1", Shop.status(call(page, "cancelLoadCommodity", "{}")));

        // Saving one row makes the table exist; delProcessCommodity then drops the table itself,
        // not only its rows.
        ProcessCommodityEntity process = new ProcessCommodityEntity();
        process.setProcessCommodity("[]");
        db().saveOrUpdate(process);
        page.call("delProcessCommodity", new JsonArray());
        assertFalse(db().getTable(ProcessCommodityEntity.class).tableIsExist());
    }

    /** Search and lookup of the downloaded catalogue. */
    @Test
    public void searchesAndLooksUpCommodities() throws Exception {
        H5Page page = H5Page.open();
        Shop.login(page, server);
        JsonObject info = data(call(page, "getCommodityInfo", "{}")).getAsJsonObject();
        // The seeded catalogue has 4 categories and 2 units.
        assertEquals(4, info.getAsJsonArray("categorys").size());
        assertEquals(2, info.getAsJsonArray("units").size());

        // In browse mode (model 1) with empty category and keyword, pages are numbered from 1 and
        // both SPUs count.
        JsonObject browse = data(call(page, "getBasicCommodity",
                "{\"pageindex\":1,\"pagesize\":30,\"level\":0,\"categorycode\":\"\",\"keyword\":\"\",\"model\":1}")).getAsJsonObject();
        assertEquals(2, browse.get("total").getAsInt());
        // In search mode (model 0), the barcode of SKU 10000102 finds its parent SPU 100001.
        JsonObject search = data(call(page, "getBasicCommodity",
                "{\"pageindex\":1,\"pagesize\":30,\"searchtype\":\"all\",\"keyword\":\"6900000000024\",\"model\":0}")).getAsJsonObject();
        assertEquals("100001", search.getAsJsonArray("list").get(0).getAsJsonObject().get("spucode").getAsString());

        // getSPUList pages from 0; the name fragment matches one SPU, and its recskulist holds
        // both of its SKUs.
        JsonObject spus = data(call(page, "getSPUList",
                "{\"pageindex\":0,\"pagesize\":30,\"keyword\":\"矿\",\"commoditytype\":\"saleCommodity\"}")).getAsJsonObject();
        assertEquals(1, spus.get("total").getAsInt());
        assertEquals(2, spus.getAsJsonArray("list").get(0).getAsJsonObject().getAsJsonArray("recskulist").size());
        // The same barcode through getSKUList returns the SKU itself rather than its SPU.
        JsonObject skus = data(call(page, "getSKUList",
                "{\"pageindex\":0,\"pagesize\":30,\"keyword\":\"6900000000024\",\"commoditytype\":\"saleCommodity\"}")).getAsJsonObject();
        assertEquals("10000102", skus.getAsJsonArray("list").get(0).getAsJsonObject().get("skucode").getAsString());

        JsonObject spu = data(call(page, "getCommodityBySPUCode", "{\"spucode\":\"100001\"}")).getAsJsonObject();
        assertEquals(2, spu.getAsJsonArray("recskulist").size());
        assertNull(data(call(page, "getCommodityBySPUCode", "{\"spucode\":\"nope\"}")));
        // Barcode lookup wraps the result as commodity plus type, and type is "1" for this
        // barcode.
        JsonObject byBarcode = data(call(page, "getCommodityByBarcode", "{\"barcode\":\"6900000000017\"}")).getAsJsonObject();
        assertEquals("100001", byBarcode.getAsJsonObject("commodity").get("spucode").getAsString());
        assertEquals("1", byBarcode.get("type").getAsString());
        assertNull(data(call(page, "getCommodityByBarcode", "{\"barcode\":\"6999999999999\"}")));
        // With the SPU set to updownstatus 0 the lookup still returns data but no commodity. The
        // status is set back to 1 straight after.
        db().update(SPUEntity.class, WhereBuilder.b("spucode", "=", "100001"), new KeyValue("updownstatus", "0"));
        JsonObject offShelf = data(call(page, "getCommodityByBarcode", "{\"barcode\":\"6900000000017\"}")).getAsJsonObject();
        assertNull(offShelf.get("commodity"));
        db().update(SPUEntity.class, WhereBuilder.b("spucode", "=", "100001"), new KeyValue("updownstatus", "1"));

        JsonObject sku = data(call(page, "searchSKUListByParams",
                "{\"pageindex\":0,\"pagesize\":30,\"searchtype\":\"barcode\",\"keyword\":\"6900000000017\",\"commoditytype\":\"1\"}")).getAsJsonObject();
        assertEquals(1, sku.get("total").getAsInt());
        // With empty filters, the weighed-commodity search lists the seeded weighed item first,
        // and getWeightCommodity finds SKU 10000201 by a name fragment.
        JsonObject weighed = data(call(page, "searchWeightCommodityByParams",
                "{\"pageindex\":1,\"pagesize\":30,\"searchtype\":\"\",\"keyword\":\"\"}")).getAsJsonObject();
        assertEquals("苹果", weighed.getAsJsonArray("list").get(0).getAsJsonObject().get("commodityname").getAsString());
        JsonObject weight = data(call(page, "getWeightCommodity",
                "{\"pageindex\":1,\"pagesize\":30,\"level\":0,\"categorycode\":\"\",\"keyword\":\"苹\"}")).getAsJsonObject();
        assertEquals("10000201", weight.getAsJsonArray("list").get(0).getAsJsonObject().get("skucode").getAsString());
        // The seeded catalogue has no code-free commodity; the insert in the next test adds one.
        assertEquals("没有无码商品", Shop.msg(call(page, "getCodeFreeCommodity", "{}")));

        // openRecognition reads its result from the file named by this system property; with the
        // property cleared it fails with a message.
        System.clearProperty(ImageRecognitionManager.RESULT_FILE_PROPERTY);
        assertEquals("摄像头异常！", Shop.msg(call(page, "openRecognition", "{}")));
        // The temp file holds one recognised name with score 0.9, which the key maps to SPU
        // 100002.
        Path shot = Files.createTempFile("recognition", ".json");
        Files.write(shot, "{\"data\":[{\"name\":\"苹果\",\"score\":0.9}]}".getBytes(StandardCharsets.UTF_8));
        System.setProperty(ImageRecognitionManager.RESULT_FILE_PROPERTY, shot.toString());
        try {
            JsonObject seen = data(call(page, "openRecognition", "{}")).getAsJsonObject();
            assertEquals("100002", seen.getAsJsonArray("list").get(0).getAsJsonObject().get("spucode").getAsString());
        } finally {
            // The property is cleared even on failure, so it cannot leak into other tests in the
            // same JVM.
            System.clearProperty(ImageRecognitionManager.RESULT_FILE_PROPERTY);
        }
    }

    /** Local edits, templates and logos, order numbers. */
    @Test
    public void editsCommoditiesTemplatesAndOrderNumbers() throws Exception {
        H5Page page = H5Page.open();
        Shop.login(page, server);
        // One price change writes 3.20 to both the SKU and its parent SPU. Unknown codes answer
        // status "0" instead.
        call(page, "changecurrentprice", "{\"spucode\":\"100001\",\"skucode\":\"10000102\",\"price\":\"3.20\"}");
        assertEquals("3.20", db().selector(SKUEntity.class).where("skucode", "=", "10000102").findFirst().getSaleprice());
        assertEquals("3.20", db().selector(SPUEntity.class).where("spucode", "=", "100001").findFirst().getSaleprice());
        assertEquals("0", Shop.status(call(page, "changecurrentprice", "{\"spucode\":\"999999\",\"skucode\":\"99999901\",\"price\":\"1.00\"}")));

        // insertcommodity needs a JSON array; a bare string gets the json-error message.
        assertEquals("insertCommodity json异常", Shop.msg(call(page, "insertcommodity", "\"\"")));
        // One SPU with one nested SKU in recskulist is inserted. Afterwards it is found by its
        // barcode and is what getCodeFreeCommodity returns.
        JsonObject inserted = call(page, "insertcommodity", "[{\"uid\":\"SPU009\",\"shopcode\":\"S0001\",\"branchcode\":\"B0001\","
                + "\"spucode\":\"100009\",\"commodityname\":\"面包\",\"saleprice\":\"5.00\",\"commoditystatus\":\"0\",\"updownstatus\":\"1\","
                + "\"pricing\":\"0\",\"required\":\"1\",\"recskulist\":[{\"uid\":\"SKU009\",\"shopcode\":\"S0001\",\"branchcode\":\"B0001\","
                + "\"spucode\":\"100009\",\"skucode\":\"10000901\",\"barcode\":\"6900000000099\",\"commodityname\":\"面包\",\"saleprice\":\"5.00\","
                + "\"commoditystatus\":\"0\",\"updownstatus\":\"1\",\"pricing\":\"0\",\"required\":\"1\"}]}]");
        assertEquals("更新成功", data(inserted).getAsString());
        assertEquals("100009", data(call(page, "getCommodityByBarcode", "{\"barcode\":\"6900000000099\"}"))
                .getAsJsonObject().getAsJsonObject("commodity").get("spucode").getAsString());
        assertEquals("100009", data(call(page, "getCodeFreeCommodity", "{}")).getAsJsonObject().get("spucode").getAsString());

        // With the printer-model table emptied, querymodelsandcover answers status "1" at once,
        // and template T001 arrives asynchronously.
        db().delete(PrinterModel.class);
        assertEquals("1", Shop.status(call(page, "querymodelsandcover", "{}")));
        until(page, () -> db().selector(PrinterModel.class).where("guid", "=", "T001").count() == 1);

        // A template value that is not JSON is rejected with a message that starts with the
        // failure prefix.
        assertTrue(Shop.msg(call(page, "changetemplate", "{\"key\":\"ticketemplate58\",\"value\":\"not json\"}")).startsWith("修改小票模板失败"));
        // The server serves a four-byte file at /sso/img/logo58.png, and the template below names
        // it by the relative path img/logo58.png.
        server.files().put("/sso/img/logo58.png", new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        JsonObject changed = call(page, "changetemplate",
                "{\"key\":\"ticketemplate58\",\"value\":\"{\\\"logo\\\":\\\"img/logo58.png\\\",\\\"templatehead\\\":\\\"新店\\\"}\"}");
        // The reply's logo64 is a local file path, and the download fills it asynchronously until
        // it holds all 4 bytes.
        File logo = new File(data(changed).getAsJsonObject().get("logo64").getAsString());
        until(page, () -> logo.length() == 4);
        // The new template head is kept in the cached InitConfig, under
        // branchTemplate.ticketemplate58.
        JsonObject initConfig = JsonParser.parseString(DBUtils.getInstance().getDataToCaches("InitConfig")).getAsJsonObject();
        String template58 = initConfig.getAsJsonObject("branchTemplate").get("ticketemplate58").getAsString();
        assertTrue(template58, template58.contains("新店"));

        // Order number 0001 with cashier 7 comes back as 0001-001 with the same cashier id.
        JsonObject first = data(call(page, "refactorOrderno", "{\"orderno\":\"0001\",\"cashierid\":\"7\"}")).getAsJsonObject();
        assertEquals("0001-001", first.get("orderno").getAsString());
        assertEquals("7", first.get("cashierid").getAsString());
    }
}
