/*
 * Maps a device model to its parts text in the HardwareEntity table; the model name is the primary
 * key, so the table holds at most one parts entry per model.
 */
package com.LanlaVia.LS.entity.response;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "HardwareEntity")
public class HardwareEntity {

    @Column(name = "devicemodel", isId = true)
    private String devicemodel;

    @Column(name = "deviceparts")
    private String deviceparts;

    public String getDevicemodel() {
        return devicemodel;
    }

    public void setDevicemodel(String devicemodel) {
        this.devicemodel = devicemodel;
    }

    public String getDeviceparts() {
        return deviceparts;
    }

    public void setDeviceparts(String deviceparts) {
        this.deviceparts = deviceparts;
    }
}
