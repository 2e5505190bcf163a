package com.calvotia;

import android.serialport.SerialPort;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Serial link of the receipt printers and customer displays: Open a tty at a baud rate, Write
 * commands given as hex strings, Close.
 */
public class serialPort {
    private static final String TAG = "serialPort";
    /** Write mode: the data is a hex string, e.g. "1B40" sends ESC @. */
    public static final int CMD = 1;

    private SerialPort port;
    private OutputStream out;
    private String brand;
    private String pageWidth;

    public serialPort() {
    }

    /** Starts from a closed link. */
    public void init() {
        Close();
    }

    public boolean Open(String path, int baudrate) {
        // Close any open port first so that reopening does not leave the old one open.
        Close();
        try {
            port = new SerialPort(new File(path), baudrate, 0);
            out = port.getOutputStream();
            return true;
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "open " + path + ": " + e.getMessage());
            // Cleared so that a failed open leaves the link closed, and Write then returns 0.
            port = null;
            return false;
        }
    }

    /**
     * @return the number of bytes written, 0 when the link is closed or the data is not hex, -1
     * when the write failed
     */
    public synchronized int Write(String data, int mode) {
        if (out == null || data == null || mode != CMD) {
            return 0;
        }
        // Spaces between bytes are allowed: "1B 40" becomes "1B40" and sends two bytes.
        String hex = data.replace(" ", "");
        // An odd digit count leaves no whole last byte, so nothing is sent.
        if (hex.length() % 2 != 0) {
            return 0;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            // Any non-hex character aborts the whole write, so no partial command goes out.
            if (hi < 0 || lo < 0) {
                return 0;
            }
            // For example, "1B" gives hi 1 and lo 11, which make the byte 0x1B.
            bytes[i] = (byte) (hi << 4 | lo);
        }
        try {
            out.write(bytes);
            // Flush so that the command reaches the device now instead of staying in a buffer.
            out.flush();
            return bytes.length;
        } catch (IOException e) {
            Log.e(TAG, "write: " + e.getMessage());
            return -1;
        }
    }

    public boolean Close() {
        if (port == null) {
            // False only means that no port was open.
            return false;
        }
        port.close();
        port = null;
        out = null;
        return true;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setPageWidth(String pageWidth) {
        this.pageWidth = pageWidth;
    }
}
