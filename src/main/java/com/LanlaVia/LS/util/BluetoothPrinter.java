package com.LanlaVia.LS.util;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import com.LanlaVia.LS.device.BQJPrintUtils;
import com.LanlaVia.LS.device.BasePrinter;
import com.LanlaVia.LS.device.DeviceInstance;
import com.LanlaVia.LS.device.DeviceManager;
import com.LanlaVia.LS.device.DeviceType;
import com.example.mylibrary.utils.L;
import com.printer.bluetooth.android.PrinterType;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 蓝牙打印机
 * A paired printer on an RFCOMM (serial port profile) socket. openConnection connects on a worker
 * thread and tells the handler: 101 connected, 102 failed.
 */
public class BluetoothPrinter extends BasePrinter {
    private String TAG = getClass().getSimpleName();
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final int CONNECT_SUCCESS = 101;
    private static final int CONNECT_FAILED = 102;

    private BluetoothDevice device;
    private String encoding = "GBK";
    private PrinterType currentPrintType = PrinterType.T5;
    private Handler handler;
    private BluetoothSocket socket;
    private OutputStream out;

    public BluetoothPrinter(BluetoothDevice device) {
        this.device = device;
    }

    public String getMacAddress() {
        return device.getAddress();
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setCurrentPrintType(PrinterType printType) {
        this.currentPrintType = printType;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public boolean isConnected() {
        return out != null;
    }

    public void openConnection() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int what;
                try {
                    BluetoothSocket s = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    s.connect();
                    socket = s;
                    out = s.getOutputStream();
                    what = CONNECT_SUCCESS;
                } catch (IOException | SecurityException e) {
                    L.e(TAG, "蓝牙打印机连接失败:" + e.getMessage());
                    closeConnection();
                    what = CONNECT_FAILED;
                }
                if (handler != null) {
                    handler.sendEmptyMessage(what);
                }
            }
        }, "BluetoothPrinter").start();
    }

    public void closeConnection() {
        out = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;
        }
    }

    public synchronized void printByteData(byte[] data) {
        if (!isConnected() || data == null) {
            return;
        }
        try {
            out.write(data);
            out.flush();
        } catch (IOException e) {
            L.e(TAG, "蓝牙打印数据发送失败:" + e.getMessage());
            closeConnection();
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
        printByteData(USBPrinter.hexToBytes(hex));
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
}
