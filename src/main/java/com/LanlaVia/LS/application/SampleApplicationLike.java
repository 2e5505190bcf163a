/*
 * Holds the app's startup logic for a Tinker-patched app. Tinker forwards lifecycle calls here:
 * first onBaseContextAttached, which installs MultiDex before Bugly's Tinker hook, then onCreate.
 * onCreate stores the Application in the static mContext and sets up the crash handler,
 * HotPatchUtil, helpers, logging, the scanner, the download queue and SmilePayManager. It then
 * picks the server environment and registers three stepwise database upgrade listeners with
 * DBUtils. On t1host devices it also creates the static mDSKernel for the secondary display, so
 * code elsewhere may read these statics only after onCreate has run.
 */
package com.LanlaVia.LS.application;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.multidex.MultiDex;

import com.LanlaVia.LS.config.MyEventBusEnum;
import com.LanlaVia.LS.config.ServerConstants;
import com.LanlaVia.LS.enums.EnvironmentEnum;
import com.LanlaVia.LS.manager.DownLoadManager;
import com.LanlaVia.LS.manager.SmilePayManager;
import com.LanlaVia.LS.util.AndroidSystemUtil;
import com.LanlaVia.LS.util.DBUtils;
import com.LanlaVia.LS.util.HotPatchUtil;
import com.example.mylibrary.application.ApplicationHelper;
import com.example.mylibrary.utils.L;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.xutils.DbManager;
import org.xutils.ex.DbException;

import sunmi.ds.DSKernel;
import sunmi.ds.callback.IConnectionCallback;
import sunmi.ds.callback.IReceiveCallback;
import sunmi.ds.data.DSData;
import sunmi.ds.data.DSFile;
import sunmi.ds.data.DSFiles;

/**
 * @ClassName: SampleApplicationLike
 * @description: Application全局配置
 * <p>
 * 如果没有BUGLY_APP_ID，请登录bugly(http://bugly.qq.com/)
 * 上面注册产品后会生成bugly id(AppId)
 */


public class SampleApplicationLike extends DefaultApplicationLike {

    public static final String TAG = "Tinker.SampleApplicationLike";
    /**
     * Holds the Application once onCreate runs and is null before that, so static readers must not
     * use it earlier in startup.
     */
    public static Application mContext;
    /**
     * Created only when the system model is t1host and null on every other device, so users of
     * this field need a null check.
     */
    public static DSKernel mDSKernel = null;

    /**
     * Tinker builds this class from the name given in MyApplication and supplies every argument,
     * all passed unchanged to DefaultApplicationLike.
     */
    public SampleApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                 long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before any initializer, so each step below and any class reading the static
        // during setup sees the same Application.
        mContext = getApplication();
        CrashHandler.getInstance().init(mContext);
        HotPatchUtil.getInstance().configTinker("YOUR_BUGLY_APP_ID", mContext);
        ApplicationHelper.getInstance().init(mContext);

        //T1主机初始化副屏通讯
        if ("t1host".equals(AndroidSystemUtil.getSystemModel())) {
            // Creates the secondary display kernel and binds it to the Application, then registers
            // one receive callback covering data, a file, several files and commands.
            mDSKernel = DSKernel.newInstance();
            mDSKernel.init(mContext, new IConnectionCallback() {
                @Override
                public void onDisConnect() {
                }

                @Override
                public void onConnected(ConnState connState) {

                }
            });
            mDSKernel.addReceiveCallback(new IReceiveCallback() {
                @Override
                public void onReceiveData(DSData dsData) {

                }

                @Override
                public void onReceiveFile(DSFile dsFile) {

                }

                @Override
                public void onReceiveFiles(DSFiles dsFiles) {

                }

                @Override
                public void onReceiveCMD(DSData dsData) {

                }
            });
        }
        L.startOpenLogPrintThread();
        //配置扫码工具
        ZXingLibrary.initDisplayOpinion(mContext);
        //开启下载队列进行下载
        DownLoadManager.getInstance().startDownloadManager();

        //刷脸支付
        SmilePayManager.getInstance().IOTInit(mContext);

        // The switch maps this string to an EnvironmentEnum for ServerConstants; with prod,
        // ServerConstants gets EnvironmentEnum.prod and Bugly crash reporting starts, and no other
        // branch starts it.
        String environment = "prod";
        switch (environment) {
            case "prod":  //PROD
                ServerConstants.getInstance().setEnvironment(EnvironmentEnum.prod);
                //Bugly监控
                CrashReport.initCrashReport(mContext, "YOUR_BUGLY_APP_ID", false);
                L.isDebug = true;
                break;
            case "pre":  //PRE
                ServerConstants.getInstance().setEnvironment(EnvironmentEnum.pre);
                L.isDebug = true;
                break;
            case "sit":  //SIT
                ServerConstants.getInstance().setEnvironment(EnvironmentEnum.sit);
                L.isDebug = true;
                break;
            case "uat":  //UAT
                ServerConstants.getInstance().setEnvironment(EnvironmentEnum.uat);
                L.isDebug = true;
                break;
            case "dev":  //DEV
                ServerConstants.getInstance().setEnvironment(EnvironmentEnum.dev);
                L.isDebug = true;
                break;
            case "yapi":
                ServerConstants.getInstance().setEnvironment(EnvironmentEnum.yapi);
                L.isDebug = true;
                break;
            case "sim":
                ServerConstants.getInstance().setEnvironment(EnvironmentEnum.sim);
                L.isDebug = true;
                break;
            case "pet":
                ServerConstants.getInstance().setEnvironment(EnvironmentEnum.pet);
                L.isDebug = true;
                break;
            case "vip":
                ServerConstants.getInstance().setEnvironment(EnvironmentEnum.vip);
                L.isDebug = true;
                break;
            default:
                // An unmatched string only logs an error and leaves ServerConstants with the
                // environment it already held.
                L.e("系统异常");
                break;
        }


