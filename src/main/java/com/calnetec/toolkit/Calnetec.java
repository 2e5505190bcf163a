package com.calnetec.toolkit;

import android.content.Context;
import android.graphics.Bitmap;

import com.implus.api.ImplusApi;
import com.implus.api.NativeLib;

import java.util.Date;

/**
 *
 * Lztek工具集
 *
 */
public final class Calnetec
{

    //本地api
    private final ImplusApi mImplusApi;

    Calnetec(Context context)
    {
        // A null result means the native library did not load; the constructor turns that into an
        // exception, so mImplusApi is never null afterwards.
        mImplusApi = NativeLib.load(context, null);
        if (null == mImplusApi)
            throw new NullPointerException("Cannot load manager");
    }

    /** 创建lztek对象。该方法需传递域上下文(Context)。对象通过`new`关键字创建会出现错误。
     *
     * @param context
     * @return lztek对象，本地api加载失败时抛出NullPointerException
     */
    public static Calnetec create(Context context)
    {
        return new Calnetec(context);
    }

    /** 获取API版本号
     *
     * @return
     */
    public String getApiVersion()
    {
        return mImplusApi.getApiVersion();
    }

    /** 获取系统固件版本号
     * @return
     */
    public String getSystemVersion()
    {
        return mImplusApi.getSystemVersion();
    }

    /** 获取系统内核版本号
     *
     * @return
     */
    public String getKernelVersion()
    {
        return mImplusApi.getKernelVersion();
    }

    /** 获取以太网卡的状态(可用/禁用)。
     *
     * @return 如果以太网卡可用则返回true，不可用或调用失败均会返回false
     */
    public boolean getEthEnable()
    {
        return mImplusApi.getEthEnable();
    }

    /** 开启或者禁用以太网卡。
     *
     * @param enable 是否启用以太网卡。
     */
    public void setEthEnable(boolean enable)
    {
        mImplusApi.setEthEnable(enable);
    }

    /** 获取以太网卡的MAC地址
     *
     * @return
     */
    public String getEthMac()
    {
        return mImplusApi.getEthMac();
    }

    /** 获取以太网卡的IP地址详情
     *
     * @return
     */
    public AddrInfo getEthAddrInfo()
    {
        return convertAddrInfo(mImplusApi.getEthAddrInfo());
    }

    /** 设置以太网卡的IP地址
     *
     * @param ip IP地址
     * @param netmask 子网掩码
     * @param gateway 网关
     * @param dns DNS地址
     */
    public void setEthIpAddress(String ip, String netmask, String gateway, String dns)
    {
        // The fifth argument is passed as null, so only one DNS address can be set through this
        // wrapper.
        mImplusApi.setEthIpAddress(ip, netmask, gateway, dns, null);
    }

    /** 设置以太网卡为DHCP模式，即自动获取IP地址
     *
     */
    public void setEthDhcpMode()
    {
        mImplusApi.setEthDhcpMode();
    }

    /** 获取高速网络模块（3G/4G）的网络地址信息
     *
     * @return
     */
    public AddrInfo getMobileAddrInfo()
    {
        return convertAddrInfo(mImplusApi.getMobileAddrInfo());
    }

    /**
     * Null input gives null, so getEthAddrInfo and getMobileAddrInfo return null when no address
     * info is available.
     */
    private static AddrInfo convertAddrInfo(com.implus.api.AddrInfo obj)
    {
        AddrInfo result = null;
        if (null != obj)
        {
            result = new AddrInfo();
            // Modes other than 0 or 1 are passed on unchanged, and setIpMode then throws
            // IllegalArgumentException for them.
            result.setIpMode(obj.getIpMode() == 0 ? AddrInfo.DHCP
                    : (obj.getIpMode() == 1 ? AddrInfo.STATIC : obj.getIpMode()));
            result.setIpAddress(obj.getIpAddress());
            result.setNetmask(obj.getNetmask());
            result.setGateway(obj.getGateway());
            // Only the first DNS server is copied; any others are dropped.
            result.setDns(obj.getDns1());
        }
        return result;
    }

