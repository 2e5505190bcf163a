package com.LanlaVia.LS.entity.response;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "DutyDataEntity")
public class DutyDataEntity {

    /**
     * Filled in by the database when the row is inserted.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "dutylog")
    private String dutylog;
    @Column(name = "status")
    private String status;
    @Column(name = "changedutyshopcode")
    private String changedutyshopcode;   //被替代店铺
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDutylog() {
        return dutylog;
    }

    public void setDutylog(String dutylog) {
        this.dutylog = dutylog;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getChangedutyshopcode() {
        return changedutyshopcode;
    }

    public void setChangedutyshopcode(String changedutyshopcode) {
        this.changedutyshopcode = changedutyshopcode;
    }
}
