/*
 * Logs a line for each network-change broadcast it receives; the X5WebView given to one
 * constructor is stored, but onReceive does nothing beyond logging.
 */
package com.LanlaVia.LS.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.LanlaVia.LS.util.X5WebView;
import com.example.mylibrary.utils.L;

/**
 * 用于监听网络发生变化。
 */


public class NetworkReciver extends BroadcastReceiver {

    private X5WebView webView;

    private String TAG = getClass().getSimpleName();

    public NetworkReciver(X5WebView webView) {
        this.webView = webView;
    }

    /**
     * The no-argument constructor lets the system instantiate the receiver when it is declared in
     * the manifest.
     */
    public NetworkReciver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        L.i(TAG, "网络发生变化");
    }
}
