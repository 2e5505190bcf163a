/*
 * Hosts the main web page and connects it to native features. onCreate prepares the H5 files and
 * builds the X5 view. It then exposes JSBridge as "native", hands the view or a main-thread
 * handler to the providers, and registers the USB, Bluetooth and network receivers plus EventBus,
 * all before loading the main page. Requests that need this activity arrive as EventBus events.
 * Scanning goes through startActivityForResult and is answered in onActivityResult, while QR and
 * receipt images are rendered at once to Base64 PNG. Both kinds of answer go through
 * KtCenter.sendMsg with replyHandler, and onDestroy undoes the registrations made in onCreate.
 */
package com.LanlaVia.LS.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import com.LanlaVia.LS.config.GlobleConfig;
import com.LanlaVia.LS.config.MyEventBusEnum;
import com.LanlaVia.LS.config.ResponseCode;
import com.LanlaVia.LS.entity.bean.ParsingEntity;
import com.LanlaVia.LS.entity.bean.ResponseEntity;
import com.LanlaVia.LS.entity.response.PrintEntity;
import com.LanlaVia.LS.jsBridge.BasicDataProvider;
import com.LanlaVia.LS.jsBridge.BillProvider;
import com.LanlaVia.LS.jsBridge.DeviceProvider;
import com.LanlaVia.LS.jsBridge.JSBridge;
import com.LanlaVia.LS.kotlincode.KtCenter;
import com.LanlaVia.LS.manager.StatisticsManager;
import com.LanlaVia.LS.manager.UpgradeManager;
import com.LanlaVia.LS.presentation.DemoPresentation;
import com.LanlaVia.LS.presentation.PresentationManager;
import com.LanlaVia.LS.reciver.BluetoothReciver;
import com.LanlaVia.LS.reciver.NetworkReciver;
import com.LanlaVia.LS.reciver.PowerReceiver;
import com.LanlaVia.LS.util.PrintBitmapBuilder;
import com.LanlaVia.LS.util.PrintUtils;
import com.LanlaVia.LS.util.X5WebView;
import com.example.mylibrary.utils.GsonUtil;
import com.example.mylibrary.utils.L;
import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebViewClient;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 启动页，也是主屏页面：复制H5文件，全屏X5WebView加载主页，注册JSBridge("native")、广播和事件
 */
public class LanchActivity extends Activity {
    /**
     * Request code for the scanner; onActivityResult acts only on results carrying this code.
     */
    private static final int REQUEST_SCAN = 100;
    private String TAG = getClass().getSimpleName();
    private X5WebView mWebView;
    private JSBridge jsBridge;
    private PowerReceiver powerReceiver;
    private BluetoothReciver bluetoothReciver;
    private NetworkReciver networkReciver;
    /**
     * 等待扫码结果的请求
     */
    private ParsingEntity scanEntity;

