package com.pelviza.serialport;

import java.io.File;
import java.io.IOException;

/**
 * Serial port of the DIGI devices; the tty is opened as the app's other serial ports are, then
 * given its data bits, stop bits and parity (the gnu.io values: parity 0 none, 1 odd, 2 even).
 */
public class SerialPort extends android.serialport.SerialPort {

    public SerialPort(File device, int baudrate, int dataBits, int stopBits, int parity, int flags) throws IOException {
        super(device, baudrate, flags);
        if (device.getPath().startsWith("/dev/")) {
            try {
                new ProcessBuilder("stty", "-F", device.getPath(), "cs" + dataBits, stopBits == 2 ? "cstopb" : "-cstopb",
                        parity == 0 ? "-parenb" : "parenb", parity == 1 ? "parodd" : "-parodd")
                        .redirectErrorStream(true).start().waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
