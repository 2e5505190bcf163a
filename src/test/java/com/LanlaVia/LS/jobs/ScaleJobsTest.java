/*
 * Drives the app's device routes end to end through an H5 page's bridge, as the page would. Each
 * test logs in, sends {key, params} messages with send or ask, and receive files the replies into
 * inbox, from which take pulls the first reply under a given key. A FIFO written by Feeder plays
 * the weighing scale's serial port. LabelScale objects on loopback addresses record the PLU lines,
 * commands and errors they get. Everything opened goes into open and is closed after each test.
 */
package com.LanlaVia.LS.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.LanlaVia.LS.host.Devices;
import com.LanlaVia.LS.host.H5Page;
import com.LanlaVia.LS.host.LabelScale;
import com.LanlaVia.LS.host.PageTest;
import com.LanlaVia.LS.host.Shop;
import com.LanlaVia.LS.host.TmcLabelScale;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** Weighing, barcode-scale sync, barcode styles and scale labels, played through the page's bridge. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the first cancel comes before any sync of the run
public class ScaleJobsTest extends PageTest {

    /**
     * A goods record in the sync request's pluMessageEntityList form; its price 9.80 reaches the
     * scales as 980, as the checks below expect.
     */
    private static final String APPLE = "{\"plu\":\"2\",\"barcode\":\"2000002\",\"commodityName\":\"苹果\",\"price\":\"9.80\","
            + "\"type\":\"0\",\"indate\":\"7\",\"tare\":\"0\"}";
    /**
     * Only its plu value is the quoted text "5", so the replace in the cancel test changes the plu
     * and nothing else.
     */
    private static final String BANANA = "{\"plu\":\"5\",\"barcode\":\"2000005\",\"commodityName\":\"香蕉\",\"price\":\"6.50\","
            + "\"type\":\"1\",\"indate\":\"3\",\"tare\":\"0\"}";
    /**
     * Sent with every barcode scale as both its style and its style name.
     */
    private static final String STYLE = "F220W500E520C100";

    /** The label scales sit on 127.14.NET.x: a network of this run's own, so two builds at once do not collide. */
    private static final int NET = 1 + new Random().nextInt(250);

    /**
     * A fresh folder for each test, holding the FIFO; JUnit deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set by loggedIn; every bridge helper uses it, so a test calls loggedIn before its first
     * send.
     */
    private H5Page page;
    /** Replies that arrived and were not taken yet. */
    private final List<JsonObject> inbox = new ArrayList<>();
    /**
     * Devices and feeders to close after the test, whether it passed or failed.
     */
    private final List<Closeable> open = new ArrayList<>();

    @After
    public void closeStandIns() throws IOException {
        for (Closeable c : open) {
            c.close();
        }
    }

    /**
     * JUnit builds a new instance per test, so inbox starts empty with each new page.
     */
    private void loggedIn() throws Exception {
        page = H5Page.open();
        Shop.login(page, server);
    }

