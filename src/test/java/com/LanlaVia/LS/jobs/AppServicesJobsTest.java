/*
 * Each test opens the main page through H5Page, sends bridge requests built by args, and scans the
 * URLs the page loads for a reply under the request's key, since async answers come back as
 * javascript callbacks. freshProcess clears static state before and after every test so each
 * starts alike whatever ran before. Activities the app starts are played through Devices, and the
 * upgrade test serves a version manifest, packages and H5 bundles from the test server.
 */
package com.LanlaVia.LS.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.LanlaVia.LS.activity.InternetActivity;
import com.LanlaVia.LS.activity.LanchActivity;
import com.LanlaVia.LS.activity.UpgradeActivity;
import com.LanlaVia.LS.config.GlobleConfig;
import com.LanlaVia.LS.host.Devices;
import com.LanlaVia.LS.host.H5Page;
import com.LanlaVia.LS.host.PageTest;
import com.LanlaVia.LS.host.RecordingWebView;
import com.LanlaVia.LS.host.Shop;
import com.LanlaVia.LS.presentation.PresentationManager;
import com.LanlaVia.LS.util.DBUtils;
import com.example.mylibrary.utils.FileUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Settings, network status, downloads, version, navigation, keyboard, scanner and second screen, through the bridge. */
public class AppServicesJobsTest extends PageTest {

    /**
     * The event bus (with the launcher activities earlier tests left registered), the presentation manager
     * and added displays outlive a test in Robolectric's class loader: each test starts and leaves the device
     * with its own screen only and the app without a presentation or subscribers, as on a fresh start.
     */
    @Before
    @After
    public void freshProcess() {
        // Nulling EventBus's static default instance drops subscribers registered by earlier
        // tests; the next EventBus.getDefault builds a new bus.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // Clears the stored presentation manager so none from an earlier test, with its
        // presentation, is left in the static field.
        ReflectionHelpers.setStaticField(PresentationManager.class, "presentationManager", null);
        DisplayManager displays = (DisplayManager) RuntimeEnvironment.getApplication().getSystemService(Context.DISPLAY_SERVICE);
        for (Display display : displays.getDisplays()) {
            // The default display stays as the device's own screen; only added ones, such as the
            // one secondScreen adds, are removed.
            if (display.getDisplayId() != Display.DEFAULT_DISPLAY) {
                ShadowDisplayManager.removeDisplay(display.getDisplayId());
            }
        }
    }

