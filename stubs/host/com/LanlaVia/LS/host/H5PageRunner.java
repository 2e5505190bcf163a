// The start command's runner: boots the app under Robolectric with the stand-in server and plays a file of
// bridge calls (one JSON object a line, see H5Page.args), printing every URL the app loads into the page.
// mvn -B -q test -Dtest=H5PageRunner -Dsurefire.failIfNoSpecifiedTests=false -Dh5.calls=stubs/host/examples/start.jsonl
// -Dh5.devices=scanner,display,iot,usb,scales (any of them) sets up what the device would have, through Devices.
package com.LanlaVia.LS.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@Config(shadows = {RecordingUsbManager.class, RecordingUsbManager.Connection.class, IotNativeLayer.Ipc.class, IotNativeLayer.Sdk.class,
        IotNativeLayer.Coll.class, IotNativeLayer.Log.class})
public class H5PageRunner extends PageTest {

    private boolean scanner;
    private long clock;

    @Test
    public void play() throws Exception {
        String file = System.getProperty("h5.calls", "stubs/host/examples/start.jsonl");
        List<String> devices = Arrays.asList(System.getProperty("h5.devices", "").split(","));
        Application app = RuntimeEnvironment.getApplication();
        scanner = devices.contains("scanner");
        if (devices.contains("display")) {
            Devices.addSecondScreen("w1024dp-h600dp");
        }
        if (devices.contains("iot")) {
            Devices.makePaymentDevice(app);
        }
        if (devices.contains("usb")) {
            String tmp = System.getProperty("java.io.tmpdir");
            Devices.attachUsbPrinter("0", 1155, 30016, true, new File(tmp, "ls-usb-ticket-printer.out"));
            Devices.attachUsbPrinter("1", 8137, 1536, true, new File(tmp, "ls-usb-label-printer.out"));
        }
        Map<String, LabelScale> scales = devices.contains("scales") ? Devices.labelScales("127.14.0.")
                : Collections.<String, LabelScale>emptyMap();
        clock = System.currentTimeMillis();
        H5Page page = H5Page.open();
        await(page, 1, null, 2000);
        for (String text : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            if (text.trim().isEmpty()) {
                continue;
            }
            JsonObject line = H5Page.parse(text);
            System.out.println("> " + text);
            Object result = page.call(line.get("call").getAsString(), H5Page.args(line));
            if (result != null) {
                System.out.println("< " + result);
            }
            long wait = line.has("wait") ? line.get("wait").getAsLong() : 5000;
            String until = line.has("until") ? line.get("until").getAsString() : null;
            await(page, line.get("call").getAsString().equals("invoke") ? 1 : 0, until, wait);
        }
        for (Map.Entry<String, LabelScale> scale : scales.entrySet()) {
            System.out.println("scale " + scale.getKey() + " " + scale.getValue().ip + ": " + scale.getValue().plus
                    + (scale.getValue().errors.isEmpty() ? "" : " errors " + scale.getValue().errors));
            scale.getValue().close();
        }
    }

    /**
     * Prints the URLs the page gets until `count` of them came, or (with `until`) one that contains that text, or
     * the time is up. Meanwhile the main looper's clock moves on with real time, and with the scanner an activity
     * the app started for a result is run and its result handed back.
     */
    private void await(H5Page page, int count, String until, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        int seen = 0;
        boolean found = false;
        do {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
            clock = now;
            if (scanner) {
                Devices.playStartedForResult(page.controller.get());
            }
            for (String url : page.await(0, 0)) {
                System.out.println("page: " + url);
                seen++;
                found |= until != null && url.contains(until);
            }
            if (until == null ? seen >= count : found) {
                return;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }
}
