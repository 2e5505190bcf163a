/*
 * Boots the device SDK as a lazily created singleton: it loads a native library, prepares the
 * native environment and profile, optionally runs a device detection pass, and then starts and
 * binds the background SDK service. initialize stores the context and isvId, calls the native init
 * methods, and either starts detection on a single-thread executor or goes straight to
 * startSdkService. Detection posts messages to alertHandler on the main looper, which shows
 * dialogs or calls startSdkService. Once the service connects, a worker thread polls the device id
 * to decide activation and reports the result on the main thread through finishCallback.
 * deinitialize stops the polling thread and releases each sub-API.
 */
package com.alipay.iot.sdk;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.alipay.iot.sdk.app.AppAPI;
import com.alipay.iot.sdk.app.AppAPIImpl;
import com.alipay.iot.sdk.appconfig.AppConfigAPI;
import com.alipay.iot.sdk.appconfig.AppConfigAPIImpl;
import com.alipay.iot.sdk.coll.CollectionAPI;
import com.alipay.iot.sdk.coll.CollectionAPIImpl;
import com.alipay.iot.sdk.config.ConfigAPI;
import com.alipay.iot.sdk.config.ConfigAPIImpl;
import com.alipay.iot.sdk.datadriver.DataDriverAPI;
import com.alipay.iot.sdk.datadriver.DataDriverAPIImpl;
import com.alipay.iot.sdk.device.DeviceAPI;
import com.alipay.iot.sdk.device.DeviceAPIImpl;
import com.alipay.iot.sdk.firmware.FirmwareAPI;
import com.alipay.iot.sdk.firmware.FirmwareAPIImpl;
import com.alipay.iot.sdk.inspect.InspectAPI;
import com.alipay.iot.sdk.inspect.InspectAPIImpl;
import com.alipay.iot.sdk.ipc.IpcClientAPI;
import com.alipay.iot.sdk.ipc.IpcClientAPIImpl;
import com.alipay.iot.sdk.offlinepay.OfflinePayAPI;
import com.alipay.iot.sdk.offlinepay.OfflinePayAPIImpl;
import com.alipay.iot.sdk.ota.OTAAPI;
import com.alipay.iot.sdk.ota.OTAAPIImpl;
import com.alipay.iot.sdk.payment.PaymentAPI;
import com.alipay.iot.sdk.payment.PaymentAPIImpl;
import com.alipay.iot.sdk.security.SecurityAPI;
import com.alipay.iot.sdk.security.SecurityAPIImpl;
import com.alipay.iot.sdk.sound.SoundAPI;
import com.alipay.iot.sdk.sound.SoundAPIImpl;
import com.alipay.iot.sdk.utility.UtilityAPI;
import com.alipay.iot.sdk.utility.UtilityAPIImpl;
import com.alipay.iot.sdk.utils.AccessUtils;
import com.alipay.iot.sdk.utils.AlipayIoTLogger;
import com.alipay.iot.sdk.utils.DetectionIotSystem;
import com.alipay.iot.sdk.utils.ErrorCode;
import com.alipay.iot.sdk.utils.FileUtils;
import com.alipay.iot.sdk.utils.IoTProfile;
import com.alipay.iot.sdk.utils.SystemUtils;
import com.alipay.iot.sdk.voice.VoiceAPI;
import com.alipay.iot.sdk.voice.VoiceAPIImpl;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * SDK 启动入口
 */
public class APIManager {
    private static final String TAG = APIManager.class.getSimpleName();
    private static final String mServiceName = "com.alipay.iot.service.shell.SdkService";

    /**
     * What values for alertHandler messages: an error dialog, an accessibility-authorisation
     * dialog, or a request to start the SDK service on the main thread.
     */
    private static final int SHOW_ALERT_DIALOG = 1;
    private static final int SHOW_AUTHOR_DIALOG = 2;
    private static final int MSG_RUN_SDK_INIT = 3;

    /**
     * Only the ordinal is stored through SystemUtils, so the declaration order LOW, MIDDLE, HIGH
     * maps to 0, 1, 2 and must not be reordered.
     */
    public enum DetectionLevel {
        LOW,
        MIDDLE,
        HIGH,
    }

