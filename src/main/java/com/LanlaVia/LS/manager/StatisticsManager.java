/*
 * Collects tracking data and sends it two ways. uploadPoint posts store, device and version fields
 * as Base64 JSON appended to the tracker URL. zd_device_point and zd_warn_callback pass JSON into
 * JavaScript functions of the page in the shared X5WebView. All three do nothing unless a user is
 * logged in, and the WebView paths also need setWebView to have been called first.
 */
package com.LanlaVia.LS.manager;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.util.Base64;
import android.view.Display;

import com.LanlaVia.LS.application.SampleApplicationLike;
import com.LanlaVia.LS.config.ServerConstants;
import com.LanlaVia.LS.entity.bean.NetWorkStatusEntity;
import com.LanlaVia.LS.entity.response.UserEntity;
import com.LanlaVia.LS.jsBridge.DeviceProvider;
import com.LanlaVia.LS.net.HttpHelperCustom;
import com.LanlaVia.LS.util.AndroidSystemUtil;
import com.LanlaVia.LS.util.X5WebView;
import com.example.mylibrary.application.ApplicationHelper;
import com.example.mylibrary.utils.AppUtil;
import com.example.mylibrary.utils.DeviceHelper;
import com.example.mylibrary.utils.GsonUtil;
import com.example.mylibrary.utils.L;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Enum with a single constant, giving one instance per process that holds the WebView used by the
 * JavaScript reporting methods.
 */
public enum StatisticsManager {
    instance;
    private String TAG = getClass().getSimpleName();

    /**
     * Stays null until setWebView is called; the two JavaScript reporting methods return early
     * while it is null.
     */
    private X5WebView webView;

    public void setWebView(X5WebView webView) {
        this.webView = webView;
    }

    /**
     * 上报方式：Map-->Json-->Base64编码后拼接到上报地址
     *
     * @param map
     */
    public void uploadPoint(Map map) {
        // The caller's map is modified in place. The fields below are added to it before encoding
        // and overwrite any entries with the same keys.
        if (LoginUserManager.getInstance().isLogin()) {
            UserEntity userEntity = LoginUserManager.getInstance().getUserEntity();
            //版本号
            map.put("version", AppUtil.getCurrentVersion(ApplicationHelper.getInstance().getApplicationContext()) + ".0");
            //门店编码
            map.put("shopcode", userEntity.getShopcode());
            //门店名称
            map.put("shopname", userEntity.getShopname());
            //门店分支Code
            map.put("branchcode", userEntity.getBranchcode());
            //门店分支名称
            map.put("branchname", userEntity.getBranchname());
            //时间戳
            map.put("eventtime", System.currentTimeMillis() + "");
            //设备id
            map.put("deviceid", DeviceProvider.getInstance().getDeviceId());
            //系统
            map.put("system", "android");

            //对内容进行Json转码后Base64编码
            String params = null;
            try {
                // Serializes the map to JSON, takes its UTF-8 bytes and Base64-encodes them with
                // NO_WRAP, so no line breaks end up inside the URL.
                params = Base64.encodeToString(GsonUtil.creatSipmleGson().toJson(map).getBytes("UTF-8"), Base64.NO_WRAP);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            L.i(TAG, params);
            // The encoded string is appended directly to the tracker address and sent with post,
            // so the data travels in the URL rather than in a body.
            HttpHelperCustom.getInstance(ApplicationHelper.getInstance().getApplicationContext()).post(ServerConstants.getInstance().getTracker() + params);

        } else {
            L.i(TAG, "用户未登录，买点数据不上报");
        }

    }

    public void zd_device_point() {

        // Requires a logged-in user and a WebView set through setWebView; otherwise it only logs
        // and returns.
        if (!LoginUserManager.getInstance().isLogin() || webView == null) {
            L.i(TAG, "zd_device_point：\t用户未登录！");
            return;
        }
        Map map = new HashMap();

        map.put("pos_device_model", AndroidSystemUtil.getSystemModel());
        map.put("pos_device_sys_version", AndroidSystemUtil.getSystemVersion());
        map.put("pos_device_network_type", getNetWorkStatus());
        // Index 0 is the main display and 1 the secondary one. Each value is a map of width and
        // height, which may be empty.
        map.put("pos_device_display_main", getpos_device_display(0));
        map.put("pos_device_display_second", getpos_device_display(1));
        map.put("pos_device_software_version", AppUtil.getCurrentVersion(ApplicationHelper.getInstance().getApplicationContext()));

        String json = GsonUtil.creatSipmleGson().toJson(map);

        L.i(TAG, "zd_device_point：\t" + json);
        // Calls the page's zd_track_callback with the JSON as a single-quoted string argument. The
        // JSON is escaped first so quotes inside it do not end the string.
        webView.loadUrl("javascript:zd_track_callback('" + escapeJsString(json) + "')");
    }

    public void zd_warn_callback(String pos_warn_class, String pos_warn_name, String pos_warn_msg) {
        if (!LoginUserManager.getInstance().isLogin() || webView == null) {
            L.i(TAG, "zd_device_point：\t用户未登录！");
            return;
        }
        Map map = new HashMap();
        map.put("pos_warn_class", pos_warn_class);
        map.put("pos_warn_name", pos_warn_name);
        // Records the name of the thread that reported the warning.
        map.put("pos_warn_thread", Thread.currentThread().getName());
        map.put("pos_warn_msg", pos_warn_msg);
        String json = GsonUtil.creatSipmleGson().toJson(map);

        L.i(TAG, "zd_warn_callback：\t" + json);
        webView.loadUrl("javascript:zd_warn_callback('" + escapeJsString(json) + "')");
    }

    // 转义后可安全放入单引号 JS 字符串
    private static String escapeJsString(String value) {
        // Backslashes are doubled before quotes are escaped; reversing the order would double the
        // backslash just added to each quote. For example, a'b\c becomes a\'b\\c.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Returns the network type text from DeviceHelper by way of NetWorkStatusEntity, or "" if
     * reading it throws.
     */
    public String getNetWorkStatus() {
        String status = "";
        try {
            NetWorkStatusEntity networkStatus = new NetWorkStatusEntity();
            networkStatus.setNetWorkStatus(DeviceHelper.getNetWorkType(SampleApplicationLike.mContext));
            status = networkStatus.getNetWorkStatus();
        } catch (Exception e) {
            L.i(TAG, "当前网络状况失败：" + e.getMessage());
        }
        L.i(TAG, "当前网络状况：" + status);
        return status;

    }

    private Map getpos_device_display(int num) {

        /**
         * num 为 0 取主屏，1 取副屏的物理分辨率
         */
        Map map = new HashMap();
        DisplayManager mDisplayManager = (DisplayManager) SampleApplicationLike.mContext.getSystemService(Context.DISPLAY_SERVICE);
        Display[] displays = mDisplayManager.getDisplays();
        L.i("当前屏幕的个数====" + displays.length);

        Display defaultDisplay = null;
        // The requested display is read when at least two displays exist or when the main one is
        // asked for. Asking for index 1 with one display returns an empty map.
        if (displays.length >= 2 || num <= 0) {
            defaultDisplay = displays[num];
            // Physical mode sizes need API 23 (M); on older versions the map stays empty.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                map.put("width", defaultDisplay.getMode().getPhysicalWidth());
                map.put("height", defaultDisplay.getMode().getPhysicalHeight());
            }
        }
        return map;
    }
}
