package com.LanlaVia.LS.entity.response;

import com.LanlaVia.LS.enums.SyncScaleStatus;

import java.io.Serializable;

/**
 * Progress of one scale sync, handed to the handler in a Bundle.
 */
public class SyncScaleEntity implements Serializable {
    /**
     * The class is Serializable so it can travel in a Bundle. The enum field serializes along with
     * it.
     */
    private SyncScaleStatus status;
    /**
     * There is no getter here, so of the two fields only status is read back through this class.
     */
    private int point;

    public SyncScaleStatus getStatus() {
        return status;
    }

    public void setStatus(SyncScaleStatus status) {
        this.status = status;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
