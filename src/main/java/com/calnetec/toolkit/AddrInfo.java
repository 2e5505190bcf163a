/*
 * Holds one network connection's settings: a mode flag plus IP address, netmask, gateway and DNS
 * strings, all defaulting to empty. Only the mode is validated; the string setters accept any
 * value, null included, and toString prints null fields as empty text.
 */
package com.calnetec.toolkit;

/**
 *
 * 网络连接信息
 *
 */
public class AddrInfo {

    /**
     * These values match the raw modes 0 and 1 that Calnetec maps from the native info.
     */
    public static final int DHCP = 0;
    public static final int STATIC = 1;

    private int mMode = DHCP;
    private String mIpAddr = "";
    private String mDns = "";
    private String mGateway = "";
    private String mNetmask = "";

    /** 获取网络连接模式
     *
     * @return
     */
    public int getIpMode() {
        return mMode;
    }

    /** 设置网络连接模式
     *
     * @param mode 模式: DHCP - 自动配置, STATIC - 静态配置
     * @return
     */
    public boolean setIpMode(int mode) {
        // Any other value, such as 2, throws IllegalArgumentException before mMode changes, so the
        // mode stays DHCP or STATIC; true is returned whenever the call completes.
        if ((DHCP != mode) && (STATIC != mode)) {
            throw new IllegalArgumentException("Invalid mode");
        }
        mMode = mode;
        return true;
    }

    public String getIpAddress() {
        return mIpAddr;
    }

    public void setIpAddress(String ip) {
        mIpAddr = ip;
    }

    public String getNetmask() {
        return mNetmask;
    }

    public void setNetmask(String mask) {
        mNetmask = mask;
    }

    public String getGateway() {
        return mGateway;
    }

    public void setGateway(String gateway) {
        mGateway = gateway;
    }

    public String getDns() {
        return mDns;
    }

    public void setDns(String dns) {
        mDns = dns;
    }

    @Override
    public String toString() {
        StringBuffer str = new StringBuffer();
        str.append("[").append(DHCP == mMode? "dhcp" : (STATIC == mMode? "static" : ""+mMode)).append("]");
        str.append(" ipaddr=").append(null != mIpAddr? mIpAddr : "");
        str.append(" netmask=").append(null != mNetmask? mNetmask : "");
        str.append(" gateway=").append(null != mGateway? mGateway : "");
        str.append(" dns=").append(null != mDns? mDns : "");
        return str.toString();
    }

}
