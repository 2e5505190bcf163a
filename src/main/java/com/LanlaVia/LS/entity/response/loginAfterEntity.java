/*
 * Maps one saved login to a row of the xUtils table "loginAfterEntity", one column per field, with
 * the user id stored in the key column named "id". Every field also carries Gson's @Expose, so a
 * Gson built to serialize only exposed fields still writes all eight.
 */
package com.LanlaVia.LS.entity.response;

import com.google.gson.annotations.Expose;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 描述：实体类是个表，他的各个字段是这个表的字段
 */
@Table(name = "loginAfterEntity")
public class loginAfterEntity {

    /*
     * name:表中的字段
     * */
    @Expose
    @Column(isId = true, name = "id")
    private String userid;

    /**
     * From here down, each column name matches its Java field name; only the key column is
     * renamed.
     */
    @Expose
    @Column(name = "userConfig")
    private String userConfig;//用户配置

    @Expose
    @Column(name = "access_code")
    private String access_code;

    @Expose
    @Column(name = "deviceId")
    private String deviceId;

    @Expose
    @Column(name = "pwd")
    private String pwd;

    /**
     * Stored as text, not a boolean, so readers compare its string value.
     */
    @Expose
    @Column(name = "isRemember")
    private String isRemember;

    @Expose
    @Column(name = "servercode")
    private String servercode;

    @Expose
    @Column(name = "account_id")
    private String account_id;

    /**
     * Returns the value of the "id" key column, the table's primary key, so two saved rows cannot
     * share a userid.
     */
    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserConfig() {
        return userConfig;
    }

    public void setUserConfig(String userConfig) {
        this.userConfig = userConfig;
    }

    public String getAccess_code() {
        return access_code;
    }

    public void setAccess_code(String access_code) {
        this.access_code = access_code;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }


    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getIsRemember() {
        return isRemember;
    }

    public void setIsRemember(String isRemember) {
        this.isRemember = isRemember;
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
