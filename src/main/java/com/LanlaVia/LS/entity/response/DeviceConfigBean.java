/*
 * Maps one device configuration entry to the DeviceConfigBean table through xUtils, with every
 * field a string column and id as the key. Fields are declared between the accessors, but each has
 * its own @Column, so their position has no effect on the mapping. ConfigValue is a separate,
 * unmapped nested type. Its lists hold more ConfigValue objects, forming a tree of text/value
 * nodes, each with its own isandroid and iswindows strings.
 */
package com.LanlaVia.LS.entity.response;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "DeviceConfigBean")
public class DeviceConfigBean {

    /**
     * This is the primary key (isId = true), so entries with the same id share one row.
     */
    @Column(name = "id", isId = true)
    private String id;
    @Column(name = "shopcode")
    private String shopcode;
    @Column(name = "devicetype")
    private String devicetype;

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

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public String getConfigcode() {
        return configcode;
    }

    public void setConfigcode(String configcode) {
        this.configcode = configcode;
    }

    @Column(name = "configcode")
    private String configcode;
    @Column(name = "configname")
    private String configname;

    public String getConfigname() {
        return configname;
    }

    public void setConfigname(String configname) {
        this.configname = configname;
    }

    public String getIsandroid() {
        return isandroid;
    }

    public void setIsandroid(String isandroid) {
        this.isandroid = isandroid;
    }

    public String getIswindows() {
        return iswindows;
    }

    public void setIswindows(String iswindows) {
        this.iswindows = iswindows;
    }

    /**
     * Kept as text; no accessor converts it to a boolean, so callers decide which string counts as
     * set.
     */
    @Column(name = "isandroid")
    private String isandroid;
    @Column(name = "iswindows")
    private String iswindows;
    /**
     * Stored as a raw string; no method here parses it into ConfigValue or anything else.
     */
    @Column(name = "configvalue")
    private String configvalue;

    public String getConfigvalue() {
        return configvalue;
    }

    public void setConfigvalue(String configvalue) {
        this.configvalue = configvalue;
    }

    public static class ConfigValue {

        private String text;
        private String value;
        private String isandroid;
        private String iswindows;
        /**
         * brand, barcodestyle and weightmode each hold child ConfigValue nodes, which can nest
         * further; any of them is null until set.
         */
        private List<ConfigValue> brand;
        private List<ConfigValue> barcodestyle;
        private List<ConfigValue> weightmode;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getIsandroid() {
            return isandroid;
        }

        public void setIsandroid(String isandroid) {
            this.isandroid = isandroid;
        }

        public String getIswindows() {
            return iswindows;
        }

        public void setIswindows(String iswindows) {
            this.iswindows = iswindows;
        }

        /**
         * Returns the stored list itself rather than a copy, so changes made through it alter this
         * node.
         */
        public List<ConfigValue> getBrand() {
            return brand;
        }

        public void setBrand(List<ConfigValue> brand) {
            this.brand = brand;
        }

        public List<ConfigValue> getBarcodestyle() {
            return barcodestyle;
        }

        public void setBarcodestyle(List<ConfigValue> barcodestyle) {
            this.barcodestyle = barcodestyle;
        }

        public List<ConfigValue> getWeightmode() {
            return weightmode;
        }

        public void setWeightmode(List<ConfigValue> weightmode) {
            this.weightmode = weightmode;
        }
    }
}