    /** The weighing scale (brand ACS_A: "\n\r"-separated 6-character frames) on a FIFO, its frames from a feeder. */
    @Test
    public void weighingTareZeroAndClose() throws Exception {
        loggedIn();
        File fifo = new File(tmp.getRoot(), "ttyS3");
        // mkfifo must exit 0; without the FIFO the app has no port to read frames from.
        assertEquals(0, new ProcessBuilder("mkfifo", fifo.getPath()).start().waitFor());

        // Before any scale is added, getWeight for an unknown guid gets an error message instead
        // of readings.
        assertEquals("电子秤未设置成功", msg(ask("getWeight", "{\"guid\":\"no-such-scale\"}")));
        // An empty port cannot be opened, so adding the scale fails.
        JsonObject reply = ask("addOrEditScale", scale(""));
        assertEquals("电子秤连接失败", msg(reply));
        reply = ask("addOrEditScale", scale(fifo.getPath()));
        assertEquals("1", status(reply));
        assertEquals("电子秤连接成功", msg(reply));
        // This guid names the scale in every later call.
        String guid = data(reply).getAsJsonObject().get("guid").getAsString();

        // getWeight is sent before the feeder starts and keeps producing replies; weight() drops
        // readings until one shows the wanted value.
        send("getWeight", "{\"guid\":\"" + guid + "\"}");
        // Opening the FIFO for writing blocks until the app has it open for reading; after that
        // 1250 is written every 100 ms.
        Feeder feeder = new Feeder(fifo, 1250);
        JsonObject weight = weight("1250.0");
        assertEquals("ACS_A", weight.get("brand").getAsString());
        assertEquals("0", weight.get("tareStatus").getAsString());

        // Tare at a reading of 1250: the next reading at 1300 shows 1300 − 1250 = 50.0 with tare
        // 1250.
        assertEquals("1", status(ask("setScaleTare", "{\"guid\":\"" + guid + "\"}")));
        feeder.value = 1300;
        weight = weight("50.0");
        assertEquals("1250", weight.get("tare").getAsString());
        assertEquals("1", weight.get("tareStatus").getAsString());

        // A second tare, then a zero at 1300: the test expects the tare cleared (tareStatus 0) and
        // 1320 to read 1320 − 1300 = 20.0.
        assertEquals("1", status(ask("setScaleTare", "{\"guid\":\"" + guid + "\"}")));
        assertEquals("1", status(ask("setScalezero", "{\"guid\":\"" + guid + "\"}")));
        feeder.value = 1320;
        weight = weight("20.0");
        assertEquals("0", weight.get("tareStatus").getAsString());
        // tare with the zero set: the container's weight is kept, not its raw reading
        assertEquals("1", status(ask("setScaleTare", "{\"guid\":\"" + guid + "\"}")));
        // The tare is now 20 above the zero: 1370 − 1300 − 20 = 50.0, with tare 20.
        feeder.value = 1370;
        weight = weight("50.0");
        assertEquals("20", weight.get("tare").getAsString());

        reply = ask("closeWeighter", "{\"guid\":\"" + guid + "\"}");
        assertEquals("关闭电子秤", data(reply).getAsString());
        // The feeder keeps writing after the close, so a port still being read would yield a
        // reading of 1500.
        feeder.value = 1500;
        // Files any late replies into inbox; none of them may be a getWeight reading.
        receive(page.await(100, 600));
        for (JsonObject r : inbox) {
            assertNotEquals("a reading after closeWeighter: " + r, "getWeight", r.get("key").getAsString());
        }
        // Closing an unknown guid gets the not-found message.
        reply = ask("closeWeighter", "{\"guid\":\"no-such-scale\"}");
        assertEquals("未找到设备", msg(reply));
        // stop only ends the write loop; @After closes the feeder as well.
        feeder.stop();
    }

    /**
     * A label style for weighed goods (department 21, 7-digit item code, weight in grams, check digit) is added,
     * listed, used to resolve a scanned scale label, edited and deleted.
     */
    @Test
    public void barcodeStylesResolveScaleLabels() throws Exception {
        loggedIn();
        // An empty oldstyle adds a new style rather than editing one.
        JsonObject reply = ask("addOrEditBarcodeStyle", "{\"style\":\"F221W700N530C100\",\"oldstyle\":\"\",\"name\":\"称重码\"}");
        assertEquals("操作成功", msg(reply));
        // same department and length as a registered style
        reply = ask("addOrEditBarcodeStyle", "{\"style\":\"F221W700E520C100\",\"oldstyle\":\"\",\"name\":\"金额码\"}");
        assertEquals("此标识位已被其他条码占用，请更改！", msg(reply));
        assertEquals(Arrays.asList("F221W700N530C100 称重码"), localStyles());

        // label: 21 | item 2000002 (苹果, sold by weight) | 01250 g | check digit
        JsonObject label = data(ask("getCommodityByBarcode", "{\"barcode\":\"212000002012505\"}")).getAsJsonObject();
        assertEquals("0", label.get("type").getAsString());
        assertEquals("1.25", label.get("weight").getAsString());
        assertEquals("100002", label.getAsJsonObject("commodity").get("spucode").getAsString());

        // Naming oldstyle replaces it, so labels starting with 21 resolve to nothing while 22 ones
        // do: 00750 g gives 0.75.
        reply = ask("addOrEditBarcodeStyle", "{\"style\":\"F222W700N530C100\",\"oldstyle\":\"F221W700N530C100\",\"name\":\"称重码\"}");
        assertEquals("1", status(reply));
        assertEquals(Arrays.asList("F222W700N530C100 称重码"), localStyles());
        assertNull(data(ask("getCommodityByBarcode", "{\"barcode\":\"212000002012505\"}")));
        label = data(ask("getCommodityByBarcode", "{\"barcode\":\"222000002007506\"}")).getAsJsonObject();
        assertEquals("0.75", label.get("weight").getAsString());

        // After the delete the list is empty and a label starting with 22 resolves to nothing.
        assertEquals("1", status(ask("delBarcodeStyle", "{\"style\":\"F222W700N530C100\"}")));
        assertEquals(new ArrayList<String>(), localStyles());
        assertNull(data(ask("getCommodityByBarcode", "{\"barcode\":\"222000002007506\"}")));
    }