    public static class APIInitException extends Exception {
        public APIInitException(String exceptionDesc) {
            super(exceptionDesc);
        }
    }

    /**
     * The holder class is not loaded until getInstance first touches INSTANCE, so the JVM's class
     * initialisation gives a single lazily built instance.
     */
    private static class SingletonInstance {
        private static final APIManager INSTANCE = new APIManager();
    }
    private APIManager() {}

    public static synchronized APIManager getInstance() {
        return SingletonInstance.INSTANCE;
    }

    /**
     * Polling thread created in onServiceConnected; deinitialize joins it and clears it.
     */
    Thread thread;
    /**
     * Called once on the main thread with the activation result; deinitialize sets it to null so a
     * late poll result is dropped.
     */
    InitFinishCallback finishCallback;
    /**
     * Run from binderDied when the bound service process dies; set through registerDeathRecipient.
     */
    private Runnable mDeathCallback;

    /**
     * Bound to the main looper so finishCallback always runs on the UI thread, even though the
     * result comes from the polling thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Context context;
    private String isVid;
    /**
     * Built lazily by alertHandler and reused for both the error dialog and the authorisation
     * dialog.
     */
    private AlertDialog alertDialog = null;
    /**
     * One worker and an unbounded queue, so detection tasks run one at a time in submit order.
     */
    private ExecutorService mSingleThreadPool =  new ThreadPoolExecutor(1, 1,
            0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new ThreadPoolExecutor.AbortPolicy() );
    /**
     * Non-null once detection has been submitted; initialize checks it so detection is not started
     * twice.
     */
    private Future<?> mFuture;


    /**
     * Set true by the polling thread once a device id is returned, and reset to false when the
     * service disconnects.
     */
    private boolean isActivated = false;

    public boolean getIsActivated() {
        return isActivated;
    }

    static {
        // A load failure is only logged, so any later call to one of the native methods below
        // throws UnsatisfiedLinkError.
        try {
            System.loadLibrary("IoTSdkClientJni");
            Log.d(TAG, "load library");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            Log.e(TAG, "load library failed!");
        }
    }

    /**
     * Native entry points; initialize calls nativeInitEnv before nativeInitSdk, and deinitialize
     * ends with nativeUninitSdk.
     */
    private native void nativeInitEnv(String alipayRoot, String runtimeRoot,
                                      String logRoot, String profile);
    private native void nativeInitSdk(String isvId, String hostName);
    private native void nativeUninitSdk();
    private native void nativeMdapReport(String subType, String eventId, String kvPairs);

    private OfflinePayAPI offlinePay = new OfflinePayAPIImpl();
    /**
     * 获取离线支付API
     * @return 离线支付API
     */
    public OfflinePayAPI getOfflinePayAPI() {
        return offlinePay;
    }

    private PaymentAPI payment = new PaymentAPIImpl();
    /**
     * 获取支付API
     * @return 支付API
     */
    public PaymentAPI getPaymentAPI() {
        return payment;
    }

    private IpcClientAPI ipc = new IpcClientAPIImpl();
    /**
     * 获取进程间通信API
     * @return 进程间通信API
     */
    public IpcClientAPI getIpcClientAPI() {
        return ipc;
    }

    private InspectAPI inspect = new InspectAPIImpl();
    /**
     * 获取检测API
     * @return 检测API
     */
    public InspectAPI getInspectAPI() {
        return inspect;
    }

    private SoundAPI sound = new SoundAPIImpl();

    /**
     * 获取声音播放API
     * @return 声音播放API
     */
    public SoundAPI getSoundAPI() {
        return sound;
    }

    private OTAAPI ota = new OTAAPIImpl();
    /**
     * 获取OTA API
     * @return OTA API
     */
    public OTAAPI getOtaAPI() {
        return ota;
    }

    private DeviceAPI device = new DeviceAPIImpl();
    /**
     * 获取设备API
     * @return 设备API
     */
    public DeviceAPI getDeviceAPI() {
        return device;
    }

    private AppAPI app = new AppAPIImpl();
    /**
     * 获取应用API
     * @return 应用API
     */
    public AppAPI getAppAPI() {
        return app;
    }

    private CollectionAPI collection = new CollectionAPIImpl();
    /**
     * 获取数据采集API
     * @return 数据采集API
     */
    public CollectionAPI getCollectionAPI() {
        return collection;
    }

