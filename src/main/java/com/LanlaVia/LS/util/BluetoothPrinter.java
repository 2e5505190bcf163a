/*
 * Connects to one paired Bluetooth printer and writes raw bytes to it. openConnection does the
 * blocking connect on a named worker thread and posts the result to the handler set beforehand.
 * printByteData then writes to the stream that connect stored. isConnected depends only on that
 * stream, so a failed connect, a failed write or closeConnection each put the printer back in the
 * disconnected state.
 */
package com.LanlaVia.LS.util;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;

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
public class BluetoothPrinter extends LinkPrinter<PrinterType> {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final int CONNECT_SUCCESS = 101;
    private static final int CONNECT_FAILED = 102;

    private BluetoothDevice device;
    private Handler handler;
    private BluetoothSocket socket;
    /**
     * Set only after a successful connect and cleared by closeConnection; isConnected reads only
     * this field.
     */
    private OutputStream out;

    public BluetoothPrinter(BluetoothDevice device) {
        super(PrinterType.T5);
        this.device = device;
    }

    public String getMacAddress() {
        return device.getAddress();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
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
                    // connect blocks until the link is up or fails, which is why it runs off the
                    // calling thread.
                    s.connect();
                    socket = s;
                    out = s.getOutputStream();
                    what = CONNECT_SUCCESS;
                } catch (IOException | SecurityException e) {
                    L.e(TAG, "蓝牙打印机连接失败:" + e.getMessage());
                    closeConnection();
                    what = CONNECT_FAILED;
                }
                // The message is sent from this worker thread; with no handler set the result is
                // dropped and only isConnected shows it.
                if (handler != null) {
                    handler.sendEmptyMessage(what);
                }
            }
        }, "BluetoothPrinter").start();
    }

    @Override
    public void closeConnection() {
        // out is cleared first, so isConnected turns false before the socket is closed.
        out = null;
        closeQuietly(socket);
        socket = null;
    }

    @Override
    public synchronized void printByteData(byte[] data) {
        if (!isConnected() || data == null) {
            return;
        }
        try {
            out.write(data);
            out.flush();
        } catch (IOException e) {
            L.e(TAG, "蓝牙打印数据发送失败:" + e.getMessage());
            // After a failed write the printer counts as disconnected, and later calls return
            // without writing until openConnection succeeds again.
            closeConnection();
        }
    }
}
