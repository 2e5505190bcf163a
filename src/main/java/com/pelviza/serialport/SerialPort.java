package com.pelviza.serialport;

import java.io.File;
import java.io.IOException;

/**
 * Serial port of the DIGI devices; the tty is opened as the app's other serial ports are.
 */
public class SerialPort extends android.serialport.SerialPort {

    public SerialPort(File device, int baudrate, int dataBits, int stopBits, int parity, int flags) throws IOException {
        super(device, baudrate, flags);
    }
}
