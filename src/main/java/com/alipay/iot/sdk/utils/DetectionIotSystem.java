/*
 * Checks whether the device holds the SDK's companion packages in the expected state and turns the
 * outcome into one error code, then answers whether that code should block or gate SDK start-up.
 * startDetection runs one of three nested check chains chosen by a level: low checks master and
 * service installation, profile data and package signatures, middle adds the master install path,
 * and high adds the service path before that. ifInstallIotMaster must run first because it sets
 * the strict flag that decides whether the profile, signature and path checks do their full work.
 * The level and last result live in static fields that the gating methods read.
 */
package com.alipay.iot.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.util.Base64;

import com.alipay.iot.sdk.APIManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.List;
import java.util.StringTokenizer;

public class DetectionIotSystem {
    /**
     * Uppercase hex SHA-1 digest that a package's signing certificate must produce; its 40
     * characters match what getPackageSignature returns for a single signer.
     */
    private static final String VALIDATE_VALUE = "B2B77545645884A20857F5F3195CA773BE7BAD31";
    // qingting
    private static final String QINGTING_VALIDATE_VALUE = "66E144D2EE07E1599039A17347529C19CC181372";

    private static final String TAG = DetectionIotSystem.class.getSimpleName();
    /**
     * Static, so the level from the latest startDetection is shared by every caller; before any
     * detection the gating methods judge codes as HIGH.
     */
    private static APIManager.DetectionLevel sDetectionLevel = APIManager.DetectionLevel.HIGH;
    /**
     * Holds -102 until startDetection first runs, so getSDKEnvCheckStatus reports not-active
     * rather than success before then.
     */
    private static int sDetectionStatus = ErrorCode.LOCAL_SDK_NOT_ACTIVE_ERROR;
    private static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    private String masterSourceDir = null;
    private String masterVersion = null;
    /**
     * Set to true by ifInstallIotMaster and never set back to false, so once strict mode is on it
     * stays on for this singleton.
     */
    private boolean isStrictDetection = false;

    /**
     * The holder class is loaded, and the instance built, only on the first getInstance call.
     */
    private static class SingletonInstance {
        private static final DetectionIotSystem INSTANCE = new DetectionIotSystem();
    }

    public synchronized static DetectionIotSystem getInstance() {
        return SingletonInstance.INSTANCE;
    }

    /**
     * Records the level before running the chain so that the gating methods judge later codes
     * against it, and stores the result for getSDKEnvCheckStatus. Example: level MIDDLE with the
     * master missing stores and returns -211.
     */
    public int startDetection(Context context, APIManager.DetectionLevel level) {
        int errorCode = ErrorCode.LOCAL_NO_ERROR;
        sDetectionLevel = level;
        switch (level) {
            case LOW:
                errorCode = lowDetection(context);
                break;
            case MIDDLE:
                errorCode = middleDetection(context);
                break;
            case HIGH:
                errorCode = highDetection(context);
                break;
            default:
                break;
        }
        sDetectionStatus = errorCode;
        return errorCode;
    }

    public int getSDKEnvCheckStatus() {
        return sDetectionStatus;
    }

    /**
     * Profile data must be loaded here before ifProfileInfoCorrect reads the ids from IoTProfile.
     */
    private int lowDetection(Context context) {
        //init IotProfile
        IoTProfile.getInstance().initIoTProfile(context);
        // Runs first because it sets isStrictDetection, which the profile and signature checks
        // below read.
        int result = ifInstallIotMaster(context);
        if (result != ErrorCode.LOCAL_NO_ERROR) { // master not install
            return result;
        }

        result = ifInstallIotService(context);
        if (result != ErrorCode.LOCAL_NO_ERROR) { // service not install
            return result;
        }

        if (!ifProfileInfoCorrect()) {
            return ErrorCode.DetectionErrorCode.LOCAL_PROFILE_INFO_ERROR.value();
        }

        // sign
        result = ifProfileSignRight(context);
        if (result != ErrorCode.LOCAL_NO_ERROR) {
            return result;
        } else {
            result = ifServiceSignRight(context);
            if (result != ErrorCode.LOCAL_NO_ERROR) {
                return result;
            }
        }
        return result;
    }

    private int middleDetection(Context context) {
        int result = lowDetection(context);
        if (result != ErrorCode.LOCAL_NO_ERROR) {
            return result;
        }

        // Reached only when every low-level check passed, so a path error is reported only on an
        // otherwise valid setup.
        return ifMasterPathRight(context);
    }

