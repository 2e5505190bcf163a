// What the device would have, set up the same way for the tests and for the start command's runner: Android's
// running of the activities the app starts (with the hand-back of a result), its dialogs, a second screen, an IoT
// payment device with its face service, USB printers coming and going, Bluetooth printers and the barcode scales on
// the network.
package com.LanlaVia.LS.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.display.DisplayManager;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;
import android.view.Display;
import android.view.View;
import android.widget.Button;

import com.LanlaVia.LS.entity.response.SupportPrinterEntity;
import com.LanlaVia.LS.util.DBUtils;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDisplayManager;

import java.io.File;
import java.io.PipedInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class Devices {

    private Devices() {
    }

    /** One start the app made, as Android handled it: the app's own activity it ran, or null for another app's intent. */
    public static final class Started {
        public final Intent intent;
        public final Activity activity;

        Started(Intent intent, Activity activity) {
            this.intent = intent;
            this.activity = activity;
        }
    }

    /**
     * Does what Android does with the activities the app started since the last call, in order: runs each of the
     * app's own and, once one started for a result has finished, hands its result back to `asker`; an intent meant
     * for another app (the browser, the installer, the settings) is only returned.
     */
    public static List<Started> playStarted(Activity asker) throws ClassNotFoundException {
        ShadowActivity shadow = shadowOf(asker);
        List<Started> played = new ArrayList<>();
        Intent intent;
        while ((intent = shadow.getNextStartedActivity()) != null) {
            // each start is on both lists: the other one holds its request code
            ShadowActivity.IntentForResult started;
            do {
                started = shadow.getNextStartedActivityForResult();
            } while (started != null && started.intent != intent);
            ComponentName component = intent.getComponent();
            if (component == null || !component.getPackageName().equals(asker.getPackageName())) {
                played.add(new Started(intent, null));
                continue;
            }
            Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // A result comes back only when the activity is already finishing right after setup;
            // unlike Android, an activity that finishes later never hands its result to asker.
            if (started != null && started.requestCode >= 0 && activity.isFinishing()) {
                shadow.receiveResult(intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            }
            played.add(new Started(intent, activity));
        }
        return played;
    }

    /** The dialog shown last: "title | message | button texts", or null while none shows. */
    public static String shownDialog() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        StringBuilder text = new StringBuilder().append(shadowOf(dialog).getTitle()).append(" | ")
                .append(String.valueOf(shadowOf(dialog).getMessage()).trim()).append(" |");
        for (Button button : buttons(dialog)) {
            text.append(' ').append(button.getText());
        }
        return text.toString();
    }

    /** Taps the button with that text on the dialog shown last. */
    public static void pressDialogButton(String text) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        for (Button button : dialog == null ? new ArrayList<Button>() : buttons(dialog)) {
            if (text.contentEquals(button.getText())) {
                button.performClick();
                return;
            }
        }
        throw new IllegalStateException("no button " + text + " on the dialog: " + shownDialog());
    }

    /** The dialog's visible buttons: positive, negative, neutral. */
    private static List<Button> buttons(AlertDialog dialog) {
        List<Button> buttons = new ArrayList<>();
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            Button button = dialog.getButton(which);
            if (button != null && button.getVisibility() == View.VISIBLE) {
                buttons.add(button);
            }
        }
        return buttons;
    }

    /** Plugs in an external presentation display, its size as Robolectric qualifiers ("w1024dp-h600dp"); returns its id. */
    public static int addSecondScreen(String qualifiers) {
        int id = ShadowDisplayManager.addDisplay(qualifiers, Display.TYPE_EXTERNAL);
        DisplayManager displays = (DisplayManager) RuntimeEnvironment.getApplication().getSystemService(Context.DISPLAY_SERVICE);
        shadowOf(displays.getDisplay(id)).setFlags(Display.FLAG_PRESENTATION);
        return id;
    }

    /**
     * Makes the device an IoT payment device with the face service app installed (the {@link IotNativeLayer}
     * shadows must be configured); the SDK starts on the app's first face-pay call.
     */
    public static FaceServiceApp makePaymentDevice(Application app) throws Exception {
        IotNativeLayer.reset();
        IotNativeLayer.installDevice(app, "POS", "S88", "I66");
        return FaceServiceApp.install(app);
    }

    /**
     * Plugs in a USB printer (one bulk-out printer interface) with or without the app's permission. With a type
     * ("0" ticket, "1" label, "2" price label) its product/vendor pair goes into the app's whitelist table first;
     * with a capture file, what the app sends it is written there (the {@link RecordingUsbManager} shadows must be configured).
     */
    public static UsbDevice attachUsbPrinter(String type, int vendorId, int productId, boolean permission, File capture)
            throws Exception {
        if (type != null) {
            DBUtils.getInstance().creatDBManger().save(new Gson().fromJson("{\"type\":\"" + type + "\",\"pid\":\""
                    + productId + "\",\"vid\":\"" + vendorId + "\"}", SupportPrinterEntity.class));
        }
        UsbEndpoint out = new UsbEndpoint(0x01, 2, 64, 0);
        UsbInterface printer = new UsbInterface(0, 0, "printer", 7, 1, 2);
        printer.setEndpoints(new Parcelable[]{out});
        UsbConfiguration configuration = new UsbConfiguration(1, "default", 0x80, 50);
        configuration.setInterfaces(new Parcelable[]{printer});
        String name = "/dev/bus/usb/" + vendorId + "/" + productId;
        UsbDevice device = new UsbDevice.Builder(name, vendorId, productId, 0, 0, 0, "maker", "printer", "1.0",
                new UsbConfiguration[]{configuration}, "0001", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "0001";
                    }
                });
        if (capture != null) {
            RecordingUsbManager.capture(name, capture);
        }
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        shadowOf(usb).addOrUpdateUsbDevice(device, permission);
        return device;
    }

    /** Unplugs the USB device or plugs it in again: it leaves or rejoins the USB manager's list and the broadcast goes out. */
    public static void plugUsb(UsbDevice device, boolean attached) {
        Application app = RuntimeEnvironment.getApplication();
        UsbManager usb = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        if (attached) {
            // Plugging back in always grants permission here, unlike Android, where a permission
            // granted through requestPermission ends when the device is unplugged.
            shadowOf(usb).addOrUpdateUsbDevice(device, true);
        } else {
            shadowOf(usb).removeUsbDevice(device);
        }
        app.sendBroadcast(new Intent(attached ? UsbManager.ACTION_USB_DEVICE_ATTACHED : UsbManager.ACTION_USB_DEVICE_DETACHED)
                .putExtra(UsbManager.EXTRA_DEVICE, device));
    }

    /** Pairs a Bluetooth device that lists itself by `name`: it joins the adapter's bonded devices. */
    public static BluetoothDevice pairBluetooth(String address, String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
        bonded.add(device);
        // Unlike Android, no ACTION_BOND_STATE_CHANGED broadcast goes out when the device joins
        // the bonded set.
        shadowOf(adapter).setBondedDevices(bonded);
        return device;
    }

    /**
     * What the paired Bluetooth printers receive: the shadow hands every RFCOMM connection the same socket, whose
     * sink this drains; with a capture file (created empty) the bytes are written there.
     */
    public static PrinterWire bluetoothWire(BluetoothDevice device, File capture) throws Exception {
        PipedInputStream sink = shadowOf(device.createRfcommSocketToServiceRecord(
                UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))).getOutputStreamSink();
        return PrinterWire.drain(() -> sink, capture);
    }

    /** The Bluetooth device's link drops or comes back (the ACL broadcast). */
    public static void linkBluetooth(BluetoothDevice device, boolean connected) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(connected ? BluetoothDevice.ACTION_ACL_CONNECTED
                : BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }

    /**
     * A system broadcast (boot completed, a package replaced), as Android hands it to each receiver the app's
     * manifest declares for it, a new one each time; returns their class names.
     */
    public static List<String> broadcastToManifest(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> names = new ArrayList<>();
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            names.add(receiver.activityInfo.name);
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(app, intent);
        }
        return names;
    }

    /** One barcode-scale stand-in for each brand the app offers, at `prefix` + 2..9; brand → scale. */
    public static Map<String, LabelScale> labelScales(String prefix) throws Exception {
        Map<String, LabelScale> scales = new LinkedHashMap<>();
        // Jijing first: the scales synced after it must still get every record
        scales.put("ACS_TM_jijing", new JijingLabelScale(prefix + 7));
        scales.put("ACS_TM_dahua", new TmcLabelScale(prefix + 2));
        scales.put("ACS_TM_yousheng", new TmcLabelScale(prefix + 3));
        scales.put("ACS_TM_bolunsi", new TmcLabelScale(prefix + 4));
        scales.put("ACS_TM_sigang", new SigangLabelScale(prefix + 5));
        scales.put("ACS_TM_naikesi", new NaikesiLabelScale(prefix + 6));
        scales.put("ACS_TM_RLSscale", new RongdaLabelScale(prefix + 8));
        scales.put("ACS_TM_dingjian", new AclasLabelScale(prefix + 9));
        return scales;
    }
}
