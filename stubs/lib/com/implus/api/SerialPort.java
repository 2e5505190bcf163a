// Stand-in for the Lztek board library's serial port: the tty opened as file streams.
package com.implus.api;

import java.io.File;
import java.io.IOException;

public class SerialPort extends android.serialport.SerialPort {
    SerialPort(File device, int baudrate) throws IOException {
        super(device, baudrate, 0);
    }
}
