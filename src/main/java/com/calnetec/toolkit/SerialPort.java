package com.calnetec.toolkit;

/**
 * 串口
 * A serial port that the board API opened.
 */
public class SerialPort {
    private final com.implus.api.SerialPort mSerialPort;

    /**
     * Only code in this package can build one, since the constructor is package-private.
     */
    SerialPort(com.implus.api.SerialPort port) {
        mSerialPort = port;
    }
}
