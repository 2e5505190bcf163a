/*
 * Holds one payment record along with its shop code, branch code, cashier id, sale time and trade
 * type, stored in the PayDetailsOtherEntity table by xUtils and mapped to JSON by Gson. Every
 * field, the id included, carries both @Expose and @Column. A record parsed from JSON by
 * expose-only Gson can therefore be saved with every field as received. All values are Strings, so
 * totals and times must be parsed by whoever reads them.
 */
package com.LanlaVia.LS.entity.response;

import com.google.gson.annotations.Expose;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "PayDetailsOtherEntity")
public class PayDetailsOtherEntity {

    /**
     * The key is exposed here, so an id present in JSON becomes the row key. As a String it is not
     * generated by xUtils, so it must arrive in JSON or be set before saving.
     */
    @Column(isId = true, name = "id")
    @Expose
    private String id;
    @Expose
    @Column(name = "paytypecode")
    private String paytypecode;
    @Expose
    @Column(name = "paytypename")
    private String paytypename;
    /**
     * Text, not a number. Code that sums totals must parse it and handle null or malformed values
     * itself.
     */
    @Expose
    @Column(name = "paytotal")
    private String paytotal;
    @Expose
    @Column(name = "businesscode")
    private String businesscode;
    @Expose
    @Column(name = "paytime")
    private String paytime;
    @Expose
    @Column(name = "ordertype")
    private String ordertype;
    @Expose
    @Column(name = "apiordercode")
    private String apiordercode;
    @Expose
    @Column(name = "ticketcode")
    private String ticketcode;
    @Expose
    @Column(name = "shopcode")
    private String shopcode;
    /**
     * Stored apart from paytime. Nothing here ties the two together, so each must be supplied on
     * its own.
     */
    @Expose
    @Column(name = "saletime")
    private String saletime;
    @Expose
    @Column(name = "branchcode")
    private String branchcode;
    @Expose
    @Column(name = "cashierid")
    private String cashierid;
    /**
     * Payment state as text. Readers compare the string, and null means it was absent from the
     * source.
     */
    @Expose
    @Column(name = "ispay")
    private String ispay;
    @Expose
    @Column(name = "subpaytypename")
    private String subpaytypename;
    @Expose
    @Column(name = "subpaytypecode")
    private String subpaytypecode;
    /**
     * Plain text with no fixed set of values defined in this class. Code that branches on it
     * compares strings.
     */
    @Expose
    @Column(name = "tradetype")
    private String tradetype;

    @Expose
    @Column(name = "payaccount")
    private String payaccount;

    /**
     * Accessors follow a different order from the fields. Neither xUtils nor Gson depends on that
     * order.
     */
    public String getPayaccount() {
        return payaccount;
    }

    public void setPayaccount(String payaccount) {
        this.payaccount = payaccount;
    }

    public String getTradetype() {
        return tradetype;
    }

    public void setTradetype(String tradetype) {
        this.tradetype = tradetype;
    }

    public String getPaytypename() {
        return paytypename;
    }

    public void setPaytypename(String paytypename) {
        this.paytypename = paytypename;
    }

    public String getPaytypecode() {
        return paytypecode;
    }

    public void setPaytypecode(String paytypecode) {
        this.paytypecode = paytypecode;
    }

    public String getPaytotal() {
        return paytotal;
    }

    public void setPaytotal(String paytotal) {
        this.paytotal = paytotal;
    }

    public String getBusinesscode() {
        return businesscode;
    }

    public void setBusinesscode(String businesscode) {
        this.businesscode = businesscode;
    }

    public String getPaytime() {
        return paytime;
    }

    public void setPaytime(String paytime) {
        this.paytime = paytime;
    }

    public String getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApiordercode() {
        return apiordercode;
    }

    public void setApiordercode(String apiordercode) {
        this.apiordercode = apiordercode;
    }

    public String getTicketcode() {
        return ticketcode;
    }

    public void setTicketcode(String ticketcode) {
        this.ticketcode = ticketcode;
    }

    public String getSaletime() {
        return saletime;
    }

    public void setSaletime(String saletime) {
        this.saletime = saletime;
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

    public String getCashierid() {
        return cashierid;
    }

    public void setCashierid(String cashierid) {
        this.cashierid = cashierid;
    }

    public String getIspay() {
        return ispay;
    }

    public void setIspay(String ispay) {
        this.ispay = ispay;
    }

    public String getSubpaytypename() {
        return subpaytypename;
    }

    public void setSubpaytypename(String subpaytypename) {
        this.subpaytypename = subpaytypename;
    }

    public String getSubpaytypecode() {
        return subpaytypecode;
    }

    public void setSubpaytypecode(String subpaytypecode) {
        this.subpaytypecode = subpaytypecode;
    }
}
