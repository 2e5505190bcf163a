/*
 * Named ASCII control bytes for building device command frames.
 */
package com.pelviza.common;

/**
 * ASCII control codes used by the printer and scale protocols.
 */
public final class Ascii {
    public static final byte STX = 0x02;
    public static final byte ETX = 0x03;
    public static final byte EOT = 0x04;
    public static final byte LF = 0x0A;
    public static final byte DLE = 0x10;
    /**
     * Xon and Xoff are the software flow-control resume and pause characters.
     */
    public static final byte Xon = 0x11;
    public static final byte DC2 = 0x12;
    public static final byte Xoff = 0x13;
    public static final byte CAN = 0x18;
    public static final byte ESC = 0x1B;
    public static final byte GS = 0x1D;

    /**
     * Only constants; the private constructor blocks instances.
     */
    private Ascii() {
    }
}
