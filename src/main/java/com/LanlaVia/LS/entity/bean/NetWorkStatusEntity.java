/*
 * Data bean carrying one network status string.
 */
package com.LanlaVia.LS.entity.bean;

import com.google.gson.annotations.Expose;

public class NetWorkStatusEntity extends BaseData {
    @Expose
    private String netWorkStatus;

    public String getNetWorkStatus() {
        return netWorkStatus;
    }

    public void setNetWorkStatus(String netWorkStatus) {
        this.netWorkStatus = netWorkStatus;
    }
}
