// Stands in for the page's view of the WebView: records every URL the app loads, javascript: callbacks included.
package com.LanlaVia.LS.host;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {

    /** Every URL loaded into any web view, in order. */
    public static final List<String> LOADED = new CopyOnWriteArrayList<>();

    @Implementation
    @Override
    protected void loadUrl(String url) {
        // A javascript: URL is recorded here but not run, unlike a real WebView.
        super.loadUrl(url);
        LOADED.add(url);
    }
}
