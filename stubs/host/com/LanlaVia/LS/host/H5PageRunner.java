// The start command's runner: boots the app under Robolectric with the stand-in server and plays a file of
// bridge calls (one JSON object a line, see H5Page.args), printing every URL the app loads into a page, the
// activities and intents the app starts, the texts and dialogs they show.
// mvn -B -q test -Dtest=H5PageRunner -Dsurefire.failIfNoSpecifiedTests=false -Dh5.calls=stubs/host/examples/start.jsonl
// -Dh5.devices=display,iot,usb,bluetooth,scales (any of them) sets up what the device would have, through Devices;
// -Dh5.server.files=<folder> has the stand-in server serve that folder's files too.
// Besides the bridge's methods, a line may call "dialog" (taps the button with that text) or "event" (see event()).
package com.LanlaVia.LS.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.net.Uri;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Type;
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

    private static final Type LIST = new TypeToken<List<String>>() { }.getType();

    private long clock;
    private UsbDevice usbPrinter;
    private BluetoothDevice bluetoothPrinter;
    private String dialog;
    private List<String> until;
    private boolean found;

    @Test
    public void play() throws Exception {
        String file = System.getProperty("h5.calls", "stubs/host/examples/start.jsonl");
        List<String> devices = Arrays.asList(System.getProperty("h5.devices", "").split(","));
        Application app = RuntimeEnvironment.getApplication();
        String tmp = System.getProperty("java.io.tmpdir");
        if (System.getProperty("h5.server.files") != null) {
            server.serve(new File(System.getProperty("h5.server.files")));
        }
        if (devices.contains("display")) {
            Devices.addSecondScreen("w1024dp-h600dp");
        }
        if (devices.contains("iot")) {
            Devices.makePaymentDevice(app);
        }
        if (devices.contains("usb")) {
            usbPrinter = Devices.attachUsbPrinter("0", 1155, 30016, true, new File(tmp, "ls-usb-ticket-printer.out"));
            Devices.attachUsbPrinter("1", 8137, 1536, true, new File(tmp, "ls-usb-label-printer.out"));
        }
        if (devices.contains("bluetooth")) {
            bluetoothPrinter = Devices.pairBluetooth("00:11:22:33:44:58", "BT-58");
            Devices.pairBluetooth("00:11:22:33:44:80", "BT-80");
            Devices.bluetoothWire(bluetoothPrinter, new File(tmp, "ls-bt-printer.out"));
        }
        Map<String, LabelScale> scales = devices.contains("scales") ? Devices.labelScales("127.14.0.")
                : Collections.<String, LabelScale>emptyMap();
        clock = System.currentTimeMillis();
        H5Page page = H5Page.open();
        await(page, 1, null, 2000);
        server.pointInstalledBundles();
        for (String text : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            if (text.trim().isEmpty()) {
                continue;
            }
            JsonObject line = H5Page.parse(text);
            System.out.println("> " + text);
            String call = line.get("call").getAsString();
            Object result = null;
            if (call.equals("dialog")) {
                Devices.pressDialogButton(H5Page.args(line).get(0).getAsString());
            } else if (call.equals("event")) {
                event(app, H5Page.args(line).get(0).getAsString());
            } else {
                result = page.call(call, H5Page.args(line));
            }
            if (result != null) {
                System.out.println("< " + result);
            }
            long wait = line.has("wait") ? line.get("wait").getAsLong() : 5000;
            // "until": a text, or a list of texts any of which ends the wait
            JsonElement ends = line.get("until");
            List<String> until = ends == null ? null : ends.isJsonArray() ? new Gson().fromJson(ends, LIST)
                    : Collections.singletonList(ends.getAsString());
            // an invoke line waits for its reply; another line with a "wait" of its own and no "until" waits it out
            await(page, call.equals("invoke") ? 1 : line.has("wait") && until == null ? Integer.MAX_VALUE : 0, until, wait);
        }
        for (Map.Entry<String, LabelScale> scale : scales.entrySet()) {
            System.out.println("scale " + scale.getKey() + " " + scale.getValue().ip + ": " + scale.getValue().plus
                    + (scale.getValue().errors.isEmpty() ? "" : " errors " + scale.getValue().errors));
            scale.getValue().close();
        }
    }

    /**
     * What the device does on an event: "usb-unplugged" / "usb-plugged" (the USB ticket printer of `usb`),
     * "bluetooth-disconnected" / "bluetooth-connected" (BT-58 of `bluetooth`), "boot-completed", "package-replaced".
     */
    private void event(Application app, String name) throws Exception {
        if (name.startsWith("usb-")) {
            Devices.plugUsb(usbPrinter, name.equals("usb-plugged"));
        } else if (name.startsWith("bluetooth-")) {
            Devices.linkBluetooth(bluetoothPrinter, name.equals("bluetooth-connected"));
        } else if (name.equals("boot-completed") || name.equals("package-replaced")) {
            Intent intent = name.equals("boot-completed") ? new Intent(Intent.ACTION_BOOT_COMPLETED)
                    : new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.fromParts("package", app.getPackageName(), null));
            System.out.println("broadcast: " + intent.getAction() + " -> " + Devices.broadcastToManifest(intent));
        } else {
            throw new IllegalArgumentException("no event " + name);
        }
    }

    /**
     * Prints the URLs the pages get until `count` of them came, or (with `until`) a printed line holds one of those
     * texts, or the time is up. Meanwhile the main looper's clock moves on with real time, the activities the app starts are
     * run (Devices.playStarted), and what they show in place of a page and the dialogs are printed as they change.
     */
    private void await(H5Page page, int count, List<String> until, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        int seen = 0;
        found = false;
        this.until = until;
        do {
            long now = System.currentTimeMillis();
            // Robolectric's paused main looper keeps its clock still unless it is advanced, unlike
            // Android, where it follows real time. Moving it on by the real time since the last
            // pass lets delayed posts and timeouts fire as they would on a device.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
            clock = now;
            for (Devices.Started started : Devices.playStarted(page.controller.get())) {
                Intent intent = started.intent;
                print(started.activity != null ? "activity: " + started.activity.getClass().getName()
                        : "intent: " + intent.getAction() + " " + intent.getDataString() + " " + intent.getType());
                View content = started.activity == null ? null
                        : ((ViewGroup) started.activity.findViewById(android.R.id.content)).getChildAt(0);
                if (content instanceof TextView) {
                    // a text in place of a page: printed now and on each change
                    printText(((TextView) content).getText());
                    ((TextView) content).addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence text, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable text) {
                            printText(text);
                        }
                    });
                }
            }
            String showing = Devices.shownDialog();
            if (showing != null && !showing.equals(dialog)) {
                print("dialog: " + showing.replace('\n', ' '));
            }
            dialog = showing;
            for (String url : page.await(0, 0)) {
                print("page: " + url);
                seen++;
            }
            if (until == null ? seen >= count : found) {
                return;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    private void printText(CharSequence text) {
        print("text: " + text.toString().trim().replace('\n', ' '));
    }

    private void print(String line) {
        System.out.println(line);
        found |= until != null && until.stream().anyMatch(line::contains);
    }
}