    /**
     * Keyed by the interface class that registerAPI takes from the implementation, so
     * getDynamicAPI must be asked for that interface rather than the implementation class.
     */
    private Map<Class, IoTAPI> dynamicAPI = new HashMap<>();

    private SecurityAPI security = new SecurityAPIImpl();
    /**
     * 获取安全API
     * @return 安全API
     */
    public SecurityAPI getSecurityApi() {
        return security;
    }

    private UtilityAPI utility = new UtilityAPIImpl();

    /**
     * 获取设备功能类API
     * @return 设备功能API
     */
    public UtilityAPI getUtilityAPI() {
        return utility;
    }

    /**
     * mdap打点
     * @param eventId mdap事件id
     * @param subType mdap子类型
     * @param profile mdap描述信息
     */
    public void mdapReport(String subType, String eventId, String profile) {
        // Passes the values straight to native code; note the argument order is subType, eventId,
        // then the description.
        nativeMdapReport(subType,eventId, profile);
    }

    private VoiceAPI voice = new VoiceAPIImpl();

    /**
     * 获取语音API
     * @return 语音api
     */
    public VoiceAPI getVoiceAPI(){
        return voice;
    }

    private ConfigAPI config = new ConfigAPIImpl();

    /**
     * 获取config API
     * @return config api
     */
    public ConfigAPI getConfigAPI() {
        return config;
    }

    private FirmwareAPI firmwareOta = new FirmwareAPIImpl();

    /**
     * 获取固件api
     * @return 固件api
     */
    public FirmwareAPI getFirmwareAPI() {
        return firmwareOta;
    }

    private AppConfigAPI appConfig = new AppConfigAPIImpl();

    public AppConfigAPI getAppConfigAPI() {
        return appConfig;
    }

    private DataDriverAPI dataDriver = new DataDriverAPIImpl();

    public DataDriverAPI getDataDriverAPI() {
        return dataDriver;
    }

    /**
     * 获取动态注册的API实现.
     *
     * 动态加载的实现必须继承于 IoTAPI
     *
     * @return 已注册的实现, 未注册或 clazz 为 null 时返回 null
     */
    public <T> T getDynamicAPI(Class<T> clazz){
        if(clazz == null){
           return null;
        }
        // The cast is unchecked; a wrong clazz shows up only as a ClassCastException at the
        // caller's assignment.
        return (T)dynamicAPI.get(clazz);
    }

    private void registerAPI(String className){
        try{
            // Loads the class by name, creates it with its no-argument constructor and initialises
            // it with the stored context and isvId, so it must run after initialize has set them.
            Class clz = Class.forName(className);
            if(!dynamicAPI.containsKey(clz)) {
                IoTAPI api = (IoTAPI) clz.newInstance();
                // Only the first interface the class declares is used as the key; a class with no
                // interface causes an exception, which the empty catch absorbs, so nothing is
                // registered.
                dynamicAPI.put(clz.getInterfaces()[0], api);
                api.initialize(context, isVid);
            }
        }catch (Exception e){
        }
    }

    private DetectionLevel level;
    /**
     * 设置检测级别
     * @param level 检测等级
     */
    public void setDetectionLevel(DetectionLevel level) {
        // Stores only the ordinal; this class reads it back and turns it into the level field only
        // in initialize, so a call made after initialize does not change the level used by
        // detection.
        SystemUtils.setDetectionLevel(level.ordinal());
    }

    /**
     * 是否所有模块都已准备好
     *
     * @return true: 服务和主程序均已安装且 profile 信息正确, 否则 false
     */
    public boolean isIoTSDKEnvReady(Context context) {
        // Checks run in order and stop at the first failure: service package installed, then
        // master app installed, then profile info correct. Nonzero install codes count as failure.
        boolean sdkIsReady = true;
        if (DetectionIotSystem.getInstance().ifInstallIotService(context) != 0) {
            sdkIsReady = false;
        } else if (DetectionIotSystem.getInstance().ifInstallIotMaster(context) != 0) {
            sdkIsReady = false;
        } else if (!DetectionIotSystem.getInstance().ifProfileInfoCorrect()) {
            sdkIsReady = false;
        }
        return sdkIsReady;
    }

