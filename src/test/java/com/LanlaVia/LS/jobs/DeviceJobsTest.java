/*
 * Drives the app's device routes through the page bridge the way the page would, and checks each
 * reply together with the bytes that reach the devices. A login helper and the `call` helper send
 * one route and unwrap its result. Serial devices are plain temp files whose growing contents are
 * read back as hex, so each step compares only what was appended since an earlier snapshot. A FIFO
 * watcher records board pin writes, and the `Devices` and `RecordingUsbManager` hooks plug, unplug
 * and link USB, Bluetooth and second-screen hardware. Tests share the `DeviceManager` and login
 * singletons, so each test resets them before it starts.
 */
package com.LanlaVia.LS.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.os.Environment;

import com.LanlaVia.LS.activity.LanchActivity;
import com.LanlaVia.LS.device.DeviceManager;
import com.LanlaVia.LS.host.Devices;
import com.LanlaVia.LS.host.H5Page;
import com.LanlaVia.LS.manager.LoginUserManager;
import com.LanlaVia.LS.host.PageTest;
import com.LanlaVia.LS.host.PrinterWire;
import com.LanlaVia.LS.host.RecordingUsbManager;
import com.LanlaVia.LS.host.Shop;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Cash drawer, customer display, second screen, device registry, local settings and device information,
 * played through the bridge as the page does; the drawer and display answer on capture files and pin files.
 */
@Config(shadows = {RecordingUsbManager.class, RecordingUsbManager.Connection.class})
public class DeviceJobsTest extends PageTest {

    // A fresh temp folder per test holds the capture files, the pin tree and the absent-port path,
    // so files from one test never leak into the next.
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    // Set by `loggedIn` or directly by a test before any `call`, since every route goes through
    // it.
    private H5Page page;

    /** A board's GPIO value file as a FIFO: keeps every value the app writes into it, in order. */
    private static final class PinWatch implements AutoCloseable {
        /**
         * The named pipe the app opens and writes as if it were the pin's value file.
         */
        private final File fifo;
        /**
         * Every character read so far, in arrival order; guarded by its own monitor because the
         * reader thread appends while the test thread polls.
         */
        private final StringBuilder values = new StringBuilder();
        /**
         * Volatile so the reader thread sees the stop request made by `close` on the test thread.
         */
        private volatile boolean closed;

        PinWatch(File fifo) throws Exception {
            this.fifo = fifo;
            assertTrue(fifo.getParentFile().mkdirs());
            // Uses the system `mkfifo` tool, so the test needs a Unix host; a nonzero exit fails
            // the test here.
            assertEquals(0, new ProcessBuilder("mkfifo", fifo.getPath()).start().waitFor());
            // Opening a FIFO for reading blocks until a writer opens it, and each app write ends
            // with EOF once the writer closes. The loop therefore reopens after every EOF to catch
            // the next write, until `closed` is set.
            Thread reader = new Thread(() -> {
                while (!closed) {
                    try (InputStream in = new FileInputStream(fifo)) {
                        int c;
                        while ((c = in.read()) >= 0) {
                            synchronized (values) {
                                values.append((char) c);
                            }
                        }
                    } catch (Exception e) {
                        // Any I/O failure ends the reader silently; `await` then just returns what
                        // was collected so far.
                        return;
                    }
                }
            }, "PinWatch");
            // A daemon thread so a reader left blocked in open cannot keep the JVM alive after the
            // tests.
            reader.setDaemon(true);
            reader.start();
        }

        /**
         * Polls every 20 ms for up to 5 s until the collected text equals `expected`. It returns
         * the text either way, so the caller's assertEquals shows what actually arrived, for
         * example "1" if only half of a "10" kick came.
         */
        String await(String expected) throws InterruptedException {
            long end = System.currentTimeMillis() + 5000;
            while (System.currentTimeMillis() < end) {
                synchronized (values) {
                    if (values.toString().equals(expected)) {
                        break;
                    }
                }
                Thread.sleep(20);
            }
            synchronized (values) {
                return values.toString();
            }
        }

