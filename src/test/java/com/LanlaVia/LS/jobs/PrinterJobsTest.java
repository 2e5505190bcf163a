/*
 * Tests that drive printer routes through the page bridge after a login and check both the reply
 * and what reaches each printer link. Each test opens a page and logs in first, then calls routes
 * through call(), which unwraps the reply to its result object. printer() sets up a device and
 * returns its guid, and ticket() builds the print list for those guids. The wires record what each
 * printer received. After each setup they are cleared, so later assertions see only the print job
 * and not the setup's test page.
 */
package com.LanlaVia.LS.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Base64;

import com.LanlaVia.LS.host.Devices;
import com.LanlaVia.LS.host.H5Page;
import com.LanlaVia.LS.host.PageTest;
import com.LanlaVia.LS.host.PrinterWire;
import com.LanlaVia.LS.host.RecordingUsbManager;
import com.LanlaVia.LS.host.Shop;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * Printer setup and discovery, ticket and label printing, print templates: each job through the bridge, the
 * printer on each link (network listener, serial capture file, USB and Bluetooth shadows), reading back the bytes.
 */
@Config(shadows = {RecordingUsbManager.class, RecordingUsbManager.Connection.class})
public class PrinterJobsTest extends PageTest {

    // Ticket template kept as JSON text with three entries; the third is flagged isQRCode and
    // reaches the wires as an image, "[image 288x288]" on an 80 mm page and "[image 192x192]" on a
    // 58 mm page, per the assertions below.
    private static final String TICKET = "[{\"content\":\"示例便利店\",\"layout\":1,\"widthLevel\":1,\"heightLevel\":1,\"bold\":\"1\"},"
            + "{\"content\":\"可乐 x2   7.00\"},{\"content\":\"https://example.invalid/o/1\",\"isQRCode\":\"1\"}]";

    // Parses object text into a JsonObject; Gson's getAsJsonObject throws IllegalStateException if
    // the text is an array or primitive, so the callers below always pass an object literal.
    private static JsonObject params(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    /** The reply's result ({status, data, msg}) of one route called as the page does. */
    private static JsonObject call(H5Page page, String key, JsonObject params) throws Exception {
        // Waits up to 20000 ms for the reply and keeps only its "result" member, so callers read
        // status, data and msg directly.
        return Shop.invoke(page, key, params, 20000, null).getAsJsonObject("result");
    }

    // Returns null instead of throwing when there is no msg, so assertEquals against an expected
    // message fails with a readable diff.
    private static String msg(JsonObject result) {
        return result.has("msg") ? result.get("msg").getAsString() : null;
    }

    // Checks the message and status before reading data.guid, so a failed setup fails here with
    // the whole result in the assertion text rather than as a NullPointerException in the caller.
    private static String printer(H5Page page, String device, String expectedMsg) throws Exception {
        JsonObject result = call(page, "addOrEditPrinter", params(device));
        assertEquals(result.toString(), expectedMsg, msg(result));
        assertEquals(result.toString(), "1", result.get("status").getAsString());
        return result.getAsJsonObject("data").get("guid").getAsString();
    }

    // Builds one job per guid, all sharing TICKET as a string property, so the template travels as
    // escaped JSON text; ticket(a, b) gives
    // {"list":[{"guid":a,"template":TICKET},{"guid":b,"template":TICKET}]}.
    private static JsonObject ticket(String... guids) {
        JsonArray list = new JsonArray();
        for (String guid : guids) {
            JsonObject job = new JsonObject();
            job.addProperty("guid", guid);
            job.addProperty("template", TICKET);
            list.add(job);
        }
        JsonObject params = new JsonObject();
        params.add("list", list);
        return params;
    }

    private static int count(String text, String part) {
        int n = 0;
        // Restarts the search at i + 1 rather than after the match, so overlapping matches count:
        // count("aaa", "aa") is 2.
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) {
            n++;
        }
        return n;
    }