    /**
     * BasicDataProvider发来的是拼好的javascript:地址，直接加载
     */
    private Handler basicDataHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            mWebView.loadUrl(msg.obj.toString());
        }
    };

    /**
     * KtCenter.sendMsg的回复(what=1998)交给页面的asyncCallBack
     */
    private Handler replyHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1998) {
                jsBridge.jsCallBack(msg.obj.toString());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first, ahead of building the view and calling loadUrl, so whatever page files it
        // prepares are in place before the main page is requested.
        UpgradeManager.checkSDH5File();
        DeviceProvider.getInstance(this);

        mWebView = new X5WebView(this);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        // FLAG_DEBUGGABLE is set only in debuggable builds, so remote inspection of the page is on
        // for those builds and off otherwise.
        mWebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);

        jsBridge = new JSBridge(this, mWebView);
        // Page script reaches the bridge through the global object named "native"; renaming it
        // here breaks every call the page makes.
        mWebView.addJavascriptInterface(jsBridge, "native");
        BillProvider.getInstance(mWebView);
        StatisticsManager.instance.setWebView(mWebView);
        BasicDataProvider.getInstance(basicDataHandler);

        // Each receiver registered below must be unregistered in onDestroy, which is why all three
        // are kept in fields.
        powerReceiver = new PowerReceiver(mWebView);
        IntentFilter usbFilter = new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        registerReceiver(powerReceiver, usbFilter);
        bluetoothReciver = new BluetoothReciver();
        IntentFilter bluetoothFilter = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
        bluetoothFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        bluetoothFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(bluetoothReciver, bluetoothFilter);
        networkReciver = new NetworkReciver(mWebView);
        registerReceiver(networkReciver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Both onEvent methods use ThreadMode.MAIN, so they run on the main thread and may touch
        // the web view and start activities.
        EventBus.getDefault().register(this);

        // Loaded last, so the bridge, the providers and the receivers already exist when the
        // page's script starts calling native code.
        mWebView.loadUrl(GlobleConfig.H5_main_index);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The caps lock state is copied on every key event before normal dispatch, so the bridge
        // always holds the latest value; the return value is super's, leaving key handling
        // unchanged.
        jsBridge.capslock = event.isCapsLockOn();
        return super.dispatchKeyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyEventBusEnum event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (event) {
            case finish:
                finish();
                break;
            case openSoftKeyBoard:
                // SHOW_FORCED asks for the keyboard even though the request does not come from a
                // direct user tap on an input.
                imm.showSoftInput(mWebView, InputMethodManager.SHOW_FORCED);
                break;
            case closeSoftKeyBoard:
                imm.hideSoftInputFromWindow(mWebView.getWindowToken(), 0);
                break;
            case secondScreen:
                showSecondScreen();
                break;
        }
    }

    /**
     * 页面发起、需要本页面完成的请求：扫码、二维码图片、打印模板图片
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ParsingEntity packEntity) {
        L.i(TAG, "onEvent:" + packEntity.getKey());
        switch (packEntity.getKey()) {
            case "openScanner":
                // Only one scan can be pending; a second openScanner before the first result
                // overwrites this field, and the earlier request then gets no reply.
                scanEntity = packEntity;
                startActivityForResult(new Intent(this, CaptureActivity.class), REQUEST_SCAN);
                break;
            case "getQrcode":
            case "getBase64":
                ResponseEntity<Object> res = new ResponseEntity<>();
                try {
                    JSONObject params = new JSONObject(packEntity.getParams());
                    // Without width or height in params, the QR image is 200 by 200; for example
                    // {"content":"abc"} gives a 200x200 code.
                    Bitmap bitmap = "getQrcode".equals(packEntity.getKey())
                            ? PrintUtils.createQRImage(params.optString("content"), params.optInt("width", 200), params.optInt("height", 200))
                            : templateBitmap(params.optString("template"), params.optString("pagewidth"));
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument of 100 has no effect here.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    // NO_WRAP keeps the Base64 text on one line with no newline characters.
                    res.setData(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
                } catch (Exception e) {
                    res.setCode(ResponseCode.Failed);
                    res.setMsg(e.getMessage());
                }
                // The reply is sent on both the success and the failure path; keys other than the
                // three handled here are ignored by this subscriber.
                KtCenter.sendMsg(res, packEntity, replyHandler);
                break;
        }
    }

    /**
     * 按打印模板(PrintEntity列表)画出小票图片，纸宽"80"为576点，否则384点
     */
    private Bitmap templateBitmap(String template, String pagewidth) {
        int width = "80".equals(pagewidth) ? PrintBitmapBuilder.PageWidth_80 : PrintBitmapBuilder.PageWidth_58;
        // A null or empty template makes fromJson return null; the loop below then throws, and
        // getBase64 reports that as Failed.
        List<PrintEntity> rows = GsonUtil.creatSipmleGson().fromJson(template, new TypeToken<List<PrintEntity>>() {
        }.getType());
        // 画布高度取上限：文字每8个字至多一行50点，图片至多一个纸宽
        int height = 100;
        for (PrintEntity row : rows) {
            int length = row.getContent() == null ? 0 : row.getContent().length();
            // For 58 mm paper (width 384), starting from 100: a 20-character text row adds
            // (20/8+1)*50+10 = 160, and a logo row adds 384+10 = 394, giving 654. A row with null
            // content counts as length 0 and adds 60.
            height += "1".equals(row.getIsLogo()) || "1".equals(row.getIsQRCode()) ? width + 10 : (length / 8 + 1) * 50 + 10;
        }
        PrintBitmapBuilder builder = new PrintBitmapBuilder().create(width, height);
        for (PrintEntity row : rows) {
            if ("1".equals(row.getIsLogo())) {
                // The logo gets half the paper width.
                builder.drawLogo(row, width / 2);
            } else if ("1".equals(row.getIsQRCode())) {
                // Half the paper width is passed for both size arguments.
                builder.drawQrcode(row, width / 2, width / 2);
            } else {
                builder.drawText(row);
            }
        }
        return builder.buildBitmap();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are ignored unless a scan request is waiting.
        if (requestCode == REQUEST_SCAN && scanEntity != null) {
            ResponseEntity<Object> res = new ResponseEntity<>();
            // data may be null, for example when the scanner closes without returning a result;
            // that is reported as a failed scan.
            Bundle bundle = data == null ? null : data.getExtras();
            if (bundle != null && bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                res.setData(bundle.getString(CodeUtils.RESULT_STRING));
            } else {
                res.setCode(ResponseCode.Failed);
                res.setMsg("扫码失败");
            }
            KtCenter.sendMsg(res, scanEntity, replyHandler);
            // Cleared after replying, so a later result cannot answer the same request twice.
            scanEntity = null;
        }
    }

    /**
     * 启用副屏：副屏页面接入主屏的JSBridge，加载副屏页
     */
    private void showSecondScreen() {
        PresentationManager manager = PresentationManager.getInstance();
        // The presentation is created only on first use; later calls reuse it.
        if (manager.getmPresentation() == null) {
            manager.init(getApplicationContext());
        }
        DemoPresentation presentation = manager.getmPresentation();
        // If init still produced no presentation, the call does nothing and no reply or error is
        // sent.
        if (presentation != null) {
            // Wiring goes both ways: the second screen's page talks to the main view, and the main
            // bridge can reach the second screen's view.
            presentation.configJSBridge(mWebView);
            jsBridge.setSecondScreenWebView(presentation.getWebView());
            presentation.loadUrl(GlobleConfig.H5_screen_index);
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes every registration made in onCreate; skipping one would leave the receiver or
        // subscriber holding this destroyed activity.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(powerReceiver);
        unregisterReceiver(bluetoothReciver);
        unregisterReceiver(networkReciver);
        super.onDestroy();
    }
}
