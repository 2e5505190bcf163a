/*
 * Describes one member level of a shop branch and stores it as a row of the MemberEntity table,
 * with every field also marked @Expose so Gson can read and write it. All values are strings,
 * including the discount, upgrade number, timestamps and flags, and none of them is parsed or
 * checked in this class. Each getter and setter reads or writes only its own field, with no link
 * between fields.
 */
package com.LanlaVia.LS.entity.response;

import com.google.gson.annotations.Expose;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "MemberEntity")
public class MemberEntity {

    @Expose
    @Column(name = "id", isId = true)
    private String id;

    @Expose
    @Column(name = "shopcode")
    private String shopcode;

    @Expose
    @Column(name = "levelcode")
    private String levelcode;

    @Expose
    @Column(name = "name")
    private String name;

    @Expose
    @Column(name = "expiretime")
    private String expiretime;

    /**
     * isautoupgrade, isrecharge and del are flags kept as strings, so they are compared as text
     * and not as booleans.
     */
    @Expose
    @Column(name = "isautoupgrade")
    private String isautoupgrade;

    /**
     * The discount is text, so a caller doing price math must parse it and handle null or
     * non-numeric values itself.
     */
    @Expose
    @Column(name = "discount")
    private String discount;

    @Expose
    @Column(name = "upgradenumber")
    private String upgradenumber;

    @Expose
    @Column(name = "createuser")
    private String createuser;

    @Expose
    @Column(name = "updateuser")
    private String updateuser;

    @Expose
    @Column(name = "remark")
    private String remark;

    @Expose
    @Column(name = "isrecharge")
    private String isrecharge;

    @Expose
    @Column(name = "branchcode")
    private String branchcode;

    /**
     * membermodel and branchcode are plain text codes, and nothing here checks that they refer to
     * anything.
     */
    @Expose
    @Column(name = "membermodel")
    private String membermodel;

    /**
     * createtime and updatetime are held as received, and neither is set automatically when the
     * row is saved or changed.
     */
    @Expose
    @Column(name = "createtime")
    private String createtime;

    @Expose
    @Column(name = "updatetime")
    private String updatetime;

    /**
     * del is an ordinary text column here; nothing in this class treats a set value as a deletion,
     * so any filtering on it must be done when reading.
     */
    @Expose
    @Column(name = "del")
    private String del;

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

    public String getShopcode() {
        return shopcode;
    }

    public void setShopcode(String shopcode) {
        this.shopcode = shopcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsautoupgrade() {
        return isautoupgrade;
    }

    public void setIsautoupgrade(String isautoupgrade) {
        this.isautoupgrade = isautoupgrade;
    }

    public String getExpiretime() {
        return expiretime;
    }

    public void setExpiretime(String expiretime) {
        this.expiretime = expiretime;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getUpgradenumber() {
        return upgradenumber;
    }

    public void setUpgradenumber(String upgradenumber) {
        this.upgradenumber = upgradenumber;
    }

    public String getCreateuser() {
        return createuser;
    }

    public void setCreateuser(String createuser) {
        this.createuser = createuser;
    }

    public String getUpdateuser() {
        return updateuser;
    }

    public void setUpdateuser(String updateuser) {
        this.updateuser = updateuser;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIsrecharge() {
        return isrecharge;
    }

    public void setIsrecharge(String isrecharge) {
        this.isrecharge = isrecharge;
    }

    public String getBranchcode() {
        return branchcode;
    }

    public void setBranchcode(String branchcode) {
        this.branchcode = branchcode;
    }

    public String getMembermodel() {
        return membermodel;
    }

    public void setMembermodel(String membermodel) {
        this.membermodel = membermodel;
    }

    public String getLevelcode() {
        return levelcode;
    }

    public void setLevelcode(String levelcode) {
        this.levelcode = levelcode;
    }
}
