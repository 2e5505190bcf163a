// Stand-in for the felHR85 UsbSerial library (not on Maven Central): a CDC-ACM serial device over
// the Android USB host API, bulk transfers for the data and SET_LINE_CODING for the line settings.
package com.felhr.usbserial;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

public class UsbSerialDevice {
    private static final int SET_LINE_CODING = 0x20;
    private static final int REQTYPE_HOST_TO_INTERFACE = 0x21;

    private final UsbDevice device;
    private final UsbDeviceConnection connection;
    private UsbInterface dataInterface;
    private UsbEndpoint inEndpoint;
    private UsbEndpoint outEndpoint;
    // baud rate (little-endian), stop bits code, parity, data bits
    private final byte[] lineCoding = {(byte) 0x80, 0x25, 0x00, 0x00, 0x00, 0x00, 0x08};

    private UsbSerialDevice(UsbDevice device, UsbDeviceConnection connection) {
        this.device = device;
        this.connection = connection;
    }

    /**
     * Any non-null device and connection give a CDC-style device in this stub, whereas the
     * UsbSerial library picks a chip-specific driver from the device's vendor and product ids or
     * its interface class, and returns null for a device it does not support.
     */
    public static UsbSerialDevice createUsbSerialDevice(UsbDevice device, UsbDeviceConnection connection) {
        if (device == null || connection == null) {
            return null;
        }
        return new UsbSerialDevice(device, connection);
    }

    /** Claims the interface that has a bulk IN and a bulk OUT endpoint. */
    public boolean syncOpen() {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface usbInterface = device.getInterface(i);
            UsbEndpoint in = null;
            UsbEndpoint out = null;
            for (int e = 0; e < usbInterface.getEndpointCount(); e++) {
                UsbEndpoint endpoint = usbInterface.getEndpoint(e);
                if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    continue;
                }
                if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                    in = endpoint;
                } else {
                    out = endpoint;
                }
            }
            if (in != null && out != null && connection.claimInterface(usbInterface, true)) {
                dataInterface = usbInterface;
                inEndpoint = in;
                outEndpoint = out;
                return setLineCoding();
            }
        }
        return false;
    }

    public void setBaudRate(int baudRate) {
        lineCoding[0] = (byte) baudRate;
        lineCoding[1] = (byte) (baudRate >> 8);
        lineCoding[2] = (byte) (baudRate >> 16);
        lineCoding[3] = (byte) (baudRate >> 24);
        setLineCoding();
    }

    public void setDataBits(int dataBits) {
        lineCoding[6] = (byte) dataBits;
        setLineCoding();
    }

    /** 1 one stop bit, 3 one and a half, 2 two */
    public void setStopBits(int stopBits) {
        lineCoding[4] = (byte) (stopBits == 2 ? 2 : (stopBits == 3 ? 1 : 0));
        setLineCoding();
    }

    /** 0 none, 1 odd, 2 even, 3 mark, 4 space */
    public void setParity(int parity) {
        lineCoding[5] = (byte) parity;
        setLineCoding();
    }

    private boolean setLineCoding() {
        int index = dataInterface == null ? 0 : dataInterface.getId();
        return connection.controlTransfer(REQTYPE_HOST_TO_INTERFACE, SET_LINE_CODING, 0, index,
                lineCoding, lineCoding.length, 0) >= 0;
    }

    public int syncWrite(byte[] buffer, int timeout) {
        return outEndpoint == null ? -1 : connection.bulkTransfer(outEndpoint, buffer, buffer.length, timeout);
    }

    public int syncRead(byte[] buffer, int timeout) {
        return inEndpoint == null ? -1 : connection.bulkTransfer(inEndpoint, buffer, buffer.length, timeout);
    }

    public void syncClose() {
        if (dataInterface != null) {
            connection.releaseInterface(dataInterface);
            dataInterface = null;
        }
        connection.close();
    }
}
