package com.pelviza.module.Printer;

/**
 * Topway TPS1601D printer; it takes the command set of TopwayTps1602a.
 */
public class TopwayTps1601d extends TopwayTps1602a {
    /**
     * Only the reported name differs; every command is inherited from TopwayTps1602a.
     */
    private static String DEVICE_NAME = "Topway TPS1601D";

    @Override
    public String getDeviceName() {
        return DEVICE_NAME;
    }
}
