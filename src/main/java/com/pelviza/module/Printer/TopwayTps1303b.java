package com.pelviza.module.Printer;

/**
 * Topway TPS1303B printer; it takes the command set of TopwayTps1601a.
 */
public class TopwayTps1303b extends TopwayTps1601a {
    /**
     * Only the reported name differs; every command is inherited from TopwayTps1601a.
     */
    private static String DEVICE_NAME = "Topway TPS1303B";

    @Override
    public String getDeviceName() {
        return DEVICE_NAME;
    }
}