    /**
     * Last detection code already reported, so an mdap error event is sent only when the code
     * changes between rounds.
     */
    private int detectionResult = 0;
    /**
     * Runs on the main looper because dialogs and startSdkService need the UI thread, while the
     * detection task sends its messages from the executor thread.
     */
    private Handler alertHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // The dialog needs context, so it cannot be built before initialize has stored it.
                if (alertDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("").setMessage("IoT SDK");
                    alertDialog = builder.create();
                    alertDialog.setCancelable(false);
                    alertDialog.setCanceledOnTouchOutside(false);
                    // A system alert window type lets the dialog appear without an Activity; if
                    // the platform refuses it, the outer catch logs the error.
                    alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
                switch (msg.what) {
                    case SHOW_ALERT_DIALOG:
                        // The detection task boxes the detection code as an Integer in msg.obj, so
                        // the cast unboxes it.
                        int result = (int) msg.obj;
                        showAlertDialog(SHOW_ALERT_DIALOG, ErrorCode.getReadableErrorMessage(result));
                        break;
                    case SHOW_AUTHOR_DIALOG:
                        showAlertDialog(SHOW_AUTHOR_DIALOG, "辅助功能授权");
                        break;
                    // Starts the service only after detection has passed or accessibility has been
                    // granted; a launch failure is printed and not rethrown.
                    case MSG_RUN_SDK_INIT:
                        try {
                            startSdkService();
                        } catch (APIInitException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                AlipayIoTLogger.e(TAG, " Create dialog error " + e.getMessage());
            }
        }
    };

