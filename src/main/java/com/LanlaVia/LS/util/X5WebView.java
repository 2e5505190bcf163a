/*
 * Subclasses the X5 WebView only to expose its two usual constructors, so layouts and code can
 * create it directly.
 */
package com.LanlaVia.LS.util;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 主屏和副屏页面使用的X5 WebView，设置由持有它的页面完成
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