    /**
     * Settings are stored in the cache table and read back as values (getConfig) and as stored text
     * (getConfigPure); getVersionInfo; downLoadFile reports progress, then the file.
     */
    @Test
    public void settingsVersionAndDownloads() throws Exception {
        H5Page page = H5Page.open();
        // StoreGuid is saved as an object so the reads below can tell getConfig, which returns it
        // parsed, from getConfigPure, which returns its stored text.
        assertEquals("1", Shop.status(invoke(page, "setConfig", "{\"ServerIP\":\"127.0.0.5\",\"StoreGuid\":{\"id\":\"S1\"}}")));
        // getConfig takes the wanted keys with null values and returns them filled in.
        JsonObject config = data(invoke(page, "getConfig", "{\"ServerIP\":null,\"StoreGuid\":null}"));
        assertEquals("127.0.0.5", config.get("ServerIP").getAsString());
        assertEquals("S1", config.getAsJsonObject("StoreGuid").get("id").getAsString());
        JsonObject pure = data(invoke(page, "getConfigPure", "{}"));
        assertEquals("{\"id\":\"S1\"}", pure.get("StoreGuid").getAsString());
        assertEquals("\"127.0.0.5\"", DBUtils.getInstance().getDataToCaches("ServerIP"));
        // params that are not an object are refused
        assertEquals("0", Shop.status(invoke(page, "setConfig", "\"ServerIP\"")));

        // Before any hot upgrade both H5 bundles report 0.0.0; upgradeAfterLogin shows mainversion
        // moving to 1.0.1.
        JsonObject version = data(invoke(page, "getVersionInfo", "{}"));
        assertEquals("1.0.0", version.get("version").getAsString());
        assertEquals("0.0.0", version.get("mainversion").getAsString());
        assertEquals("0.0.0", version.get("screenversion").getAsString());

        // 5000 bytes of i * 7 cut to a byte give a varied body, large enough for several progress
        // replies; the byte comparison below checks none was lost or changed.
        byte[] body = new byte[5000];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i * 7);
        }
        server.files().put("/files/advert.bin", body);
        List<JsonObject> progress = downloads(page, "{\"url\":\"" + server.url() + "/files/advert.bin\",\"filename\":\"advert.bin\"}");
        JsonObject done = data(progress.get(progress.size() - 1));
        assertEquals("1", done.get("status").getAsString());
        // More than two replies keeps the first loading reply, the 100.00% reply and the final one
        // distinct.
        assertTrue(progress.size() > 2);
        assertEquals("0", data(progress.get(0)).get("status").getAsString());
        // Progress is a percentage with two decimals; the reply just before the last shows 100.00%
        // once the whole body has arrived.
        assertEquals("100.00%", data(progress.get(progress.size() - 2)).get("downloadprocess").getAsString());
        assertArrayEquals(body, Files.readAllBytes(new File(done.get("filepath").getAsString()).toPath()));
        // an address nobody answers: the page hears status -1
        List<JsonObject> failed = downloads(page, "{\"url\":\"http://127.0.0.1:1/advert.bin\",\"filename\":\"none.bin\"}");
        assertEquals("-1", data(failed.get(failed.size() - 1)).get("status").getAsString());
        // a file the server does not have
        failed = downloads(page, "{\"url\":\"" + server.url() + "/files/missing.bin\",\"filename\":\"missing.bin\"}");
        assertEquals("-1", data(failed.get(failed.size() - 1)).get("status").getAsString());
    }

    /**
     * The page hears the current status at once, then the status the ping loop settles on (three equal
     * pings of the server's host, about a second apart).
     */
    @Test
    public void networkStatus() throws Exception {
        H5Page page = H5Page.open();
        page.await(1, 2000);
        JsonObject status = invoke(page, "registerNetWorkCallback", "{}");
        assertEquals("1", data(status).get("status").getAsString());
        // Null params sends nothing and only waits up to 15 seconds for the next
        // registerNetWorkCallback reply, the one the ping loop sends after it settles.
        JsonObject settled = invoke(page, "registerNetWorkCallback", null, 15000);
        // A null reply means the wait ran out; the message names what the ping loop runs.
        assertNotNull("no status from the ping loop: the ping command (Debian iputils-ping) must be installed", settled);
        assertEquals("1", data(settled).get("status").getAsString());
        assertEquals("1", Shop.status(invoke(page, "unregisterNetWorkCallback", "{}")));
    }

    /** goto, open, testWebViewUrl, keyboard, caps lock, scanner, local browser and finish on the main page. */
    @Test
    public void navigationKeyboardAndScanner() throws Exception {
        H5Page page = H5Page.open();
        page.await(1, 2000);
        // The launch activity is kept to check what it starts, its input method and its finishing.
        LanchActivity activity = page.controller.get();

        // goto is a sync key, so its reply is the call's return value; the page then loads the new
        // route.
        String reply = (String) page.call("syncInvoke", args("{\"key\":\"goto\",\"params\":{\"url\":\"/home\"}}"));
        assertEquals("1", JsonParser.parseString(reply).getAsJsonObject().get("status").getAsString());
        // The route replaces "/login" at the end of the main index address; of the two URLs
        // awaited, one must be that address plus "/home".
        assertTrue(page.await(2, 2000).contains(GlobleConfig.H5_main_index.replace("/login", "") + "/home"));
        page.call("syncInvoke", args("{\"key\":\"open\",\"params\":{\"url\":\"" + server.url() + "/sso\"}}"));
        // open starts InternetActivity, which then loads the given address.
        assertTrue(Devices.playStarted(activity).get(0).activity instanceof InternetActivity);
        assertTrue(page.await(1, 2000).contains(server.url() + "/sso"));
        // args passes false as a JSON boolean; the path is loaded as a file URL under the H5
        // folder.
        page.call("testWebViewUrl", args("/main/index.html", false));
        assertTrue(page.await(1, 2000).contains("file://" + FileUtil.getFileRootdir() + "h5/main/index.html"));
        // an unknown sync key is answered with status 0
        reply = (String) page.call("syncInvoke", args("{\"key\":\"gotoo\",\"params\":{}}"));
        assertEquals("0", JsonParser.parseString(reply).getAsJsonObject().get("status").getAsString());

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // changeKeyWord takes "1" to show and "0" to hide the soft keyboard; each short await lets
        // the page run before the check.
        page.call("changeKeyWord", args("1"));
        page.await(0, 100);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        page.call("changeKeyWord", args("0"));
        page.await(0, 100);
        assertFalse(shadowOf(imm).isSoftInputVisible());
        // the toggle acts on the view the IME serves, the page once the cashier taps one of its fields;
        // Robolectric's IME keeps no served view, so it is set as the framework sets it
        WebView main = find(activity.getWindow().getDecorView());
        ReflectionHelpers.setField(imm, "mCurRootView", main.getViewRootImpl());
        ReflectionHelpers.setField(imm, "mServedView", main);
        // showInputKeyWord takes no arguments and shows the keyboard for the view the IME serves,
        // here the main page.
        page.call("showInputKeyWord", new JsonArray());
        page.await(0, 100);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // Caps lock reads "0" until a key event carries META_CAPS_LOCK_ON, then "1".
        assertEquals("0", page.call("getCapsLockStatus", new JsonArray()));
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 0, KeyEvent.META_CAPS_LOCK_ON));
        assertEquals("1", page.call("getCapsLockStatus", new JsonArray()));

        // A 200 by 200 QR picture of the test code is written to a temp PNG; the zxing.scan.file
        // property names the picture the scanner reads in this setup.
        File code = File.createTempFile("scan", ".png");
        writeQrCode("6900000000017", code);
        System.setProperty("zxing.scan.file", code.getPath());
        assertEquals("6900000000017", scan(page).getAsJsonObject("result").get("data").getAsString());
        // no picture the scanner can read: the page hears the scan failed
        System.setProperty("zxing.scan.file", new File(code.getParentFile(), "no-such-code.png").getPath());
        assertEquals("0", Shop.status(scan(page)));
        // Cleared so no later test scans a leftover picture.
        System.clearProperty("zxing.scan.file");

        // openLocalBrowser starts an ACTION_VIEW intent for the address; with no url it answers
        // status 0.
        assertEquals("1", Shop.status(invoke(page, "openLocalBrowser", "{\"url\":\"" + server.url() + "/sso\"}")));
        Intent browser = Devices.playStarted(activity).get(0).intent;
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.url() + "/sso", browser.getDataString());
        assertEquals("0", Shop.status(invoke(page, "openLocalBrowser", "{}")));

        // finish answers status 1 and then finishes the launch activity.
        assertEquals("1", Shop.status(invoke(page, "finish", "{}")));
        assertTrue(activity.isFinishing());
    }

    /** The second display shows the screen page with its own bridge; messages cross between the two pages. */
    @Test
    public void secondScreen() throws Exception {
        // The display is added before the page opens; accessSecondScreen then reports its size
        // from the qualifier, width 1024 and height 600.
        Devices.addSecondScreen("w1024dp-h600dp");
        H5Page page = H5Page.open();
        page.await(1, 2000);
        JsonObject info = data(invoke(page, "accessSecondScreen", "{}"));
        assertEquals(1024, info.get("width").getAsInt());
        assertEquals(600, info.get("height").getAsInt());
        // The presentation's WebView is found by walking its view tree; its shadow records the
        // last URL loaded and the bridges added.
        WebView screen = find(PresentationManager.getInstance().getmPresentation().getWebView());
        RecordingWebView screenView = Shadow.extract(screen);
        assertEquals(GlobleConfig.H5_screen_index, screenView.getLastLoadedUrl());
        // The screen bridge is called by reflection through invokeOn, by method name with one
        // String.
        Object screenBridge = screenView.getJavascriptInterface("native");
        assertNotNull(screenBridge);

        // message4second: the screen page and the caller both hear it
        List<String> urls = call(page, "invoke", "{\"key\":\"message4second\",\"params\":{\"total\":\"2.00\"}}", 2);
        assertTrue(urls.toString(), urls.get(0).startsWith("javascript:secondScreenCallBack(JSON.stringify("));
        assertTrue(urls.get(0), urls.get(0).contains("\"data\":{\"total\":\"2.00\"}"));
        assertEquals(urls.get(0), screenView.getLastLoadedUrl());
        assertTrue(urls.get(1), urls.get(1).startsWith("javascript:asyncCallBack(JSON.stringify({\"key\":\"message4second\""));

        // the screen page's own invoke answers on the screen page; its message4second reaches the main page
        urls = call(page, screenBridge, "invoke", "{\"key\":\"message4first\",\"params\":{\"paid\":\"1\"}}", 1);
        // Replies raised from the screen bridge hand the JSON over as a quoted string instead of
        // through JSON.stringify, hence the escaped quotes.
        assertTrue(urls.get(0), urls.get(0).startsWith("javascript:secondScreenCallBack(\"{\\\"key\\\":\\\"message4first\\\""));
        assertEquals(urls.get(0), screenView.getLastLoadedUrl());
        urls = call(page, screenBridge, "invoke", "{\"key\":\"message4second\",\"params\":{\"paid\":\"1\"}}", 2);
        // The two URLs are matched by membership, not by position.
        assertTrue(urls.toString(), urls.contains(screenView.getLastLoadedUrl()));
        assertTrue(urls.toString(), urls.stream().anyMatch(u -> u.startsWith("javascript:asyncCallBack(\"{\\\"key\\\":\\\"message4second\\\"")));

        // mask: the request itself comes back
        urls = call(page, "invoke", "{\"key\":\"mask\",\"params\":{\"show\":true}}", 1);
        // mask echoes the whole request, params included, to asyncCallBack.
        assertEquals("javascript:asyncCallBack(JSON.stringify({\"key\":\"mask\",\"params\":{\"show\":true}}))", urls.get(0));

        String env = (String) invokeOn(screenBridge, "syncInvoke", "{\"key\":\"getEnv\",\"params\":{}}");
        // The screen bridge answers with a code field instead of status: 200 for getEnv, 401 for
        // any other key.
        assertEquals(200, JsonParser.parseString(env).getAsJsonObject().get("code").getAsInt());
        // the screen page's sync keys are only getEnv
        String unknown = (String) invokeOn(screenBridge, "syncInvoke", "{\"key\":\"goto\",\"params\":{}}");
        assertEquals(401, JsonParser.parseString(unknown).getAsJsonObject().get("code").getAsInt());

        // testFpWebViewUrl loads the path into the screen view, not the main page, as a file URL
        // under the H5 folder.
        page.call("testFpWebViewUrl", args("/screen/customer.html", false));
        page.await(1, 2000);
        assertEquals("file://" + FileUtil.getFileRootdir() + "h5/screen/customer.html", screenView.getLastLoadedUrl());
    }

    /**
     * Path of the version manifest the app fetches from the test server after login.
     */
    private static final String MANIFEST = "/OEM/android/prod/000005/cloudpos_pro_update.json";

    /**
     * loginAfterProcess checks the server's version manifest: a newer app version opens UpgradeActivity, which
     * downloads the package and hands it to the installer; a hot upgrade applies the patch and merges a newer
     * H5 bundle into the H5 folder, then reopens the page.
     */
    @Test
    public void upgradeAfterLogin() throws Exception {
        H5Page page = H5Page.open();
        page.await(1, 2000);
        // the installed bundle's config names where its updates come from: this machine's server
        server.pointInstalledBundles();
        // The package body is plain text; only its bytes on disk and the installer intent are
        // checked, nothing is installed.
        byte[] apk = "LS 1.0.1 package".getBytes(StandardCharsets.UTF_8);
        server.files().put("/OEM/android/prod/000005/LS-1.0.1.apk", apk);
        // Version 1.0.1, above the installed 1.0.0, with empty hot-upgrade fields asks for a full
        // package upgrade.
        server.files().put(MANIFEST, ("{\"upgrade\":{\"version\":\"1.0.1\",\"forceUpdate\":\"0\",\"desc\":\"1.0.1\","
                + "\"packageX\":\"" + server.url() + "/OEM/android/prod/000005/LS-1.0.1.apk\",\"matchCodes\":\"\","
                + "\"hotUpgrade\":{\"hotVersion\":\"\",\"hotPackage\":\"\",\"hotMatchCodes\":\"\"}}}").getBytes(StandardCharsets.UTF_8));
        Shop.login(page, server);
        Devices.Started upgrade = startedUpgrade(page);
        // updateType 0 marks the full package upgrade; the hot upgrade below gives 1.
        assertEquals(0, upgrade.intent.getIntExtra("updateType", -1));
        Intent install = playUpgrade(page);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points at the downloaded LS.apk through the app's file provider, and
        // the file holds exactly the served bytes.
        assertEquals("content://com.LanlaVia.YXL000005.fileProvider/LS/download/LS.apk", install.getDataString());
        assertArrayEquals(apk, Files.readAllBytes(new File(FileUtil.getDownLoadDir() + "LS.apk").toPath()));

        // same app version, a patch and a newer main H5 bundle; first with a checksum the bundle does not match
        byte[] patch = "patch 1".getBytes(StandardCharsets.UTF_8);
        server.files().put("/OEM/android/prod/000005/patch-1.apk", patch);
        String h5 = server.url() + "/OEM/android/prod/000005/h5/";
        byte[] zip = zip("index.html", "<html>main 1.0.1</html>", "web_file_config.xml",
                h5Config("1.0.1", "", "", h5 + "main/web_file_config.xml"));
        server.files().put("/OEM/android/prod/000005/h5/main-1.0.1.zip", zip);
        // App version 1.0.0 equals the installed one, so only hotVersion 1 drives this upgrade.
        server.files().put(MANIFEST, ("{\"upgrade\":{\"version\":\"1.0.0\",\"packageX\":\"\",\"matchCodes\":\"\","
                + "\"hotUpgrade\":{\"hotVersion\":\"1\",\"hotForceUpdate\":\"0\",\"hotDesc\":\"patch 1\","
                + "\"hotPackage\":\"" + server.url() + "/OEM/android/prod/000005/patch-1.apk\",\"hotMatchCodes\":\"\"}}}").getBytes(StandardCharsets.UTF_8));
        // Two passes run the same login and dialog: first with a checksum the zip does not match,
        // then with md5(zip).
        for (String md5 : new String[]{"00000000000000000000000000000000", md5(zip)}) {
            server.files().put("/OEM/android/prod/000005/h5/main/web_file_config.xml",
                    h5Config("1.0.1", h5 + "main-1.0.1.zip", md5, h5 + "main/web_file_config.xml").getBytes(StandardCharsets.UTF_8));
            loginAgain(page);
            upgrade = startedUpgrade(page);
            assertEquals(1, upgrade.intent.getIntExtra("updateType", -1));
            // Only the first pass has the mismatching checksum; the failure text in the activity's
            // first content view is polled for up to 10 seconds while the page keeps running.
            if (md5.startsWith("0000")) {
                Devices.pressDialogButton("立即更新");
                TextView text = (TextView) ((ViewGroup) upgrade.activity.findViewById(android.R.id.content)).getChildAt(0);
                long until = System.currentTimeMillis() + 10000;
                while (!text.getText().toString().contains("md5校验失败") && System.currentTimeMillis() < until) {
                    Thread.sleep(20);
                    page.await(0, 0);
                }
                // The failed check leaves the main bundle at 0.0.0, so the second pass still sees
                // an update.
                assertEquals("h5更新失败：mainmd5校验失败", text.getText().toString());
                assertEquals("0.0.0", data(invoke(page, "getVersionInfo", "{}")).get("mainversion").getAsString());
                continue;
            }
            // With a matching checksum the patch and bundle are applied and LanchActivity is
            // started again.
            Intent reopen = playUpgrade(page);
            assertEquals(LanchActivity.class.getName(), reopen.getComponent().getClassName());
        }
        // The merged bundle replaced main/index.html with the zip's entry.
        assertEquals("<html>main 1.0.1</html>", new String(Files.readAllBytes(
                new File(GlobleConfig.H5FilePath + "/main/index.html").toPath()), StandardCharsets.UTF_8));
        JsonObject version = data(invoke(page, "getVersionInfo", "{}"));
        assertEquals("1.0.1", version.get("mainversion").getAsString());
        assertEquals("0.0.0", version.get("screenversion").getAsString());
        File patchFile = new File(FileUtil.getDownLoadDir() + "patch.apk");
        assertArrayEquals(patch, Files.readAllBytes(patchFile.toPath()));
        // the patch went to Tinker (which then turns this non-Tinker file down)
        assertTrue(ShadowLog.getLogsForTag("Tinker.TinkerPatchListener").stream()
                .anyMatch(log -> log.msg.contains("receive a patch file: " + patchFile.getPath())));
    }

    /** loginAfterProcess once more for the logged-in account, as the page does after each login. */
    private static void loginAgain(H5Page page) throws Exception {
        // Account ID and shop ID come from the server's data, so loginAfterProcess runs for the
        // account already logged in.
        JsonObject account = server.data().getAsJsonObject("account");
        JsonObject login = JsonParser.parseString("{\"deviceId\":\"\",\"pwd\":\"" + Shop.PASSWORD
                + "\",\"isRemember\":\"1\",\"servercode\":\"000000\"}").getAsJsonObject();
        login.add("access_code", account.get("mt_shop_id"));
        login.add("account_id", account.get("account_id"));
        // Waits up to 30 seconds, against the 10 of the plain invoke helper.
        assertEquals("1", Shop.status(Shop.invoke(page, "loginAfterProcess", login, 30000, null)));
    }

    private static String h5Config(String version, String zipUrl, String md5, String configUrl) {
        // Builds the bundle config served to the app: version, checksum, zip address and the
        // config's own address under congfig_url.
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<web_file_config><html_version>" + version
                + "</html_version><md5>" + md5 + "</md5><zip_url>" + zipUrl + "</zip_url><congfig_url>" + configUrl
                + "</congfig_url><desc>h5 " + version + "</desc></web_file_config>";
    }

    /**
     * Arguments alternate entry name and UTF-8 text; an odd count fails on the last name's missing
     * text.
     */
    private static byte[] zip(String... namesAndTexts) throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(bytes)) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new java.util.zip.ZipEntry(namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static String md5(byte[] bytes) throws Exception {
        // %032x pads the MD5 to 32 lowercase hex digits, keeping the leading zeros the BigInteger
        // drops.
        return String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(bytes)));
    }

    /** Confirms the upgrade dialog, then what UpgradeActivity starts. */
    private static Intent playUpgrade(H5Page page) throws Exception {
        Devices.pressDialogButton("立即更新");
        // Polls up to 20 seconds for the first activity the launch activity started, letting the
        // page run between checks.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            List<Devices.Started> started = Devices.playStarted(page.controller.get());
            if (!started.isEmpty()) {
                return started.get(0).intent;
            }
            Thread.sleep(20);
            page.await(0, 0);
        }
        throw new AssertionError("UpgradeActivity started nothing");
    }

    /** The UpgradeActivity the app starts, run as Android runs it (its dialog showing). */
    private static Devices.Started startedUpgrade(H5Page page) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Only an UpgradeActivity counts; other started activities are passed over.
            for (Devices.Started started : Devices.playStarted(page.controller.get())) {
                if (started.activity instanceof UpgradeActivity) {
                    return started;
                }
            }
            Thread.sleep(20);
            page.await(0, 0);
        }
        throw new AssertionError("UpgradeActivity was not started");
    }

    // ---------------------------------------------------------------------------------------------------

    private static JsonArray args(Object... values) {
        JsonArray array = new JsonArray();
        for (Object value : values) {
            // Booleans stay JSON booleans, text starting with "{" is parsed as JSON, and anything
            // else goes in as a string, so 1 and "1" both become "1".
            if (value instanceof Boolean) {
                array.add((Boolean) value);
            } else if (value instanceof String && ((String) value).startsWith("{")) {
                array.add(JsonParser.parseString((String) value));
            } else {
                array.add(new JsonPrimitive(String.valueOf(value)));
            }
        }
        return array;
    }

    /** invoke with params (JSON text) and the first reply under that key. */
    private static JsonObject invoke(H5Page page, String key, String params) throws Exception {
        // Fails the test when no reply under the key comes within 10 seconds.
        JsonObject reply = invoke(page, key, params, 10000);
        if (reply == null) {
            throw new AssertionError("no reply to " + key);
        }
        return reply;
    }

    /** invoke (none when params is null), then the next reply under that key within the time, or null. */
    private static JsonObject invoke(H5Page page, String key, String params, long millis) throws Exception {
        if (params != null) {
            page.call("invoke", args("{\"key\":\"" + key + "\",\"params\":" + params + "}"));
        }
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Waits in slices of at most a second and at least 1 ms, so the deadline is checked
            // between batches: with 2500 ms left it waits 1000, with 300 left it waits 300.
            for (String url : page.await(1, Math.min(1000, Math.max(1, end - System.currentTimeMillis())))) {
                JsonObject reply = Shop.reply(url);
                // Replies under other keys are skipped here, and a later call will not see them.
                if (reply != null && key.equals(reply.get("key").getAsString())) {
                    return reply;
                }
            }
        }
        return null;
    }

    private static JsonObject data(JsonObject reply) {
        JsonObject result = reply.getAsJsonObject("result");
        // The message is the whole reply, so a status other than 1 shows what came back.
        assertEquals(reply.toString(), "1", result.get("status").getAsString());
        return result.getAsJsonObject("data");
    }

    /** Calls downLoadFile and collects its replies until one is no longer "loading". */
    private static List<JsonObject> downloads(H5Page page, String params) throws Exception {
        page.call("invoke", args("{\"key\":\"downLoadFile\",\"params\":" + params + "}"));
        List<JsonObject> replies = new ArrayList<>();
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (String url : page.await(1, 1000)) {
                JsonObject reply = Shop.reply(url);
                if (reply != null && "downLoadFile".equals(reply.get("key").getAsString())) {
                    replies.add(reply);
                    // Status "0" means still loading; the first other status, 1 or -1, ends the
                    // collection.
                    if (!"0".equals(data(reply).get("status").getAsString())) {
                        return replies;
                    }
                }
            }
        }
        // After 20 seconds without a final status the test fails with the replies seen so far.
        throw new AssertionError("download did not end: " + replies);
    }

    /** Calls a bridge method with one argument and returns the `count` URLs loaded after it. */
    private static List<String> call(H5Page page, String method, String arg, int count) throws Exception {
        page.call(method, args(arg));
        return page.await(count, 10000);
    }

    private static List<String> call(H5Page page, Object bridge, String method, String arg, int count) throws Exception {
        invokeOn(bridge, method, arg);
        return page.await(count, 10000);
    }

    private static Object invokeOn(Object bridge, String method, String arg) throws Exception {
        // The bridge method must take exactly one String; it is looked up by name on the object's
        // class.
        return bridge.getClass().getMethod(method, String.class).invoke(bridge, arg);
    }

    /** openScanner: plays the scanner activity the app started and hands its result back. */
    private static JsonObject scan(H5Page page) throws Exception {
        page.call("invoke", args("{\"key\":\"openScanner\",\"params\":{}}"));
        // Each round keeps the last activity started, until one appears or 5 seconds pass.
        Activity capture = null;
        long end = System.currentTimeMillis() + 5000;
        while (capture == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            page.await(0, 0);
            for (Devices.Started started : Devices.playStarted(page.controller.get())) {
                capture = started.activity;
            }
        }
        assertTrue(capture instanceof CaptureActivity);
        // The capture activity must already be finishing when played, having handed its result
        // back.
        assertTrue(capture.isFinishing());
        for (String url : page.await(1, 5000)) {
            JsonObject reply = Shop.reply(url);
            if (reply != null && "openScanner".equals(reply.get("key").getAsString())) {
                return reply;
            }
        }
        throw new AssertionError("no reply to openScanner");
    }

    private static void writeQrCode(String text, File file) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                // Set modules become black pixels and the rest white, so the picture shows dark
                // code on a light ground.
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ImageIO.write(image, "png", file);
    }

    /**
     * Depth-first search for the first WebView under view, or null when there is none.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
