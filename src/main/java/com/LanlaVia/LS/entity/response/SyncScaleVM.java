/*
 * Carries one scale sync job as a single value: an identifier string, an integer clean value, the
 * PLU message entries to send and the target device instance. Fields start as null or 0 and are
 * set and read by callers in any order, with no logic here.
 */
package com.LanlaVia.LS.entity.response;

import com.LanlaVia.LS.device.DeviceInstance;

import java.util.List;

public class SyncScaleVM {
    private String guid;
    private int clean;
    private List<PluMessageEntity> pluMessageEntityList;
    private DeviceInstance device;

    public List<PluMessageEntity> getPluMessageEntityList() {
        return pluMessageEntityList;
    }

    public void setPluMessageEntityList(List<PluMessageEntity> pluMessageEntityList) {
        this.pluMessageEntityList = pluMessageEntityList;
    }

    public int getClean() {
        return clean;
    }

    public void setClean(int clean) {
        this.clean = clean;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }


    public DeviceInstance getDevice() {
        return device;
    }

    public void setDevice(DeviceInstance device) {
        this.device = device;
    }

}