        // Each listener applies an upgrade one version at a time: with oldVersion 1 and newVersion
        // 3, i takes 1 then 2, so the switch receives target versions 2 and then 3 in order.
        DBUtils.getInstance().setListener(new DBUtils.DBUpdateListener() {
            @Override
            public void onUpdate(DbManager db, int oldVersion, int newVersion) {
                for (int i = oldVersion; i < newVersion; i++) {
                    switch (i + 1) {  //因为数据库版本为1,这里在需要更新为2的时候再添加方法
                    }
                }
            }
        });

        // Second DBUtils listener, stepping through versions the same way as the first.
        DBUtils.getInstance().setListener2(new DBUtils.DBUpdateListener() {
            @Override
            public void onUpdate(DbManager db, int oldVersion, int newVersion) {
                for (int i = oldVersion; i < newVersion; i++) {
                    switch (i + 1) {  //因为数据库版本为1,这里在需要更新为2的时候再添加方法
                    }
                }
            }
        });
        // Third DBUtils listener, using the same per-version loop.
        DBUtils.getInstance().setListener3(new DBUtils.DBUpdateListener() {
            @Override
            public void onUpdate(DbManager db, int oldVersion, int newVersion) {
                for (int i = oldVersion; i < newVersion; i++) {
                    switch (i + 1) {  //因为数据库版本为1,这里在需要更新为2的时候再添加方法
                    }
                }
            }
        });
    }

    /**
     * Adds one column to the table mapped by entityType. A DbException is logged, not thrown, so
     * the caller goes on. For entity class Order and column note, the log reads addColumn(Order,
     * note) 异常, a tab, then the exception message.
     */
    public void addColumn(DbManager db, Class<?> entityType, String column) {
        String error = "addColumn(%s, %s) 异常 \t";
        try {
            db.addColumn(entityType, column);
        } catch (DbException e) {
            L.e(TAG, String.format(error, entityType.getSimpleName(), column) + e.getMessage());
        }
    }

    /**
     * install multiDex before install tinker
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // Runs after super so the base context exists, and before Beta.installTinker, so classes
        // in secondary dex files can load when Tinker installs.
        MultiDex.install(base);
        Beta.installTinker(this);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
        // This delegate is not itself an Application, so registration goes through the Application
        // that Tinker wraps.
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Releases Bugly's Beta module after the superclass has finished its own termination.
        Beta.unInit();
    }


    /**
     * Turns on hot fixes with automatic download and merge and no restart prompt. The listener and
     * channel are set before Bugly.init, so both are in place when it starts in development-device
     * mode.
     */
    private void configTinker(String appId) {
        // 设置是否开启热更新能力
        Beta.enableHotfix = true;
        // 设置是否自动下载补丁
        Beta.canAutoDownloadPatch = true;
        // 设置是否自动合成补丁
        Beta.canAutoPatch = true;
        // 设置是否提示用户重启
        Beta.canNotifyUserRestart = false;

        Beta.betaPatchListener = new BetaPatchListener() {
            @Override
            public void onPatchReceived(String patchFileUrl) {
                L.i(TAG, "补丁下载地址xxx:" + patchFileUrl);
            }

            @Override
            public void onDownloadReceived(long savedLength, long totalLength) {
                // The percentage is savedLength*100/totalLength in long arithmetic, cast to int:
                // 512 of 2048 bytes gives 25. A totalLength of 0 gives 0 instead of dividing by
                // zero.
                L.i(TAG, "补丁下载进度xxx:" + String.format(Locale.getDefault(), "%s %d%%",
                        Beta.strNotificationDownloading,
                        (int) (totalLength == 0 ? 0 : savedLength * 100 / totalLength)));
            }

            @Override
            public void onDownloadSuccess(String msg) {
                L.i(TAG, "补丁下载成功xxx");
            }

            @Override
            public void onDownloadFailure(String msg) {
                L.i(TAG, "补丁下载失败xxx");
            }

            @Override
            public void onApplySuccess(String msg) {
                L.i(TAG, "补丁应用成功xxx");
                // Posting patchApply lets EventBus subscribers react once a patch is applied; the
                // other callbacks only log.
                EventBus.getDefault().post(MyEventBusEnum.patchApply);
            }

            @Override
            public void onApplyFailure(String msg) {
                L.i(TAG, "补丁应用失败xxx");
            }

            @Override
            public void onPatchRollback() {

            }
        };

        // 设置渠道
        Bugly.setAppChannel(getApplication(), "stable_com.LanlaVia.YXL000005");
        // 设置为开发设备
        Bugly.setIsDevelopmentDevice(mContext, true);
        Bugly.init(mContext, appId, true);
    }


}