    /**
     * Cancel with no sync running; the PLU rules; the catalogue's goods sold by weight synced to a scale; cancel
     * while a sync runs.
     */
    @Test
    public void barcodeScaleSyncOfTheCatalogueAndCancel() throws Exception {
        // ip(12) puts the scale on this run's own network.
        TmcLabelScale dahua = new TmcLabelScale(ip(12));
        open.add(dahua);
        loggedIn();
        // With no sync running, a cancel still answers status 1.
        JsonObject reply = ask("cancelSyncCommidityAll", "{}");
        assertEquals("1", status(reply));

        reply = ask("saveBarCodeDevice", barcodeScale("ACS_TM_dahua", dahua.ip));
        // The guid list is JSON array text, spliced raw into the sync params.
        String guid = "[\"" + data(reply).getAsJsonObject().get("guid").getAsString() + "\"]";
        // two goods under one PLU
        reply = ask("syncToBarcodeScale", "{\"checkplu\":\"1\",\"clean\":0,\"guid\":" + guid
                + ",\"pluMessageEntityList\":[" + APPLE + "," + APPLE.replace("苹果", "红富士") + "]}");
        assertEquals(2002, reply.getAsJsonObject("result").get("errorCode").getAsInt());
        // no goods match
        reply = ask("syncToBarcodeScaleSelectAll", selectAll(guid, "榴莲"));
        assertEquals(2001, reply.getAsJsonObject("result").get("errorCode").getAsInt());
        // a scale that is no longer there
        send("syncToBarcodeScale", "{\"checkplu\":\"1\",\"clean\":0,\"guid\":[\"no-such-scale\"],\"pluMessageEntityList\":[" + APPLE + "]}");
        // An unknown scale fails as a sync result with status 0, not as progress.
        assertEquals("0", status(syncResult(new ArrayList<JsonObject>(), 5000)));

        // An empty keyword selects the catalogue's goods sold by weight; the apple is expected as
        // the only PLU line, with indate 0.
        send("syncToBarcodeScaleSelectAll", selectAll(guid, ""));
        reply = syncResult(new ArrayList<JsonObject>(), 20000);
        assertEquals("ACS_TM_dahua同步成功", msg(reply));
        check(dahua, "2|2000002|苹果|980|0|0|2001");

        // Ten copies of BANANA with plu 10 to 19, a sync long enough to be cancelled halfway.
        StringBuilder many = new StringBuilder();
        for (int i = 10; i < 20; i++) {
            many.append(many.length() == 0 ? "" : ",").append(BANANA.replace("\"5\"", "\"" + i + "\""));
        }
        send("syncToBarcodeScale", "{\"checkplu\":\"0\",\"clean\":0,\"guid\":" + guid + ",\"pluMessageEntityList\":["
                + many + "]}");
        // Waits until the scale holds three PLU lines, so the cancel lands while the sync is
        // running.
        dahua.awaitPlus(3, 10000);
        assertEquals("1", status(ask("cancelSyncCommidity", "{}")));
        int taken = dahua.plus.size();
        // Drains sync replies until none comes for 1.5 s; each may only be progress, never a
        // result carrying a msg.
        for (JsonObject late = take("syncToBarcodeScale", 1500); late != null; late = take("syncToBarcodeScale", 1500)) {
            assertNull("a result after the cancel: " + late, msg(late));
        }
        // The scale's PLU count must not grow after the cancel; with the apple already there,
        // eleven would mean all ten bananas went through.
        assertEquals(taken, dahua.plus.size());
        assertTrue(taken < 11);
    }

