package com.LanlaVia.LS.entity.response;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Upload queue of cancelled orders (main database): dutylog is the text to upload, status
 * "cached" until uploaded, then "updated". Same shape as DutyDataEntity.
 */
@Table(name = "CancelledBillEntity")
public class CancelledBillEntity {
    /**
     * Filled in by the database when the row is inserted.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    /**
     * No getter exists for id or status. Of this row, only dutylog is read back through this
     * class.
     */
    @Column(name = "dutylog")
    private String dutylog;
    /**
     * A plain string, so a status is matched only when its text and letter case are exactly the
     * same.
     */
    @Column(name = "status")
    private String status;

    public String getDutylog() {
        return dutylog;
    }

    public void setDutylog(String dutylog) {
        this.dutylog = dutylog;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
