/*
 * Keeps a stored order as a row of the OrderStoredEntity table, with a caller-supplied uid key, a
 * status string and the whole order held as one orderdata string. The shop code, branch code and
 * build time are columns without @Expose, so the database still stores them, but a Gson instance
 * that requires that annotation leaves them out.
 */
package com.LanlaVia.LS.entity.response;

import com.google.gson.annotations.Expose;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "OrderStoredEntity")
public class OrderStoredEntity {
    //唯一uuid编号
    @Column(name = "uid", isId = true)
    @Expose
    private String uid;


    //FREEZE:离线挂单,CANCEL:已删除,ONLINE,MANUAL,HALT:在线挂单
    @Expose
    @Column(name = "orderstatus")
    private String orderstatus;

    //订单
    @Expose
    @Column(name = "orderdata")
    private String orderdata;

    @Column(name = "shopcode")
    private String shopcode;

    @Column(name = "branchcode")
    private String branchcode;

    @Column(name = "buildtime")
    private String buildtime;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public void setOrderstatus(String orderstatus) {
        this.orderstatus = orderstatus;
    }

    /**
     * The order is stored as one opaque string that this class never parses, so its format is set
     * by whoever writes it.
     */
    public String getOrderdata() {
        return orderdata;
    }

    public void setOrderdata(String orderdata) {
        this.orderdata = orderdata;
    }

    public String getShopcode() {
        return shopcode;
    }

    public void setShopcode(String shopcode) {
        this.shopcode = shopcode;
    }

    public String getBranchcode() {
        return branchcode;
    }

    public void setBranchcode(String branchcode) {
        this.branchcode = branchcode;
    }

    public String getBuildtime() {
        return buildtime;
    }

    public void setBuildtime(String buildtime) {
        this.buildtime = buildtime;
    }
}