    /**
     * Params for a select-all sync: the given guid array, an empty category and a keyword that
     * filters goods by name, so "榴莲" matches none.
     */
    private static String selectAll(String guid, String keyword) {
        return "{\"guid\":" + guid + ",\"categorycode\":\"\",\"level\":\"1\",\"keyword\":\"" + keyword
                + "\",\"checkplu\":\"1\",\"clean\":\"0\"}";
    }

    /** One barcode scale of every brand the app offers, each on its own loopback address, synced in one request. */
    @Test
    public void syncToEveryBarcodeScaleBrand() throws Exception {
        // One LabelScale per brand key, each on a host of this run's network.
        Map<String, LabelScale> scales = Devices.labelScales("127.14." + NET + ".");
        open.addAll(scales.values());
        loggedIn();

        JsonArray guids = new JsonArray();
        for (Map.Entry<String, LabelScale> e : scales.entrySet()) {
            // Each brand's save must succeed and give a guid for the one shared sync.
            JsonObject reply = ask("saveBarCodeDevice", barcodeScale(e.getKey(), e.getValue().ip));
            assertEquals(e.getKey() + ": " + reply, "条码秤设置成功", msg(reply));
            guids.add(data(reply).getAsJsonObject().get("guid").getAsString());
        }
        // The test expects host .2 on this network to be held by one of the scales already, so a
        // second device there is refused.
        JsonObject reply = ask("saveBarCodeDevice", barcodeScale("ACS_TM_dahua", ip(2)));
        assertEquals("该IP地址已添加过设备，请检查IP地址", msg(reply));

        // A JsonArray prints as JSON, so guids splices straight into the params.
        send("syncToBarcodeScale", "{\"checkplu\":\"1\",\"clean\":0,\"guid\":" + guids + ",\"pluMessageEntityList\":["
                + APPLE + "," + BANANA + "]}");
        List<JsonObject> progress = new ArrayList<>();
        reply = syncResult(progress, 60000);
        assertEquals(reply.toString(), "1", status(reply));
        assertTrue(msg(reply), msg(reply).endsWith("同步成功"));
        // The success msg lists the synced brands joined by ", " ahead of the suffix; sorted, they
        // must equal the brand keys exactly.
        List<String> synced = new ArrayList<>(Arrays.asList(msg(reply).replace("同步成功", "").split(", ")));
        Collections.sort(synced);
        List<String> brands = new ArrayList<>(scales.keySet());
        Collections.sort(brands);
        assertEquals(brands, synced);
        // At least eight progress replies are expected before the result.
        assertTrue(progress.size() >= 8);

        // plu|barcode|name|cents|type|indate|department (as each protocol carries them)
        check(scales.get("ACS_TM_dahua"), "2|2000002|苹果|980|0|7|2001", "5|2000005|香蕉|650|1|3|2001");
        check(scales.get("ACS_TM_yousheng"), "2|2000002|苹果|980|0|7|0120", "5|2000005|香蕉|650|1|3|0120");
        check(scales.get("ACS_TM_bolunsi"), "2|2000002|苹果|980|0|7|2020", "5|2000005|香蕉|650|1|3|2020");
        // Sigang's second field is expected as 2 and 5 rather than the full barcodes.
        check(scales.get("ACS_TM_sigang"), "2|2|苹果|980|0|7|20", "5|5|香蕉|650|1|3|20");
        // Naikesi's type field is expected as 3 and 2 where the other brands carry 0 and 1.
        check(scales.get("ACS_TM_naikesi"), "2|2000002|苹果|980|3|7|-", "5|2000005|香蕉|650|2|3|-");
        check(scales.get("ACS_TM_jijing"), "2|2000002|苹果|980|0|7|-", "5|2000005|香蕉|650|1|3|-");
        check(scales.get("ACS_TM_RLSscale"), "2|2000002|苹果|980|0|7|20/2", "5|2000005|香蕉|650|1|3|20/2");
        check(scales.get("ACS_TM_dingjian"), "2|2000002|苹果|980|0|7|20", "5|2000005|香蕉|650|1|3|20");
        // Besides the PLU lines, dahua and naikesi must have received exactly these command lines,
        // in this order.
        assertEquals(Arrays.asList("style 0105030105010100000100010001000000000000000001", "header 一号店"),
                scales.get("ACS_TM_dahua").commands);
        assertEquals(Arrays.asList("DWL BAR", "BAR 1  1 0 2 2 B200F500L500A000A000A000", "END BAR", "DWL PLU", "END PLU"),
                scales.get("ACS_TM_naikesi").commands);
    }

