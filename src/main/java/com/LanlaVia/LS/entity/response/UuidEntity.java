package com.LanlaVia.LS.entity.response;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The device UUID (public and "ZL" databases); DeviceProvider.getDeviceId sends its MD5.
 */
@Table(name = "UuidEntity")
public class UuidEntity {
    @Column(name = "uuid", isId = true)
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
