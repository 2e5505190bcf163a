/*
 * Persisted configuration for one peripheral, stored by xUtils as a row of the DeviceInstance
 * table keyed by guid. Almost every setting is a string code, so callers parse numbers themselves
 * and compare codes against DeviceType and PrintLinkType values. Besides the columns, it carries
 * live printer, customer display and scale drivers, which go with the instance when it is
 * registered in DeviceManager. A few accessors add logic: isopen tests for the enabled code, and
 * getLinefeednumber fills in "0".
 */
package com.LanlaVia.LS.device;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "DeviceInstance")
public class DeviceInstance {


    /**
     * Primary key of the table and also the key DeviceManager uses in its map, so two instances
     * with the same guid replace each other there.
     */
    @Column(name = "guid", isId = true)
    public String guid;

    //所在店铺
    @Column(name = "shopcode")
    public String shopcode;

    //分店
    @Column(name = "branchcode")
    public String branchcode;

    //设备名称
    @Column(name = "devicename")
    public String devicename;

    //是否启用(0-未启用 1-启用)
    @Column(name = "isopen")
    public String isopen;

    /**
     * These are the codes stored in isopen. Only "1" counts as enabled in isopen(), so "0" and the
     * forbidden code "2" both read as not enabled.
     */
    public static final String open = "1";
    public static final String unopen = "0";
    /**
     * Shares the value "0" with unopen, so comparing a field against either constant gives the
     * same result.
     */
    public static final String aotomode = "0";//设置模式 1正常模式 0设置模式
    public static final String forbidden = "2"; //禁用


    //连接方式
    @Column(name = "linktype")
    public String linktype;

    //IP地址
    @Column(name = "ipaddress")
    public String ipaddress;

    //设备型号
    @Column(name = "brand")
    public String brand;

    //0-热敏打印 1-标签打印 2-价签打印 3-电子秤 4-条码秤 5-客显 6-钱箱
    @Column(name = "devicetype")
    public String devicetype;

    //打印联数(≥0)
    @Column(name = "printnumber")
    public String printnumber;

    //是否自动切纸
    @Column(name = "iscut")
    public String iscut;

    //端口号
    @Column(name = "port")
    public String port;

    //波特率
    @Column(name = "baudrate")
    public String baudrate;

    //校验位:0无1奇2偶
    @Column(name = "parity")
    public String parity;

    //数据位
    @Column(name = "databits")
    public String databits;

    //停止位:0-1位停止位 1-2位停止位
    @Column(name = "stopbite")
    public String stopbite;

    //流控:0-不控制 1传输 2接收 3双向
    @Column(name = "flowcontrol")
    public String flowcontrol;

    //使用类型 0-正常 1-结账 2-抬头
    @Column(name = "usescene")
    public String usescene;

    //结账顺序
    @Column(name = "order")
    public String order;

    //打印页宽(mm)
    @Column(name = "pagewidth")
    public String pagewidth;

    //走纸行数
    @Column(name = "linefeednumber")
    public String linefeednumber;

    @Column(name = "portnum")
    public String portnum;

    @Column(name = "multiple")
    public String multiple;

    @Column(name = "cashboxtype")
    public String cashboxtype;

    @Column(name = "cashboxlinkguid")
    public String cashboxlinkguid;

    //标签排序方式
    @Column(name = "ordertype")
    public String ordertype;

    //标签样式
    @Column(name = "barcodestyle")
    public String barcodestyle;

    @Column(name = "istogether")
    public String istogether;

    //标签行数
    @Column(name = "labelrow")
    public String labelrow;

    //标签间距
    @Column(name = "spacing")
    public String spacing;
    @Column(name = "devicehandle")
    public String devicehandle;

    @Column(name = "printertype")
    public String printertype;

    /**
     * Stored as a boolean column, separate from any driver's own init flag such as BaseScale.init.
     */
    @Column(name = "init")
    public boolean init;

    @Column(name = "beep")
    public String beep;

    @Column(name = "quantile")
    public String quantile = "00";//标签减重:后两位为小数位 第三位为整数位满5进位

    @Column(name = "categorycodes")
    private String categorycodes;//标签打印类型： 0=海鲜 1=非海鲜 2=称重

    @Column(name = "barcodename")
    public String barcodename;//标签打印名称


    @Column(name = "weightmode")
    public String weightmode = "0";//重量获取方式： 0正常, 1读取串口数据


    /**
     * Read by BaseScale.open with Integer.parseInt as milliseconds, so it must stay an integer
     * string; the default gives a 500 ms stability window.
     */
    @Column(name = "stabletime")
    public String stabletime = "500";//电子秤重量在多少时间内不发生变化视作稳定



    @Column(name = "createtime")
    public String createtime;


    @Column(name = "updatatime")
    public String updatatime;

    @Column(name = "uid")
    private int uid;


    public String getPrintertype() {
        return printertype;
    }

