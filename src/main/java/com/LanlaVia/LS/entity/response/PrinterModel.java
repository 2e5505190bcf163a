/*
 * Maps one template row to the PrinterModel table, with every column held as a String. Setters
 * exist only for the fields that other code rewrites. name, modeltype, drivertype and barcodestyle
 * have getters only, so they are filled by database reads or by reflection-based JSON parsing such
 * as Gson.
 */
package com.LanlaVia.LS.entity.response;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Print or label template (main database), from the server (queryByModeltype) or the page; guid is
 * the key. model is the JSON text of a ModelJsonBean list; modeltype is a PrintModelTypeEnum code.
 */
@Table(name = "PrinterModel")
public class PrinterModel {
    /**
     * The key has no autoGen flag, so it comes with the template itself. saveOrUpdate matches on
     * it, which means saving a template with a guid already stored updates that row instead of
     * adding a second one.
     */
    @Column(name = "guid", isId = true)
    private String guid;
    @Column(name = "shopcode")
    private String shopcode;
    @Column(name = "branchcode")
    private String branchcode;
    @Column(name = "name")
    private String name;
    @Column(name = "modeltype")
    private String modeltype;
    @Column(name = "drivertype")
    private String drivertype;
    /**
     * Held as raw JSON text, not as a parsed list. Readers parse it themselves, and any change
     * goes back through setModel as text.
     */
    @Column(name = "model")
    private String model;
    @Column(name = "barcodestyle")
    private String barcodestyle;
    /**
     * status and createtime are free text here, and no format is enforced by this class.
     */
    @Column(name = "status")
    private String status;
    @Column(name = "createtime")
    private String createtime;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setShopcode(String shopcode) {
        this.shopcode = shopcode;
    }

    public void setBranchcode(String branchcode) {
        this.branchcode = branchcode;
    }

    public String getName() {
        return name;
    }

    public String getModeltype() {
        return modeltype;
    }

    public String getDrivertype() {
        return drivertype;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getBarcodestyle() {
        return barcodestyle;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
