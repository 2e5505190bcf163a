/*
 * Supplier record that is both a row of the local xUtils SQLite table SupplierEntity and a Gson
 * model: every field carries @Column for the database mapping and @Expose for JSON. Each column
 * holds text, so numeric or time values such as the commission rate and creation time are stored
 * and exchanged as strings, and callers parse them before any arithmetic. The class only holds
 * values: nothing here validates them, and the status codes in del and flag are read and written
 * as given, never checked.
 */
package com.LanlaVia.LS.entity.response;

import com.google.gson.annotations.Expose;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Description:供应商
 **/
@Table(name = "SupplierEntity")
public class SupplierEntity {

    /**
     * Stored as a string rather than a number, so any query or comparison on this column must use
     * the string form of the codes listed beside it.
     */
    @Column(name = "del")
    @Expose
    private String del;//删除标记（0：未删，1：已删，2上传 0：未删，1：已删，2：已上传，3：删除后已上传 4:添加 5：修改）
    /**
     * Marked isId, so xUtils treats this column as the table's primary key; nothing in this class
     * assigns it, so the caller must set it before the record is stored.
     */
    @Column(isId = true, name = "id")
    @Expose
    private String id;//id 不能重复
    @Column(name = "contactaddress")
    @Expose
    private String contactaddress;
    @Column(name = "mnemonic")
    @Expose
    private String mnemonic;
    @Column(name = "name")
    @Expose
    private String name;
    @Column(name = "suppliercode")
    @Expose
    private String suppliercode;
    @Column(name = "shopcode")
    @Expose
    private String shopcode;
    @Column(name = "contact")
    @Expose
    private String contact;
    @Column(name = "contactnum")
    @Expose
    private String contactnum;
    @Column(name = "branchcode")
    @Expose
    private String branchcode;
    @Column(name = "businessmodel")
    @Expose
    private String businessmodel;
    @Column(name = "businessmodelname")
    @Expose
    private String businessmodelname;
    /**
     * Kept as text, as received; convert it to a number before using it in calculations, and
     * expect null when it was never set.
     */
    @Column(name = "commissionrate")
    @Expose
    private String commissionrate;
    @Column(name = "areaname")
    @Expose
    private String areaname;
    @Column(name = "areacode")
    @Expose
    private String areacode;
    /**
     * Creation time is kept as an unparsed string, so sorting by this column sorts text, and only
     * a fixed-width format makes that order match time order.
     */
    @Column(name = "createtime")
    @Expose
    private String createtime;
    //1 已上传服务器，0 未上传服务器
    @Column(name = "flag")
    @Expose
    private String flag;
    @Column(name = "required")
    @Expose
    private String required;

    public String getDel() {
        return del;
    }

    public void setDel(String del) {
        this.del = del;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContactaddress() {
        return contactaddress;
    }

    public void setContactaddress(String contactaddress) {
        this.contactaddress = contactaddress;
    }

    public String getMnemonic() {
        return mnemonic;
    }

    public void setMnemonic(String mnemonic) {
        this.mnemonic = mnemonic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSuppliercode() {
        return suppliercode;
    }

    public void setSuppliercode(String suppliercode) {
        this.suppliercode = suppliercode;
    }

    public String getShopcode() {
        return shopcode;
    }

    public void setShopcode(String shopcode) {
        this.shopcode = shopcode;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContactnum() {
        return contactnum;
    }

    public void setContactnum(String contactnum) {
        this.contactnum = contactnum;
    }

    public String getBranchcode() {
        return branchcode;
    }

    public void setBranchcode(String branchcode) {
        this.branchcode = branchcode;
    }

    public String getBusinessmodel() {
        return businessmodel;
    }

    public void setBusinessmodel(String businessmodel) {
        this.businessmodel = businessmodel;
    }

    public String getBusinessmodelname() {
        return businessmodelname;
    }

    public void setBusinessmodelname(String businessmodelname) {
        this.businessmodelname = businessmodelname;
    }

    public String getCommissionrate() {
        return commissionrate;
    }

    public void setCommissionrate(String commissionrate) {
        this.commissionrate = commissionrate;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getAreacode() {
        return areacode;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getRequired() {
        return required;
    }

    public void setRequired(String required) {
        this.required = required;
    }

}
