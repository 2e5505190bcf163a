// Stand-in for the FTDI D2XX device class: the FTDI vendor control requests for the line settings,
// bulk transfers for the data (each IN packet starts with two modem-status bytes, dropped here).
package com.pelviza.j2xx;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.io.ByteArrayOutputStream;

public class FT_Device {
    private static final int OUT_REQTYPE = 0x40;
    private static final int SIO_RESET = 0, SIO_SET_FLOW_CTRL = 2, SIO_SET_BAUD_RATE = 3,
            SIO_SET_DATA = 4, SIO_SET_LATENCY_TIMER = 9, SIO_SET_BITMODE = 0x0B;
    private static final int TIMEOUT = 1000;

    private final UsbDeviceConnection connection;
    private UsbInterface usbInterface;
    private UsbEndpoint in;
    private UsbEndpoint out;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    FT_Device(UsbDevice device, UsbDeviceConnection connection) {
        this.connection = connection;
        if (device.getInterfaceCount() > 0) {
            usbInterface = device.getInterface(0);
            for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
                UsbEndpoint endpoint = usbInterface.getEndpoint(i);
                if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                    in = endpoint;
                } else {
                    out = endpoint;
                }
            }
            if (in == null || out == null || !connection.claimInterface(usbInterface, true)) {
                usbInterface = null;
            }
        }
    }

    private boolean control(int request, int value, int index) {
        return connection.controlTransfer(OUT_REQTYPE, request, value, index, null, 0, TIMEOUT) >= 0;
    }

    public boolean isOpen() {
        return usbInterface != null;
    }

    /** The divisor of the 3 MHz base clock in eighths, coded as FTDI chips take it. */
    public boolean setBaudRate(int baudRate) {
        int eighths = (3000000 * 8 + baudRate / 2) / baudRate;
        int[] fraction = {0, 3, 2, 4, 1, 5, 6, 7};
        int divisor = (eighths >> 3) | (fraction[eighths & 7] << 14);
        return control(SIO_SET_BAUD_RATE, divisor & 0xFFFF, divisor >> 16);
    }

    public boolean setDataCharacteristics(byte dataBits, byte stopBits, byte parity) {
        return control(SIO_SET_DATA, dataBits | (parity << 8) | (stopBits << 11), 0);
    }

    public boolean setBitMode(byte mask, byte mode) {
        return control(SIO_SET_BITMODE, (mask & 0xFF) | ((mode & 0xFF) << 8), 0);
    }

    public boolean setFlowControl(short flowControl, byte xon, byte xoff) {
        return control(SIO_SET_FLOW_CTRL, (xon & 0xFF) | ((xoff & 0xFF) << 8), flowControl);
    }

    public boolean setLatencyTimer(byte latency) {
        return control(SIO_SET_LATENCY_TIMER, latency & 0xFF, 0);
    }

    /** 1 purges the receive buffer, 2 the transmit buffer, 3 both. */
    public boolean purge(byte flags) {
        boolean ok = true;
        if ((flags & 1) != 0) {
            received.reset();
            ok = control(SIO_RESET, 1, 0);
        }
        if ((flags & 2) != 0) {
            ok &= control(SIO_RESET, 2, 0);
        }
        return ok;
    }

    public int write(byte[] data) {
        return isOpen() ? connection.bulkTransfer(out, data, data.length, TIMEOUT) : -1;
    }

    /** @return the bytes waiting to be read, after taking what the device has sent. */
    public synchronized int getQueueStatus() {
        if (isOpen()) {
            byte[] packet = new byte[in.getMaxPacketSize()];
            int len = connection.bulkTransfer(in, packet, packet.length, 10);
            if (len > 2) {
                received.write(packet, 2, len - 2);
            }
        }
        return received.size();
    }

    /**
     * This stub returns at once with only the bytes that earlier getQueueStatus calls took from
     * the device, and it never reads the device itself; the D2XX library's read waits up to its
     * read timeout for the requested length.
     */
    public synchronized int read(byte[] data, int length) {
        byte[] all = received.toByteArray();
        int n = Math.min(length, Math.min(data.length, all.length));
        System.arraycopy(all, 0, data, 0, n);
        received.reset();
        received.write(all, n, all.length - n);
        return n;
    }

    public void close() {
        if (usbInterface != null) {
            connection.releaseInterface(usbInterface);
            usbInterface = null;
        }
        connection.close();
    }
}