    /** 设备内部存储器路径
     *
     * @return
     */
    public String getInternalStoragePath()
    {
        return mImplusApi.getInternalStoragePath();
    }

    /** SD卡路径
     *
     * @return
     */
    public String getStorageCardPath()
    {
        return mImplusApi.getStorageCardPath();
    }

    /** USB存储器路径
     *
     * @return
     */
    public String getUsbStoragePath()
    {
        return mImplusApi.getUsbStoragePath();
    }

    /** 获取系统内存的总体大小（MB）
     *
     * @return
     */
    public long getSystemMemory()
    {
        return mImplusApi.getSystemMemory();
    }

    /** 控制背光
     *
     * @param on 是否点亮背光
     */
    public void setLcdBackLight(boolean on)
    {
        mImplusApi.setLcdBackLight(on);
    }

    /** 设置系统时间
     *
     * @param milliseconds1970 毫秒时间
     */
    public void setSystemTime(long milliseconds1970)
    {
        mImplusApi.setSystemTime(milliseconds1970);
    }

    /** 设置系统时间
     *
     * @param dateTime 时间对象
     */
    public void setSystemTime(Date dateTime)
    {
        // Needs a non-null Date; it is reduced to milliseconds since 1970 before the call.
        mImplusApi.setSystemTime(dateTime.getTime());
    }

    /** 启用GPIO。
     *
     * @param port
     * @return 如果启用成功或已启用，则返回true，如果启用失败则返回false
     */
    public boolean gpioEnable(int port)
    {
        return mImplusApi.gpioEnable(port);
    }

    /** 设置GPIO为输入模式。
     *
     * @param port
     */
    public void setGpioInputMode(int port)
    {
        mImplusApi.setGpioInputMode(port);
    }

    /** 设置GPIO为输出模式。
     *
     * @param port
     */
    public void setGpioOutputMode(int port)
    {
        mImplusApi.setGpioOutputMode(port);
    }

    /** 获取GPIO的电平状态。
     *
     * @param port
     * @return 电平值
     */
    public int getGpioValue(int port)
    {
        return mImplusApi.getGpioValue(port);
    }

    /** 设置GPIO为高/低电平。
     *
     * @param port
     * @param value 如该值为0则将GPIO设置为低电平，为1则设置为高电平
     */
    public void setGpioValue(int port, int value)
    {
        mImplusApi.setGpioValue(port, value);
    }

    /** 打开一个串口设备，使用自定义参数。
     *
     * @param path 设备地址，如/dev/ttyS1
     * @param baudrate 波特率(9600,115200,...)
     * @param dataBit 数据位(4~8)
     * @param parity 校验位(0/1/2)
     * @param stopBits 停止位
     * @param dataFlow 流控
     * @return 如执行返回null则代表操作失败
     */
    public SerialPort openSerialPort(String path, int baudrate, int dataBit, int parity, int stopBits, int dataFlow)
    {
        // The native port is wrapped only when it opened; callers must check for null.
        com.implus.api.SerialPort port = mImplusApi.openSerialPort(path, baudrate, dataBit, parity, stopBits, dataFlow);
        return (null == port)? null : new SerialPort(port);
    }

    /** 使用默认参数(8,N,1)打开串口
     *
     * @param path 设备地址，如/dev/ttyS1
     * @param baudrate 波特率
     * @return 如执行返回null则代表操作失败
     */
    public SerialPort openSerialPort(String path, int baudrate)
    {
        // The defaults are 8 data bits, parity 0, 1 stop bit and flow control 0, which the doc
        // writes as 8,N,1.
        return openSerialPort(path, baudrate, 8, 0, 1, 0);
    }

