// Test fixture: Robolectric's UsbManager shadow that also drains each connection the app opens, so a test can read
// what the app sent to a USB device by bulk transfer (ShadowUsbDeviceConnection's outgoing pipe).
package com.LanlaVia.LS.host;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.shadows.ShadowUsbManager;

import java.util.ArrayList;
import java.util.List;

@Implements(UsbManager.class)
public class RecordingUsbManager extends ShadowUsbManager {

    /** Every connection opened, with its device, in order: what went out on it. */
    private static final List<UsbDevice> DEVICES = new ArrayList<>();
    private static final List<PrinterWire> OPENED = new ArrayList<>();

    @Implementation
    @Override
    protected UsbDeviceConnection openDevice(UsbDevice device) {
        UsbDeviceConnection connection = super.openDevice(device);
        if (connection != null) {
            ShadowUsbDeviceConnection shadow = Shadow.extract(connection);
            synchronized (OPENED) {
                DEVICES.add(device);
                OPENED.add(PrinterWire.drain(shadow::getOutgoingDataStream));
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
}
