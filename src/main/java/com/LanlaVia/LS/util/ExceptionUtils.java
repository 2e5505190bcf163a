/*
 * Collects error records from JavaScript reports and from hardware checks into LogEntity rows
 * saved through one synchronized method. captureJS parses a JSON report. checkHardware reads a
 * comma list of expected parts from the first HardwareEntity row, probes a sysfs, proc or dev path
 * for each and calls captureHardwareExp for each one found missing. Both fill in branch code,
 * serial number, system and software versions and device type "1" before saving, while capture
 * only writes a log line.
 */
package com.LanlaVia.LS.util;

import com.LanlaVia.LS.config.MyEventBusEnum;
import com.LanlaVia.LS.entity.request.LogEntity;
import com.LanlaVia.LS.entity.response.HardwareEntity;
import com.LanlaVia.LS.enums.HardwareEnum;
import com.LanlaVia.LS.jsBridge.DeviceProvider;
import com.LanlaVia.LS.manager.LoginUserManager;
import com.LanlaVia.LS.manager.SmilePayManager;
import com.example.mylibrary.application.ApplicationHelper;
import com.example.mylibrary.utils.AppUtil;
import com.example.mylibrary.utils.FileUtil;
import com.example.mylibrary.utils.L;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.xutils.DbManager;
import org.xutils.ex.DbException;

/**
 * 异常信息采集类
 */
public class ExceptionUtils {

    private static String TAG = "ExceptionUtils";

    /**
     * 设备异常数据采集
     */
    public static void capture(String className,String methodName,String event, int errorCode,String errorMessage,String errorRemark,String deviceuniquecode,String shopcode){
        // Nothing is stored here; the device code and shop code arguments do not appear in the log
        // line.
        L.i(TAG,"系统异常捕获，异常信息：" +
                "\nclassName：" + className +
                "\nmethodName：" + methodName +
                "\nevent：" + event +
                "\nerrorCode：" + errorCode +
                "\nerrorMessage：" + errorMessage +
                "\nerrorRemark：" + errorRemark);
    }

    /**
     * js异常信息捕获
     * @param jsExceptionString
     */
    public static void captureJS (String jsExceptionString){
        try {
            Gson gson = new Gson();
            // Reading the branch code needs a logged-in user entity; a failure here, or JSON that
            // does not parse, is caught below and only logged.
            String branchcode = LoginUserManager.getInstance().getUserEntity().getBranchcode();
            // Gson returns null for empty input, so the setter on the next line then throws and
            // the catch logs the failure.
            LogEntity logEntity = gson.fromJson(jsExceptionString, LogEntity.class);
            logEntity.setBranchcode(branchcode);
            logEntity.setDeviceserialnumber(SmilePayManager.getProperty("ro.serialno","unknown"));
            logEntity.setSystemmodel(AndroidSystemUtil.getSystemModel());
            logEntity.setSystemversion(AndroidSystemUtil.getSystemVersion());
            logEntity.setSoftwareversion(AppUtil.getCurrentVersion(ApplicationHelper.getInstance().getApplicationContext()));
            // The user name is added only when a user is logged in with an entity.
            if (LoginUserManager.getInstance() != null &&
                    LoginUserManager.getInstance().isLogin() && LoginUserManager.getInstance().getUserEntity()!=null) {
                logEntity.setUsername(LoginUserManager.getInstance().getUserEntity().getUsername());
            }
            logEntity.setDevicetype("1");
            saveLog2DB(logEntity);
            L.i(TAG, "软件JS异常信息已入库");
        } catch (Exception e){
            L.i(TAG, "软件JS异常信息入库失败：" + e.getMessage());
        }

    }