    /**
     * Does nothing while the dialog is already visible, so repeated detection messages do not
     * stack dialogs. If showing fails, the text falls back to a short Toast.
     */
    private void showAlertDialog(int type, String msg) {
        try {
            if (!alertDialog.isShowing()) {
                // The error dialog gets a close button with no action. The authorisation dialog
                // gets a confirm button that opens accessibility settings through AccessUtils.
                if (type == SHOW_ALERT_DIALOG) {
                    if (alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null) {
                        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText("关闭");
                        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "关闭", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                    } else {
                        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "关闭", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                    }
                } else  {
                    if (alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null) {
                        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText("确定");
                        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AccessUtils.configAccessibility(context);
                            }
                        });
                    } else {
                        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AccessUtils.configAccessibility(context);
                            }
                        });
                    }
                }
                // The message is replaced on every call because one dialog instance is shared by
                // both dialog types.
                alertDialog.setMessage(msg);
                alertDialog.show();
            }
        } catch (Exception e) {
            AlipayIoTLogger.e(TAG, "Alert dialog error msg " + msg);
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 初始化
     * @param context 上下文
     * @param isvId isv id
     * @param finishCb 初始化完成回调
     * @throws APIInitException 参数为空或服务启动失败
     */
    public void initialize(Context context, String isvId, InitFinishCallback finishCb) throws APIInitException {
        // An empty isvId is rejected as well as null, because TextUtils.isEmpty covers both.
        if (context == null || TextUtils.isEmpty(isvId)) {
            throw new APIInitException("context or isvId is null");
        }
        // A second call after a successful start is ignored, even with a different isvId, which is
        // only logged; deinitialize must clear context before a new isvId can take effect.
        if (this.context != null) {
            if (isvId.equals(isVid) == false) {
                AlipayIoTLogger.e(TAG, "initialize multi times with different isvId " + isVid + "=>" + isvId);
            }
            return;
        }
        // context must be set before getAlipayProfile below, since the item-based profile reads
        // IoTProfile with this context.
        this.context = context;
        isVid = isvId;
        finishCallback = finishCb;
        // Config files are copied into the root directory before nativeInitEnv receives that
        // directory.
        FileUtils.copyConfigFiles(SystemUtils.getAlipayRoot(context));
        nativeInitEnv(SystemUtils.getAlipayRoot(context), SystemUtils.getRuntimeRoot(context),
                SystemUtils.getLoggerRoot(), getAlipayProfile());
        nativeInitSdk(isvId, Build.SERIAL);
        // Maps the stored ordinal back to the enum: 0 gives LOW, 1 gives MIDDLE, and any other
        // value, including an unset one, gives HIGH.
        if (DetectionLevel.LOW.ordinal() == SystemUtils.getDetectionLevel()) {
            level = DetectionLevel.LOW;
        } else if (DetectionLevel.MIDDLE.ordinal() == SystemUtils.getDetectionLevel()) {
            level = DetectionLevel.MIDDLE;
        } else {
            level = DetectionLevel.HIGH;
        }
        // The string comparison is constant and the negation is true, so the choice rests on
        // mFuture: detection (task type 2) runs the first time, and startSdkService runs directly
        // only when a detection future already exists.
        if (!"release".equals("debug") && mFuture == null) {
            startDetection(2);
        } else {
            startSdkService();
        }
    }

    private void startSdkService() throws APIInitException {
        // Sub-APIs are initialised before the service is started and bound, so they are ready when
        // the polling thread calls device and ota.
        sdkInitialize(context, isVid);
        launchSDKAndroidService();
    }

    /**
     * Only one callback is kept; a new call replaces the previous one.
     */
    public void registerDeathRecipient(Runnable callback) {
        mDeathCallback = callback;
    }

    /**
     * Registered on the service binder in onServiceConnected; it runs on a binder thread, not the
     * main thread.
     */
    private final IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            AlipayIoTLogger.i(TAG, "IoT SDK Service died.");
            if (mDeathCallback != null) {
                mDeathCallback.run();
            }
        }
    };

    public String getVersion() {
        return "2.6.0.260100010";
    }


    private static final String SDK_PKG_NAME = "com.alipay.iot.service";

    /**
     * volatile so the polling thread sees the stop request from deinitialize on another thread.
     */
    volatile boolean existThread = false;
    public void launchSDKAndroidService() throws APIInitException {
        // Throws before any intent is sent when the service package is missing, so the caller sees
        // the failure at once.
        if (!SystemUtils.isPackageInstalled(context, SDK_PKG_NAME)) {
            throw new APIInitException("sdk service not installed");
        }

        Intent intent= new Intent();
        // The action and the package are both the service package name, which makes the intent
        // explicit enough for startService on newer platform versions.
        intent.setAction(SDK_PKG_NAME);
        intent.setPackage(SDK_PKG_NAME);
        ComponentName componentName = null;
        boolean succ = true;
        try {
            // A null ComponentName means no matching service was found; this is treated the same
            // as an exception and turned into APIInitException.
            componentName = context.startService(intent);
            succ = (componentName != null);
        } catch (Exception e) {
            e.printStackTrace();
            succ = false;
        }
        if (!succ) {
            throw new APIInitException("fail to launch sdk service ");
        }
        // Binding follows a successful start; BIND_AUTO_CREATE keeps the service alive while
        // bound, and the result arrives in mServiceConnection.
        context.bindService(intent, mServiceConnection,  Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AlipayIoTLogger.i(TAG, "IoT SDK Service connected.");

            try {
                // A failed link is only logged, so without it binderDied and mDeathCallback never
                // fire for this binder.
                service.linkToDeath(mDeathRecipient, 0);
            } catch (RemoteException e1) {
                AlipayIoTLogger.i(TAG, "register ota linkToDeath listener failed.");
            }

            // Resets the stop flag so a reconnect after an earlier deinitialize can poll again.
            existThread = false;
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // 轮询设备 id, 直到激活、超时或被 deinitialize 终止
                    int tryCount = 60;
                    // At most 60 tries with a 4000 ms sleep, so about 60 × 4 s = 240 s, about 4
                    // minutes, before it gives up with isActivated unchanged; it stops early on a
                    // non-empty device id or a stop request.
                    for (int i = 0; i < tryCount; i++) {
                        try {
                            if (existThread || device == null) break;
                            String deviceId = device.getDeviceId();
                            if (deviceId != null && deviceId.length() > 0) {
                                isActivated = true;
                                break;
                            }
                            Thread.sleep(4000l);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // Runs whether activation succeeded or not, once polling ends.
                    ota.reconnect();
                    AlipayIoTLogger.i(TAG, "sdk init finished, result = " + isActivated);
                    AlipayIoTLogger.i(TAG, "sdk init finished, deviceid = " + device.getDeviceId() + ", status = " + device.getDeviceStatus());
                    // The result is copied to a final local, so the main-thread callback sees the
                    // value from the end of polling even if a disconnect later changes
                    // isActivated.
                    final boolean result = isActivated;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (finishCallback != null) {
                                finishCallback.initFinished(result);
                            }
                        }
                    });
                }
            });
            thread.start();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only clears the flag; a new activation result comes only after the service
            // reconnects and the polling thread runs again.
            isActivated = false;
            AlipayIoTLogger.i(TAG, "IoT SDK Service disconnected.");
        }
    };

    /**
     * Initialises every sub-API with the same context and isvId; the calls take no return values,
     * so a failing sub-API does not stop the rest here.
     */
    private void sdkInitialize(Context context, String isvId) {
        payment.initialize(context, isvId);
        ipc.initialize(context, isvId);
        inspect.initialize(context, isvId);
        sound.initialize(context, isvId);
        device.initialize(context, isvId);
        app.initialize(context, isvId);
        utility.initialize(context, isvId);
        ota.initialize(context, isvId);
        voice.initialize(context, isvId);
        config.initialize(context, isvId);
        firmwareOta.initialize(context, isvId);
        appConfig.initialize(context, isvId);
        if ("QingtingFace".equals("General")) {
            try {
                registerAPI("com.alipay.iot.sdk.firmware.QingtingFirmwareAPIImpl");
            } catch (Exception e) {
            }
        }
    }

    /**
     * 反初始化，清理资源
     */
    public void deinitialize() throws InterruptedException {
        // Nothing to release if initialize never stored a context, so a repeated call returns at
        // once.
        if (context == null) {
            return;
        }
        // Tells the polling loop to break at its next check; the loop may be in a 4-second sleep,
        // so the join waits at most 1000 ms and then goes on anyway.
        existThread = true;
        if (thread != null) {
            thread.join(1000l);
            thread = null;
        }
        // Clearing the callbacks first means a poll that finishes late, or a service death, no
        // longer reaches the caller.
        finishCallback = null;
        mDeathCallback = null;
        payment.finallize();
        ipc.finallize();
        inspect.finallize();
        sound.finallize();
        device.finallize();
        app.finallize();
        utility.finallize();
        voice.finallize();
        config.finallize();
        firmwareOta.finallize();
        appConfig.finallize();
        nativeUninitSdk();
        // Clearing context last lets initialize run its full setup again on the next call.
        context = null;
    }

    private String getAlipayProfile() {
        String dEnv = SystemUtils.getNetworkEnvConfig();
        String profile = "";
        // In the TST and DEV network environments the profile is always empty; otherwise the
        // item-based profile is tried first and the system property second.
        if (dEnv != null && ("TST".equals(dEnv) || "DEV".equals(dEnv))) {
            profile = "";
        } else {
            profile = getAlipayProfileFromItems();
            if (profile == null || profile.isEmpty())
                profile = getAlipayProfileAIO();
        }
        return profile;
    }

    private String getAlipayProfileAIO() {
        // Reads a system property that holds the profile as Base64; a missing or empty value
        // yields the empty string.
        String encoded = SystemUtils.getSystemProperty("ro.product.alipay.profile", null);
        if (encoded == null || encoded.isEmpty()) {
            return "";
        }
        // Decodes with the URL-safe alphabet and no padding or line breaks, then reads the bytes
        // as UTF-8 text.
        byte[] decodeBytes = Base64.decode(encoded, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        if (decodeBytes == null) {
            return "";
        }
        return new String(decodeBytes, Charset.forName("UTF-8"));
    }

    private String getAlipayProfileFromItems() {
        // Builds newline-separated key=value lines. For example DT "a", SPId "b", ItermId "c", no
        // item name and SPName "s" give "DT=a\nSUPPLIERID=b\nITEMID=c\nSUPPLIERNAME=s".
        StringBuilder decodeBytes = new StringBuilder(512);
        IoTProfile.getInstance().initIoTProfile(context);
        if (IoTProfile.getInstance().getDT() != null &&
                IoTProfile.getInstance().getSPId() != null &&
                IoTProfile.getInstance().getItermId() != null) {
            // The three required values must all be non-null, or the method returns null and
            // getAlipayProfile falls back to the system property; the two name lines are optional.
            decodeBytes.append("DT").append("=").append(IoTProfile.getInstance().getDT()).append("\n")
                    .append("SUPPLIERID").append("=").append(IoTProfile.getInstance().getSPId()).append("\n")
                    .append("ITEMID").append("=").append(IoTProfile.getInstance().getItermId());
            if (IoTProfile.getInstance().getItermName() != null) {
                decodeBytes.append("\n").append("ITEMNAME").append("=").append(IoTProfile.getInstance().getItermName());
            }
            if (IoTProfile.getInstance().getSPName() != null) {
                decodeBytes.append("\n").append("SUPPLIERNAME").append("=").append(IoTProfile.getInstance().getSPName());
            }
            return decodeBytes.toString();
        } else {
            return null;
        }
    }

    /**
     * Runs detection off the main thread; only task type 2 does work, and each result is sent to
     * alertHandler as a message rather than acted on here.
     */
    private void startDetection(int msgType) {
        mFuture = mSingleThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                int resultCode = 0;
                switch (msgType) {
                    case 2:
                        DetectionIotSystem detectionIotSystem = DetectionIotSystem.getInstance();
                        // Uses the level fixed in initialize, and reports that level's ordinal
                        // once per detection task.
                        resultCode = detectionIotSystem.startDetection(context, level);
                        nativeMdapReport("c_detection", "detection_level", String.valueOf(level.ordinal()));
                        // While detection says init must be blocked, it shows the error dialog,
                        // waits 1000 × 60 × 10 = 600,000 ms (10 minutes) and detects again, so the
                        // service never starts during this loop.
                        while (detectionIotSystem.ifNeedBlockInit(resultCode)) {
                            try {
                                // Reports an error event only when the code differs from the last
                                // one recorded, so an unchanged failure is reported once rather
                                // than every 10 minutes.
                                if (resultCode != detectionResult) {
                                    String msg = ErrorCode.DetectionErrorCode.message(resultCode);
                                    nativeMdapReport("c_detection", "detection_error",
                                            DetectionIotSystem.getInstance().buildMessage(context, String.valueOf(resultCode), msg));
                                }
                                detectionResult = resultCode;
                                Message message = Message.obtain();
                                message.what = SHOW_ALERT_DIALOG;
                                message.obj = detectionResult;
                                alertHandler.sendMessage(message);
                                Thread.sleep(1000 * 60 * 10);
                                resultCode = detectionIotSystem.startDetection(context, level);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // 未授权信息提示
                        if (detectionIotSystem.ifNeedAuthorityConfirm(resultCode)) {
                            // Checks whether the named accessibility service is enabled; if it
                            // already is, the service is started at once and the loop below is
                            // skipped.
                            boolean isAuth = AccessUtils.isAccessibilityEnabled(context, "AIInstallService");
                            if (isAuth) {
                                alertHandler.sendEmptyMessage(MSG_RUN_SDK_INIT);
                            }
                            // Polls once a minute, showing the authorisation dialog each time,
                            // until accessibility is enabled; then it asks the main thread to
                            // start the service and the loop ends.
                            while (!isAuth) {
                                try {
                                    if (resultCode != detectionResult) {
                                        String msg = ErrorCode.DetectionErrorCode.message(resultCode);
                                        nativeMdapReport("c_detection", "detection_error",
                                                DetectionIotSystem.getInstance().buildMessage(context, String.valueOf(resultCode), msg));
                                    }
                                    detectionResult = resultCode;
                                    isAuth = AccessUtils.isAccessibilityEnabled(context, "AIInstallService");
                                    AlipayIoTLogger.d(TAG, "isAccessibilityEnabled: " + isAuth);
                                    if (isAuth) {
                                        alertHandler.sendEmptyMessage(MSG_RUN_SDK_INIT);
                                    } else {
                                        alertHandler.sendEmptyMessage(SHOW_AUTHOR_DIALOG);
                                        Thread.sleep(1000 * 60);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Returns so the runSDKInit check below is not also applied, which
                            // would start the service a second time.
                            return;
                        }
                        // Reached only when init was not blocked and no authorisation was needed;
                        // detection decides whether the service should start at all.
                        if (detectionIotSystem.runSDKInit(resultCode)) {
                            alertHandler.sendEmptyMessage(MSG_RUN_SDK_INIT);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
