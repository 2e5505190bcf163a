/*
 * Collects device facts through one lazily created shared instance: serial number, screen size,
 * storage and memory figures, CPU frequency and the CPU model line, plus the count of cached bills
 * for the logged-in user's shop and branch. Values come from system services, sysfs, a shell
 * command or the local database, and nothing is cached between calls. Most results are strings,
 * and several methods fall back to "N/A", "0" or a fixed default when reading fails.
 */
package com.LanlaVia.LS.jsBridge;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.LanlaVia.LS.entity.response.BillEntity;
import com.LanlaVia.LS.manager.LoginUserManager;
import com.LanlaVia.LS.util.DBUtils;
import com.LanlaVia.LS.util.ExceptionUtils;
import com.example.mylibrary.application.ApplicationHelper;
import com.example.mylibrary.utils.FileUtil;
import com.example.mylibrary.utils.L;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class DeviceInfoProvider {
    private static DeviceInfoProvider deviceInfoProvider;
    private DeviceInfoProvider() {

    }
    /**
     * Creates the instance on first call; the second check under the class lock stops a thread
     * that passed the first check while another was creating it from making a second one.
     */
    public static DeviceInfoProvider getInstance() {
        if (deviceInfoProvider == null)
            synchronized (DeviceInfoProvider.class) {
                if (deviceInfoProvider == null) {
                    deviceInfoProvider = new DeviceInfoProvider();
                }
            }
        return deviceInfoProvider;
    }

    /**
     * From API 26 onward getSerial requires the READ_PHONE_STATE permission; without it the
     * SecurityException is caught and Build.SERIAL is returned instead.
     */
    @SuppressLint("MissingPermission")
    public String getSN() {
        String sn;
        if (Build.VERSION.SDK_INT>=26){
            try {
                sn = Build.getSerial();
            } catch (SecurityException e) {
                sn = Build.SERIAL;
            }
        }else{
            sn = Build.SERIAL;
        }
        L.i("设备UUID,MD5:"+sn);
        return sn;
    }

    /**
     * 获取设备分辨率
     * @param context 上下文
     * @return 分辨率
     */
    public String getDeviceResolution(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm=new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int mScreenHeigh = dm.heightPixels;
        int mScreenWight = dm.widthPixels;
        // Height comes first, so a screen 1080 pixels wide and 1920 high reports "1920*1080".
        return mScreenHeigh+"*"+mScreenWight;
    }

    private static String TAG = DeviceInfoProvider.class.getSimpleName();


    /**
     * 获取当前门店的挂单数量
     */
    public String getCachedNumber() {
        // Counts BillEntity rows with status "cached" matching the logged-in user's shop and
        // branch codes, and returns the count as text.
        long number = 0;
        DbManager dbManager = DBUtils.getInstance().creatDBManger();
        try {
            number = dbManager.selector(BillEntity.class)
                    .where("ticketstatue", "=", "cached")
                    .and("shopcode","=",LoginUserManager.getInstance().getUserEntity().getShopcode())
                    .and("branchcode","=",LoginUserManager.getInstance().getUserEntity().getBranchcode())
                    .count();
        } catch (DbException e) {
            L.e(TAG,"getCachedNumber"+":DbException:\t"+e.getMessage());
            // A database failure is logged and reported with code 602 along with the device id and
            // shop code; the count stays 0.
            ExceptionUtils.capture(TAG,"getCachedNumber","获取挂单数量",
                    602, e.getMessage(),
                    "获取挂单数量，数据库异常", DeviceProvider.getInstance().getDeviceId(),
                    LoginUserManager.getInstance().getUserEntity().getShopcode());
        }
        catch (NullPointerException e) {
            // A null anywhere in the query, such as no user entity, is only logged, and the result
            // is "0".
            L.e(TAG,"getCachedNumber"+" 空指针");
        }
        return number+"";
    }
    /**
     * 描述：获取总存储空间
     */
    public String getTotalStorage(){
        //获取内部数据目录
        File root = Environment.getDataDirectory();
        StatFs sf = new StatFs(root.getPath());
        // Block size and count are widened to long before multiplying, so 4096-byte blocks times
        // 2,000,000 blocks give 8,192,000,000 bytes instead of overflowing int.
        long blockSize = sf.getBlockSize();
        long totalCount = sf.getBlockCount();
        long total = blockSize * totalCount;
        return FileUtil.FormetFileSize(total);
    }
    /**
     * 描述：获取剩余存储空间
     */
    public String getRemainStorage(){
        //获取内部数据目录
        File root = Environment.getDataDirectory();
        StatFs sf = new StatFs(root.getPath());
        long blockSize = sf.getBlockSize();
        // Counts only blocks available to applications, which can be fewer than all free blocks.
        long availCount = sf.getAvailableBlocks();
        return FileUtil.FormetFileSize(availCount * blockSize);
    }

    public ActivityManager.MemoryInfo getMemoryInfo(){
        // Uses the application context, so no caller context is needed; a fresh MemoryInfo is
        // filled on each call.
        ActivityManager activityManager = (ActivityManager) ApplicationHelper.getInstance().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    public String getSystemModel(){
        return Build.MODEL;
    }


    public String getCurCpuFreq() {
        String result = "N/A";
        try {
            // Reads the first line of cpu0's current scaling frequency, which Linux cpufreq
            // reports in kHz; a missing file or read error leaves "N/A".
            FileReader fr = new FileReader(
                    "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
            BufferedReader br = new BufferedReader(fr);
            String text = br.readLine();
            result = text.trim();
        }catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
    public String getCPUSerial() {
        String str ="" ;
        String cpuAddress = "0000000000000000";
        try {
            // Runs cat /proc/cpuinfo and reads at most 99 lines, stopping early at end of output.
            Process pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            for (int i=1;i<100;i++) {
                str = input.readLine();
                if (str != null) {
                    if (str.indexOf("model name")>-1) {
                        // Takes the trimmed text after the first colon of the first "model name"
                        // line, so "model name : Foo CPU" yields "Foo CPU"; with no such line, or
                        // on IOException, the default set above is returned.
                        cpuAddress = str.substring(str.indexOf(":")+1).trim();
                        break;
                    }
                }else{
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return cpuAddress;
    }

}
