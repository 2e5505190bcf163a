package com.LanlaVia.LS.entity.response;

import java.util.ArrayList;

/**
 * Reply listing the names of the USB or Bluetooth devices found.
 */
public class DeviceEntity {
    /**
     * Holds device names only. An empty list and a null list are the only ways to say none were
     * found.
     */
    private ArrayList<String> devices;

    public ArrayList<String> getDevices() {
        return devices;
    }

    public void setDevices(ArrayList<String> devices) {
        this.devices = devices;
    }
}
