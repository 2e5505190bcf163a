package com.LanlaVia.LS.entity.response;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The device UUID (public and "ZL" databases); DeviceProvider.getDeviceId sends its MD5.
 */
@Table(name = "UuidEntity")
public class UuidEntity {
    // a table of the id column alone is not valid SQL for xUtils, so the row has its own id
    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    /**
     * The uuid is not the key. Each save of a new UuidEntity inserts another row, so more than one
     * row can exist.
     */
    @Column(name = "uuid")
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
