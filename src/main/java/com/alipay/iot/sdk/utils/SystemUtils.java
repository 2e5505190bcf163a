/*
 * Gathers static helpers for device and SDK state: file paths, small config files in a shared
 * external directory, system properties read by reflection, installed package queries and version
 * comparison. The config readers build their paths from getLoggerRoot, and the detection level
 * methods read and rewrite a JSON file through readFile and writeToFile.
 */
package com.alipay.iot.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemUtils {
    public final static String TAG = SystemUtils.class.getSimpleName();

    public static String getAlipayRoot(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static String getRuntimeRoot(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Asks FileUtils to create the shared directory under public external storage and returns the
     * path whatever mkDir reports, so callers must cope with a missing directory.
     */
    public static String getLoggerRoot() {
        String basePath= Environment.getExternalStoragePublicDirectory("").getAbsolutePath()+"/alipay/iotsdk";
        if (FileUtils.mkDir(basePath))
            AlipayIoTLogger.e(TAG,"Create SDK_STORAGE_ROOT dir failed");
        return basePath;
    }

    public static boolean isSupportMasterInstall() {
        String masterConfig = getMasterInstallConfig();
        return (masterConfig != null) && (masterConfig.equals("install"));
    }

    private static String getMasterInstallConfig() {
        String env = null;
        try {
            String filePath = getLoggerRoot() + "/.master_config";
            BufferedReader reader = new BufferedReader(new FileReader(filePath));
            // Reads at most seven chars; copyValueOf copies the whole buffer, so a short read
            // leaves trailing zero chars and the value no longer equals install, while a longer
            // file such as installed still matches on its first seven.
            char[] buf = new char[7];
            if (reader.read(buf, 0, 7) > 0)
                env = String.copyValueOf(buf);
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return env;
    }

    /**
     * Returns -1 when the config file is unreadable, empty or not valid JSON; a valid object
     * without detection_level gives 0, because optInt falls back to 0.
     */
    public static int getDetectionLevel() {
        int level = -1;
        String filePath = getLoggerRoot() + "/.iot_config";
        String configStr = readFile(filePath);

        if(configStr!=null && !configStr.isEmpty()){
            try {
                JSONObject configObj = new JSONObject(configStr);
                level = (int)configObj.optInt("detection_level");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return level;
    }

    /**
     * Keeps the file's other keys and sets detection_level, or starts a new object when the file
     * is empty or unreadable, then rewrites the whole file. Returns 0, or the config file IO error
     * code if parsing or writing fails.
     */
    public static int setDetectionLevel(int level) {
        int res = 0;
        try {
            String filePath = getLoggerRoot() + "/.iot_config";
            String currentConfigStr = readFile(filePath);
            JSONObject configObj;
            if(currentConfigStr!=null && !currentConfigStr.isEmpty()){
                configObj = new JSONObject(currentConfigStr);
                configObj.put("detection_level",level);
            }else{
                 configObj = new JSONObject();
                 configObj.put("detection_level",level);
            }
            writeToFile(filePath,configObj.toString());
        } catch (IOException | JSONException e) {
            res = ErrorCode.DetectionErrorCode.LOCAL_SDK_CONFIG_FILE_IO_ERROR.value();
            AlipayIoTLogger.e(TAG,"setDetectionLevel error : " + res);
        }
        return res;
    }

    /**
     * Decodes the property as URL-safe Base64 without padding or wraps into UTF-8 text; an unset
     * or empty property gives an empty string.
     */
    public static String getAlipayProfile(){
        String profile = getSystemProperty("ro.product.alipay.profile",null);
        if(profile!=null && !profile.isEmpty()){
            byte[] data = Base64.decode(profile, Base64.URL_SAFE | Base64.NO_PADDING |Base64.NO_WRAP);
            if(data != null)
                return new String(data,Charset.forName("UTF-8"));
        }
        return "";
    }

    /**
     * A null context or empty name returns false without querying the package manager.
     */
    public static boolean isPackageInstalled(Context context, String pkgName) {
        boolean installed = false;
        if(context != null && !TextUtils.isEmpty(pkgName)) {
            List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(0);
            if(packageInfoList != null && packageInfoList.size() > 0) {
                Iterator i = packageInfoList.iterator();

                while(i.hasNext()) {
                    PackageInfo packageInfo = (PackageInfo)i.next();
                    if(packageInfo.packageName.equals(pkgName)) {
                        installed = true;
                        break;
                    }
                }
            }
        }
        return installed;
    }

    public static String getVersionFromPackage(Context context, String packageName) {
        String version = "NULL";
        if (packageName != null && !packageName.isEmpty()) {
            PackageManager packageManager = context.getPackageManager();

            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                if(packageInfo != null) {
                    version = packageInfo.versionName;
                    version = version + "." + packageInfo.versionCode;
                }
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                AlipayIoTLogger.e(TAG, " Get target package version name error: " + e.getMessage());
            }
        }

        return version;
    }

    /**
     * Reflectively calls the hidden static android.os.SystemProperties.get, so the receiver given
     * to invoke is ignored; any failure returns defaultValue.
     */
    public static String getSystemProperty(String key, String defaultValue){
        String value;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            value = (String)get.invoke(clazz, key, defaultValue);
        } catch (Exception e) {
            AlipayIoTLogger.e(TAG,"get system property failed: " + e.getMessage(),e);
            value = defaultValue;
        }
        return value;
    }

    /**
     * Returns -1, 0 or 1 as the old name is lower, equal or higher. Example: 1.2 versus 1.10
     * compares 2 with 10 and gives -1; 1.2 versus 1.2.0 ties on shared parts, then the shorter
     * name counts as older, giving -1. A non-numeric part throws NumberFormatException.
     */
    public static int compareVersionNames(String oldVersionName, String newVersionName) {
        int res = 0;

        String[] oldNumbers = oldVersionName.split("\\.");
        String[] newNumbers = newVersionName.split("\\.");
        // To avoid IndexOutOfBounds
        int maxIndex = Math.min(oldNumbers.length, newNumbers.length);

        for (int i = 0; i < maxIndex; i ++) {
            int oldVersionPart = Integer.valueOf(oldNumbers[i]);
            int newVersionPart = Integer.valueOf(newNumbers[i]);
            if (oldVersionPart < newVersionPart) {
                res = -1;
                break;
            } else if (oldVersionPart > newVersionPart) {
                res = 1;
                break;
            }
        }

        // Common parts are equal: the version with more parts is the newer one
        if (res == 0 && oldNumbers.length != newNumbers.length) {
            if (oldNumbers.length > newNumbers.length) res = 1;
            else res = -1;
        }
        return res;
    }

    //write to file method
    public static void writeToFile(String filePath, String result)
            throws IOException {
        File file = new File(filePath);
        DataOutputStream out = null;

        // create an empty file
        if (file.isFile() != true) {
            file.createNewFile();
        }
        // FileOutputStream truncates the file first; writeBytes keeps only the low byte of each
        // char, so only ASCII text is stored unchanged.
        out = new DataOutputStream(new FileOutputStream(file));
        out.writeBytes(result);
        out.close();
    }

    //read from file method
    public static String readFile(String path) {
        File file = new File(path);
        BufferedReader reader = null;
        String laststr = "";
        try {
            reader = new BufferedReader(new FileReader(file));
            String tempString = null;
            int line = 1;
            while ((tempString = reader.readLine()) != null) {
                System.out.println("line " + line + ": " + tempString);
                laststr = laststr + tempString;
                line++;
            }
        } catch (Exception e) {
            AlipayIoTLogger.e(TAG,"Exception: " + e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                }
            }
        }
        return laststr;
    }

    /**
     * Reads the first three chars of .sdk_env; null when missing or empty, and a shorter file
     * leaves zero chars in the value.
     */
    public static String getNetworkEnvConfig() {
        String env = null;
        try {
            String filePath = getLoggerRoot() + "/.sdk_env";
            BufferedReader reader = new BufferedReader(new FileReader(filePath));
            char[] buf = new char[3];
            if (reader.read(buf, 0, 3) > 0)
                env = String.copyValueOf(buf);
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return env;
    }
}
