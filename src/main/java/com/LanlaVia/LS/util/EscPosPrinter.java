package com.LanlaVia.LS.util;

import com.LanlaVia.LS.device.BasePrinter;
import com.LanlaVia.LS.device.DeviceInstance;
import com.LanlaVia.LS.device.DeviceManager;

import java.io.Closeable;
import java.io.IOException;

/**
 * ESC/POS打印机
 * Base of the printers the app sends ESC/POS bytes itself (USB, Bluetooth, network): the drawer
 * pulse, a ticket template and the test page become bytes that go out by {@link #send(byte[])}.
 * A subclass gives its link, the ticket width in dots and whether it takes label jobs.
 */
public abstract class EscPosPrinter extends BasePrinter {
    /**
     * This is the simple name of the concrete printer class, used in its log lines.
     */
    protected String TAG = getClass().getSimpleName();

    /**
     * Encoding of a ticket's text.
     */
    protected String encoding;

    protected EscPosPrinter(String encoding) {
        this.encoding = encoding;
    }

    /**
     * Whether a job can start now; a job that cannot start reports failure at once.
     */
    protected abstract boolean canPrint();

    /**
     * Sends one job's bytes.
     *
     * @return whether they went out
     */
    protected abstract boolean send(byte[] data);

    /**
     * Print width in dots of a ticket for the device.
     */
    protected abstract int dots(DeviceInstance device);

    /**
     * Closes the link to the printer.
     */
    protected abstract void closeLink();

    /**
     * Prints a label job; a ticket-only printer turns it down.
     *
     * @param guid the printer's device guid
     */
    protected boolean printLabel(Object job, String guid) {
        return false;
    }

    /**
     * Prints a label printer's test label.
     *
     * @param guid the printer's device guid
     * @return false when the device prints tickets (its test page is then the ticket test)
     */
    protected boolean printLabelTest(String guid) {
        return false;
    }

    @Override
    public boolean openBox(String hex) {
        if (!canPrint()) {
            return false;
        }
        // The string goes through hexToBytes, so "1B 40" sends the two bytes 1B and 40.
        return send(hexToBytes(hex));
    }

    @Override
    public boolean closeDevice() {
        closeLink();
        // Always reports success, whatever closing the link does.
        return true;
    }

    /**
     * @param data a ticket template (String) or a label job
     * @param guid the printer's device guid
     */
    @Override
    public boolean print(Object data, String guid) {
        if (!canPrint()) {
            return false;
        }
        // Anything other than a String is a label job, and the subclass decides whether it can
        // print it.
        if (!(data instanceof String)) {
            return printLabel(data, guid);
        }
        // The device is null when the guid is unknown. The ticket then prints without the device's
        // line feeds and cut.
        DeviceInstance device = DeviceManager.getInstance().getDevice(guid);
        return send(PrintUtils.getTicketBytes((String) data, dots(device), device, encoding));
    }

    @Override
    public boolean printTest(String guid) {
        if (!canPrint()) {
            return false;
        }
        // The label test runs first. A ticket printer's label test returns false, so only then
        // does the ESC/POS test page go out.
        return printLabelTest(guid) || send(PrintUtils.getTestBytes());
    }

    /**
     * Closes a printer's socket, if any, printing the stack trace of a failure.
     */
    protected static void closeQuietly(Closeable socket) {
        // A printer that never opened a socket has nothing to close.
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Spaces are removed and every two hex digits become one byte. "1B 40" gives {0x1B, 0x40} and
     * "FF" gives the byte 0xFF. An odd last digit is dropped, and a non-hex pair throws
     * NumberFormatException.
     */
    static byte[] hexToBytes(String hex) {
        hex = hex.replace(" ", "");
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
