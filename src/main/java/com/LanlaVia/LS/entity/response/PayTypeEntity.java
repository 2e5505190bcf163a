/*
 * Describes one payment type by code and name together with its suppaytypecode and suppaytypename,
 * stored in the PayTypeEntity table by xUtils. Every field is exposed to Gson, so a parsed JSON
 * object maps straight onto a row.
 */
package com.LanlaVia.LS.entity.response;

import com.google.gson.annotations.Expose;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "PayTypeEntity")
public class PayTypeEntity {
    /**
     * Exposed String key, so it can come straight from JSON. xUtils does not generate String keys,
     * so it must be present before saving.
     */
    @Column(isId = true, name = "id")
    @Expose
    private String id;

    @Column(name = "paytypecode")
    @Expose
    private String paytypecode;

    @Column(name = "paytypename")
    @Expose
    private String paytypename;

    /**
     * Plain text. Nothing here checks that it matches the paytypecode of any other row.
     */
    @Column(name = "suppaytypecode")
    @Expose
    private String suppaytypecode;

    @Column(name = "suppaytypename")
    @Expose
    private String suppaytypename;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getSuppaytypecode() {
        return suppaytypecode;
    }

    public void setSuppaytypecode(String suppaytypecode) {
        this.suppaytypecode = suppaytypecode;
    }

    public String getSuppaytypename() {
        return suppaytypename;
    }

    public void setSuppaytypename(String suppaytypename) {
        this.suppaytypename = suppaytypename;
    }
}
