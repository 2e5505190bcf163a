/*
 * Stores one printer's connection and print settings as a row of the DeviceConfigEntity table
 * through the xUtils database annotations, and marks the same fields with Gson's @Expose so they
 * can also be carried as JSON. Most settings are strings, even numeric-looking ones such as page
 * width, baud rate and tail feed, so callers must parse them. A live NetPrinter object can be
 * attached next to the stored settings, and clone gives a copy that still shares that object.
 */
package com.LanlaVia.LS.entity.response;

import com.LanlaVia.LS.util.NetPrinter;
import com.google.gson.annotations.Expose;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "DeviceConfigEntity")
public class DeviceConfigEntity implements Cloneable {

    @Column(name = "uid", isId = true, autoGen = true)
    @Expose
    private int uid;  //主键

    @Column(name = "devicename")
    @Expose
    private String devicename; //	设备名称
    @Column(name = "printerbrand")
    @Expose
    private String printerbrand; //	打印机品牌
    @Column(name = "pagewidth")
    @Expose
    private String pagewidth; //	纸张宽度
    @Column(name = "port")
    @Expose
    private String port; //	连接设备的端口
    @Column(name = "intbaud")
    @Expose
    private String intbaud; //	波特率
    @Column(name = "pid")
    @Expose
    private String pid;
    @Column(name = "vid")
    @Expose
    private String vid;
    @Column(name = "ip")
    @Expose
    private String ip; //	打印机ip地址
    @Column(name = "status")
    @Expose
    private int status; //状态 0、不显示 1、已连接 2、未连接
    @Column(name = "printnumber")
    @Expose
    private int printnumber; //打印次数
    @Column(name = "categorycodes")
    @Expose
    private String categorycodes;   //	打印机关联的商品品类编码
    /**
     * A new object starts with "1" here, so a row saved without calling setTailline stores that
     * value rather than null.
     */
    @Column(name = "tailline")
    @Expose
    private String tailline = "1"; //打印完的走纸倒点数
    @Column(name = "beep")
    @Expose
    private String beep;
    public DeviceConfigEntity() {
    }


    public int getId() {
        return uid;
    }

    public void setId(int id) {
        this.uid = id;
    }

    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public String getPrinterbrand() {
        return printerbrand;
    }

    public void setPrinterbrand(String printerbrand) {
        this.printerbrand = printerbrand;
    }

    public String getPagewidth() {
        return pagewidth;
    }

    public void setPagewidth(String pagewidth) {
        this.pagewidth = pagewidth;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getIntbaud() {
        return intbaud;
    }

    public void setIntbaud(String intbaud) {
        this.intbaud = intbaud;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Only status 1 returns true, so both 0 and 2 read as not connected.
     */
    public boolean isConnect() {
        return status == 1;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPrintnumber() {
        return printnumber;
    }

    public void setPrintnumber(int printnumber) {
        this.printnumber = printnumber;
    }

    private NetPrinter netPrinter;

    public com.LanlaVia.LS.util.NetPrinter getNetPrinter() {
        return netPrinter;
    }

    public void setNetPrinter(com.LanlaVia.LS.util.NetPrinter netPrinter) {
        this.netPrinter = netPrinter;
    }

    public String getCategorycodes() {
        return categorycodes;
    }

    public void setCategorycodes(String categorycodes) {
        this.categorycodes = categorycodes;
    }

    public String getTailline() {
        return tailline;
    }

    public void setTailline(String tailline) {
        this.tailline = tailline;
    }

    public String getBeep() {
        return beep;
    }

    public void setBeep(String beep) {
        this.beep = beep;
    }

    /**
     * Object.clone makes a shallow copy, so the copy and the original point at the same NetPrinter
     * instance.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }


}
