/*
 * Wraps Bugly's Tinker hot-patch support in a process-wide singleton. configTinker must run first:
 * it stores the context, turns off automatic patch download, automatic apply and restart prompts,
 * installs a patch listener and starts Bugly. Only after that can applyHotPatch apply a local
 * patch file with the stored context. The caller's ApplyPatchListener is kept in a field, and the
 * Bugly listener fires it once when that apply succeeds or fails. uninstallHotPatch clears patches
 * through Beta.cleanTinkerPatch.
 */
package com.LanlaVia.LS.util;

import android.content.Context;

import com.example.mylibrary.utils.L;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;

import java.util.Locale;

/**
 * 功能：腾讯bugly热更新
 */

public class HotPatchUtil {


    /**
     * Set only by configTinker, and applyHotPatch passes it straight to Beta, so configuration has
     * to come before any apply.
     */
    private Context mContext;
    private final String TAG = getClass().getSimpleName();
    /**
     * Holds the listener from the latest applyHotPatch call; a second call before the result
     * arrives replaces the first listener, which then never hears back.
     */
    private ApplyPatchListener listener;

    /**
     * The holder class is initialised on the first call, so the instance is created lazily and
     * only once, by the JVM's class-initialisation rules.
     */
    public static HotPatchUtil getInstance() {
        return HotPatchHolder.instance;
    }

    /**
     * 动态应用补丁
     *
     * @param filePath
     */
    public void applyHotPatch(String filePath, ApplyPatchListener listener) {
        this.listener = listener;
        Beta.applyTinkerPatch(mContext, filePath);
    }


    /**
     * 卸载补丁
     */
    public void uninstallHotPatch() {
        Beta.cleanTinkerPatch(true);
    }


    /**
     * 初始化配置腾讯buggly
     *
     * @param context
     */
    public void configTinker(String appId, Context context) {
        mContext = context;
        /**
         * 开启热更新
         */
        Beta.enableHotfix = true;

        /**
         * 不自动下载补丁
         */
        Beta.canAutoDownloadPatch = false;
        /**
         * 不自动应用补丁
         */
        Beta.canAutoPatch = false;
        /**
         * 补丁应用后不提示用户重启
         */
        Beta.canNotifyUserRestart = false;

        /**
         * 补丁回调接口
         */
        Beta.betaPatchListener = new BetaPatchListener() {
            @Override
            public void onPatchReceived(String patchFileUrl) {
                L.i(TAG, "补丁下载地址xxx:" + patchFileUrl);
            }

            @Override
            public void onDownloadReceived(long savedLength, long totalLength) {
                L.i(TAG, "补丁下载进度xxx:" +
                        String.format(Locale.getDefault(), "%s %d%%",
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
                if (listener != null) {
                    listener.onApplySuccess(msg);
                    // Cleared after one delivery, so a later Bugly apply callback with no new
                    // applyHotPatch call does not reach a stale caller.
                    listener = null;
                }
            }

            @Override
            public void onApplyFailure(String msg) {
                L.i(TAG, "补丁应用失败xxx");
                if (listener != null) {
                    listener.onApplyFailure(msg);
                    listener = null;
                }
            }

            @Override
            public void onPatchRollback() {
                L.i(TAG, "补丁回滚");
            }
        };
        Bugly.setIsDevelopmentDevice(mContext, true);
        Bugly.init(mContext, appId, true);
    }

    /**
     * 单例创建
     */
    private static class HotPatchHolder {
        private static HotPatchUtil instance = new HotPatchUtil();
    }

    public interface ApplyPatchListener {
        void onApplySuccess(String msg);

        void onApplyFailure(String msg);
    }

}