    /**
     * For example, NET 37 and host 12 give 127.14.37.12.
     */
    private static String ip(int host) {
        return "127.14." + NET + "." + host;
    }

    /**
     * Params for saveBarCodeDevice; every scale gets the same STYLE, and its name equals its
     * brand.
     */
    private static String barcodeScale(String brand, String ip) {
        return "{\"devicetype\":\"4\",\"brand\":\"" + brand + "\",\"name\":\"" + brand + "\",\"ipaddress\":\"" + ip
                + "\",\"barcodestyle\":\"" + STYLE + "\",\"barcodename\":\"" + STYLE + "\"}";
    }

    /**
     * Waits up to 2 s for the scale to hold exactly these PLU lines, in order; the failure message
     * adds the scale's commands and errors.
     */
    private static void check(LabelScale scale, String... plus) throws InterruptedException {
        assertEquals(scale.getClass().getSimpleName() + "@" + scale.ip + " " + scale.commands + scale.errors,
                Arrays.asList(plus), scale.awaitPlus(plus.length, 2000));
        // Any protocol error the scale recorded fails the test even when the PLU lines matched.
        assertEquals(new ArrayList<String>(), scale.errors);
    }

    /** Collects the progress replies of a sync ({"process","pending"}) until its result (a reply with a msg). */
    private JsonObject syncResult(List<JsonObject> progress, long millis) throws Exception {
        // Both keys are polled in turn, 50 ms each, since the result arrives under the key of the
        // request that started it.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            for (String key : new String[]{"syncToBarcodeScale", "syncToBarcodeScaleSelectAll"}) {
                JsonObject reply = take(key, 50);
                if (reply == null) {
                    continue;
                }
                // A msg, or any status other than 1, ends the sync; status 1 without a msg is
                // progress.
                if (msg(reply) != null || !"1".equals(status(reply))) {
                    return reply;
                }
                progress.add(reply);
            }
        }
        throw new AssertionError("no sync result; progress " + progress);
    }

    /**
     * Returns each style as "style name", for example "F221W700N530C100 称重码".
     */
    private List<String> localStyles() throws Exception {
        JsonObject reply = ask("getLocalBarcodeStyle", "{}");
        assertEquals("1", status(reply));
        List<String> styles = new ArrayList<>();
        for (JsonElement e : data(reply).getAsJsonObject().getAsJsonArray("list")) {
            styles.add(e.getAsJsonObject().get("style").getAsString() + " " + e.getAsJsonObject().get("name").getAsString());
        }
        return styles;
    }

    /**
     * Params for a weighing scale on the given serial port at 9600 baud; an empty port makes
     * addOrEditScale fail.
     */
    private static String scale(String port) {
        return "{\"devicetype\":\"3\",\"brand\":\"ACS_A\",\"name\":\"收银台秤\",\"port\":\"" + port
                + "\",\"baudrate\":\"9600\",\"stabletime\":\"500\",\"weightmode\":\"0\",\"multiple\":\"1\"}";
    }

    /**
     * Every reading must have status 1; readings of other values are dropped, so a new feeder
     * value has up to 10 s to show up.
     */
    private JsonObject weight(String value) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            JsonObject reply = take("getWeight", 200);
            if (reply != null) {
                assertEquals(reply.toString(), "1", status(reply));
                JsonObject w = data(reply).getAsJsonObject();
                if (value.equals(w.get("weight").getAsString())) {
                    return w;
                }
            }
        }
        throw new AssertionError("no reading of " + value);
    }

    /** Writes one "\n\r" + 6-character frame every 100 ms into the FIFO, as the scale does. */
    private final class Feeder implements Runnable, Closeable {
        /**
         * Read at each write, so the test changes the reading just by assigning it.
         */
        volatile int value;
        private volatile boolean running = true;
        private final File fifo;
        private final Thread thread;

        Feeder(File fifo, int value) {
            this.fifo = fifo;
            this.value = value;
            thread = new Thread(this, "scale-feeder");
            // A daemon, so a thread still blocked opening the FIFO cannot keep the JVM alive.
            thread.setDaemon(true);
            thread.start();
            open.add(this);
        }

        @Override
        public void run() {
            try (OutputStream out = new FileOutputStream(fifo)) {
                while (running) {
                    // %6d right-aligns, so 1250 becomes "\n\r  1250"; in US-ASCII that is eight
                    // bytes per frame.
                    out.write(String.format("\n\r%6d", value).getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                    Thread.sleep(100);
                }
            } catch (IOException | InterruptedException e) {
                // the app closed the port
            }
        }

        /**
         * Takes effect at the next loop check, at most about 100 ms later.
         */
        void stop() {
            running = false;
        }

        @Override
        public void close() {
            stop();
            // The interrupt wakes the sleep at once instead of waiting out the 100 ms.
            thread.interrupt();
        }
    }

    // ---- bridge helpers ----

    private void send(String key, String params) throws Exception {
        // params is spliced in as raw JSON, so it must be valid JSON text itself or parsing
        // throws.
        JsonArray args = new JsonArray();
        args.add(JsonParser.parseString("{\"key\":\"" + key + "\",\"params\":" + params + "}"));
        page.call("invoke", args);
    }

    /** Invokes a route and returns its (first) reply. */
    private JsonObject ask(String key, String params) throws Exception {
        send(key, params);
        // Waits 10 s for the first reply; later replies under the same key stay in inbox for take.
        JsonObject reply = take(key, 10000);
        if (reply == null) {
            throw new AssertionError("no reply to " + key);
        }
        return reply;
    }

    /** The next reply under `key`, waiting up to `millis`; null if none came. */
    private JsonObject take(String key, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            for (JsonObject reply : inbox) {
                if (key.equals(reply.get("key").getAsString())) {
                    // Removing during the for-each is sound only because the method returns right
                    // after.
                    inbox.remove(reply);
                    return reply;
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            // Waits at most 100 ms per round, so the deadline is checked often.
            receive(page.await(1, Math.min(100, left)));
        }
    }

    /**
     * URLs that Shop.reply turns into null are dropped.
     */
    private void receive(List<String> urls) {
        for (String url : urls) {
            JsonObject reply = Shop.reply(url);
            if (reply != null) {
                inbox.add(reply);
            }
        }
    }

    private static String status(JsonObject reply) {
        return Shop.status(reply);
    }

    private static String msg(JsonObject reply) {
        return Shop.msg(reply);
    }

    private static JsonElement data(JsonObject reply) {
        // Null when the result has no data member, which is how a label resolving to nothing shows
        // up.
        return reply.getAsJsonObject("result").get("data");
    }
}