    public void setPrintertype(String printertype) {
        this.printertype = printertype;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * Returns the raw code, which may be null; isopen() gives the enabled test.
     */
    public String getIsopen() {
        return isopen;
    }


    /**
     * True only when isopen is exactly "1"; null, "0" and "2" all give false. Because equals is
     * called on the constant, a null field cannot throw.
     */
    public boolean isopen() {
        return DeviceInstance.open.equals(isopen);
    }

    public void setIsopen(String isopen) {
        this.isopen = isopen;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Mapped like the other columns even though it is declared among the accessors; getName and
     * setName above read and write it.
     */
    @Column(name = "name")
    public String name;

    /**
     * Holds a DeviceType code, and DeviceManager.isExist switches on DeviceType.getEnum of this
     * value.
     */
    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    /**
     * Holds a PrintLinkType code such as "0" for usb or "5" for net; isExist uses it to choose
     * which field identifies a printer.
     */
    public String getLinktype() {
        return linktype;
    }

    public void setLinktype(String linktype) {
        this.linktype = linktype;
    }

    /**
     * isExist compares this to find a duplicate barcode scale or network ticket printer.
     */
    public String getIpaddress() {
        return ipaddress;
    }

    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    /**
     * isExist compares this for USB and Bluetooth printers and skips saved rows whose name is
     * null.
     */
    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    /**
     * isExist compares this for ticket printers on a port link.
     */
    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getPrintnumber() {
        return printnumber;
    }

    public void setPrintnumber(String printnumber) {
        this.printnumber = printnumber;
    }

    public String getBrand() {
        return brand;
    }


    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * Serial settings are kept as text. parity, databits and stopbite hold the codes listed on
     * their fields, and nothing in this class converts them to numbers.
     */
    public String getBaudrate() {
        return baudrate;
    }

    public void setBaudrate(String baudrate) {
        this.baudrate = baudrate;
    }

    public String getParity() {
        return parity;
    }

    public void setParity(String parity) {
        this.parity = parity;
    }

    public String getDatabits() {
        return databits;
    }

    public void setDatabits(String databits) {
        this.databits = databits;
    }

    public String getStopbite() {
        return stopbite;
    }

    public void setStopbite(String stopbite) {
        this.stopbite = stopbite;
    }

    public String getFlowcontrol() {
        return flowcontrol;
    }

    public void setFlowcontrol(String flowcontrol) {
        this.flowcontrol = flowcontrol;
    }

    public String getUsescene() {
        return usescene;
    }

    public void setUsescene(String usescene) {
        this.usescene = usescene;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getPagewidth() {
        return pagewidth;
    }

    public void setPagewidth(String pagewidth) {
        this.pagewidth = pagewidth;
    }

    /**
     * Replaces a null with "0" and stores it in the field, so after the first read the instance
     * itself holds "0".
     */
    public String getLinefeednumber() {
        if (linefeednumber == null)
            linefeednumber = "0";
        return linefeednumber;
    }

    public void setLinefeednumber(String linefeednumber) {
        this.linefeednumber = linefeednumber;
    }

    public String getIscut() {
        return iscut;
    }

    public void setIscut(String iscut) {
        this.iscut = iscut;
    }

    public String getPortnum() {
        return portnum;
    }

    public void setPortnum(String portnum) {
        this.portnum = portnum;
    }

    public String getMultiple() {
        return multiple;
    }

    public void setMultiple(String multiple) {
        this.multiple = multiple;
    }

    public String getCashboxtype() {
        return cashboxtype;
    }

    public void setCashboxtype(String cashboxtype) {
        this.cashboxtype = cashboxtype;
    }

    public String getCashboxlinkguid() {
        return cashboxlinkguid;
    }

    public void setCashboxlinkguid(String cashboxlinkguid) {
        this.cashboxlinkguid = cashboxlinkguid;
    }

    public String getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    public String getBarcodestyle() {
        return barcodestyle;
    }

    public void setBarcodestyle(String barcodestyle) {
        this.barcodestyle = barcodestyle;
    }

    public String getIstogether() {
        return istogether;
    }

    public void setIstogether(String istogether) {
        this.istogether = istogether;
    }

    public String getLabelrow() {
        return labelrow;
    }

    public void setLabelrow(String labelrow) {
        this.labelrow = labelrow;
    }

    public String getSpacing() {
        return spacing;
    }

    public void setSpacing(String spacing) {
        this.spacing = spacing;
    }

    public String getDevicehandle() {
        return devicehandle;
    }

    public void setDevicehandle(String devicehandle) {
        this.devicehandle = devicehandle;
    }

    public boolean isInit() {
        return init;
    }

    public void setInit(boolean init) {
        this.init = init;
    }

    /**
     * Runtime driver objects, not database columns; they are lost when the row is reloaded.
     * Transient: not JSON either, so Gson reads a device from the page without reflecting into
     * their ports and threads.
     */
    private transient BaseCustomerShow customShow;

    private transient BasePrinter printer;

    private transient BaseScale scale;

    public BasePrinter getPrinter() {
        return printer;
    }

    public void setPrinter(BasePrinter printer) {
        this.printer = printer;
    }

    public BaseCustomerShow getCustomShow() {
        return customShow;
    }

    public void setCustomShow(BaseCustomerShow customShow) {
        this.customShow = customShow;
    }

    public BaseScale getScale() {
        return scale;
    }

    public void setScale(BaseScale scale) {
        this.scale = scale;
    }


    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getUpdatatime() {
        return updatatime;
    }

    public void setUpdatatime(String updatatime) {
        this.updatatime = updatatime;
    }


    public String getBeep() {
        return beep;
    }

    public void setBeep(String beep) {
        this.beep = beep;
    }

    public String getQuantile() {
        return quantile;
    }

    public void setQuantile(String quantile) {

        this.quantile = quantile;
    }


    public String getCategorycodes() {
        return categorycodes;
    }


    public void setCategorycodes(String categorycodes) {
        this.categorycodes = categorycodes;
    }


    public String getBarcodename() {
        return barcodename;
    }

    public void setBarcodename(String barcodename) {
        this.barcodename = barcodename;
    }

    /**
     * isExist filters saved rows by the logged-in user's shop and branch codes, not by the values
     * stored in these fields of the candidate.
     */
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

    public String getWeightmode() {
        return weightmode;
    }

    public void setWeightmode(String weightmode) {
        this.weightmode = weightmode;
    }

    public String getStabletime() {
        return stabletime;
    }

    public void setStabletime(String stabletime) {
        this.stabletime = stabletime;
    }
}
