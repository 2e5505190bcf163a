/*
 * Drives the cashier bridge of an opened H5Page the way the page script does, then checks the
 * replies, the local database and the test server's data. invoke wraps a key and params into a
 * request for the bridge's invoke method and polls the page for reply URLs. collect turns those
 * URLs into JSON through Shop.reply and keeps them in the shared replies list, while js calls
 * other bridge methods directly. refuseUploads switches the server account so that uploads fail,
 * which lets the tests check what stays cached and what is later resent. Every read or change of
 * server.data() holds that object's monitor.
 */
package com.LanlaVia.LS.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.LanlaVia.LS.entity.response.BillCommodityEntity;
import com.LanlaVia.LS.entity.response.BillEntity;
import com.LanlaVia.LS.entity.response.CancelledBillEntity;
import com.LanlaVia.LS.entity.response.DutyDataEntity;
import com.LanlaVia.LS.entity.response.OperationLogEntity;
import com.LanlaVia.LS.host.H5Page;
import com.LanlaVia.LS.host.PageTest;
import com.LanlaVia.LS.host.Shop;
import com.LanlaVia.LS.util.DBUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.xutils.DbManager;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Sales bills, held orders, shift handover, uploads and operation logs, played through the bridge as the page
 * does; the bill JSON is built from the fields BillEntity, BillCommodityEntity and PayDetailEntity parse.
 */
public class BillJobsTest extends PageTest {

    /**
     * The format of saletime, creattime and requesttime values; getCompleteNumber's day range is
     * built from the first ten characters.
     */
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Each test assigns a freshly opened page before making any call.
     */
    private H5Page page;
    /**
     * Replies pile up for the whole test; invoke searches only those added after its own call,
     * while lastReply searches all of them.
     */
    private final List<JsonObject> replies = new ArrayList<>();

    @Test
    public void operationLogsAndBillRemarks() throws Exception {
        page = H5Page.open();
        js("saveOperationLogs", "{\"message\":\"打开收银台\",\"option\":\"2\"}");
        // The empty call must add no log, because the next lines expect exactly one.
        js("saveOperationLogs", "");
        JsonArray logs = JsonParser.parseString((String) js("getOperationLogs")).getAsJsonArray();
        assertEquals(1, logs.size());
        assertEquals("打开收银台", logs.get(0).getAsJsonObject().get("message").getAsString());
        // Sending the logs back marks them uploaded: getOperationLogs then returns an empty
        // string, and one row has isUpload 1.
        js("updataOperationLogs", logs.toString());
        assertEquals("", js("getOperationLogs"));
        assertEquals(1, db().selector(OperationLogEntity.class).where("isUpload", "=", 1).count());

        assertEquals("1", status(invoke("SaveOperationLogsForFront", "{\"message\":\"结算\",\"option\":\"2\"}")));
        // A log without option is refused with status 0.
        assertEquals("0", status(invoke("SaveOperationLogsForFront", "{\"message\":\"结算\"}")));

        // Saving without a guid creates a remark and returns its guid; saving again with that guid
        // replaces the text, so the list still holds one remark.
        String guid = data(invoke("saveBillRemark", "{\"remark\":\"少冰\"}")).get("guid").getAsString();
        invoke("saveBillRemark", "{\"guid\":\"" + guid + "\",\"remark\":\"去冰\"}");
        JsonArray remarks = data(invoke("getBillRemarks", "{}")).getAsJsonArray("list");
        assertEquals(1, remarks.size());
        assertEquals("去冰", remarks.get(0).getAsJsonObject().get("remark").getAsString());
        assertEquals("1", status(invoke("delBillRemark", "{\"guid\":\"" + guid + "\"}")));
        assertEquals(0, data(invoke("getBillRemarks", "{}")).getAsJsonArray("list").size());
        // A second delete of the same guid gets status 0 and the not-found message.
        JsonObject missing = invoke("delBillRemark", "{\"guid\":\"" + guid + "\"}");
        assertEquals("0", status(missing));
        assertEquals("备注不存在", Shop.msg(missing));
    }

