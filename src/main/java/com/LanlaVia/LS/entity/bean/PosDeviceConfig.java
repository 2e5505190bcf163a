/*
 * Plain holder for a POS device's configuration: shop and branch codes, the device's unique code,
 * the store server code, the URL used to request configuration and a validity flag. All of these
 * are strings with paired getters and setters.
 */
package com.LanlaVia.LS.entity.bean;

public class PosDeviceConfig {

    private String shopcode;
    private String branchcode;
    private String devicecode; //设备唯一码
    private String servercode; //门店服务器编码
    private String configurl; //请求配置的URL地址
    /**
     * Validity is kept as a string rather than a boolean, so callers must compare its text.
     */
    private String isvalid; //该设备是否有效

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

    public String getDevicecode() {
        return devicecode;
    }

    public void setDevicecode(String devicecode) {
        this.devicecode = devicecode;
    }

    public String getServercode() {
        return servercode;
    }

    public void setServercode(String servercode) {
        this.servercode = servercode;
    }

    public String getConfigurl() {
        return configurl;
    }

    public void setConfigurl(String configurl) {
        this.configurl = configurl;
    }

    public String getIsvalid() {
        return isvalid;
    }

    /**
     * Like every setter here, this stores the value as given, with no checks, so null or empty
     * strings are kept.
     */
    public void setIsvalid(String isvalid) {
        this.isvalid = isvalid;
    }
}
