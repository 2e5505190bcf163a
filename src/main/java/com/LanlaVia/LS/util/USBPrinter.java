package com.LanlaVia.LS.util;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.example.mylibrary.utils.L;
import com.printer.sdk.api.PrinterType;

import java.util.Arrays;

/**
 * USB打印机
 * A printer on the USB host port: the interface with a bulk OUT endpoint is claimed and every
 * job goes out by bulk transfer. A ticket template becomes ESC/POS, a label job label commands.
 */
public class USBPrinter extends LinkPrinter<PrinterType> {
    /**
     * Milliseconds each bulk transfer may wait before it counts as failed.
     */
    private static final int TIMEOUT = 3000;

    private Context mContext;
    private UsbDeviceConnection connection;
    private UsbInterface usbInterface;
    private UsbEndpoint endpointOut;

    public USBPrinter(Context context) {
        super(PrinterType.T5);
        this.mContext = context;
    }

    /**
     * Opens the device and claims its first interface that has a bulk OUT endpoint.
     */
    public void openConnection(UsbDevice device) {
        // Releases any earlier interface first, so reopening never leaves two claims.
        closeConnection();
        UsbManager usbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        UsbDeviceConnection conn = usbManager.openDevice(device);
        if (conn == null) {
            L.e(TAG, "USB打印机打开失败");
            return;
        }
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface anInterface = device.getInterface(i);
            for (int e = 0; e < anInterface.getEndpointCount(); e++) {
                UsbEndpoint endpoint = anInterface.getEndpoint(e);
                // force=true detaches a kernel driver that holds the interface. The first bulk OUT
                // endpoint whose interface can be claimed wins.
                if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK
                        && endpoint.getDirection() == UsbConstants.USB_DIR_OUT
                        && conn.claimInterface(anInterface, true)) {
                    // The three fields are set together, and only after a successful claim, so
                    // isConnected() being true means endpointOut is set.
                    connection = conn;
                    usbInterface = anInterface;
                    endpointOut = endpoint;
                    return;
                }
            }
        }
        L.e(TAG, "USB打印机没有可用的输出端点");
        // If nothing can be claimed, the handle is closed and the printer stays disconnected.
        conn.close();
    }

    @Override
    public boolean isConnected() {
        return connection != null;
    }

    @Override
    public void closeConnection() {
        if (connection != null) {
            connection.releaseInterface(usbInterface);
            connection.close();
            connection = null;
            usbInterface = null;
            endpointOut = null;
        }
    }

    /**
     * Sends the bytes in bulk transfers of at most one maximum-size block each.
     */
    @Override
    public void printByteData(byte[] data) {
        // With no connection, or with null data, the job is dropped without an error.
        if (!isConnected() || data == null) {
            return;
        }
        // Older Android versions cap one bulk transfer at 16384 bytes. For example, 40000 bytes go
        // as 16384, 16384 and 7232.
        int block = 16384;
        for (int offset = 0; offset < data.length; offset += block) {
            byte[] part = Arrays.copyOfRange(data, offset, Math.min(data.length, offset + block));
            // A negative result (an error or a timeout) ends the job. Blocks already sent stay
            // sent, and the rest is dropped.
            if (connection.bulkTransfer(endpointOut, part, part.length, TIMEOUT) < 0) {
                L.e(TAG, "USB打印数据发送失败");
                return;
            }
        }
    }
}
