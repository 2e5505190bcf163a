/*
 * Maps one user record to the xUtils table UserEntity, with one column per field. Each field is
 * also marked with Gson's @Expose, so it is included in JSON reading and writing when Gson is set
 * to honour that annotation. The userid field is the row id and is stored under the column name
 * id. All values are strings: only getGray turns its value into a boolean, and every other getter
 * returns the text as stored.
 */
package com.LanlaVia.LS.entity.response;

import com.LanlaVia.LS.entity.bean.BaseData;
import com.google.gson.annotations.Expose;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 用户
 * UserEntity
 */
@Table(name = "UserEntity")
public class UserEntity extends BaseData {
    //授权后得到的access_code
    @Column(name = "access_code")
    @Expose
    private String access_code;
    @Column(name = "shopstate")
    @Expose
    private String shopstate;
    /**
     * Kept as text like every field here, so a caller comparing discounts must parse it first. It
     * is null until set.
     */
    @Column(name = "mindiscount")
    @Expose
    private String mindiscount;
    @Column(name = "fullname")
    @Expose
    private String fullname;
    @Column(name = "shopname")
    @Expose
    private String shopname;
    @Column(name = "branchname")
    @Expose
    private String branchname;
    /**
     * isId = true makes this the table's primary key. The Java name is userid but the column is
     * id, so xUtils selectors and where clauses must use "id".
     */
    @Column(isId = true, name = "id")
    @Expose
    private String userid;
    @Column(name = "pwd")
    @Expose
    private String pwd;
    /**
     * username, account and fullname are three separate columns, and no method here derives one
     * from another.
     */
    @Column(name = "username")
    @Expose
    private String username;
    @Column(name = "account")
    @Expose
    private String account;
    @Column(name = "tel")
    @Expose
    private String tel;

    @Column(name = "salepricepower")
    @Expose
    private String salepricepower;
    // 1 开启  0 关闭
    @Column(name = "isbuyprice")
    @Expose
    private String isbuyprice;
    //现在是 是否记住登录 1记住  0
    @Column(name = "isRemember")
    @Expose
    private String isRemember;
    //获取商铺code
    @Column(name = "shopcode")
    @Expose
    private String shopcode;
    @Column(name = "branchcode")
    @Expose
    private String branchcode;
    // 0：次卡 1：期限卡
    @Column(name = "membermodel")
    @Expose
    private String membermodel;
    /**
     * Kept as text. No date parsing or expiry check happens in this class.
     */
    @Column(name = "expirestime")
    @Expose
    private String expirestime;
    @Column(name = "ismeituanmapping")
    @Expose
    private String ismeituanmapping;
    //是否店长 1.是 0 不是
    @Column(name = "ishead")
    @Expose
    private String ishead;
    @Column(name = "applypaytype")
    @Expose
    private String applypaytype;
    // "true" 时 getGray 返回 true
    @Column(name = "gray")
    @Expose
    private String gray;
    //是否收银员
    @Column(name = "iscashier")
    @Expose
    private String iscashier;
    @Column(name = "payway")
    @Expose
    private String payway;
    /**
     * Separate from the account field above. account_id and account are different columns with
     * their own accessors.
     */
    @Column(name = "account_id")
    @Expose
    private String account_id;
    @Column(name = "servercode")
    @Expose
    private String servercode;


    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getIscashier() {
        return iscashier;
    }

    public void setIscashier(String iscashier) {
        this.iscashier = iscashier;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getIsbuyprice() {
        return isbuyprice;
    }

    public void setIsbuyprice(String isbuyprice) {
        this.isbuyprice = isbuyprice;
    }

    public String getShopcode() {
        return shopcode;
    }

    public void setShopcode(String shopcode) {
        this.shopcode = shopcode;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getExpirestime() {
        return expirestime;
    }

    public void setExpirestime(String expirestime) {
        this.expirestime = expirestime;
    }

    /**
     * Returns the stored text. Unlike getGray, it does no boolean conversion, so callers compare
     * against "1" themselves.
     */
    public String getIsRemember() {
        return isRemember;
    }

    public void setIsRemember(String isRemember) {
        this.isRemember = isRemember;
    }

    public String getBranchcode() {
        return branchcode;
    }

    public void setBranchcode(String branchcode) {
        this.branchcode = branchcode;
    }


    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getBranchname() {
        return branchname;
    }

    public void setBranchname(String branchname) {
        this.branchname = branchname;
    }

    public String getMindiscount() {
        return mindiscount;
    }

    public void setMindiscount(String mindiscount) {
        this.mindiscount = mindiscount;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getAccess_code() {
        return access_code;
    }

    public void setAccess_code(String access_code) {
        this.access_code = access_code;
    }

    public String getMembermodel() {
        return membermodel;
    }

    public void setMembermodel(String membermodel) {
        this.membermodel = membermodel;
    }

    public String getSalepricepower() {
        return salepricepower;
    }

    public void setSalepricepower(String salepricepower) {
        this.salepricepower = salepricepower;
    }

    public String getIsmeituanmapping() {
        return ismeituanmapping;
    }

    public void setIsmeituanmapping(String ismeituanmapping) {
        this.ismeituanmapping = ismeituanmapping;
    }

    public String getIshead() {
        return ishead;
    }

    public void setIshead(String ishead) {
        this.ishead = ishead;
    }

    public String getShopstate() {
        return shopstate;
    }

    public void setShopstate(String shopstate) {
        this.shopstate = shopstate;
    }

    /**
     * Case-sensitive: "True", "1", "" and a null field all give false. This differs from the
     * force-update getters in UpdateEntity, which treat everything except "0" as true.
     */
    public boolean getGray() {
        return "true".equals(gray);
    }

    /**
     * Keeps the raw text, so the gray column holds the string, not the boolean that getGray
     * returns.
     */
    public void setGray(String gray) {
        this.gray = gray;
    }

    public String getApplypaytype() {
        return applypaytype;
    }

    public void setApplypaytype(String applypaytype) {
        this.applypaytype = applypaytype;
    }

    public String getPayway() {
        return payway;
    }

    public void setPayway(String payway) {
        this.payway = payway;
    }

    public String getServercode() {
        return servercode;
    }

    public void setServercode(String servercode) {
        this.servercode = servercode;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }
}
