/*
 * Holds one summary row of sale, return and subtotal amounts and counts, plus a parallel set of
 * real* values, stored in the PayDetailsEntity table by xUtils and mapped to JSON by Gson. All
 * values are Strings, and nothing here derives one value from another. Each of saleamount,
 * subtotal, realsaleamount, realincome and the rest holds exactly what the source supplied. Each
 * of id and subnum lacks @Expose, so JSON does not fill it when Gson honours only exposed fields.
 */
package com.LanlaVia.LS.entity.response;

import com.google.gson.annotations.Expose;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "PayDetailsEntity")
public class PayDetailsEntity {
    @Column(isId = true, name = "id")
    private String id;
    @Expose
    @Column(name = "payname")
    private String payname;
    @Expose
    @Column(name = "ordertype")
    private String ordertype;
    @Expose
    @Column(name = "returnamount")
    private String returnamount;
    @Expose
    @Column(name = "returnnum")
    private String returnnum;
    @Expose
    @Column(name = "saleamount")
    private String saleamount;
    @Expose
    @Column(name = "salenum")
    private String salenum;
    /**
     * Not checked against saleamount or returnamount. If those change, this value must be updated
     * separately to stay consistent.
     */
    @Expose
    @Column(name = "subtotal")
    private String subtotal;

    private String subnum;

    @Expose
    @Column(name = "paycode")
    private String paycode;

    @Expose
    @Column(name = "changedutycode")
    private String changedutycode;

    /**
     * First of the real* fields. Like the plain sale fields, each is an exposed and stored String
     * with no link in code to its counterpart.
     */
    @Expose
    @Column(name = "realsaleamount")
    private String realsaleamount;

    @Expose
    @Column(name = "realsalenum")
    private String realsalenum;

    @Expose
    @Column(name = "realreturnamount")
    private String realreturnamount;

    @Expose
    @Column(name = "realreturnnum")
    private String realreturnnum;

    @Expose
    @Column(name = "realsubtotal")
    private String realsubtotal;

    @Expose
    @Column(name = "realsubtotalnum")
    private String realsubtotalnum;

    @Expose
    @Column(name = "realincome")
    private String realincome;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPayname() {
        return payname;
    }

    public void setPayname(String payname) {
        this.payname = payname;
    }

    public String getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    public String getReturnamount() {
        return returnamount;
    }

    public void setReturnamount(String returnamount) {
        this.returnamount = returnamount;
    }

    public String getReturnnum() {
        return returnnum;
    }

    public void setReturnnum(String returnnum) {
        this.returnnum = returnnum;
    }

    public String getSaleamount() {
        return saleamount;
    }

    public void setSaleamount(String saleamount) {
        this.saleamount = saleamount;
    }

    public String getSalenum() {
        return salenum;
    }

    public void setSalenum(String salenum) {
        this.salenum = salenum;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getPaycode() {
        return paycode;
    }

    public void setPaycode(String paycode) {
        this.paycode = paycode;
    }

    public String getChangedutycode() {
        return changedutycode;
    }

    public void setChangedutycode(String changedutycode) {
        this.changedutycode = changedutycode;
    }

    public String getRealsaleamount() {
        return realsaleamount;
    }

    public void setRealsaleamount(String realsaleamount) {
        this.realsaleamount = realsaleamount;
    }

    public String getRealsalenum() {
        return realsalenum;
    }

    public void setRealsalenum(String realsalenum) {
        this.realsalenum = realsalenum;
    }

    public String getRealreturnamount() {
        return realreturnamount;
    }

    public void setRealreturnamount(String realreturnamount) {
        this.realreturnamount = realreturnamount;
    }

    public String getRealreturnnum() {
        return realreturnnum;
    }

    public void setRealreturnnum(String realreturnnum) {
        this.realreturnnum = realreturnnum;
    }

    public String getRealsubtotal() {
        return realsubtotal;
    }

    public void setRealsubtotal(String realsubtotal) {
        this.realsubtotal = realsubtotal;
    }

    public String getRealsubtotalnum() {
        return realsubtotalnum;
    }

    public void setRealsubtotalnum(String realsubtotalnum) {
        this.realsubtotalnum = realsubtotalnum;
    }

    public String getRealincome() {
        return realincome;
    }

    public void setRealincome(String realincome) {
        this.realincome = realincome;
    }

    /**
     * Returns null for every object read back from the table, because subnum is not a column.
     */
    public String getSubnum() {
        return subnum;
    }

    public void setSubnum(String subnum) {
        this.subnum = subnum;
    }
}
