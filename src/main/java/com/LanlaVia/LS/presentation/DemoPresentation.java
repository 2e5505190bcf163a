/*
 * Shows an X5 web page sized to a secondary display. onCreate runs on the first show(). It picks a
 * window type the platform version allows, inflates the layout, and enables JavaScript, DOM
 * storage and media autoplay. The chrome client calls loadCompleted at 100% progress, which sizes
 * the view to the display and, for a logged-in user, posts screenWebviewLoaded on the EventBus.
 * configJSBridge links this page to the main screen's web view through the "native" script object.
 */
package com.LanlaVia.LS.presentation;

import android.app.Presentation;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.LanlaVia.LS.R;
import com.LanlaVia.LS.config.MyEventBusEnum;
import com.LanlaVia.LS.jsBridge.ScreenJSBridge;
import com.LanlaVia.LS.manager.LoginUserManager;
import com.LanlaVia.LS.util.X5WebView;
import com.example.mylibrary.utils.L;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;

/**
 * 副屏显示界面
 */
public class DemoPresentation extends Presentation {
    private X5WebView mWebView;
    private GLSurfaceView mSurfaceView;
    private String TAG = getClass().getSimpleName();
    private ScreenJSBridge jsBridge;
    /**
     * Page scripts reach the bridge under this name as window.native.
     */
    private final String JSObject = ("native");
    private int progress;

    public DemoPresentation(Context outerContext, Display display) {
        super(outerContext, display);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Overlay window types let the secondary-screen window appear without an Activity; before
        // API 23 no overlay permission check is needed. From API 30 on, the presentation's window
        // belongs to a window context of type TYPE_PRESENTATION, and show() throws "Window type
        // mismatch" for any other type, so neither overlay type is set there.
        if (Build.VERSION.SDK_INT < 23 || Build.VERSION.SDK_INT < Build.VERSION_CODES.R && Settings.canDrawOverlays(getContext())) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
            );
        }
        // On API 26 to 29 this overwrites the type set just above, because from API 26 apps must
        // use TYPE_APPLICATION_OVERLAY for overlay windows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.R && Settings.canDrawOverlays(getContext())) {
            getWindow().setType((WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY));

        }


        setContentView(R.layout.presentation_with_media_router_content);
        getWindow().getDecorView().getWidth();
        getDisplay();

        mWebView = (X5WebView) findViewById(R.id.mWebView);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 支持JS

        // The page's viewport meta tag is honoured, and the page is zoomed out to fit the view's
        // width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDatabaseEnabled(true);

        webSettings.setDomStorageEnabled(true);
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            // Page audio and video may start without a user gesture.
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        /**
         * 设置可以调试js
         */
        if (Build.VERSION.SDK_INT >= 19) {
            // Remote inspection of the page is on only in builds marked debuggable.
            mWebView.setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        /**
         * 使用自定义webchomeclient
         */
        mWebView.setWebChromeClient(new WebChromeClient() {

            /**
             * 进度条
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);


                L.i(TAG, "副屏加载进度：" + newProgress);
                progress = newProgress;
                // Runs on every load that reaches 100, so a reload or a new loadUrl repeats the
                // resize and the event.
                if (progress == 100) {
                    loadCompleted();


                }

            }

        });


    }

    /**
     * 当webview加载完成后的操作
     */
    private void loadCompleted() {

        //大小资源文件适应副屏
        reSize();

        if (LoginUserManager.getInstance().isLogin()) {
            EventBus.getDefault().post(MyEventBusEnum.screenWebviewLoaded);
        }


    }

    public X5WebView getWebView() {
        return mWebView;
    }



    public void updateContents() {


    }


    public void loadUrl(String url) {

        // mWebView is set in onCreate, which runs on the first show(), so a call before that
        // throws NullPointerException.
        mWebView.loadUrl(url);
    }

    /**
     * 活动配置JSBridge
     *
     * @param webView 主屏webview
     */
    public void configJSBridge(X5WebView webView) {
        // Before onCreate nothing is created. Afterwards the bridge holds both this screen's view
        // and the main screen's view.
        if (mWebView != null) {
            L.d(TAG, "创建副屏JSBridge");
            jsBridge = new ScreenJSBridge(mWebView, webView);
            mWebView.addJavascriptInterface(jsBridge, JSObject);
        }
    }


    /**
     * 按副屏尺寸调整webview大小
     */
    public void reSize() {
        if (mWebView != null) {
            Display display = getDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            // The cast requires the web view's parent in the layout to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mWebView.getLayoutParams();

            // Uses the display's pixel size, e.g. 1920 by 1080 on a full-HD screen, so the view
            // fills the secondary display.
            layoutParams.width = outMetrics.widthPixels;

            layoutParams.height = outMetrics.heightPixels;
            mWebView.setLayoutParams(layoutParams);
        }
    }


}