        /**
         * Order matters: `closed` is set first, then a throwaway writer opens and closes the pipe.
         * That unblocks a reader waiting in open, which reads EOF, sees `closed` and exits.
         */
        @Override
        public void close() throws Exception {
            closed = true;
            new FileOutputStream(fifo).close();
        }
    }

    // The device map is emptied because `DeviceManager` is a singleton that keeps devices opened
    // by earlier tests.
    private void loggedIn() throws Exception {
        DeviceManager.getInstance().getDeviceMap().clear();
        page = H5Page.open();
        Shop.login(page, server);
    }

    /** The reply's result ({status, data, msg}) to one route. */
    private JsonObject call(String key, String params) throws Exception {
        return Shop.invoke(page, key, JsonParser.parseString(params).getAsJsonObject(), 15000, null)
                .getAsJsonObject("result");
    }

    // Throws if the reply has no status, which fails the test at the call site.
    private static String status(JsonObject result) {
        return result.get("status").getAsString();
    }

    // Returns null when the reply carries no msg, so assertEquals on a message fails with "null"
    // instead of throwing.
    private static String msg(JsonObject result) {
        return result.has("msg") ? result.get("msg").getAsString() : null;
    }

    /** What a capture file (a serial link) got, as hex; the link keeps its place, so a file is never cut. */
    private static String hex(File file) throws Exception {
        return hex(Files.readAllBytes(file.toPath()));
    }

    /** What came on the link after `before` (an earlier hex()). */
    private static String since(File file, String before) throws Exception {
        String now = hex(file);
        assertTrue(now, now.startsWith(before));
        return now.substring(before.length());
    }

    /** Ticket printer on a serial capture file; returns its guid. */
    private String serialPrinter(File port) throws Exception {
        JsonObject printer = call("addOrEditPrinter", "{\"devicetype\":\"0\",\"linktype\":\"2\",\"port\":\"" + port
                + "\",\"baudrate\":\"9600\",\"devicename\":\"小票\",\"pagewidth\":\"58\",\"printnumber\":\"1\"}");
        assertEquals(printer.toString(), "1", status(printer));
        return printer.getAsJsonObject("data").get("guid").getAsString();
    }

    // Adds a customer display on a serial capture file and returns its guid; a successful add
    // already writes the display's init bytes into the file.
    private String display(File port) throws Exception {
        JsonObject display = call("addCustomerShow", "{\"devicetype\":\"5\",\"linktype\":\"2\",\"brand\":\"G360\",\"port\":\""
                + port + "\",\"baudrate\":\"2400\",\"devicename\":\"客显\"}");
        assertEquals(display.toString(), "1", status(display));
        return display.getAsJsonObject("data").get("guid").getAsString();
    }