    @Test
    public void salesBillsHeldOrdersAndPayRecords() throws Exception {
        page = H5Page.open();
        Shop.login(page, server);
        // After login the current shift code comes from the database; every bill carries it, and
        // the server copy must keep it.
        String shift = DBUtils.getInstance().getChangeDutyConfig("ChangeDutyConfig");
        String now = TIME.format(new Date());
        assertEquals("0", data(invoke("subscribeUnUploadedCount", "{}")).get("total").getAsString());

        // Saved while the server turns uploads down: the bill stays cached and is counted.
        refuseUploads(true);
        JsonObject saved = invoke("saveOneSaleBill", bill("T1001", now, false, "cached", "10", shift).toString());
        assertEquals("保存单据成功", Shop.msg(saved));
        // The count is pushed as a later reply under its own key, so the newest one is read, and
        // it shows the one cached bill.
        assertEquals("1", lastReply("subscribeUnUploadedCount").getAsJsonObject("result").getAsJsonObject("data")
                .get("total").getAsString());
        assertEquals("1", data(invoke("initState", "{}")).get("count").getAsString());
        assertEquals("1", data(invoke("getCachedAndFailedBill", "{}")).get("info").getAsString());
        // Both lines of the sale are stored locally under its ticket code.
        assertEquals(2, db().selector(BillCommodityEntity.class).where("ticketcode", "=", "T1001").count());
        // Empty params are rejected with status 0.
        assertEquals("0", status(invoke("saveOneSaleBill", "")));

        refuseUploads(false);
        assertEquals("订单上传成功", Shop.msg(invoke("uploadSaleBill", "{\"ticketcode\":\"T1001\"}")));
        JsonObject stored = serverBill("T1001");
        assertEquals(shift, stored.get("changedutycode").getAsString());
        assertEquals(2, stored.getAsJsonArray("commoditys").size());
        // The payment amount matches the bill's paytotal of 5.50.
        assertEquals("5.50", stored.getAsJsonArray("paydetails").get(0).getAsJsonObject().get("payamount").getAsString());
        // Local status moves from cached to updated only after the server accepts the bill.
        waitFor(() -> "updated".equals(ticketstatue("T1001")));
        assertEquals("查询的订单号不能为空", Shop.msg(invoke("uploadSaleBill", "{\"ticketcode\":\"\"}")));
        assertEquals("订单号本地未找到", Shop.msg(invoke("uploadSaleBill", "{\"ticketcode\":\"T9999\"}")));

        // A return, uploaded on saving; then the local queries.
        invoke("saveOneSaleBill", bill("T1002", now, true, "cached", "10", shift).toString());
        waitFor(() -> serverHas("T1002") && "updated".equals(ticketstatue("T1002")));
        // tradeid 1 filters out the return T1002, which has tradeid 2, leaving only T1001.
        JsonObject sales = data(invoke("getSaleBillsByParams", "{\"page\":1,\"pagesize\":10,\"tradeid\":\"1\"}"));
        assertEquals(1, sales.get("totalRecords").getAsInt());
        assertEquals("T1001", sales.getAsJsonArray("list").get(0).getAsJsonObject().get("ticketcode").getAsString());
        // Only T1001's second line carries this barcode, so the sum is that bill's total of 5.5.
        JsonObject byBarcode = data(invoke("getSaleBillsByParams", "{\"page\":1,\"pagesize\":10,\"searchtype\":\"barcode\","
                + "\"keyword\":\"6900000000024\",\"ticketstatue\":\"updated\"}"));
        assertEquals(1, byBarcode.getAsJsonArray("list").size());
        assertEquals("T1001", byBarcode.getAsJsonArray("list").get(0).getAsJsonObject().get("ticketcode").getAsString());
        assertEquals("5.5", byBarcode.get("sum").getAsString());
        // part of a barcode: each bill once, though T1001 has two lines that match; the total counts every page
        byBarcode = data(invoke("getSaleBillsByParams", "{\"page\":1,\"pagesize\":10,\"searchtype\":\"barcode\",\"keyword\":\"69000000000\"}"));
        assertEquals(2, byBarcode.getAsJsonArray("list").size());
        assertEquals("3.5", byBarcode.get("sum").getAsString());
        // Page 2 at size 1 holds one bill, while totalRecords still counts both.
        byBarcode = data(invoke("getSaleBillsByParams", "{\"page\":2,\"pagesize\":1,\"searchtype\":\"barcode\",\"keyword\":\"69000000000\"}"));
        assertEquals(1, byBarcode.getAsJsonArray("list").size());
        assertEquals(2, byBarcode.get("totalRecords").getAsInt());
        String today = now.substring(0, 10);
        // At this point two bills dated today, holding three lines in all, are saved; the day
        // range must report 3, and empty bounds report 0.
        assertEquals("3", data(invoke("getCompleteNumber", "{\"start\":\"" + today + " 00:00:00\",\"end\":\""
                + today + " 23:59:59\"}")).get("completeNumber").getAsString());
        assertEquals("0", data(invoke("getCompleteNumber", "{\"start\":\"\",\"end\":\"\"}")).get("completeNumber").getAsString());

        // An uploaded bill older than 90 days is deleted with its lines.
        String old = TIME.format(new Date(System.currentTimeMillis() - 100L * 24 * 60 * 60 * 1000));
        invoke("saveOneSaleBill", bill("T0999", old, false, "cached", "10", shift).toString());
        waitFor(() -> "updated".equals(ticketstatue("T0999")));
        assertEquals("1", status(invoke("deleteSaleBill", "{}")));
        assertNull(ticketstatue("T0999"));
        assertEquals(0, db().selector(BillCommodityEntity.class).where("ticketcode", "=", "T0999").count());
        // The recent uploaded bill survives the purge.
        assertEquals("updated", ticketstatue("T1001"));

        // A hung-up bill has no payments yet.
        JsonObject hangup = bill("T1003", now, false, "hangup", "0", shift);
        // A held bill is saved with orderstatus 0 and no paydetails at all.
        hangup.remove("paydetails");
        assertEquals("保存单据成功", Shop.msg(invoke("saveOneSaleBill", hangup.toString())));
        assertEquals("1", data(invoke("getHangUpNumber", "{}")).get("count").getAsString());

        // Held orders.
        assertEquals("1", status(invoke("setOrderPreStored", "{\"uid\":\"H1\",\"orderstatus\":\"0\",\"orderdata\":\"{\\\"cart\\\":[]}\","
                + "\"shopcode\":\"S0001\",\"branchcode\":\"B0001\"}")));
        assertEquals("1", data(invoke("getHangUpCount", "{}")).get("info").getAsString());
        JsonObject held = data(invoke("getOrderPreStored", "{\"orderstatus\":\"0\",\"pageindex\":1,\"pagesize\":10}"));
        assertEquals(1, held.get("allnums").getAsInt());
        assertEquals("H1", held.getAsJsonArray("items").get(0).getAsJsonObject().get("uid").getAsString());
        // This reply's data is the plain string "1" rather than an object, so it is read directly
        // instead of through data().
        assertEquals("1", invoke("deleteOrderPreStored", "{\"uid\":\"H1\"}").getAsJsonObject("result").get("data").getAsString());
        assertEquals("0", data(invoke("getHangUpCount", "{}")).get("info").getAsString());
        // Without a uid the delete fails with status 0.
        assertEquals("0", status(invoke("deleteOrderPreStored", "{}")));

        // The pay journal.
        assertEquals("1", status(invoke("savePayRecord", "{\"ticketcode\":\"P1001\",\"ordertype\":\"2\",\"saletime\":\"" + now
                + "\",\"shopcode\":\"S0001\",\"branchcode\":\"B0001\",\"cashierid\":\"U0001\",\"cashiername\":\"收银员一\","
                + "\"orderno\":\"0009\",\"paydetails\":[{\"ticketcode\":\"P1001\",\"paytypecode\":\"20000\",\"paytypename\":\"扫码支付\","
                + "\"paytotal\":\"100.00\",\"paytime\":\"" + now + "\",\"apiordercode\":\"W1\",\"ispay\":\"1\",\"tradetype\":\"1\"}]}")));
        assertEquals("参数不能为空", Shop.msg(invoke("savePayRecord", "")));
        // The journal lists the payment's paytotal 100.00 under payamount.
        JsonObject journal = data(invoke("getSalePaydetailsByParams", "{\"pageindex\":1,\"pagesize\":10}"));
        assertEquals(1, journal.get("totalRecords").getAsInt());
        assertEquals("100.00", journal.getAsJsonArray("list").get(0).getAsJsonObject().get("payamount").getAsString());
        // The keyword matches the record's orderno 0009; the summed paytotal comes back as 100.0,
        // while 0008 finds nothing.
        JsonObject found = data(invoke("getSalePaydetailsByParams", "{\"pageindex\":1,\"pagesize\":10,\"keyword\":\"0009\"}"));
        assertEquals("P1001", found.getAsJsonArray("list").get(0).getAsJsonObject().get("ticketcode").getAsString());
        assertEquals("100.0", found.get("paytotal").getAsString());
        assertEquals(0, data(invoke("getSalePaydetailsByParams", "{\"pageindex\":1,\"pagesize\":10,\"keyword\":\"0008\"}"))
                .getAsJsonArray("list").size());
    }

