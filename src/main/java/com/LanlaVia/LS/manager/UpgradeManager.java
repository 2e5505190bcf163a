/*
 * Decides on a worker thread whether the device needs a full app upgrade or hot updates, meaning a
 * hot package and new zipped H5 bundles for the main and secondary screens, and reports one
 * outcome through the listener. checkVersionUpdata fetches the server version JSON and reads both
 * local H5 config XML files. It also fetches the server config XML that each local file points to,
 * then hands off to versionCheck. versionCheck keeps or nulls the shared fields and sets mType
 * before init calls the listener. checkSDH5File separately restores the bundled H5 assets.
 */
package com.LanlaVia.LS.manager;

import android.content.Context;

import com.LanlaVia.LS.application.SampleApplicationLike;
import com.LanlaVia.LS.config.GlobleConfig;
import com.LanlaVia.LS.config.ServerConstants;
import com.LanlaVia.LS.entity.response.UpdateEntity;
import com.LanlaVia.LS.entity.response.VersionVM;
import com.LanlaVia.LS.jsBridge.DeviceProvider;
import com.LanlaVia.LS.net.HttpHelperCustom;
import com.LanlaVia.LS.util.CopyAssetsFile;
import com.LanlaVia.LS.util.DataParseUtil;
import com.example.mylibrary.application.ApplicationHelper;
import com.example.mylibrary.thread.ThreadPoolExeManager;
import com.example.mylibrary.utils.AppUtil;
import com.example.mylibrary.utils.FileUtil;
import com.example.mylibrary.utils.L;
import com.example.mylibrary.utils.SpUtil;
import com.example.mylibrary.utils.StringUtil;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class UpgradeManager {

    /**
     * The single instance created by getInstance; every check's state lives in its fields, so
     * checks running at the same time share updateEntity, the server beans and mType.
     */
    private static UpgradeManager upgrader;
    private String TAG = this.getClass().getSimpleName();
    private UpgeadeListener listener;
    /**
     * Set to 0 only on the full-upgrade path and to 1 only on the hot-update path; a result
     * reported through a failure path carries whatever value an earlier check left.
     */
    private int mType = 0;//1:h5升级 0：应用升级
    private UpdateEntity updateEntity;
    /**
     * After versionCheck, non-null here means the server offers a newer main-screen bundle with a
     * zip; otherwise it is reset to null.
     */
    private VersionVM.ResultBean serverMainresultBean;//服务器h5主屏更新信息
    private VersionVM.ResultBean serverScreenresultBean;//服务器h5副屏更新信息
    private String deviceuniquecode;
    /**
     * Parsed to get the local html_version and the config_url used to fetch the server copy.
     */
    private File mainfile = new File(GlobleConfig.H5FilePath + "/main/web_file_config.xml");
    private File screenfile = new File(GlobleConfig.H5FilePath + "/screen/web_file_config.xml");

    private UpgradeManager() {
    }

    public static UpgradeManager getInstance() {
        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads that both passed the outer check from each creating an instance.
        if (upgrader == null) {
            synchronized (UpgradeManager.class) {
                if (upgrader == null) {
                    upgrader = new UpgradeManager();
                }
            }
        }
        return upgrader;
    }


    public interface UpgeadeListener {
        void result(int type, boolean isupdate, UpdateEntity updateEntity, VersionVM.ResultBean serverMainresultBean, VersionVM.ResultBean serverScreenresultBean);
    }

    /**
     * Replaces any earlier listener, and the result is delivered on a pool thread, not on the
     * caller's thread.
     */
    public void checkVersionUpdata(final Context context, UpgeadeListener listener) {
        this.listener = listener;
        ThreadPoolExeManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    L.d(TAG, "升级检测：" + ServerConstants.getInstance().getVersionInfo());
                    // A random query suffix makes each request URL differ, so cached responses are
                    // not reused; this stream is only read later by parseJson.
                    InputStream inputStream = HttpHelperCustom.getInstance(ApplicationHelper.getInstance().getApplicationContext()).getInputStream(ServerConstants.getInstance().getVersionInfo() + "?" + Math.random());
                    //获取本地h5更新信息
                    VersionVM.ResultBean mainresultBean = DataParseUtil.parseXml(new FileInputStream(mainfile));
                    VersionVM.ResultBean screenresultBean = DataParseUtil.parseXml(new FileInputStream(screenfile));
                    //获取服务器h5主屏更新信息
                    L.d(TAG, "主屏升级检测：" + mainresultBean.getCongfig_url());
                    InputStream mainis = HttpHelperCustom.getInstance(context).getInputStream(mainresultBean.getCongfig_url() + "?" + Math.random());
                    serverMainresultBean = null;
                    // A null stream leaves the server bean null, which versionCheck treats as no
                    // main-screen H5 update.
                    if (mainis != null) {
                        serverMainresultBean = DataParseUtil.parseXml(mainis);
                    }
                    //获取服务器h5副屏更新信息
                    L.d(TAG, "副屏升级检测：" + screenresultBean.getCongfig_url());
                    InputStream screenis = HttpHelperCustom.getInstance(context).getInputStream(screenresultBean.getCongfig_url() + "?" + Math.random());
                    serverScreenresultBean = null;
                    if (screenis != null) {
                        serverScreenresultBean = DataParseUtil.parseXml(screenis);
                    }
                    // A malformed body makes Gson throw here, and the catch reports no update.
                    updateEntity = UpgradeManager.this.parseJson(inputStream);
                    UpgradeManager.this.versionCheck(context, mainresultBean, screenresultBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reports isupdate=false along with whatever fields were filled before the
                    // failure.
                    init(false);
                }
            }
        });
    }

    /**
     * Needs updateEntity set first. Any difference between the versions counts, not only a higher
     * one: local "1.2.0" with server "1.1.9" still takes the full-upgrade path, provided a package
     * is given.
     */
    public void versionCheck(Context context, VersionVM.ResultBean mainresultBean, VersionVM.ResultBean screenresultBean) {
        String version = AppUtil.getCurrentVersion(ApplicationHelper.getInstance().getApplicationContext());
        String serverversion = updateEntity.getUpgrade().getVersion();
        L.e(String.format("当前版本11111：%s,服务器版本：%s", version, serverversion));
        if (!StringUtil.isEmpty(version) && !StringUtil.isEmpty(serverversion) && !version.equals(serverversion) && !StringUtil.isEmpty(updateEntity.getUpgrade().getPackageX())) {//应用升级
            deviceuniquecode = DeviceProvider.getInstance().getDeviceId();
            // IOT devices never get a full upgrade, and this branch also skips every hot-update
            // check.
            boolean isIOTDevice = SmilePayManager.getInstance().isIOTDevice(context);
            if (isIOTDevice) {
                init(false);
            } else {
                if (!StringUtil.isEmpty(updateEntity.getUpgrade().getMatchCodes())) {
                    L.i(TAG, "定向升级，MatchCodes：" + updateEntity.getUpgrade().getMatchCodes());
                    // Matching uses substring containment, so with MatchCodes "A123,B456" a device
                    // id "A12" also matches.
                    if (StringUtil.isEmpty(deviceuniquecode) || !updateEntity.getUpgrade().getMatchCodes().contains(deviceuniquecode)) {
                        L.i(TAG, "定向升级不包含当前账号，MatchCodes：" + updateEntity.getUpgrade().getMatchCodes());
                        init(false);
                        return;
                    }
                }
                //全量升级
                L.i(TAG, "全量升级");
                mType = 0;
                init(true);
            }
        } else {//h5热更新
            // The hot version last applied; UpgradeActivity records it once the patch applies.
            String hotCode = SpUtil.getString(context, "hotVersion", "0");
            String hotversion = updateEntity.getUpgrade().getHotUpgrade().getHotVersion();
            L.e(String.format("当前热更版本11111：%s,服务器热更版本：%s", hotCode, hotversion));
            // A stored hotVersion of "0" equal to a server hotVersion of "0" means no hot update.
            if (!StringUtil.isEmpty(hotversion) && !StringUtil.isEmpty(updateEntity.getUpgrade().getHotUpgrade().getHotPackage()) && !hotversion.equals(hotCode)) {
                if (!StringUtil.isEmpty(updateEntity.getUpgrade().getHotUpgrade().getHotMatchCodes())) {
                    deviceuniquecode = DeviceProvider.getInstance().getDeviceId();
                    L.i(TAG, "定向升级，MatchCodes：" + updateEntity.getUpgrade().getHotUpgrade().getHotMatchCodes());
                    if (StringUtil.isEmpty(deviceuniquecode) || !updateEntity.getUpgrade().getHotUpgrade().getHotMatchCodes().contains(deviceuniquecode)) {
                        L.i(TAG, "定向升级不包含当前账号，MatchCodes：" + updateEntity.getUpgrade().getHotUpgrade().getHotMatchCodes());
                        // Nulling the hot upgrade marks it as not applicable; the final decision
                        // below depends on this null.
                        updateEntity.getUpgrade().setHotUpgrade(null);
                    } else {
                        L.i(TAG, "热更新");
                    }
                } else {
                    L.i(TAG, "热更新");
                }
            } else {
                updateEntity.getUpgrade().setHotUpgrade(null);
            }
            String mainH5Version = mainresultBean.getHtml_version();
            String serverMainH5Version = serverMainresultBean == null ? null : serverMainresultBean.getHtml_version();
            L.e(String.format("当前h5主屏热更版本：%s,服务器h5主屏热更版本：%s", mainH5Version, serverMainH5Version));
            // Both versions must be non-empty. If the local html_version is empty, no main-screen
            // update is offered even when the server has one.
            if (!StringUtil.isEmpty(mainH5Version) && !StringUtil.isEmpty(serverMainH5Version) && !serverMainH5Version.equals(mainH5Version) && !StringUtil.isEmpty(serverMainresultBean.getZip_url())) {
                L.i(TAG, "h5主屏热更新");
            } else {
                serverMainresultBean = null;
            }

            String screenH5Version = screenresultBean.getHtml_version();
            String serverScreenH5Version = serverScreenresultBean == null ? null : serverScreenresultBean.getHtml_version();
            L.e(String.format("当前h5副屏热更版本：%s,服务器h5副屏热更版本：%s", screenH5Version, serverScreenH5Version));
            if (!StringUtil.isEmpty(screenH5Version) && !StringUtil.isEmpty(serverScreenH5Version) && !serverScreenH5Version.equals(screenH5Version) && !StringUtil.isEmpty(serverScreenresultBean.getZip_url())) {
                L.i(TAG, "h5副屏热更新");
            } else {
                serverScreenresultBean = null;
            }

            // Reports an update if at least one of the three candidates survived; all three null
            // means nothing to apply.
            if (updateEntity.getUpgrade().getHotUpgrade() == null && serverMainresultBean == null && serverScreenresultBean == null) {
                init(false);
            } else {
                mType = 1;
                init(true);
            }
        }
    }

    /**
     * Passes the current shared fields, so the listener sees exactly what versionCheck kept or
     * nulled.
     */
    private void init(boolean isupdate) {
        if (listener != null) {
            listener.result(mType, isupdate, updateEntity, serverMainresultBean, serverScreenresultBean);
        }
    }

    private UpdateEntity parseJson(InputStream inputStream) throws Exception {
        // Charset names are matched without regard to case, so "UTf-8" resolves to UTF-8; the CRLF
        // joins between lines do not affect JSON parsing.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTf-8"));
        StringBuffer buffer = new StringBuffer();
        String sread;
        while ((sread = bufferedReader.readLine()) != null) {
            buffer.append(sread).append("\r\n");
        }
        String result = buffer.toString();
        Gson gson = new Gson();
        // Gson returns null for an empty body; the first access to it in versionCheck then throws
        // inside the try, which ends in init(false).
        return gson.fromJson(result, UpdateEntity.class);
    }

    /**
     * Copies the "h5" assets when the directory is absent. If the directory exists but either
     * entry page is missing, the whole directory is deleted and re-copied, discarding any
     * hot-updated files in it.
     */
    public static void checkSDH5File() {
        File H5File = new File(GlobleConfig.H5FilePath);
        File mainFile = new File(GlobleConfig.H5FilePath + "/main/index.html");
        File screenFile = new File(GlobleConfig.H5FilePath + "/screen/customer.html");
        if (!H5File.exists()) {
            CopyAssetsFile.copyAssetsFiles(SampleApplicationLike.mContext, "h5", GlobleConfig.H5FilePath);
        } else {
            if (!mainFile.exists() || !screenFile.exists()) {
                FileUtil.deleteFile(GlobleConfig.H5FilePath);
                CopyAssetsFile.copyAssetsFiles(SampleApplicationLike.mContext, "h5", GlobleConfig.H5FilePath);
            }
        }
    }
}
