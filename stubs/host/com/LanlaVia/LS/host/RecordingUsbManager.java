// Test fixture: Robolectric's UsbManager shadow that also records each connection the app opens, so a test can read
// what the app sent to a USB device by bulk transfer, or find it in the device's capture file. Configure both:
// @Config(shadows = {RecordingUsbManager.class, RecordingUsbManager.Connection.class}).
package com.LanlaVia.LS.host;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.shadows.ShadowUsbManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Implements(UsbManager.class)
public class RecordingUsbManager extends ShadowUsbManager {

    /** Every connection opened, with its device, in order: what went out on it. */
    private static final List<UsbDevice> DEVICES = new ArrayList<>();
    private static final List<PrinterWire> OPENED = new ArrayList<>();
    /** Device name → the file each connection to it appends to. */
    private static final Map<String, File> CAPTURES = new ConcurrentHashMap<>();

    /** What goes out to the device of that name is written to the file (created empty here). */
    public static void capture(String deviceName, File file) throws IOException {
        Files.write(file.toPath(), new byte[0]);
        CAPTURES.put(deviceName, file);
    }

    @Implementation
    @Override
    protected UsbDeviceConnection openDevice(UsbDevice device) {
        UsbDeviceConnection connection = super.openDevice(device);
        if (connection != null) {
            Connection shadow = Shadow.extract(connection);
            shadow.wire = PrinterWire.record(CAPTURES.get(device.getDeviceName()));
            synchronized (OPENED) {
                DEVICES.add(device);
                OPENED.add(shadow.wire);
            }
        }
        return connection;
    }

    /** What went out on the last connection opened to a device of that product and vendor id, or null. */
    public static PrinterWire wire(int productId, int vendorId) {
        synchronized (OPENED) {
            for (int i = OPENED.size() - 1; i >= 0; i--) {
                if (DEVICES.get(i).getProductId() == productId && DEVICES.get(i).getVendorId() == vendorId) {
                    return OPENED.get(i);
                }
            }
        }
        return null;
    }

    /** The connection's shadow: a bulk transfer goes to the connection's wire as it is sent. */
    @Implements(UsbDeviceConnection.class)
    public static class Connection extends ShadowUsbDeviceConnection {

        private PrinterWire wire;

        @Implementation
        @Override
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            try {
                // The endpoint and timeout are ignored. Every transfer counts as sent and returns
                // its full length, unlike Android, where a transfer on an IN endpoint fills the
                // buffer from the device.
                wire.write(buffer, 0, length);
                return length;
            } catch (IOException e) {
                return -1;
            }
        }
    }
}
