package com.LanlaVia.LS.entity.response;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Shift record written by the page (main and old database). A record with an empty endtime is
 * an open shift; the last row is the latest.
 */
@Table(name = "DutyRecordEntity")
public class DutyRecordEntity {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "shopcode")
    private String shopcode;
    @Column(name = "branchcode")
    private String branchcode;
    @Column(name = "userid")
    private String userid;
    /**
     * Both times are text. Use row order, not these strings, to find the latest record.
     */
    @Column(name = "creattime")
    private String creattime;
    /**
     * A null or empty value marks the shift as still open. Closing the shift means filling this
     * field.
     */
    @Column(name = "endtime")
    private String endtime;

    public void setId(int id) {
        this.id = id;
    }

    public String getShopcode() {
        return shopcode;
    }

    public String getBranchcode() {
        return branchcode;
    }

    public String getUserid() {
        return userid;
    }

    public String getCreattime() {
        return creattime;
    }

    public String getEndtime() {
        return endtime;
    }
}