    @Test
    public void shiftHandoverAndUploads() throws Exception {
        page = H5Page.open();
        Shop.login(page, server);
        String shift = DBUtils.getInstance().getChangeDutyConfig("ChangeDutyConfig");
        String now = TIME.format(new Date());
        String request = "{\"cashierid\":\"U0001\",\"requesttime\":\"" + now + "\"}";
        // the first shift: no duty record yet
        JsonObject first = invoke("getTotalInfoNew", request);
        assertEquals("1", status(first));
        assertNotNull(data(first).get("cash"));
        // An empty endtime leaves the shift open; getLastDutyRecord then returns it with the same
        // user and start time.
        assertEquals("1", status(invoke("setDutyRecord", "{\"shopcode\":\"S0001\",\"branchcode\":\"B0001\",\"userid\":\"U0001\","
                + "\"creattime\":\"" + now + "\",\"endtime\":\"\"}")));
        JsonObject record = data(invoke("getLastDutyRecord", "{}"));
        assertEquals("U0001", record.get("userid").getAsString());
        assertEquals(now, record.get("creattime").getAsString());

        invoke("saveOneSaleBill", bill("T2001", now, false, "cached", "10", shift).toString());
        invoke("saveOneSaleBill", bill("T2002", now, true, "cached", "10", shift).toString());
        waitFor(() -> serverHas("T2001") && serverHas("T2002"));
        JsonObject total = data(invoke("getTotalInfoNew", "{\"cashierid\":\"U0001\",\"requesttime\":\"" + now + "\"}"));
        // Cash and receipts are the sale's 5.50 plus the return's -2.00, which is 3.50.
        assertEquals("3.50", total.get("cash").getAsString());
        assertEquals("3.50", total.get("receipts").getAsString());
        JsonObject sales = total.getAsJsonArray("countdetail").get(0).getAsJsonObject();
        assertEquals("5.50", sales.get("saleamount").getAsString());
        assertEquals("-2.00", sales.get("returnamount").getAsString());
        // subnum counts the two bills, not their three lines.
        assertEquals("2", sales.get("subnum").getAsString());
        JsonObject bottle = null;
        // Finds the 1.5L line by its skucode; only the sale has it, with a subtotal of 3.50.
        for (JsonElement sku : total.getAsJsonArray("skulst")) {
            if ("10000102".equals(sku.getAsJsonObject().get("skucode").getAsString())) {
                bottle = sku.getAsJsonObject();
            }
        }
        assertEquals("1.5L", bottle.get("specvalue01").getAsString());
        assertEquals("3.50", bottle.get("paysubtotal").getAsString());
        // a sale the server holds from another till is added to the local figures
        synchronized (server.data()) {
            // A bill placed in the server's data as if it came from another till; it is removed
            // right after the call, so later checks do not see it.
            server.data().getAsJsonObject("bills").add("T2009", bill("T2009", now, false, "updated", "10", shift));
        }
        JsonObject merged = data(invoke("getTotalInfoNew", request)).getAsJsonArray("countdetail").get(0).getAsJsonObject();
        synchronized (server.data()) {
            server.data().getAsJsonObject("bills").remove("T2009");
        }
        // The merged sale amount is the local 5.50 plus the server bill's 5.50, which is 11.00,
        // and the bill count rises to 3.
        assertEquals("11.00", merged.get("saleamount").getAsString());
        assertEquals("3", merged.get("subnum").getAsString());

        assertEquals("1", status(invoke("changeDutyDataCallBack", request)));
        // A successful callback leaves a cached querychangedutydata entry, while a refused server
        // gives status 0.
        assertNotNull(DBUtils.getInstance().getDataToCaches("querychangedutydata"));
        refuseUploads(true);
        assertEquals("0", status(invoke("changeDutyDataCallBack", request)));
        refuseUploads(false);

        // saveChangeDuty starts a new shift code, saves it as the config, clears the cached query
        // and uploads handoverdata as the server record's saleorders.
        JsonObject changed = data(invoke("saveChangeDuty", "{\"handoverdata\":\"{\\\"cash\\\":\\\"3.50\\\"}\",\"abnormal\":\"0\","
                + "\"changedutyshopcode\":\"S0001\"}"));
        String next = changed.get("changedutycode").getAsString();
        assertNotEquals(shift, next);
        assertEquals(next, DBUtils.getInstance().getChangeDutyConfig("ChangeDutyConfig"));
        assertNull(DBUtils.getInstance().getDataToCaches("querychangedutydata"));
        waitFor(() -> stored("changeduties", "saleorders", "{\"cash\":\"3.50\"}"));
        waitFor(() -> cached(DutyDataEntity.class) == 0);
        // Without abnormal and changedutyshopcode, the call returns status 0.
        assertEquals("0", status(invoke("saveChangeDuty", "{\"handoverdata\":\"{}\"}")));

        assertEquals("1", status(invoke("uploadCancelledBill", "{\"cancelledbilldata\":\"{\\\"ticketcode\\\":\\\"T2001\\\"}\"}")));
        waitFor(() -> stored("cancelledorders", "json", "{\"ticketcode\":\"T2001\"}"));
        // A call without cancelledbilldata is refused with status 0.
        assertEquals("0", status(invoke("uploadCancelledBill", "{}")));

        // What could not be sent stays cached until checkLocalBill / uploadData sends it.
        refuseUploads(true);
        // Bill, handover and cancelled record are all made while uploads are refused, so each of
        // them stays cached.
        invoke("saveOneSaleBill", bill("T2003", now, false, "cached", "10", next).toString());
        invoke("saveChangeDuty", "{\"handoverdata\":\"{\\\"cash\\\":\\\"5.50\\\"}\",\"abnormal\":\"0\",\"changedutyshopcode\":\"S0001\"}");
        invoke("uploadCancelledBill", "{\"cancelledbilldata\":\"{\\\"ticketcode\\\":\\\"T2003\\\"}\"}");
        // checkLocalBill reports 1 while T2003 is still cached; after uploadData with uploads
        // allowed it reports 0, and all three records reach the server.
        assertEquals("1", data(invoke("checkLocalBill", "{}")).get("info").getAsString());
        assertEquals("cached", ticketstatue("T2003"));
        refuseUploads(false);
        assertEquals("0", data(invoke("uploadData", "{}")).get("info").getAsString());
        assertTrue(serverHas("T2003"));
        waitFor(() -> stored("changeduties", "saleorders", "{\"cash\":\"5.50\"}")
                && stored("cancelledorders", "json", "{\"ticketcode\":\"T2003\"}"));
        waitFor(() -> cached(DutyDataEntity.class) == 0 && cached(CancelledBillEntity.class) == 0);
        assertEquals("0", data(invoke("checkLocalBill", "{}")).get("info").getAsString());

        // The logs and a copy of the database reach the log store.
        assertEquals(0, data(invoke("uploadUserLogsAndDB", "{}")).get("status").getAsInt());
        // The uploaded archive's key starts with the shop and branch codes.
        String prefix = "/examplebucket001/android/CloudPos_android/userLog/S0001_B0001_";
        waitFor(() -> server.files().keySet().stream().anyMatch(k -> k.startsWith(prefix)));
        byte[] zip = server.files().entrySet().stream().filter(e -> e.getKey().startsWith(prefix))
                .findFirst().get().getValue();
        byte[] database = null;
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                // The database copy is the zip entry named DB.
                if (entry.getName().equals("DB")) {
                    database = in.readAllBytes();
                }
            }
        }
        assertNotNull(database);
        // ISO_8859_1 maps each byte to one char, so the SQLite header and the ticket code can be
        // found in the raw file bytes.
        String text = new String(database, StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("SQLite format 3") && text.contains("T2003"));
    }

    /** A bill as the page saves it: two waters paid in cash, or as a return (tradeid 2) one water at -2.00. */
    private static JsonObject bill(String ticketcode, String saletime, boolean isReturn, String ticketstatue,
                                   String orderstatus, String shift) {
        // A sale totals 2.00 + 3.50 = 5.50 over two lines, and a return is one line of -1 unit at
        // -2.00; orderno drops the first char, so T1001 gives 1001.
        JsonObject bill = new JsonObject();
        bill.addProperty("ticketcode", ticketcode);
        bill.addProperty("orderno", ticketcode.substring(1));
        bill.addProperty("saletime", saletime);
        bill.addProperty("tradeid", isReturn ? "2" : "1");
        bill.addProperty("tradename", isReturn ? "退货" : "销售");
        bill.addProperty("total", isReturn ? "-2.00" : "5.50");
        bill.addProperty("paytotal", isReturn ? "-2.00" : "5.50");
        bill.addProperty("molinmoney", "0");
        bill.addProperty("cashierid", "U0001");
        bill.addProperty("cashiername", "收银员一");
        bill.addProperty("username", "cashier01");
        bill.addProperty("shopcode", "S0001");
        bill.addProperty("branchcode", "B0001");
        bill.addProperty("ticketstatue", ticketstatue);
        bill.addProperty("orderstatus", orderstatus);
        bill.addProperty("changedutycode", shift);
        JsonArray lines = new JsonArray();
        lines.add(line(ticketcode, "1", "10000101", "6900000000017", "550ml", isReturn ? "-1" : "1", isReturn ? "-2.00" : "2.00"));
        if (!isReturn) {
            lines.add(line(ticketcode, "2", "10000102", "6900000000024", "1.5L", "1", "3.50"));
        }
        bill.add("commoditys", lines);
        JsonObject pay = new JsonObject();
        pay.addProperty("ticketcode", ticketcode);
        pay.addProperty("paytypecode", "10000");
        pay.addProperty("paytypename", "现金支付");
        // The single cash payment always equals the bill's paytotal, so it is negative for a
        // return.
        pay.addProperty("payamount", bill.get("paytotal").getAsString());
        pay.addProperty("ispay", "1");
        pay.addProperty("paytime", saletime);
        pay.addProperty("apiordercode", "A" + ticketcode);
        JsonArray pays = new JsonArray();
        pays.add(pay);
        bill.add("paydetails", pays);
        bill.add("discountdetails", new JsonArray());
        return bill;
    }

    private static JsonObject line(String ticketcode, String detailcode, String skucode, String barcode, String spec,
                                   String nums, String subtotal) {
        JsonObject line = new JsonObject();
        line.addProperty("ticketcode", ticketcode);
        line.addProperty("detailcode", detailcode);
        line.addProperty("skucode", skucode);
        line.addProperty("spucode", "100001");
        line.addProperty("barcode", barcode);
        line.addProperty("commodityname", "矿泉水");
        line.addProperty("categoryname", "饮料");
        line.addProperty("specvalue01", spec);
        line.addProperty("salenums", nums);
        // saleprice is the subtotal without its sign, so -2.00 gives 2.00; each line sells one
        // unit, so price and subtotal match.
        line.addProperty("saleprice", subtotal.replace("-", ""));
        line.addProperty("paysubtotal", subtotal);
        return line;
    }

    /** While on, the server answers every request of this account with a failure. */
    private static void refuseUploads(boolean refuse) {
        synchronized (server.data()) {
            // The shop id is switched between "refused" and "100001" on the account object.
            server.data().getAsJsonObject("account").addProperty("mt_shop_id", refuse ? "refused" : "100001");
        }
    }

    private static boolean serverHas(String ticketcode) {
        return serverBill(ticketcode) != null;
    }

    private static JsonObject serverBill(String ticketcode) {
        synchronized (server.data()) {
            JsonElement bill = server.data().getAsJsonObject("bills").get(ticketcode);
            // A deep copy lets callers read the bill after the lock is released.
            return bill == null ? null : bill.getAsJsonObject().deepCopy();
        }
    }

    private static boolean stored(String section, String key, String value) {
        synchronized (server.data()) {
            for (JsonElement record : server.data().getAsJsonArray(section)) {
                // Matches a record of the section whose key, read as a string, equals value
                // exactly.
                if (value.equals(record.getAsJsonObject().get(key).getAsString())) {
                    return true;
                }
            }
            return false;
        }
    }

    private static DbManager db() {
        return DBUtils.getInstance().creatDBManger();
    }

    private static String ticketstatue(String ticketcode) {
        try {
            BillEntity bill = db().selector(BillEntity.class).where("ticketcode", "=", ticketcode).findFirst();
            return bill == null ? null : bill.getTicketstatue();
        } catch (Exception e) {
            // Wraps database errors in AssertionError, so this can be used inside the
            // BooleanSupplier lambdas passed to waitFor.
            throw new AssertionError(e);
        }
    }

    private static long cached(Class<?> table) {
        try {
            return db().selector(table).where("status", "=", "cached").count();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Calls a @JavascriptInterface method with string arguments and lets the main looper run. */
    private Object js(String name, String... args) throws Exception {
        JsonArray array = new JsonArray();
        for (String arg : args) {
            // Every argument is passed to the bridge as a JSON string.
            array.add(arg);
        }
        Object result = page.call(name, array);
        // Reply URLs returned by page.await(0, 0) are recorded, so replies pushed by this call are
        // kept.
        collect(page.await(0, 0));
        return result;
    }

    /** invoke as the page does; returns the first reply under this key, keeping every reply seen. */
    private JsonObject invoke(String key, String params) throws Exception {
        JsonObject request = new JsonObject();
        request.addProperty("key", key);
        // Empty params are sent as an empty JSON string instead of being parsed.
        request.add("params", params.isEmpty() ? new JsonPrimitive("") : JsonParser.parseString(params));
        JsonArray args = new JsonArray();
        args.add(request);
        // Only replies that arrive after this call can match, so an older reply under the same key
        // is never returned.
        int from = replies.size();
        page.call("invoke", args);
        // Polls for up to 20 seconds, recording every reply along the way, including replies under
        // other keys.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            collect(page.await(1, 100));
            for (int i = from; i < replies.size(); i++) {
                if (key.equals(replies.get(i).get("key").getAsString())) {
                    return replies.get(i);
                }
            }
        }
        throw new AssertionError("no reply to " + key);
    }

    private JsonObject lastReply(String key) {
        // Searches newest first, so the last pushed reply under the key wins.
        for (int i = replies.size() - 1; i >= 0; i--) {
            if (key.equals(replies.get(i).get("key").getAsString())) {
                return replies.get(i);
            }
        }
        throw new AssertionError("no reply to " + key);
    }

    private void waitFor(BooleanSupplier condition) throws Exception {
        // Polls every 50 ms for up to 15 seconds, recording replies meanwhile so that ones pushed
        // while waiting are not lost.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            collect(page.await(0, 0));
            Thread.sleep(50);
        }
    }

    private void collect(List<String> urls) {
        for (String url : urls) {
            JsonObject reply = Shop.reply(url);
            // URLs for which Shop.reply gives null are dropped.
            if (reply != null) {
                replies.add(reply);
            }
        }
    }

    private static String status(JsonObject reply) {
        return Shop.status(reply);
    }

    private static JsonObject data(JsonObject reply) {
        // Reads the result.data object of a reply, as the bridge's replies are shaped.
        return reply.getAsJsonObject("result").getAsJsonObject("data");
    }
}
