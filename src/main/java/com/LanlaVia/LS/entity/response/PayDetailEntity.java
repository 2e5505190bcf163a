/*
 * Holds one payment line as a row of the PayDetailEntity table, through xUtils column annotations,
 * and as a JSON object through Gson. Every field is a String, amounts, credits and times included,
 * so the caller does any arithmetic or date handling and must deal with null for each value never
 * set. @Expose sits only on the block of fields from paytypecode to balance. When Gson is built to
 * honour only exposed fields, that block is the part that JSON can fill or emit. The remaining
 * fields are filled only by setters or by rows read back from the table.
 */
package com.LanlaVia.LS.entity.response;

import com.google.gson.annotations.Expose;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "PayDetailEntity")
public class PayDetailEntity {

    @Column(isId = true, name = "id")
    private String id;
    /**
     * Stored in the table but not exposed, so under expose-only Gson it never comes from JSON and
     * must be set in code.
     */
    @Column(name = "enterprisename")
    private String enterprisename;
    @Expose
    @Column(name = "paytypecode")
    private String paytypecode;
    @Expose
    @Column(name = "paytypename")
    private String paytypename;
    @Expose
    @Column(name = "payamount")
    private String payamount;
    @Expose
    @Column(name = "paycardcode")
    private String paycardcode;
    @Expose
    @Column(name = "changecredit")
    private String changecredit;
    @Expose
    @Column(name = "businesscode")
    private String businesscode;
    @Expose
    @Column(name = "countcardnums")
    private String countcardnums;
    @Expose
    @Column(name = "paycredit")
    private String paycredit;
    @Expose
    @Column(name = "paytime")
    private String paytime;
    @Expose
    @Column(name = "ordercode")
    private String ordercode;
    @Expose
    @Column(name = "apiordercode")
    private String apiordercode;
    /**
     * Payment state kept as text, not as a boolean. Readers must compare against the exact strings
     * the data uses, and a null means the value was never supplied.
     */
    @Expose
    @Column(name = "ispay")
    private String ispay;
    @Expose
    @Column(name = "subpaytypecode")
    private String subpaytypecode;
    @Expose
    @Column(name = "subpaytypename")
    private String subpaytypename;
    @Expose
    @Column(name = "payaccount")
    private String payaccount;
    @Expose
    @Column(name = "changedutycode")
    private String changedutycode;
    /**
     * Kept as text like the other amounts. This class never checks balance against payamount or
     * any other field.
     */
    @Expose
    @Column(name = "balance")
    private String balance;
    @Column(name = "familiarcustomersname")
    private String familiarcustomersname;
    @Column(name = "familiarcustomersphone")
    private String familiarcustomersphone;
    @Column(name = "recyclecode")
    private String recyclecode;
    @Column(name = "remarks")
    private String remarks;
    @Column(name = "tradeno")
    private String tradeno;
    /**
     * Flag kept as a String. Callers compare its text, and null means unset.
     */
    @Column(name = "ismanualpayment")
    private String ismanualpayment;
    @Column(name = "ticketcode")
    private String ticketcode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Getter for the last column, placed right after the id accessors. Accessor order does not
     * affect either the table mapping or the JSON mapping.
     */
    public String getTicketcode() {
        return ticketcode;
    }

    public void setTicketcode(String ticketcode) {
        this.ticketcode = ticketcode;
    }

    public String getPaytypecode() {
        return paytypecode;
    }

    public void setPaytypecode(String paytypecode) {
        this.paytypecode = paytypecode;
    }

    public String getPaytypename() {
        return paytypename;
    }

    public void setPaytypename(String paytypename) {
        this.paytypename = paytypename;
    }

    public String getPayamount() {
        return payamount;
    }

    public void setPayamount(String payamount) {
        this.payamount = payamount;
    }

    public String getPaycardcode() {
        return paycardcode;
    }

    public void setPaycardcode(String paycardcode) {
        this.paycardcode = paycardcode;
    }

    public String getChangecredit() {
        return changecredit;
    }

    public void setChangecredit(String changecredit) {
        this.changecredit = changecredit;
    }

    public String getBusinesscode() {
        return businesscode;
    }

    public void setBusinesscode(String businesscode) {
        this.businesscode = businesscode;
    }

    public String getCountcardnums() {
        return countcardnums;
    }

    public void setCountcardnums(String countcardnums) {
        this.countcardnums = countcardnums;
    }

    public String getPaycredit() {
        return paycredit;
    }

    public void setPaycredit(String paycredit) {
        this.paycredit = paycredit;
    }

    public String getPaytime() {
        return paytime;
    }

    public void setPaytime(String paytime) {
        this.paytime = paytime;
    }

    public String getOrdercode() {
        return ordercode;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }

    public String getApiordercode() {
        return apiordercode;
    }

    public void setApiordercode(String apiordercode) {
        this.apiordercode = apiordercode;
    }

    public String getIspay() {
        return ispay;
    }

    public void setIspay(String ispay) {
        this.ispay = ispay;
    }

    public String getSubpaytypecode() {
        return subpaytypecode;
    }

    public void setSubpaytypecode(String subpaytypecode) {
        this.subpaytypecode = subpaytypecode;
    }

    public String getSubpaytypename() {
        return subpaytypename;
    }

    public void setSubpaytypename(String subpaytypename) {
        this.subpaytypename = subpaytypename;
    }

    public String getPayaccount() {
        return payaccount;
    }

    public void setPayaccount(String payaccount) {
        this.payaccount = payaccount;
    }

    public String getChangedutycode() {
        return changedutycode;
    }

    public void setChangedutycode(String changedutycode) {
        this.changedutycode = changedutycode;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getFamiliarcustomersname() {
        return familiarcustomersname;
    }

    public void setFamiliarcustomersname(String familiarcustomersname) {
        this.familiarcustomersname = familiarcustomersname;
    }

    public String getFamiliarcustomersphone() {
        return familiarcustomersphone;
    }

    public void setFamiliarcustomersphone(String familiarcustomersphone) {
        this.familiarcustomersphone = familiarcustomersphone;
    }

    public String getEnterprisename() {
        return enterprisename;
    }

    public void setEnterprisename(String enterprisename) {
        this.enterprisename = enterprisename;
    }

    public String getRecyclecode() {
        return recyclecode;
    }

    public void setRecyclecode(String recyclecode) {
        this.recyclecode = recyclecode;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getIsmanualpayment() {
        return ismanualpayment;
    }

    public void setIsmanualpayment(String ismanualpayment) {
        this.ismanualpayment = ismanualpayment;
    }

    public String getTradeno() {
        return tradeno;
    }

    public void setTradeno(String tradeno) {
        this.tradeno = tradeno;
    }
}
