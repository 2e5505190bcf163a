package com.pelviza.module.Printer;

import com.pelviza.common.Ascii;

/**
 * TOPWAY TPS1701a: 48 bytes in 1 line
 *
 */
public class TopwayTps1701A extends TopwayTps1303b {
    @Override
    protected int WIDTH_BYTE() { return 128/8*3; }

    @Override
    public int getWidth() { return 384; }

    @Override
    public int disableSensorFunction() {
        if (!deviceEnabled) return -99;
        byte[] bytes = new byte[4];
        // cmd format: DC2 0x70 0x00
        // [0] : DC2
        // [1] : 0x70
        // [2] : 0x00
        bytes[0] = Ascii.DC2;
        bytes[1] = (byte) 0x70;
        bytes[2] = 0x00;
        // The fourth array byte stays 0 and is sent along with the three command bytes.
        return writeBuffer(bytes);
    }

    @Override
    public int enableSensorFunction() {
        if (!deviceEnabled) return -99;
        byte[] bytes = new byte[4];
        // cmd format: DC2 0x70 0x01
        // [0] : DC2
        // [1] : 0x70
        // [2] : 0x01
        bytes[0] = Ascii.DC2;
        bytes[1] = (byte) 0x70;
        bytes[2] = 0x01;
        return writeBuffer(bytes);
    }
}