    /** The drawer kicked through the ticket printer's serial link, then by the board's pin; the amount on the display's link. */
    @Test
    public void drawerAndDisplayOnTheirLinks() throws Exception {
        loggedIn();
        File printerPort = dir.newFile("printer");
        String printer = serialPrinter(printerPort);

        // No drawer exists yet, so opening must fail with status 0 and the not-found message.
        JsonObject open = call("openBox", "{}");
        assertEquals("0", status(open));
        assertEquals("未找到钱箱", msg(open));

        // Snapshot taken before the add, because adding a printer-linked drawer sends its order
        // once through the printer link.
        String before = hex(printerPort);
        String drawer = "{\"devicetype\":\"6\",\"cashboxtype\":\"0\",\"cashboxlinkguid\":\"" + printer
                + "\",\"ordertype\":\"0\",\"order\":\"1B70001919\",\"devicename\":\"钱箱\"}";
        JsonObject added = call("addCashbox", drawer);
        assertEquals(added.toString(), "1", status(added));
        assertEquals("钱箱接入成功", msg(added));
        // The appended bytes are exactly the `order` string from the request, passed through as
        // hex.
        assertEquals("1B70001919", since(printerPort, before));
        // The same request again (no guid) is rejected as a duplicate, with the already-added
        // message.
        assertEquals("钱箱接入失败，钱箱已经添加", msg(call("addCashbox", drawer)));

        // openBox sends the drawer's stored order through the same printer link again.
        before = hex(printerPort);
        open = call("openBox", "{}");
        assertEquals(open.toString(), "1", status(open));
        assertEquals("打开成功", open.get("data").getAsString());
        assertEquals("1B70001919", since(printerPort, before));

        String guid = added.getAsJsonObject("data").get("guid").getAsString();
        File pins = dir.newFolder("gpio");
        // The app is expected to use pin number 245 under the directory given by the
        // `device.gpio.dir` property, so the FIFO sits at `gpio245/value`.
        try (PinWatch pin = new PinWatch(new File(pins, "gpio245/value"))) {
            // Set inside try so the finally below always clears it; later tests would otherwise
            // find the board drawer pointing at this test's pins.
            System.setProperty("device.gpio.dir", pins.getPath());
            // Switching the same guid to a board drawer with an empty brand fails, and nothing
            // should reach the pin.
            assertEquals("添加钱箱失败", msg(call("addCashbox", "{\"guid\":\"" + guid + "\",\"devicetype\":\"6\",\"cashboxtype\":\"2\",\"brand\":\"\"}")));
            JsonObject board = call("addCashbox", "{\"guid\":\"" + guid + "\",\"devicetype\":\"6\",\"cashboxtype\":\"2\",\"brand\":\"G360\",\"devicename\":\"钱箱\"}");
            assertEquals(board.toString(), "钱箱接入成功", msg(board));
            // Adding the board drawer kicks once: the pin gets "1" then "0".
            assertEquals("10", pin.await("10"));
            open = call("openBox", "{}");
            assertEquals(open.toString(), "1", status(open));
            // Each kick appends the same pair, so one openBox turns "10" into "1010".
            assertEquals("1010", pin.await("1010"));
        } finally {
            System.clearProperty("device.gpio.dir");
        }

        // A port file that does not exist makes the add fail with the settings-failed message.
        JsonObject none = call("addCustomerShow", "{\"devicetype\":\"5\",\"linktype\":\"2\",\"brand\":\"G360\",\"port\":\""
                + new File(dir.getRoot(), "absent") + "\",\"baudrate\":\"2400\"}");
        assertEquals("设置失败", msg(none));
        File displayPort = dir.newFile("display");
        String display = display(displayPort);
        // The whole capture equals the init bytes, because a display is written to only when it is
        // added.
        assertEquals("1B40", hex(displayPort));

        JsonObject shown = call("customerShow", "{\"type\":\"1\",\"text\":\"12.5\",\"guid\":\"" + display + "\"}");
        assertEquals(shown.toString(), "1", status(shown));
        // The file is never cut, so the expected text starts with the init bytes from the add,
        // followed by the bytes for one amount. The text "12.5" appears as its four character
        // bytes, ending with a final byte after it.
        assertEquals("1B40" + "1B7331" + "1B5141" + "31322E35" + "0D", hex(displayPort));
        // An unknown guid fails with status 0 and nothing is written.
        JsonObject lost = call("customerShow", "{\"type\":\"0\",\"text\":\"\",\"guid\":\"no-such-display\"}");
        assertEquals("0", status(lost));
        assertEquals("失败", msg(lost));
    }

