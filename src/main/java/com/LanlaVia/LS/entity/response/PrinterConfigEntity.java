/*
 * Stores printer settings as a row of the PrinterConfigEntity table and as exposed JSON through
 * Gson. The settings are type, brand, page width, port, baud value, device id, printernumber and
 * tailline. The database assigns the key, so a fresh object keeps id 0 until it is inserted. Only
 * printernumber and tailline start with a value, "1"; every other String starts null.
 */
package com.LanlaVia.LS.entity.response;

import com.google.gson.annotations.Expose;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "PrinterConfigEntity")
public class PrinterConfigEntity {

    @Column(isId = true, name = "id", autoGen = true)
    private int id;
    @Expose
    @Column(name = "printerType")
    private String printerType;
    @Expose
    @Column(name = "printerBrand")
    private String printerBrand;
    @Expose
    @Column(name = "pageWidth")
    private String pageWidth;
    @Expose
    @Column(name = "port")
    private String port;
    /**
     * Held as a String. Any code that needs a numeric baud rate must parse it and handle null or
     * non-numeric text.
     */
    @Expose
    @Column(name = "intBaud")
    private String intBaud;
    @Expose
    @Column(name = "deviceId")
    private String deviceId;

    /**
     * The initializer runs whenever the object is constructed, so a config built in code, or by
     * Gson from JSON that lacks this key, reads "1" instead of null. A setter call or a JSON value
     * replaces it.
     */
    @Expose
    @Column(name = "printernumber")
    private String printernumber = "1";
    /**
     * Same "1" default as printernumber, following the same rules for construction and JSON.
     */
    @Expose
    @Column(name = "tailline")
    private String tailline = "1";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPrinterType() {
        return printerType;
    }

    public void setPrinterType(String printerType) {
        this.printerType = printerType;
    }

    public String getPrinterBrand() {
        return printerBrand;
    }

    public void setPrinterBrand(String printerBrand) {
        this.printerBrand = printerBrand;
    }

    public String getPageWidth() {
        return pageWidth;
    }

    public void setPageWidth(String pageWidth) {
        this.pageWidth = pageWidth;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getIntBaud() {
        return intBaud;
    }

    public void setIntBaud(String intBaud) {
        this.intBaud = intBaud;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPrinternumber() {
        return printernumber;
    }

    public void setPrinternumber(String printernumber) {
        this.printernumber = printernumber;
    }

    public String getTailline() {
        return tailline;
    }

    public void setTailline(String tailline) {
        this.tailline = tailline;
    }
}
