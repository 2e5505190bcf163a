package com.LanlaVia.LS.util;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.LanlaVia.LS.device.BQJPrintUtils;
import com.LanlaVia.LS.device.BasePrinter;
import com.LanlaVia.LS.device.DeviceInstance;
import com.LanlaVia.LS.device.DeviceManager;
import com.LanlaVia.LS.device.DeviceType;
import com.example.mylibrary.utils.L;
import com.printer.sdk.api.PrinterType;

import java.util.Arrays;

/**
 * USB打印机
 * A printer on the USB host port: the interface with a bulk OUT endpoint is claimed and every
 * job goes out by bulk transfer. A ticket template becomes ESC/POS, a label job label commands.
 */
public class USBPrinter extends BasePrinter {
    private String TAG = getClass().getSimpleName();
    private static final int TIMEOUT = 3000;

    private Context mContext;
    private String encoding = "GBK";
    private PrinterType currentPrintType = PrinterType.T5;
    private UsbDeviceConnection connection;
    private UsbInterface usbInterface;
    private UsbEndpoint endpointOut;

    public USBPrinter(Context context) {
        this.mContext = context;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setCurrentPrintType(PrinterType printType) {
        this.currentPrintType = printType;
    }

    /**
     * Opens the device and claims its first interface that has a bulk OUT endpoint.
     */
    public void openConnection(UsbDevice device) {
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
                if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK
                        && endpoint.getDirection() == UsbConstants.USB_DIR_OUT
                        && conn.claimInterface(anInterface, true)) {
                    connection = conn;
                    usbInterface = anInterface;
                    endpointOut = endpoint;
                    return;
                }
            }
        }
        L.e(TAG, "USB打印机没有可用的输出端点");
        conn.close();
    }

    public boolean isConnected() {
        return connection != null;
    }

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
    public void printByteData(byte[] data) {
        if (!isConnected() || data == null) {
            return;
        }
        int block = 16384;
        for (int offset = 0; offset < data.length; offset += block) {
            byte[] part = Arrays.copyOfRange(data, offset, Math.min(data.length, offset + block));
            if (connection.bulkTransfer(endpointOut, part, part.length, TIMEOUT) < 0) {
                L.e(TAG, "USB打印数据发送失败");
                return;
            }
        }
    }

    /**
     * Print width in dots of the set printer type: T5 58 mm 384, POS76 512, T8 and T9 576.
     */
    private int dots() {
        switch (currentPrintType) {
            case POS76:
                return 512;
            case T8:
            case T9:
                return 576;
            default:
                return 384;
        }
    }

    @Override
    public boolean openBox(String hex) {
        if (!isConnected()) {
            return false;
        }
        printByteData(hexToBytes(hex));
        return true;
    }

    @Override
    public boolean closeDevice() {
        closeConnection();
        return true;
    }

    /**
     * @param data a ticket template (String) or a label job
     * @param guid the printer's device guid
     */
    @Override
    public boolean print(Object data, String guid) {
        if (!isConnected()) {
            return false;
        }
        DeviceInstance device = DeviceManager.getInstance().getDevice(guid);
        if (data instanceof String) {
            printByteData(PrintUtils.getTicketBytes((String) data, dots(), device, encoding));
            return true;
        }
        return device != null && PrintUtils.printLabel(data, device);
    }

    @Override
    public boolean printTest(String guid) {
        if (!isConnected()) {
            return false;
        }
        DeviceInstance device = DeviceManager.getInstance().getDevice(guid);
        if (device != null && DeviceType.getEnum(device.getDevicetype()) != DeviceType.Ticket_Printer) {
            BQJPrintUtils.getInstance().sendLableTest(device);
        } else {
            printByteData(PrintUtils.getTestBytes());
        }
        return true;
    }

    static byte[] hexToBytes(String hex) {
        hex = hex.replace(" ", "");
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
