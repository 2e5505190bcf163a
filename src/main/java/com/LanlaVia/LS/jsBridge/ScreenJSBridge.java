/*
 * Serves as the bridge for the second-screen web view and mirrors the main bridge with the two
 * roles swapped. Asynchronous requests from the second-screen page go through invoke to
 * KtCenter.MainFun. The handler routes reply codes the same way as the main bridge: 1998 to
 * secondScreenCallBack in the second view, 1999 to asyncCallBack in the main view, and 1997 to a
 * main-view function named in the payload. Every payload here is passed as a quoted string, so
 * page callbacks receive text rather than an evaluated object. syncInvoke supports only getEnv.
 */
package com.LanlaVia.LS.jsBridge;

import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.LanlaVia.LS.config.ResponseCode;
import com.LanlaVia.LS.entity.bean.ParsingEntity;
import com.LanlaVia.LS.entity.bean.ResponseEntity;
import com.LanlaVia.LS.kotlincode.KtCenter;
import com.LanlaVia.LS.util.X5WebView;
import com.example.mylibrary.utils.GsonUtil;
import com.example.mylibrary.utils.L;
import com.example.mylibrary.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Pattern;

public class ScreenJSBridge<T> {
    /**
     * Applies the same dotted-identifier rule as the main bridge before a name from a payload is
     * spliced into script.
     */
    private static final Pattern JS_FUNCTION_NAME = Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

    private String TAG = this.getClass().getSimpleName();

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1998:
                    jsCallBack(msg.obj.toString());
                    break;
                case 1999:
                    jsSecondScreenWebViewCallBack(msg.obj.toString());
                    break;
                case 1997:
                    secondToFirstAction(msg.obj.toString());
                    break;
            }
        }
    };

    private X5WebView secondWebview;
    private X5WebView mainWebview;

    public ScreenJSBridge(X5WebView mFpWebView, X5WebView mWebView) {
        this.secondWebview = mFpWebView;
        this.mainWebview = mWebView;
    }

    public void jsCallBack(String result) {
        // Quoting lets any text, including quotes or newlines, arrive intact as one string
        // argument. If the text is JSON, the page must parse it itself.
        final String js = String.format("javascript:secondScreenCallBack(%s)", JSONObject.quote(result));
        if (secondWebview != null) {
            secondWebview.post(new Runnable() {
                @Override
                public void run() {
                    secondWebview.loadUrl(js);
                    L.d(TAG, js);
                }
            });
        }
    }

    /**
     * 副屏返回数据给主屏
     */
    public void secondToFirstAction(String json) {
        try {
            JSONObject mJsonObject = new JSONObject(json);
            final String method = mJsonObject.optString("method");
            final String param = mJsonObject.optString("param");
            if (!JS_FUNCTION_NAME.matcher(method).matches()) {
                L.i(TAG, "message4second:\tinvalid method:" + method);
                return;
            }
            if (mainWebview != null) {
                L.i(TAG, "message4second:\tmethod:" + method + "\tparams:" + param);
                mainWebview.post(new Runnable() {
                    @Override
                    public void run() {
                        mainWebview.loadUrl("javascript:" + method + "(" + JSONObject.quote(param) + ")");
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 副屏调用主屏
     */
    public void jsSecondScreenWebViewCallBack(String json) {
        // As in jsCallBack, the payload is quoted, so asyncCallBack in the main page receives a
        // string.
        final String js = String.format("javascript:asyncCallBack(%s)", JSONObject.quote(json));
        if (mainWebview != null) {
            mainWebview.post(new Runnable() {
                @Override
                public void run() {
                    mainWebview.loadUrl(js);
                }
            });
        }
    }

    /**
     * 主屏回调，副屏处理后回调
     */
    @JavascriptInterface
    public void invoke(final String params) {
        // Uses the second view's context, so secondWebview must be non-null.
        KtCenter.MainFun(params, handler, secondWebview.getContext());
    }

    /**
     * 副屏回调，同步调用
     */
    @JavascriptInterface
    public String syncInvoke(final String params) {
        // The whole ResponseEntity is serialized here, not a parsed result bean. An unparsable
        // request or an empty key therefore returns the default response rather than null. An
        // unknown key gives Failed with a message that names the key.
        ParsingEntity temp = ParsingEntity.parsing(params);
        ResponseEntity result = new ResponseEntity();
        if (temp == null || StringUtil.isEmpty(temp.getKey())) {
            //返回网页自行处理
        } else {
            L.i(TAG, "同步方法：" + temp.getKey());
            switch (temp.getKey()) {
                case "getEnv":
                    result = UserProvider.getInstance().getEnv(temp.getParams());
                    break;
                default:
                    result.setCode(ResponseCode.Failed);
                    result.setMsg(String.format("同步方法中未找到 <b>%s</b> 方法", temp.getKey()));
                    break;
            }
        }
        return GsonUtil.creatSipmleGson().toJson(result);
    }
}
