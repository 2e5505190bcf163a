// Stand-in for the Lztek board library's network address record.
package com.implus.api;

public class AddrInfo {
    private int ipMode;
    private String ipAddress;
    private String netmask;
    private String gateway;
    private String dns1;

    public int getIpMode() {
        return ipMode;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getNetmask() {
        return netmask;
    }

    public String getGateway() {
        return gateway;
    }

    public String getDns1() {
        return dns1;
    }
}
