// What the device would have, set up the same way for the tests and for the start command's runner: Android's
// hand-back of an activity started for a result, a second screen, an IoT payment device with its face service,
// USB printers and the barcode scales on the network.
package com.LanlaVia.LS.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;
import android.view.Display;

import com.LanlaVia.LS.entity.response.SupportPrinterEntity;
import com.LanlaVia.LS.util.DBUtils;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDisplayManager;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Devices {

    private Devices() {
    }

    /**
     * Does what Android does for the next activity `asker` started for a result: runs it and, once it finished,
     * hands its result back. Returns the activity it ran, or null when nothing was started for a result (the plain
     * starts before it are passed over).
     */
    public static Activity playStartedForResult(Activity asker) throws ClassNotFoundException {
        ShadowActivity shadow = shadowOf(asker);
        ShadowActivity.IntentForResult started;
        do {
            started = shadow.getNextStartedActivityForResult();
        } while (started != null && started.requestCode < 0);
        if (started == null) {
            return null;
        }
        Class<? extends Activity> type = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity played = Robolectric.buildActivity(type, started.intent).setup().get();
        if (played.isFinishing()) {
            shadow.receiveResult(started.intent, shadowOf(played).getResultCode(), shadowOf(played).getResultIntent());
        }
        return played;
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