    private int highDetection(Context context) {
        int result = lowDetection(context);
        if (result != ErrorCode.LOCAL_NO_ERROR) {
            return result;
        }

        // The service path is checked before the master path, so with both wrong high detection
        // reports -202.
        result = ifServicePathRight(context);
        if (result != ErrorCode.LOCAL_NO_ERROR) {
            return result;
        }

        return ifMasterPathRight(context);
    }

    /**
     * Decides from the current static level whether a detection code stops initialisation; success
     * never blocks. LOW blocks only on not-active, a missing master or service, or bad profile
     * data. MIDDLE also blocks on either signature error but never on an install-path error. HIGH
     * blocks on any nonzero code. Example: -212 gives false under LOW and MIDDLE and true under
     * HIGH; codes not listed for a level fall through to false.
     */
    public boolean ifNeedBlockInit(int errorCode) {
        boolean result = false;
        if (errorCode == ErrorCode.LOCAL_NO_ERROR) {
            result = false;
        } else {
            switch (sDetectionLevel) {
                case LOW:
                    if (errorCode == ErrorCode.LOCAL_SDK_NOT_ACTIVE_ERROR ||
                            errorCode == ErrorCode.DetectionErrorCode.LOCAL_SERVICE_NOT_INSTALL_ERROR.value() ||
                            errorCode == ErrorCode.DetectionErrorCode.LOCAL_MASTER_NOT_INSTALL_ERROR.value() ||
                            errorCode == ErrorCode.DetectionErrorCode.LOCAL_PROFILE_INFO_ERROR.value()
                            ) {
                        result = true;
                    }
                    break;
                case MIDDLE:
                    if (errorCode == ErrorCode.DetectionErrorCode.LOCAL_MASTER_INSTALL_PATH_ERROR.value() ||
                            errorCode == ErrorCode.DetectionErrorCode.LOCAL_SERVICE_INSTALL_PATH_ERROR.value()) {
                        result = false;
                    } else if (errorCode == ErrorCode.LOCAL_SDK_NOT_ACTIVE_ERROR ||
                            errorCode == ErrorCode.DetectionErrorCode.LOCAL_SERVICE_NOT_INSTALL_ERROR.value() ||
                            errorCode == ErrorCode.DetectionErrorCode.LOCAL_MASTER_NOT_INSTALL_ERROR.value() ||
                            errorCode == ErrorCode.DetectionErrorCode.LOCAL_SERVICE_SIGN_ERROR.value() ||
                            errorCode == ErrorCode.DetectionErrorCode.LOCAL_PROFILE_SIGN_ERROR.value() ||
                            errorCode == ErrorCode.DetectionErrorCode.LOCAL_PROFILE_INFO_ERROR.value()
                            ) {
                        result = true;
                    }
                    break;
                case HIGH:
                    if (errorCode != ErrorCode.LOCAL_NO_ERROR) {
                        result = true;
                    }
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * True only when the level is MIDDLE and the code is the master install-path error -212; every
     * other pairing, including LOW with -212, yields false.
     */
    public boolean ifNeedAuthorityConfirm(int errorCode) {
        boolean result = false;
        if (errorCode == ErrorCode.LOCAL_NO_ERROR) {
            result = false;
        } else {
            switch (sDetectionLevel) {
                case LOW:
                    if (errorCode == ErrorCode.DetectionErrorCode.LOCAL_MASTER_INSTALL_PATH_ERROR.value()) {
                        result = false;
                    }
                    break;
                case MIDDLE:
                    if (errorCode == ErrorCode.DetectionErrorCode.LOCAL_MASTER_INSTALL_PATH_ERROR.value()) {
                        result = true;
                    }
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * run starts true and is only ever assigned true, so every code at every level returns true.
     */
    public boolean runSDKInit(int errorCode) {
        boolean run = true;
        if (errorCode == ErrorCode.LOCAL_NO_ERROR) {
            run = true;
        } else {
            switch (sDetectionLevel) {
                case LOW:
                    if (errorCode == ErrorCode.DetectionErrorCode.LOCAL_MASTER_INSTALL_PATH_ERROR.value()) {
                        run = true;
                    }
                    break;
                default:
                    break;
            }
        }
        return run;
    }

    public String getMasterSourceDir() {
        return masterSourceDir;
    }

    /**
     * Scans every installed package for the service package; a match anywhere in the list gives
     * success. A failure while listing packages is printed and leaves the not-installed code -201.
     */
    public int ifInstallIotService(Context context) {
        int result = ErrorCode.DetectionErrorCode.LOCAL_SERVICE_NOT_INSTALL_ERROR.value();
        try {
            List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    String pn = pinfo.get(i).packageName;
                    if ("com.alipay.iot.service".equals(pn)) {
                        result = ErrorCode.LOCAL_NO_ERROR;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Without strict mode the check passes at once. In strict mode the service must be a system
     * app that is not privileged, and a service missing from the list leaves -202.
     */
    private int ifServicePathRight(Context context) {
        int pathRight = ErrorCode.LOCAL_NO_ERROR;
        PackageManager packageManager = context.getPackageManager();
        if (isStrictDetection) {
            pathRight = ErrorCode.DetectionErrorCode.LOCAL_SERVICE_INSTALL_PATH_ERROR.value();
            final List<ApplicationInfo> packages = packageManager
                    .getInstalledApplications(0);
            for (ApplicationInfo ai : packages) {
                if ("com.alipay.iot.service".equals(ai.packageName)) {
                    if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                            && !isPrivilegedApp(ai)) {
                        pathRight = ErrorCode.LOCAL_NO_ERROR;
                        break;
                    } else {
                        pathRight = ErrorCode.DetectionErrorCode.LOCAL_SERVICE_INSTALL_PATH_ERROR.value();
                        break;
                    }
                }
            }
        }
        return pathRight;
    }

    private int ifServiceSignRight(Context context) {
        int serviceSignRight = ErrorCode.LOCAL_NO_ERROR;
        // A nonempty build-version system property skips the signature check entirely, and so does
        // non-strict mode.
        if (SystemUtils.getSystemProperty("ro.alipayiot.build.version", "").isEmpty()) {
            if (isStrictDetection) {
                String hexxstr = getPackageSignature(context, "com.alipay.iot.service");
                // A null signature, from a missing package or a failed digest, fails the service
                // check with -203.
                if (hexxstr == null || !(VALIDATE_VALUE.equals(hexxstr)
                        || QINGTING_VALIDATE_VALUE.equals(hexxstr)
                )) {
                    serviceSignRight = ErrorCode.DetectionErrorCode.LOCAL_SERVICE_SIGN_ERROR.value();
                }
            }
        }
        return serviceSignRight;
    }

    private int ifProfileSignRight(Context context) {
        int profileSignRight = ErrorCode.LOCAL_NO_ERROR;
        if (SystemUtils.getSystemProperty("ro.alipayiot.build.version", "").isEmpty()) {
            if (isStrictDetection) {
                String hexxstr = getPackageSignature(context, "com.alipay.iot.profile");
                // Unlike the service check, a null signature passes here, so a missing profile
                // package is no signature error; only a non-null digest that matches neither
                // constant gives -204.
                if (hexxstr != null && !(VALIDATE_VALUE.equals(hexxstr)
                        || QINGTING_VALIDATE_VALUE.equals(hexxstr)
                )) {
                    profileSignRight = ErrorCode.DetectionErrorCode.LOCAL_PROFILE_SIGN_ERROR.value();
                }
            }
        }
        return profileSignRight;
    }

    /**
     * Finds the master package and keeps its version name. The result is success if the package is
     * anywhere in the list, else -211, which is also the result when listing fails.
     */
    public int ifInstallIotMaster(Context context) {
        int result = ErrorCode.DetectionErrorCode.LOCAL_MASTER_NOT_INSTALL_ERROR.value();
        try {
            List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    String pn = pinfo.get(i).packageName;
                    if ("com.alipay.iot.master".equals(pn)) {
                        masterVersion = pinfo.get(i).versionName;
                        // The fixed threshold 2.3.3 goes first and the installed version second; a
                        // result below 1 turns strict detection on for all later checks.
                        int versionCompareRes = SystemUtils.compareVersionNames("2.3.3", masterVersion);
                        if (versionCompareRes < 1) {
                            // open strict detection
                            isStrictDetection = true;
                        }
                        result = ErrorCode.LOCAL_NO_ERROR;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Mirrors the service path check with the opposite privilege rule: the master must be a system
     * app that is also privileged. Non-strict mode passes at once, and a master missing from the
     * list leaves -212.
     */
    private int ifMasterPathRight(Context context) {
        int pathRight = ErrorCode.LOCAL_NO_ERROR;
        PackageManager packageManager = context.getPackageManager();
        if (isStrictDetection) {
            pathRight = ErrorCode.DetectionErrorCode.LOCAL_MASTER_INSTALL_PATH_ERROR.value();
            final List<ApplicationInfo> packages = packageManager
                    .getInstalledApplications(0);
            for (ApplicationInfo ai : packages) {
                if ("com.alipay.iot.master".equals(ai.packageName)) {
                    if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                            && isPrivilegedApp(ai)) {
                        pathRight = ErrorCode.LOCAL_NO_ERROR;
                    } else {
                        pathRight = ErrorCode.DetectionErrorCode.LOCAL_MASTER_INSTALL_PATH_ERROR.value();
                    }
                    break;
                }
            }
        }
        return pathRight;
    }

    public boolean ifSignCorrect() {
        return false;
    }

    /**
     * In strict mode, profile data is accepted from the first source that has it: the three ids
     * from IoTProfile, then the profile system property, then a profile file on external storage.
     * Non-strict mode skips the IoTProfile ids and starts at the system property.
     */
    public boolean ifProfileInfoCorrect() {
        boolean bResult = false;
        if (isStrictDetection) {
            String spId = IoTProfile.getInstance().getSPId();
            String dt = IoTProfile.getInstance().getDT();
            String itermId = IoTProfile.getInstance().getItermId();
            // All three ids must be present; any one of them null sends the check on to the other
            // sources.
            if (spId != null && dt != null && itermId != null) {
                bResult = true;
            } else {
                //may be can't get client profile by content provider,then get from system env
                AlipayIoTLogger.e(TAG, "access content provider get profile failed");
                String profileB64 = SystemUtils.getSystemProperty("ro.product.alipay.profile", null);
                if (profileB64 != null && !profileB64.isEmpty()) {
                    // The property is decoded as URL-safe Base64 without padding or line breaks; a
                    // non-null result is enough, and the decoded content is not inspected.
                    byte[] bytesProfile = android.util.Base64.decode(profileB64,
                            Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                    if (bytesProfile != null) {
                        bResult = true;
                    } else {
                        AlipayIoTLogger.e(TAG, "Base64 decode failed!");
                    }
                } else {
                    AlipayIoTLogger.e(TAG, "get System Property profile failed");
                    bResult = false;
                }
                //still couldn't get from System env, get from sdcard file
                if (!bResult) {
                    // Last source: the file counts only if profileDataValid finds all three keys
                    // with values.
                    String externalStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
                    String profileFile = externalStorage + "/alipay/iotsdk/runtime/profile.dat";
                    File profFile = new File(profileFile);
                    if (profFile.exists()) {
                        if (profileDataValid(profFile)) {
                            bResult = true;
                        } else {
                            bResult = false;
                        }
                    } else {
                        bResult = false;
                    }
                }
            }
        } else {
            String profileB64 = SystemUtils.getSystemProperty("ro.product.alipay.profile", null);
            if (profileB64 != null && !profileB64.isEmpty()) {
                byte[] bytesProfile = android.util.Base64.decode(profileB64,
                        Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                if (bytesProfile != null) {
                    bResult = true;
                } else {
                    AlipayIoTLogger.e(TAG, "Base64 decode failed!");
                }
            } else {
                AlipayIoTLogger.e(TAG, "get System Property profile failed");
                bResult = false;
            }
            if (!bResult) {
                String externalStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
                String profileFile = externalStorage + "/alipay/iotsdk/runtime/profile.dat";
                File profFile = new File(profileFile);
                if (profFile.exists()) {
                    if (profileDataValid(profFile)) {
                        bResult = true;
                    } else {
                        bResult = false;
                    }
                } else {
                    bResult = false;
                }
            }
        }

        return bResult;
    }

    /**
     * Reads the whole file as text, splits it into lines on CR or LF, splits each line at '=' and
     * strips all whitespace from key and value. Returns true only when DT, SUPPLIERID and either
     * ITEMID or BIZID each appear with a nonempty value. Example: lines "DT = a1", "SUPPLIERID=77"
     * and "BIZID=x" pass; changing the first to "DT =  " leaves an empty value and fails. Read
     * errors return false.
     */
    public boolean profileDataValid(File profileFile) {
        try {
            String readProfileStr;
            String DT = "";
            String dtValue = "";
            String SPID = "";
            String spIDValue = "";
            String ITEMID = "";
            String itemIDValue = "";
            Long filelength = profileFile.length();
            byte[] filecontent = new byte[filelength.intValue()];
            FileInputStream in = new FileInputStream(profileFile);
            in.read(filecontent);
            in.close();

            readProfileStr = new String(filecontent);
            //读取每一行
            StringTokenizer st = new StringTokenizer(readProfileStr,
                    "\r\n");
            //将每一行分为 key ＝ vlue的格式
            while (st.hasMoreTokens()) {
                StringTokenizer pairStr = new StringTokenizer(
                        st.nextToken(), "=");
                String leftKey = pairStr.nextToken();
                // The pattern removes every whitespace character, including inner ones, so
                // "SUPPLIER ID" still matches SUPPLIERID.
                leftKey = leftKey.replaceAll("\\s*", "");
                //获取右边的内容将格式中的空格去掉
                if (pairStr.hasMoreTokens()) {
                    String rightValue = pairStr.nextToken();
                    rightValue = rightValue.replaceAll("\\s*", "");
                    if ("DT".equals(leftKey)) {
                        DT = leftKey;
                        dtValue = rightValue;
                    } else if ("SUPPLIERID".equals(leftKey)) {
                        SPID = leftKey;
                        spIDValue = rightValue;
                    } else if ("ITEMID".equals(leftKey)
                            || "BIZID".equals(leftKey)) {
                        ITEMID = leftKey;
                        itemIDValue = rightValue;
                    }
                }
            }
            if (!DT.isEmpty() && !SPID.isEmpty() && !ITEMID.isEmpty() &&
                    !dtValue.isEmpty() && !spIDValue.isEmpty() && !itemIDValue.isEmpty()) {
                return true;
            } else {
                return false;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Joins the fixed client version, the installed service version, the code and the message into
     * key=value fields separated by '^', e.g.
     * clientVersion=2.6.0.260100010^serviceVersion=...^errorCode=-201^errorMsg=....
     */
    public String buildMessage(Context context, String errorCode, String errorMsg) {
        StringBuilder message = new StringBuilder();
        String clientVersion = "clientVersion=2.6.0.260100010";
        String serviceVersion = "^serviceVersion=" + SystemUtils.getVersionFromPackage(context, "com.alipay.iot.service");
        String errorCodeSb = "^errorCode=" + errorCode;
        String errorMsgSb = "^errorMsg=" + errorMsg;
        message.append(clientVersion).append(serviceVersion).append(errorCodeSb).append(errorMsgSb);
        return message.toString();
    }

    // asks the hidden ApplicationInfo.isPrivilegedApp() through reflection
    private boolean isPrivilegedApp(ApplicationInfo ai) {
        // A failure to find, open or call the method lands in the catch below.
        boolean privilegedApp = false;
        try {
            String aiClassName = ai.getClass().getName();
            Class<?> aiManagerClass = Class.forName(aiClassName);
            Method isFunctionEnabledMethod = aiManagerClass.getDeclaredMethod("isPrivilegedApp");
            isFunctionEnabledMethod.setAccessible(true);
            privilegedApp = (Boolean) isFunctionEnabledMethod.invoke(ai);
        } catch (Exception e) {
            e.printStackTrace();
            // method not available: only the master package counts as privileged
            privilegedApp = "com.alipay.iot.master".equals(ai.packageName);
        }
        return privilegedApp;
    }

    /**
     * Returns the uppercase hex SHA-1 of each signing certificate joined in array order, or null
     * if the package is unknown or hashing fails. One signer gives 40 characters and two give 80,
     * which can never equal a 40-character constant.
     */
    private static String getPackageSignature(Context context, String packageName) {
        StringBuilder SignValue = new StringBuilder();
        String hexxstr = null;
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            MessageDigest md = MessageDigest.getInstance("SHA1");
            Signature sigs[] = pkgInfo.signatures;
            for (int i = 0; i < sigs.length; i++) {
                // digest completes and resets the MessageDigest, so each certificate is hashed on
                // its own.
                byte[] digest = md.digest(sigs[i].toByteArray());
                SignValue.append(bytesToHex(digest));
            }
            hexxstr = SignValue.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return hexxstr;
    }

    /**
     * Each byte becomes two uppercase hex digits, high nibble first.
     */
    private static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for (int j = 0; j < bytes.length; j++) {
            // Masking turns the signed byte into 0..255: byte -1 becomes 255 and maps to "FF",
            // whereas unmasked it would shift to an index far outside hexArray.
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

}
