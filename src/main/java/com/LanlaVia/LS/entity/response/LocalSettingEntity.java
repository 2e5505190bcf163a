/*
 * Maps one setting row to the LocalSettingEntity table through the xUtils column annotations, with
 * getters and setters to move values in and out. Equality and hashing both rest on configcode
 * alone, so the type can be used in hash sets and in contains or removeAll checks that compare
 * settings by code. Every column is a String, so values such as configvalue and defaultvalue stay
 * as text.
 */
package com.LanlaVia.LS.entity.response;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One local setting of a shop and branch (main database), first filled from
 * assets/config/Generalsettings.json. Two settings are equal when their configcode is, which is how
 * getLocalSettings finds the ones still missing.
 */
@Table(name = "LocalSettingEntity")
public class LocalSettingEntity {
    /**
     * The key column has no autoGen flag, so xUtils does not generate it; a value must be set
     * through setUid before the row is saved.
     */
    @Column(name = "uid", isId = true)
    private String uid;
    @Column(name = "type")
    private String type;
    @Column(name = "configcode")
    private String configcode;
    @Column(name = "configname")
    private String configname;
    @Column(name = "configvalue")
    private String configvalue;
    @Column(name = "defaultvalue")
    private String defaultvalue;
    @Column(name = "shopcode")
    private String shopcode;
    @Column(name = "branchcode")
    private String branchcode;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getConfigcode() {
        return configcode;
    }

    public void setConfigcode(String configcode) {
        this.configcode = configcode;
    }

    public String getConfigname() {
        return configname;
    }

    public void setConfigname(String configname) {
        this.configname = configname;
    }

    public String getConfigvalue() {
        return configvalue;
    }

    public void setConfigvalue(String configvalue) {
        this.configvalue = configvalue;
    }

    public String getDefaultvalue() {
        return defaultvalue;
    }

    public void setDefaultvalue(String defaultvalue) {
        this.defaultvalue = defaultvalue;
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

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LocalSettingEntity)) {
            return false;
        }
        // A null configcode never equals anything but the same instance, so two settings that both
        // lack a code count as different. uid, shop, branch and value are ignored, so settings of
        // different branches with the same code count as equal.
        return configcode != null && configcode.equals(((LocalSettingEntity) o).configcode);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal configcodes give equal hashes, and a null code hashes to 0.
        return configcode == null ? 0 : configcode.hashCode();
    }
}