    /** Logs in and waits for the shop's ticket template (T001), which the login's data load fetches after its reply. */
    private static H5Page loggedIn() throws Exception {
        H5Page page = H5Page.open();
        Shop.login(page, server);
        // The template list is filled by the login's data load after the login reply, so it is
        // polled every 50 ms for at most 10 s; tests that count templates rely on T001 being
        // present.
        long end = System.currentTimeMillis() + 10000;
        while (!call(page, "getPrintModelList", params("{\"modeltype\":\"0\"}")).toString().contains("\"T001\"")) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the shop's print templates did not arrive");
            }
            Thread.sleep(50);
        }
        return page;
    }

    /** Templates: add, list, open, switch on and off, export, delete, import; then the page's QR and ticket images. */
    @Test
    public void printTemplatesAndPageImages() throws Exception {
        H5Page page = loggedIn();

        // The model field is itself JSON text escaped inside the params string, so the route
        // receives it as a string, not an array.
        JsonObject added = call(page, "addOrEditPrintModel", params("{\"name\":\"会员小票\",\"modeltype\":\"0\",\"drivertype\":\"1\","
                + "\"model\":\"[{\\\"key\\\":\\\"title\\\",\\\"value\\\":\\\"会员小票\\\"}]\",\"status\":\"1\"}"));
        assertEquals(added.toString(), "1", added.get("status").getAsString());
        String guid = added.getAsJsonObject("data").get("guid").getAsString();

        JsonArray list = call(page, "getPrintModelList", params("{\"modeltype\":\"0\"}")).getAsJsonObject("data").getAsJsonArray("list");
        // Two entries: the shop's T001 plus the one just added.
        assertEquals(list.toString(), 2, list.size());
        // Filtering on status "1" leaves only one of those two templates.
        JsonObject listedActive = call(page, "getPrintModelList", params("{\"modeltype\":\"0\",\"status\":\"1\"}"));
        assertEquals(listedActive.toString(), 1, listedActive.getAsJsonObject("data").getAsJsonArray("list").size());
        JsonObject model = call(page, "getPrintModelByGuid", params("{\"guid\":\"" + guid + "\"}")).getAsJsonObject("data");
        assertEquals("会员小票", model.get("name").getAsString());
        assertEquals("1", model.get("status").getAsString());
        // The model read back still carries its guid, so sending it again edits that template
        // instead of adding one, and the same guid comes back.
        model.addProperty("name", "会员小票80");
        assertEquals(guid, call(page, "addOrEditPrintModel", model).getAsJsonObject("data").get("guid").getAsString());
        assertEquals("会员小票80", call(page, "getPrintModelByGuid", params("{\"guid\":\"" + guid + "\"}")).getAsJsonObject("data").get("name").getAsString());

        // Each call flips the template's status and returns the new value: it was added with
        // status "1", so the first call gives "0" and the second gives "1" again.
        assertEquals("0", call(page, "initPrintModel", params("{\"guid\":\"" + guid + "\"}")).get("data").getAsString());
        assertEquals("1", call(page, "initPrintModel", params("{\"guid\":\"" + guid + "\"}")).get("data").getAsString());

        // Writes both templates to a file and reports the count and the file path.
        JsonObject exported = call(page, "exportPrintModels", new JsonObject()).getAsJsonObject("data");
        assertEquals("2", exported.get("count").getAsString());
        assertTrue(new File(exported.get("filepath").getAsString()).isFile());

        assertEquals("删除成功", call(page, "delPrintModel", params("{\"guid\":\"" + guid + "\"}")).get("data").getAsString());
        assertEquals("模板未找到", msg(call(page, "getPrintModelByGuid", params("{\"guid\":\"" + guid + "\"}"))));
        // Import reads that file back, so the deleted template returns under its edited name,
        // which shows the export held the state after the edit.
        JsonObject imported = call(page, "importPrintModels", new JsonObject());
        assertEquals(2, imported.getAsJsonObject("data").getAsJsonArray("list").size());
        assertEquals("会员小票80", call(page, "getPrintModelByGuid", params("{\"guid\":\"" + guid + "\"}")).getAsJsonObject("data").get("name").getAsString());

        // the page's images: a QR code that reads back, and a ticket drawn on a 58 mm (384 dot) page
        JsonObject qr = call(page, "getQrcode", params("{\"content\":\"https://example.invalid/pay/42\",\"width\":240,\"height\":240}"));
        // The PNG is decoded and its pixels are handed to ZXing at the same 240 width and stride,
        // so the reader sees the whole image.
        byte[] png = Base64.decode(qr.get("data").getAsString(), Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(240, bitmap.getWidth());
        int[] pixels = new int[240 * 240];
        bitmap.getPixels(pixels, 0, 240, 0, 0, 240, 240);
        assertEquals("https://example.invalid/pay/42", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(240, 240, pixels)))).getText());
        // Gson.toJson turns TICKET into a quoted JSON string literal, so "template" is sent as
        // text, the same way ticket() sends it.
        JsonObject image = call(page, "getBase64", params("{\"template\":" + new Gson().toJson(TICKET) + ",\"pagewidth\":\"58\"}"));
        byte[] ticketPng = Base64.decode(image.get("data").getAsString(), Base64.DEFAULT);
        assertEquals(384, BitmapFactory.decodeByteArray(ticketPng, 0, ticketPng.length).getWidth());
    }

    /** What the template and image jobs check: a missing guid, the per-type limit, no export to import, an empty QR content. */
    @Test
    public void templateAndImageMistakes() throws Exception {
        H5Page page = loggedIn();
        // All three guid-based routes reject an empty guid with the same message.
        for (String key : new String[]{"getPrintModelByGuid", "initPrintModel", "delPrintModel"}) {
            assertEquals(key, "guid字段未传", msg(call(page, key, params("{\"guid\":\"\"}"))));
        }
        JsonObject result = null;
        // Only the last reply is kept; the earlier adds may succeed, and the third is expected to
        // hit the per-type limit, with T001 already present from the login.
        for (int i = 0; i < 3; i++) {
            result = call(page, "addOrEditPrintModel", params("{\"name\":\"小票" + i + "\",\"modeltype\":\"0\",\"status\":\"0\"}"));
        }
        assertEquals("模板数量已达上限", msg(result));
        // Nothing has been exported in this test, so import has no file to read.
        assertEquals("未找到导出的打印模板文件", msg(call(page, "importPrintModels", new JsonObject())));
        assertEquals("0", call(page, "getQrcode", params("{\"content\":\"\"}")).get("status").getAsString());
    }

    /** A network printer (loopback listener) and a serial one (capture file): setup with test page, tickets. */
    @Test
    public void ticketPrintersOnNetworkAndSerialPort() throws Exception {
        H5Page page = H5Page.open();
        Shop.login(page, server);

        // The route is expected to list one entry per /dev file whose name contains "tty", and
        // exactly one entry when /dev cannot be listed (listFiles returns null).
        JsonArray ports = call(page, "getPortName", new JsonObject()).getAsJsonObject("data").getAsJsonArray("list");
        File[] dev = new File("/dev").listFiles((dir, name) -> name.contains("tty"));
        assertEquals(ports.toString(), dev == null ? 1 : dev.length, ports.size());

        // try-with-resources closes both the loopback listener and the capture file when the test
        // ends, including when an assertion fails.
        try (PrinterWire net = PrinterWire.listen();
             PrinterWire serial = PrinterWire.file(File.createTempFile("serial-printer", ".out"))) {
            // Link type 5 with the listener's own port points the network printer at the loopback
            // listener.
            String netGuid = printer(page, "{\"devicename\":\"前台打印机\",\"devicetype\":\"0\",\"linktype\":\"5\",\"ipaddress\":\"127.0.0.1\","
                    + "\"portnum\":\"" + net.port() + "\",\"iscut\":\"1\",\"beep\":\"1\",\"printnumber\":\"1\",\"pagewidth\":\"80\","
                    + "\"linefeednumber\":\"3\"}", "网口打印机设置成功");
            // the setup prints its own test text, then the route prints the test page on a new connection
            net.awaitJobs(2, 5000);
            net.await(0, "网口打印机测试成功", "打印机测试成功，可以正常使用");
            // Link type 2 writes to the capture file's path as the serial port; printnumber 2
            // makes each ticket come out twice.
            String serialGuid = printer(page, "{\"devicename\":\"厨房打印机\",\"devicetype\":\"0\",\"linktype\":\"2\",\"port\":\""
                    + serial.path() + "\",\"baudrate\":\"9600\",\"printnumber\":\"2\",\"pagewidth\":\"58\",\"iscut\":\"0\"}", "串口打印机设置成功");
            // The serial setup writes only the test-page line, so the whole captured text must
            // match exactly.
            assertEquals("打印机测试成功，可以正常使用\n", serial.text());
            // Both wires are emptied so that the ticket assertions below see only the print job.
            net.clear();
            serial.clear();

            JsonObject printed = call(page, "printTicket", ticket(netGuid, serialGuid));
            assertEquals(printed.toString(), "1", printed.get("status").getAsString());
            net.awaitJobs(3, 5000);
            String netText = net.text();
            assertTrue(netText, netText.startsWith("示例便利店\n可乐 x2   7.00\n[image 288x288]\n"));
            byte[] netBytes = net.bytes();
            // The last six bytes are ESC d 3 (print and feed 3 lines, from linefeednumber 3)
            // followed by GS V 0 (cut, from iscut 1).
            assertEquals("ticket ends in 3 feeds and a cut", "1b64031d5600",
                    hex(netBytes, netBytes.length - 6, 6));
            String serialText = serial.text();
            // printnumber "2" on the serial printer prints the item line twice.
            assertEquals(serialText, 2, count(serialText, "可乐 x2   7.00"));
            assertTrue(serialText, serialText.contains("[image 192x192]"));

            assertEquals("参数缺失！", msg(call(page, "printTicket", new JsonObject())));
            assertEquals("请连接小票打印机！", msg(call(page, "printTicket", ticket("no-such-printer"))));
            // A new serial port with an empty baud rate fails setup.
            assertEquals("串口打印机设置失败", msg(call(page, "addOrEditPrinter", params("{\"devicename\":\"串口2\",\"devicetype\":\"0\","
                    + "\"linktype\":\"2\",\"port\":\"" + serial.path() + ".2\",\"baudrate\":\"\"}"))));
            // Reusing an existing serial port under a different name is refused as a duplicate.
            assertEquals("设备已存在，请勿重复添加", msg(call(page, "addOrEditPrinter", params("{\"devicename\":\"厨房打印机2\","
                    + "\"devicetype\":\"0\",\"linktype\":\"2\",\"port\":\"" + serial.path() + "\",\"baudrate\":\"9600\"}"))));
        }
    }

    // Formats length bytes starting at from as two lowercase hex digits each; Formatter treats a
    // negative byte as unsigned, so (byte) 0xff gives "ff". A range past the end throws.
    private static String hex(byte[] bytes, int from, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < from + length; i++) {
            sb.append(String.format("%02x", bytes[i]));
        }
        return sb.toString();
    }

    /** USB ticket, label and price-label printers: whitelist, discovery, setup (with and without permission) and test page, a ticket, a label. */
    @Test
    public void usbTicketAndLabelPrinters() throws Exception {
        H5Page page = H5Page.open();
        Shop.login(page, server);
        // The listed name is the third argument, an underscore, then the second: 1155 and 30016
        // become "30016_1155". The device with a null first argument appears under neither type.
        Devices.attachUsbPrinter("0", 1155, 30016, true, null);
        Devices.attachUsbPrinter("1", 8137, 1536, true, null);
        Devices.attachUsbPrinter(null, 1234, 5678, true, null);

        assertEquals("[\"30016_1155\"]", call(page, "getUsbPrinter", params("{\"type\":\"0\"}")).getAsJsonObject("data").get("list").toString());
        assertEquals("[\"1536_8137\"]", call(page, "getUsbPrinter", params("{\"type\":\"1\"}")).getAsJsonObject("data").get("list").toString());

        // Link type 0 is USB, and devicename must be the name getUsbPrinter listed.
        String ticketGuid = printer(page, "{\"devicename\":\"30016_1155\",\"devicetype\":\"0\",\"linktype\":\"0\",\"printnumber\":\"1\","
                + "\"pagewidth\":\"80\",\"iscut\":\"1\"}", "usb小票打印机设置成功");
        // The wire is looked up with the two numbers in the same order as the name.
        PrinterWire ticketWire = RecordingUsbManager.wire(30016, 1155);
        assertNotNull(ticketWire);
        ticketWire.await(5000, "打印机测试成功，可以正常使用");
        String labelGuid = printer(page, "{\"devicename\":\"1536_8137\",\"devicetype\":\"1\",\"linktype\":\"0\",\"labelrow\":\"1\","
                + "\"spacing\":\"2\"}", "usb标签打印机设置成功");
        PrinterWire labelWire = RecordingUsbManager.wire(1536, 8137);
        // The label setup sends a TSPL test label; SIZE reflects a 40 x 30 mm default.
        labelWire.await(5000, "SIZE 40 mm,30 mm", "欢迎使用标签打印机", "PRINT 1,1");
        ticketWire.clear();
        labelWire.clear();

        assertEquals("1", call(page, "printTicket", ticket(ticketGuid)).get("status").getAsString());
        String text = ticketWire.await(5000, "[image 288x288]");
        assertTrue(text, text.startsWith("示例便利店\n可乐 x2   7.00\n"));

        // printTicketNums 2 appears as "PRINT 2,1"; label coordinates are in millimetres and are
        // scaled by 8 into dots.
        JsonObject label = params("{\"list\":[{\"guid\":\"" + labelGuid + "\",\"width\":\"40\",\"height\":\"30\",\"printTicketNums\":2,"
                + "\"labelTemplate\":[{\"isBarCode\":0,\"text\":\"可乐 330ml\",\"directionX\":2,\"directionY\":2,\"angle\":\"0\",\"font\":\"1,1\"},"
                + "{\"isBarCode\":1,\"text\":\"6901234567892\",\"barcodesize\":\"2,2\",\"directionX\":2,\"directionY\":12,\"height\":\"60\",\"angle\":\"0\"}]}]}");
        JsonObject printed = call(page, "printBq", label);
        assertEquals(printed.toString(), "1", printed.get("status").getAsString());
        // Waits until the output includes SOUND before checking the TSPL text.
        String tspl = labelWire.await(5000, "SOUND");
        assertTrue(tspl, tspl.startsWith("SIZE 40 mm,30 mm\r\nGAP 2 mm,0 mm\r\n"));
        // directionX 2 and directionY 2 become 16,16 (2 × 8); font "1,1" becomes the 1,1 scale.
        assertTrue(tspl, tspl.contains("TEXT 16,16,\"TSS24.BF2\",0,1,1,\"可乐 330ml\"\r\n"));
        // directionY 12 becomes 96 (12 × 8); barcodesize "2,2" and height "60" pass through
        // unchanged.
        assertTrue(tspl, tspl.contains("BARCODE 16,96,\"128\",60,1,0,2,2,\"6901234567892\"\r\nPRINT 2,1\r\n"));

        // a price-label printer the app may not use yet: the setup asks, and answers once the user allows it
        UsbDevice priceDevice = Devices.attachUsbPrinter("2", 1659, 4660, false, null);
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        JsonArray args = new JsonArray();
        // Sent with page.call rather than call(), because the reply arrives only after permission
        // is granted.
        args.add(params("{\"key\":\"addOrEditPrinter\",\"params\":{\"devicename\":\"4660_1659\",\"devicetype\":\"2\",\"linktype\":\"0\"}}"));
        page.call("invoke", args);
        long end = System.currentTimeMillis() + 5000;
        // Waits until the route has registered its permission receiver; broadcasting earlier would
        // reach no receiver and the setup would never answer.
        while (shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(r -> r.intentFilter.hasAction("com.android.usb.USB_PERMISSION"))) {
            assertTrue("no permission request", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        // Grants permission in the UsbManager shadow and then sends the broadcast the receiver
        // waits for, with the granted flag set.
        usb.grantPermission(priceDevice);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.usb.USB_PERMISSION")
                .putExtra(UsbManager.EXTRA_DEVICE, priceDevice).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        // Scans the page's replies until the one keyed addOrEditPrinter appears and keeps its
        // result; the loop fails once 5 s have passed beyond the earlier deadline.
        JsonObject reply = null;
        while (reply == null) {
            for (String url : page.await(1, 5000)) {
                JsonObject r = Shop.reply(url);
                reply = r != null && "addOrEditPrinter".equals(r.get("key").getAsString()) ? r.getAsJsonObject("result") : reply;
            }
            assertTrue("no reply to the USB setup", System.currentTimeMillis() < end + 5000);
        }
        assertEquals(reply.toString(), "usb标价签打印机设置成功", msg(reply));
        // Once permission is granted, the price-label test label goes out with a 60 x 40 mm size.
        RecordingUsbManager.wire(4660, 1659).await(5000, "SIZE 60 mm,40 mm", "欢迎使用标价签打印机");

        // An unknown guid gets the label printer's not-connected message.
        assertEquals("请连接标签打印机！", msg(call(page, "printBq", params("{\"list\":[{\"guid\":\"no-such-printer\"}]}"))));
        // No attached device has the name 1_1, so USB setup fails.
        assertEquals("usb小票打印机设置失败", msg(call(page, "addOrEditPrinter", params("{\"devicename\":\"1_1\",\"devicetype\":\"0\","
                + "\"linktype\":\"0\"}"))));
    }

    /** Bluetooth: the bonded list, a ticket printer, then a newly paired price-label printer, on the RFCOMM socket. */
    @Test
    public void bluetoothTicketAndPriceLabelPrinters() throws Exception {
        H5Page page = H5Page.open();
        Shop.login(page, server);
        // Before any device is paired, a Bluetooth setup by name fails.
        assertEquals("蓝牙小票打印机设置失败", msg(call(page, "addOrEditPrinter", params("{\"devicename\":\"BT-none\","
                + "\"devicetype\":\"0\",\"linktype\":\"1\"}"))));
        BluetoothDevice printer58 = Devices.pairBluetooth("00:11:22:33:44:58", "BT-58");
        PrinterWire wire = Devices.bluetoothWire(printer58, null);

        // Discovery lists bonded devices by name.
        assertEquals("[\"BT-58\"]", call(page, "getBluetoothDevices", new JsonObject()).getAsJsonObject("data").get("list").toString());
        String ticketGuid = printer(page, "{\"devicename\":\"BT-58\",\"devicetype\":\"0\",\"linktype\":\"1\",\"printnumber\":\"1\","
                + "\"pagewidth\":\"58\",\"iscut\":\"0\"}", "蓝牙小票打印机设置成功");
        wire.await(5000, "打印机测试成功，可以正常使用");
        wire.clear();
        assertEquals("1", call(page, "printTicket", ticket(ticketGuid)).get("status").getAsString());
        String text = wire.await(5000, "[image 192x192]");
        assertTrue(text, text.startsWith("示例便利店\n可乐 x2   7.00\n"));

        // a printer paired later is found by the next discovery, and set up by the name it lists
        Devices.pairBluetooth("00:11:22:33:44:80", "BT-80");
        // The device paired after the first discovery shows up in the next one, giving two names.
        JsonArray names = call(page, "getBluetoothDevices", new JsonObject()).getAsJsonObject("data").getAsJsonArray("list");
        assertEquals(names.toString(), 2, names.size());
        assertTrue(names.toString(), names.toString().contains("\"BT-80\""));
        wire.clear();
        String priceGuid = printer(page, "{\"devicename\":\"BT-80\",\"devicetype\":\"2\",\"linktype\":\"1\"}", "蓝牙标价签打印机设置成功");
        // The price-label test text is read from the same wire the ticket printer used.
        wire.await(5000, "欢迎使用标价签打印机");
        wire.clear();
        JsonObject label = params("{\"list\":[{\"guid\":\"" + priceGuid + "\",\"width\":\"60\",\"height\":\"40\","
                + "\"labelTemplate\":[{\"isBarCode\":0,\"text\":\"苹果 5.80元/斤\",\"directionX\":5,\"directionY\":5,\"angle\":\"0\",\"font\":\"2,2\"}]}]}");
        assertEquals("1", call(page, "printBq", label).get("status").getAsString());
        // Waits until CASHDRAWER appears in the output before checking the TSPL text.
        String tspl = wire.await(5000, "CASHDRAWER");
        assertTrue(tspl, tspl.startsWith("SIZE 60 mm,40 mm\r\nBLINE 32 mm,0 mm\r\nDIRECTION 1,0\r\n"));
        // directionX and directionY 5 become 40,40 (5 × 8); font "2,2" becomes the 2,2 scale; the
        // job prints once.
        assertTrue(tspl, tspl.contains("TEXT 40,40,\"TSS24.BF2\",0,2,2,\"苹果 5.80元/斤\"\r\nPRINT 1\r\n"));

        // A name that is not bonded fails setup the same way as before any pairing.
        assertEquals("蓝牙小票打印机设置失败", msg(call(page, "addOrEditPrinter", params("{\"devicename\":\"BT-unpaired\","
                + "\"devicetype\":\"0\",\"linktype\":\"1\"}"))));
    }
}