    /** 开启看门狗计时器。
     *
     * @return 如果成功则返回true，失败返回false
     */
    public boolean watchDogEnable()
    {
        return mImplusApi.watchDogEnable();
    }

    /** 禁用看门狗计时器。
     *
     * @return 如果成功则返回true，失败返回false
     */
    public boolean watchDogDisable()
    {
        return mImplusApi.watchDogDisable();
    }

    /** 重置看门狗计时器。
     *
     * @return 如果成功则返回true，失败返回false
     */
    public boolean watchDogFeed()
    {
        return mImplusApi.watchDogFeed();
    }

    /** 截屏
     *
     * @return
     */
    public Bitmap screenCapture()
    {
        return mImplusApi.screenCapture();
    }

    /** 将截屏保存到文件中
     *
     * @param path 文件路径
     */
    public void screenCapture(String path)
    {
        mImplusApi.screenCapture(path);
    }

    /** 获取系统屏幕像素密度
     *
     * @return
     */
    public int getDisplayDensity()
    {
        return mImplusApi.getDisplayDensity();
    }

    /** 设置系统屏幕像素密度
     *
     * @param density 大小
     */
    public void setDisplayDensity(int density)
    {
        mImplusApi.setDisplayDensity(density);
    }

    /** 显示NavigationBar
     *
     */
    public void showNavigationBar()
    {
        mImplusApi.showNavigationBar();
    }

    /** 隐藏NavigationBar
     *
     */
    public void hideNavigationBar()
    {
        mImplusApi.hideNavigationBar();
    }

    /** NavigationBar自动隐藏
     *
     * @param enable
     */
    public void navigationBarSlideShow(boolean enable)
    {
        // The navigation bar methods call the statusbar entry points of the native API.
        mImplusApi.statusbarSlideShow(enable);
    }

    /** NavigationBar隐藏时间
     *
     * @param seconds
     */
    public void navigationBarMaxIdle(int seconds)
    {
        // The value is passed on as seconds with no range check here.
        mImplusApi.statusbarMaxIdle(seconds);
    }

    /** 安装应用程序
     *
     * @param apkPath apk包路径
     */
    public void installApplication(String apkPath)
    {
        mImplusApi.installApplication(apkPath);
    }

    /** 卸载应用程序
     *
     * @param packageName
     */
    public void uninstallApplication(String packageName)
    {
        // The second argument is always false; this wrapper gives no way to set it to true.
        mImplusApi.uninstallApplication(packageName, false);
    }

    /** 固件升级
     *
     * @param updateFilePath
     */
    public void updateSystem(String updateFilePath)
    {
        // The update file path is passed on with no check here.
        mImplusApi.updateSystem(updateFilePath);
    }

    /** 硬关机
     *
     */
    public void hardShutdown()
    {
        // The native API is called directly with no confirmation step in this wrapper.
        mImplusApi.hardShutdown();
    }

    /** 软重启
     *
     */
    public void softReboot()
    {
        mImplusApi.softReboot();
    }

    /** 硬重启
     *
     */
    public void hardReboot()
    {
        mImplusApi.hardReboot();
    }

    /** 定时开机（关机到开机）
     *
     * @param onSeconds
     */
    public void alarmPoweron(int onSeconds)
    {
        // The delay in seconds is passed on as given, with no range check in this wrapper.
        mImplusApi.alarmPoweron(onSeconds);
    }

    /** 以root权限执行shell命令
     *
     * @param command shell命令
     */
    public void suExec(String command)
    {
        // The command is handed to the native layer unchanged and runs with root rights, so any
        // text reaching here is executed.
        mImplusApi.suExec(command);
    }

    /** 获取HDMI-IN状态
     *
     * @return
     */
    public int getHdmiinStatus()
    {
        return mImplusApi.getHdmiinStatus();
    }

    /** 获取HDMI-IN分辨率
     *
     * @return
     */
    public int getHdmiinResolution()
    {
        return mImplusApi.getHdmiinResolution();
    }

}
