// Stand-in for the FTDI D2XX Android library (renamed package, not on a registry): finds FTDI
// USB serial converters through the Android USB host API and opens them as FT_Device.
package com.pelviza.j2xx;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

public class D2xxManager {
    private static final int FTDI_VID = 0x0403;
    private static D2xxManager instance;

    private final UsbManager usbManager;
    private final List<int[]> vidPids = new ArrayList<>();
    private final List<UsbDevice> devices = new ArrayList<>();

    public static class D2xxException extends Exception {
        public D2xxException(String msg) {
            super(msg);
        }
    }

    public static class FtDeviceInfoListNode {
        public String serialNumber;
        public String description;
    }

    private D2xxManager(UsbManager usbManager) {
        this.usbManager = usbManager;
    }

    public static synchronized D2xxManager getInstance(Context context) throws D2xxException {
        if (instance == null) {
            UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            if (usbManager == null) {
                throw new D2xxException("no USB host service");
            }
            instance = new D2xxManager(usbManager);
        }
        return instance;
    }

    /** Permission is asked by the caller's own receiver here; the flag is kept for the API. */
    public void setRequestPermission(boolean request) {
    }

    public boolean setVIDPID(int vendorId, int productId) {
        vidPids.add(new int[]{vendorId, productId});
        return true;
    }

    private boolean supported(UsbDevice device) {
        if (device.getVendorId() == FTDI_VID) {
            return true;
        }
        for (int[] vidPid : vidPids) {
            if (vidPid[0] == device.getVendorId() && vidPid[1] == device.getProductId()) {
                return true;
            }
        }
        return false;
    }

    public int createDeviceInfoList(Context context) {
        devices.clear();
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (supported(device)) {
                devices.add(device);
            }
        }
        return devices.size();
    }

    public int getDeviceInfoList(int count, FtDeviceInfoListNode[] nodes) {
        int n = Math.min(count, Math.min(nodes.length, devices.size()));
        for (int i = 0; i < n; i++) {
            nodes[i] = new FtDeviceInfoListNode();
            nodes[i].serialNumber = serialOf(devices.get(i));
            nodes[i].description = devices.get(i).getProductName();
        }
        return n;
    }

    private static String serialOf(UsbDevice device) {
        try {
            return device.getSerialNumber();
        } catch (SecurityException e) {
            return null;
        }
    }

    public FT_Device openBySerialNumber(Context context, String serialNumber) {
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (supported(device) && serialNumber.equals(serialOf(device))) {
                return openByUsbDevice(context, device);
            }
        }
        return null;
    }

    public FT_Device openByUsbDevice(Context context, UsbDevice device) {
        if (device == null || !usbManager.hasPermission(device)) {
            return null;
        }
        UsbDeviceConnection connection = usbManager.openDevice(device);
        if (connection == null) {
            return null;
        }
        FT_Device ftDevice = new FT_Device(device, connection);
        return ftDevice.isOpen() ? ftDevice : null;
    }
}
