package com.pelviza.module.Printer;

/**
 * Topway TPS1501A printer; it takes the command set of TopwayTps1601a.
 */
public class TopwayTps1501A extends TopwayTps1601a {
    /**
     * Only the reported name differs; every command is inherited from TopwayTps1601a.
     */
    private static String DEVICE_NAME = "Topway TPS1501A";

    @Override
    public String getDeviceName() {
        return DEVICE_NAME;
    }
}