    /**
     * 硬件异常检查
     */
    public static void checkHardware(){
        DbManager dbManager = DBUtils.getInstance().creatDBManger();
        HardwareEntity hardwareEntity = null;
        try {
            hardwareEntity = dbManager.selector(HardwareEntity.class).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // With no HardwareEntity row the list stays empty: "".split(",") gives one empty item,
        // valueOf("") throws IllegalArgumentException and the loop checks nothing.
        String hardwareList = "";
        if(hardwareEntity!=null){
            hardwareList = hardwareEntity.getDeviceparts();
        }
        // Example: "RTC,x,网卡" checks RTC and 网卡 and skips x; items are not trimmed, so " RTC" with
        // a space is skipped too.
        String[] items = hardwareList.split(",");
        for (String item:items) {
            HardwareEnum hardwareEnum;
            try{
                hardwareEnum = HardwareEnum.valueOf(item);
                if(hardwareEnum == null) {
                    continue;
                }
            } catch (IllegalArgumentException e){
                continue;
            }
            switch (hardwareEnum) {
                // The touch screen and camera use status files that must read exactly "0"; on any
                // other content the text of the matching info file becomes the fault message.
                case 触摸屏:
                    if(!fileIsExist("/sys/class/ilitek_file/status"))
                        captureHardwareExp("触摸屏",readMessage("/sys/class/ilitek_file/info")); ;
                    break;
                // The other parts are checked only for the existence of a node, and a missing node
                // is recorded as "不存在".
                case WIFI蓝牙:
                    if(!FileUtil.isExist("/sys/class/net/wlan0/address"))
                        captureHardwareExp("WIFI蓝牙","不存在");
                    break;
                case 网卡:
                    if(!FileUtil.isExist("/sys/class/net/eth0/address"))
                        captureHardwareExp("网卡","不存在");
                    break;
                case 声卡:
                    if(!FileUtil.isExist("/proc/asound/card0/id"))
                        captureHardwareExp("声卡","不存在");
                    break;
                case 摄像头:
                    if(!fileIsExist("/sys/class/ov5648/status"))
                        captureHardwareExp("摄像头",readMessage("/sys/class/ov5648/info"));
                    break;
                case 四G模块:
                    if(!FileUtil.isExist("/dev/ttyUSB0"))
                        captureHardwareExp("4G模块","不存在");
                    break;
                case 重力感应:
                    if(!FileUtil.isExist("/sys/class/gsensor/gsensor"))
                        captureHardwareExp("重力感应","不存在");
                    break;
                case RTC:
                    if(!FileUtil.isExist("/sys/class/rtc/rtc0/time"))
                        captureHardwareExp("RTC","不存在");
                    break;
                // The second screen is not probed here; an event is posted on the default EventBus
                // instead.
                case 第二屏:
                    EventBus.getDefault().post(MyEventBusEnum.secondScreen);
                    break;
            }

        }
    }

    /**
     * True only when the content is exactly "0"; readMessage does not trim, so "0" followed by a
     * newline gives false, as does a missing file read as "".
     */
    public static boolean fileIsExist(String filePath){
        String message = readMessage(filePath);
        if("0".equals(message)){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Returns the whole file as text, or "" when the file is missing or a read fails.
     */
    private static String readMessage(String filePath){
        String Message="";
        File file=new File(filePath);
        //判断文件是否存在
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                StringBuffer s = new StringBuffer();
                // Reads in 1024-byte chunks, each decoded with the platform default charset and
                // appended.
                byte[] bs = new byte[1024];
                int len = -1;
                while ((len = fis.read(bs)) != -1){
                    L.i(TAG, "文件单次读取内容：" + new String(bs,0,len));
                    s.append(new String(bs, 0, len));
                }
                fis.close();
                Message = s.toString();
                L.i(TAG, "文件读取完成，读取内容：" + Message);
            } catch (FileNotFoundException e) {
                L.i(TAG, "文件读取异常，FileNotFoundException:" + e.toString());
            } catch (IOException e) {
                L.i(TAG, "文件读取异常，IOException:" + e.toString());
            }
        }
        return Message;
    }

    /**
     * 硬件故障采集
     */
    public static void captureHardwareExp(String type,String message){
        L.i(TAG,"硬件故障记录：" +
                "\n故障类型：" + type +
                "\n故障信息：" + message);
        try {
            // Needs a logged-in user entity for the shop and branch codes; any exception while
            // building or saving is caught and logged.
            String deviceuniquecode = DeviceProvider.getInstance().getDeviceId();
            String shopCode = LoginUserManager.getInstance().getUserEntity().getShopcode();
            String branchcode = LoginUserManager.getInstance().getUserEntity().getBranchcode();
            LogEntity logEntity = new LogEntity();
            logEntity.setCreatetime(System.currentTimeMillis());
            logEntity.setDeviceuniquecode(deviceuniquecode);
            logEntity.setDeviceserialnumber(SmilePayManager.getProperty("ro.serialno","unknown"));
            logEntity.setErrortype(type);
            logEntity.setErrordesc(message);
            logEntity.setErrorsource("hardware");
            logEntity.setErrordevice("android");
            logEntity.setShopcode(shopCode);
            logEntity.setBranchcode(branchcode);
            logEntity.setSystemmodel(AndroidSystemUtil.getSystemModel());
            logEntity.setSystemversion(AndroidSystemUtil.getSystemVersion());
            logEntity.setSoftwareversion(AppUtil.getCurrentVersion(ApplicationHelper.getInstance().getApplicationContext()));
            if (LoginUserManager.getInstance() != null &&
                    LoginUserManager.getInstance().isLogin() && LoginUserManager.getInstance().getUserEntity()!=null) {
                logEntity.setUsername(LoginUserManager.getInstance().getUserEntity().getUsername());
            }
            logEntity.setDevicetype("1");
            saveLog2DB(logEntity);
            L.i(TAG, "软件异常信息已入库");
        } catch (Exception e){
            L.i(TAG, "软件异常信息入库失败：" + e.getMessage());
        }
    }

    /**
     * 采集到的异常数据入库
     * @param logEntity
     */
    public static synchronized void saveLog2DB(LogEntity logEntity) {
        // Synchronized on the class, so concurrent callers save one at a time; a DbException is
        // only printed and the record is not stored.
        DbManager dbManager = DBUtils.getInstance().creatDBManger();
        try {
            dbManager.saveOrUpdate(logEntity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
