/*
 * Shows a web page full screen in an X5 web view, taking the address from the launching intent's
 * "url" extra. Settings and the client are applied before the view is attached and the page
 * loaded. Back first walks the page history and only closes the activity when there is none left.
 */
package com.LanlaVia.LS.activity;

import android.app.Activity;
import android.os.Bundle;

import com.LanlaVia.LS.util.X5WebView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 内部浏览器：全屏打开extra "url"，返回键先后退网页
 */
public class InternetActivity extends Activity {
    private X5WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new X5WebView(this);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        // A plain client is set so that links followed inside the page stay in this view.
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