    /** What the page asks of the device itself: id, model, address, storage, product, clock, start on boot, second screen. */
    @Test
    public void deviceInformationStartOnBootAndSecondScreen() throws Exception {
        // Robolectric's shadow uses 4096-byte blocks, so 2048 blocks give 8 MiB total and the 512
        // available blocks give 2 MiB. That is "8.00MB" and "2.00MB" below; the 1024 free blocks
        // are not what `remain` reports.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2048, 1024, 512);
        // a fresh start: nobody logged in (the singletons outlive the test before)
        LoginUserManager.getInstance().setLogin(false);
        page = H5Page.open();
        page.await(1, 2000);
        // With nobody logged in, both settings routes refuse with the not-logged-in message, while
        // the device routes below still answer.
        assertEquals("用户未登录", msg(call("getLocalSettings", "{}")));
        assertEquals("用户未登录", msg(call("resetLocalSettings", "{\"type\":\"theme\"}")));

        // The id must be 32 lowercase hex characters and must be the same on a second call.
        String id = call("getDeviceId", "{}").getAsJsonObject("data").get("deviceid").getAsString();
        assertTrue(id, id.matches("[0-9a-f]{32}"));
        assertEquals(id, call("getDeviceId", "{}").getAsJsonObject("data").get("deviceid").getAsString());
        // Robolectric reports "robolectric" as the device model.
        assertEquals("robolectric", call("getDeviceModel", "{}").getAsJsonObject("data").get("model").getAsString());
        // Type 1 is expected to give an IPv4 address. The check gathers every up, non-loopback
        // IPv4 address of the host and accepts any one of them, or an empty string when there is
        // none.
        String ip = call("getIPAddress", "{\"type\":\"1\"}").getAsJsonObject("data").get("info").getAsString();
        List<String> addresses = new ArrayList<>();
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                if (ni.isUp() && !ni.isLoopback() && address instanceof Inet4Address) {
                    addresses.add(address.getHostAddress());
                }
            }
        }
        assertTrue(ip + " " + addresses, addresses.isEmpty() ? ip.isEmpty() : addresses.contains(ip));
        JsonObject size = call("getSDAvaliableSize", "{}").getAsJsonObject("data");
        assertEquals("8.00MB", size.get("total").getAsString());
        assertEquals("2.00MB", size.get("remain").getAsString());
        assertEquals("0", call("getProductCode", "{}").getAsJsonObject("data").get("productcode").getAsString());
        // Asking for the clock settings succeeds and starts the system date settings screen, read
        // from the activity's shadow.
        assertEquals("1", status(call("settingsTime", "{}")));
        assertEquals("android.settings.DATE_SETTINGS", shadowOf(page.controller.get()).getNextStartedActivity().getAction());

        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // Without an `autolaunch` parameter the set fails with status 0.
        assertEquals("0", status(call("setAutoLaunch", "{}")));
        assertEquals("1", status(call("setAutoLaunch", "{\"autolaunch\":\"0\"}")));
        assertEquals("0", call("getAutoLaunch", "{}").getAsJsonObject("data").get("autolaunch").getAsString());
        // With auto start off, the boot broadcast sent to the manifest's receivers must start no
        // activity.
        Devices.broadcastToManifest(boot);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        call("setAutoLaunch", "{\"autolaunch\":\"1\"}");
        assertEquals("1", call("getAutoLaunch", "{}").getAsJsonObject("data").get("autolaunch").getAsString());
        // With auto start on, the same broadcast starts the launch activity.
        Devices.broadcastToManifest(boot);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LanchActivity.class.getName(), started.getComponent().getClassName());

        // No second display is attached yet, so this fails with the no-second-screen message.
        JsonObject none = call("getSecondDisplayInfo", "{}");
        assertEquals("未发现可用副屏", msg(none));
        // The qualifier string gives 800 by 480 dp at mdpi. Since mdpi is 160 dpi, the dp and
        // pixel sizes match, which gives width 800, height 480 and dpi 160 below.
        Devices.addSecondScreen("w800dp-h480dp-mdpi");
        assertEquals("1", status(call("accessSecondScreen", "{}")));
        JsonObject screen = call("getSecondDisplayInfo", "{}");
        assertEquals(screen.toString(), "1", status(screen));
        assertEquals(800, screen.getAsJsonObject("data").get("width").getAsInt());
        assertEquals(480, screen.getAsJsonObject("data").get("height").getAsInt());
        assertEquals(160, screen.getAsJsonObject("data").get("dpi").getAsInt());
    }

    // Sets make the list checks ignore order; duplicate guids collapse.
    private static Set<String> set(String... guids) {
        return new HashSet<>(Arrays.asList(guids));
    }

    // Collects the guid of every entry in the reply's `data.list`, and throws if the reply has no
    // list.
    private static Set<String> guids(JsonObject list) {
        Set<String> guids = new HashSet<>();
        for (JsonElement device : list.getAsJsonObject("data").getAsJsonArray("list")) {
            guids.add(device.getAsJsonObject().get("guid").getAsString());
        }
        return guids;
    }

    /** The page's device list: read, disabled and enabled, deleted; and the devices open again after a restart. */
    @Test
    public void deviceRegistryAndRestart() throws Exception {
        loggedIn();
        File printerPort = dir.newFile("printer");
        String printer = serialPrinter(printerPort);
        File displayPort = dir.newFile("display");
        String display = display(displayPort);
        JsonObject drawer = call("addCashbox", "{\"devicetype\":\"6\",\"cashboxtype\":\"0\",\"cashboxlinkguid\":\"" + printer
                + "\",\"ordertype\":\"0\",\"order\":\"1B70001919\",\"devicename\":\"钱箱\"}");
        String box = drawer.getAsJsonObject("data").get("guid").getAsString();

        // Type "100" lists every registered device, a comma list such as "5,6" picks several
        // types, and a single type picks just one.
        assertEquals(set(printer, display, box), guids(call("getDeviceList", "{\"devicetype\":\"100\"}")));
        assertEquals(set(display, box), guids(call("getDeviceList", "{\"devicetype\":\"5,6\"}")));
        assertEquals(set(printer), guids(call("getDeviceList", "{\"devicetype\":\"0\"}")));
        // Leaving out `devicetype` gives the device-list error message.
        assertEquals("获取设备异常", msg(call("getDeviceList", "{}")));
        JsonObject one = call("getDeviceByGuid", "{\"guid\":\"" + display + "\"}").getAsJsonObject("data");
        assertEquals(displayPort.getPath(), one.get("port").getAsString());
        // For an unknown guid the reply has no data field at all.
        assertFalse(call("getDeviceByGuid", "{\"guid\":\"no-such-device\"}").has("data"));

        // Without a guid, initDevices fails with the parameter-error message.
        assertEquals("参数异常", msg(call("initDevices", "{}")));
        // initDevices toggles a device: the first call sets `isopen` to "2" (off), and a second
        // call sets it back to "1".
        JsonObject disabled = call("initDevices", "{\"guid\":\"" + display + "\"}");
        assertEquals(disabled.toString(), "1", status(disabled));
        assertEquals("2", call("getDeviceByGuid", "{\"guid\":\"" + display + "\"}").getAsJsonObject("data").get("isopen").getAsString());
        String before = hex(displayPort);
        // A display that is turned off refuses to show and appends nothing to its file.
        assertEquals("0", status(call("customerShow", "{\"type\":\"1\",\"text\":\"3\",\"guid\":\"" + display + "\"}")));
        assertEquals("", since(displayPort, before));
        call("initDevices", "{\"guid\":\"" + display + "\"}");
        assertEquals("1", call("getDeviceByGuid", "{\"guid\":\"" + display + "\"}").getAsJsonObject("data").get("isopen").getAsString());

        // a restart: the app forgets its open devices; the page loads the data again and DeviceInit opens them
        DeviceManager.getInstance().getDeviceMap().clear();
        // After the map is cleared, the display is registered but not open, so showing fails until
        // the reload reopens it.
        assertEquals("0", status(call("customerShow", "{\"type\":\"1\",\"text\":\"3\",\"guid\":\"" + display + "\"}")));
        // The 60 s wait covers the full data load; the trailing string is passed to `Shop.invoke`
        // along with the route.
        Shop.invoke(page, "loadCommodityData", JsonParser.parseString("{\"isAll\":0,\"isLoadUserInfo\":0}").getAsJsonObject(),
                60000, "加载数据完成");
        // The reopen is asynchronous, so the map is polled every 20 ms for up to 10 s until all
        // three guids are back. If they are not, the asserts below fail.
        long end = System.currentTimeMillis() + 10000;
        while (!DeviceManager.getInstance().getDeviceMap().keySet().containsAll(set(printer, display, box))
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // The snapshot is taken after the reopen, so any init bytes it wrote are excluded and only
        // the shown amount "3" is compared.
        before = hex(displayPort);
        assertEquals("1", status(call("customerShow", "{\"type\":\"1\",\"text\":\"3\",\"guid\":\"" + display + "\"}")));
        assertEquals("1B7331" + "1B5141" + "33" + "0D", since(displayPort, before));
        before = hex(printerPort);
        assertEquals("1", status(call("openBox", "{}")));
        assertEquals("1B70001919", since(printerPort, before));

        // Deleting removes the display from the registry and from the open devices, so a later
        // show fails.
        JsonObject deleted = call("delDevice", "{\"guid\":\"" + display + "\"}");
        assertEquals("删除设备成功", msg(deleted));
        assertEquals(set(printer, box), guids(call("getDeviceList", "{\"devicetype\":\"100\"}")));
        assertEquals("0", status(call("customerShow", "{\"type\":\"0\",\"text\":\"\",\"guid\":\"" + display + "\"}")));
    }

    /** The shop's local settings: read (from the shipped file), changed, reset, and sent to the config center. */
    @Test
    public void localSettingsAndConfigCenter() throws Exception {
        loggedIn();
        // The config list is served from the shipped data, with "printer" as its first code.
        JsonObject configs = call("getDeviceConfig", "{}");
        assertEquals(configs.toString(), "1", status(configs));
        assertEquals("printer", configs.getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("configcode").getAsString());

        JsonObject settings = call("getLocalSettings", "{}");
        // Five shipped settings; `theme_fontsize` starts empty and `auto_launch` starts at "1".
        assertEquals(settings.toString(), 5, settings.getAsJsonObject("data").getAsJsonArray("list").size());
        assertEquals("", setting(settings, "theme_fontsize"));
        assertEquals("1", setting(settings, "auto_launch"));

        // One update may carry several keys; each `setkeys` entry names a code and its new value.
        JsonObject updated = call("updateLocalSetting", "{\"setkeys\":[{\"configcode\":\"theme_fontsize\",\"configvalue\":\"18\"},"
                + "{\"configcode\":\"auto_launch\",\"configvalue\":\"0\"}]}");
        assertEquals("修改设置成功", updated.get("data").getAsString());
        settings = call("getLocalSettings", "{}");
        assertEquals("18", setting(settings, "theme_fontsize"));
        assertEquals("0", setting(settings, "auto_launch"));
        // `getAutoLaunch` reads the same `auto_launch` setting, so the change made here shows
        // there too.
        assertEquals("0", call("getAutoLaunch", "{}").getAsJsonObject("data").get("autolaunch").getAsString());

        JsonObject uploaded = call("uploadConfigCenter", "{}");
        assertEquals(uploaded.toString(), "1", status(uploaded));
        String id = call("getDeviceId", "{}").getAsJsonObject("data").get("deviceid").getAsString();
        JsonObject stored;
        // The server's data is locked while reading, because the server thread adds uploads to it;
        // the latest upload is the last array element.
        synchronized (server.data()) {
            JsonArray uploads = server.data().getAsJsonArray("configuploads");
            stored = uploads.get(uploads.size() - 1).getAsJsonObject();
        }
        assertEquals(id, stored.get("deviceuniquecode").getAsString());
        // `configlist` is a JSON string, not an array, so it is checked by substring: the changed
        // font size with its name, plus the printer config.
        String list = stored.get("configlist").getAsString();
        assertTrue(list, list.contains("{\"configcode\":\"theme_fontsize\",\"configname\":\"字体大小\",\"configvalue\":\"18\"}"));
        assertTrue(list, list.contains("\"configcode\":\"printer\""));

        // Resets the theme settings listed in `setkeys`; afterwards the font size is empty again
        // and `auto_launch` reads "1" again.
        JsonObject reset = call("resetLocalSettings", "{\"type\":\"theme\",\"setkeys\":[\"theme_fontsize\"]}");
        assertEquals(reset.toString(), "1", status(reset));
        settings = call("getLocalSettings", "{}");
        assertEquals("", setting(settings, "theme_fontsize"));
        assertEquals("1", setting(settings, "auto_launch"));
    }

    // Returns the value of the first entry whose code matches, or null when no entry has that
    // code.
    private static String setting(JsonObject settings, String code) {
        for (JsonElement setting : settings.getAsJsonObject("data").getAsJsonArray("list")) {
            if (code.equals(setting.getAsJsonObject().get("configcode").getAsString())) {
                return setting.getAsJsonObject().get("configvalue").getAsString();
            }
        }
        return null;
    }

    // Throws when the guid is unknown, because such a reply has no data.
    private String isopen(String guid) throws Exception {
        return call("getDeviceByGuid", "{\"guid\":\"" + guid + "\"}").getAsJsonObject("data").get("isopen").getAsString();
    }

    // Gives two uppercase hex digits per byte with no separators. Negative bytes print unsigned,
    // so (byte) 0x1B gives "1B" and (byte) 0xFF gives "FF".
    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    /** A USB printer unplugged and plugged in again, a Bluetooth printer dropping and coming back: the page sees it, the drawer follows. */
    @Test
    public void usbAndBluetoothPrintersComeAndGo() throws Exception {
        loggedIn();
        // The printer is added by a name built from the two attach numbers in the order product,
        // then vendor, and the same order is used for `wire` below.
        UsbDevice device = Devices.attachUsbPrinter("0", 1155, 30016, true, null);
        JsonObject added = call("addOrEditPrinter", "{\"devicename\":\"30016_1155\",\"devicetype\":\"0\",\"linktype\":\"0\","
                + "\"printnumber\":\"1\",\"pagewidth\":\"58\",\"iscut\":\"0\"}");
        assertEquals(added.toString(), "1", status(added));
        String printer = added.getAsJsonObject("data").get("guid").getAsString();
        assertEquals("钱箱接入成功", msg(call("addCashbox", "{\"devicetype\":\"6\",\"cashboxtype\":\"0\",\"cashboxlinkguid\":\""
                + printer + "\",\"ordertype\":\"0\",\"order\":\"1B70001919\"}")));

        Devices.plugUsb(device, false);
        // Gives the page up to 100 ms to take in the detach broadcast before `isopen` is read.
        page.await(0, 100);
        assertEquals("0", isopen(printer));
        // With its printer unplugged the drawer counts as unavailable, and openBox fails with that
        // message.
        assertEquals("钱箱不可用", msg(call("openBox", "{}")));

        Devices.plugUsb(device, true);
        page.await(0, 100);
        assertEquals("1", isopen(printer));
        // The recorded bytes of the USB link for the same pair of numbers as the attach.
        PrinterWire wire = RecordingUsbManager.wire(30016, 1155);
        assertEquals("1", status(call("openBox", "{}")));
        // The USB write happens off the bridge thread, so the wire is polled every 20 ms for up to
        // 5 s before the final assert.
        long end = System.currentTimeMillis() + 5000;
        while (!hex(wire.bytes()).equals("1B70001919") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals("1B70001919", hex(wire.bytes()));

        // A paired Bluetooth device whose name matches the `devicename` of the Bluetooth printer
        // added next.
        BluetoothDevice bt = Devices.pairBluetooth("00:11:22:33:44:58", "BT-58");
        JsonObject paired = call("addOrEditPrinter", "{\"devicename\":\"BT-58\",\"devicetype\":\"0\",\"linktype\":\"1\","
                + "\"printnumber\":\"1\",\"pagewidth\":\"58\",\"iscut\":\"0\"}");
        assertEquals(paired.toString(), "1", status(paired));
        String btPrinter = paired.getAsJsonObject("data").get("guid").getAsString();
        // Dropping the link marks the printer closed ("0") once the page has handled it.
        Devices.linkBluetooth(bt, false);
        page.await(0, 100);
        assertEquals("0", isopen(btPrinter));
        Devices.linkBluetooth(bt, true);
        end = System.currentTimeMillis() + 5000;
        // Reconnecting is asynchronous: `isopen` is polled and the page is pumped for up to 5 s
        // until it reads "1".
        while (!"1".equals(isopen(btPrinter)) && System.currentTimeMillis() < end) {
            page.await(0, 50);
        }
        assertEquals("1", isopen(btPrinter));
    }
}
