/*
 * Exposes methods to page script in the main web view and pushes results back into pages by
 * loading javascript: URLs. Asynchronous calls go through invoke to KtCenter.MainFun together with
 * the handler. The handler routes each message by its what code to the main view, to the
 * second-screen view, or to a main-view function named in the payload. syncInvoke answers a few
 * keys directly and returns a serialized result bean. The remaining entry points read and write
 * local state: operation logs and a table in the database, shared preferences, and the database
 * file size. Calls aimed at the second-screen view do nothing until setSecondScreenWebView has
 * supplied it.
 */
package com.LanlaVia.LS.jsBridge;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.LanlaVia.LS.activity.InternetActivity;
import com.LanlaVia.LS.config.GlobleConfig;
import com.LanlaVia.LS.config.MyEventBusEnum;
import com.LanlaVia.LS.config.ResponseCode;
import com.LanlaVia.LS.entity.bean.ParsingEntity;
import com.LanlaVia.LS.entity.bean.ResponseEntity;
import com.LanlaVia.LS.entity.response.OperationLogEntity;
import com.LanlaVia.LS.entity.response.ProcessCommodityEntity;
import com.LanlaVia.LS.kotlincode.KtCenter;
import com.LanlaVia.LS.util.DBUtils;
import com.LanlaVia.LS.util.DiGiUtil;
import com.LanlaVia.LS.util.SunMiCashBox;
import com.LanlaVia.LS.util.X5WebView;
import com.LanlaVia.LS.util.parse.JsonParse;
import com.example.mylibrary.utils.FileUtil;
import com.example.mylibrary.utils.GsonUtil;
import com.example.mylibrary.utils.L;
import com.example.mylibrary.utils.SpUtil;
import com.example.mylibrary.utils.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class JSBridge<T> {

    /**
     * Built with the no-argument Handler constructor, so handleMessage runs on the looper of the
     * thread that constructed the bridge. Code 1998 goes to jsCallBack, 1999 to
     * jsSecondScreenWebViewCallBack and 1997 to secondToFirstAction; other codes are ignored.
     * msg.obj must be non-null, because toString is called on it.
     */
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

    /**
     * Accepts only dotted identifier chains such as app.screen.update, so a method name spliced
     * into a javascript: URL cannot carry parentheses, quotes or spaces. An empty name fails the
     * match.
     */
    private static final Pattern JS_FUNCTION_NAME = Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

    /**
     * Nothing in this class sets it; getCapsLockStatus reports it as "1" or "0".
     */
    public boolean capslock;
    private X5WebView mWebView;
    private X5WebView secondScreenWebView;
    private Context mContext;
    private String TAG = this.getClass().getSimpleName();

    public JSBridge() {
    }

    /**
     * The context is kept for starting activities, reading system services and reading
     * preferences. On devices whose model string contains RM5900, the constructor also sets
     * DiGiUtil's flag and opens its print and scale functions.
     */
    public JSBridge(Context activity, X5WebView mWebView) {
        mContext = activity;
        this.mWebView = mWebView;
        //初始化一次
        SunMiCashBox.getInstance().init(activity);
        if (Build.MODEL.indexOf("RM5900") != -1) {
            DiGiUtil.getInstance().setFlag(true);
            DiGiUtil.getInstance().openPrint();
            DiGiUtil.getInstance().openScale();
        }
    }

    /**
     * result is inserted unquoted as a JavaScript expression, so it must already be a valid
     * literal such as {"a":1}. JSON.stringify then hands asyncCallBack a string. The load is
     * posted so it runs on the view's thread. With a null view the result is dropped.
     */
    public void jsCallBack(String result) {
        final String js = String.format("javascript:asyncCallBack(JSON.stringify(%s))", result);
        final String js2 = String.format("javascript:asyncCallBack2('%s')", result);
        if (mWebView != null) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(js);
                    L.d(js);
                }
            });
        }
    }

    /**
     * 副屏返回数据给主屏
     */
    public void secondToFirstAction(String json) {
        try {
            // Expects JSON such as {"method":"onPaid","param":"abc"}. A missing key becomes an
            // empty string through optString. Malformed JSON is only printed.
            JSONObject mJsonObject = new JSONObject(json);
            final String method = mJsonObject.optString("method");
            final String param = mJsonObject.optString("param");
            // The name check runs before any script is built. The param value is always passed as
            // one quoted string, so param abc becomes the call onPaid("abc").
            if (!JS_FUNCTION_NAME.matcher(method).matches()) {
                L.i(TAG, "message4second:\tinvalid method:" + method);
                return;
            }
            if (mWebView != null) {
                L.i(TAG, "message4second:\tmethod:" + method + "\tparams:" + param);
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:" + method + "(" + JSONObject.quote(param) + ")");
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 主屏调用副屏
     */
    public void jsSecondScreenWebViewCallBack(String json) {
        // json is spliced raw, as in jsCallBack, so it must be a valid JavaScript literal.
        final String js = String.format("javascript:secondScreenCallBack(JSON.stringify(%s))", json);
        if (secondScreenWebView != null) {
            secondScreenWebView.post(new Runnable() {
                @Override
                public void run() {
                    secondScreenWebView.loadUrl(js);
                }
            });
        }
    }

    /**
     * 异步调用，走此处
     */
    @JavascriptInterface
    public void invoke(final String params) {
        // Passes the raw params, the handler and the main view's context to KtCenter.MainFun. The
        // handler is what turns messages with codes 1997 to 1999 into page callbacks. mWebView
        // must be non-null here.
        KtCenter.MainFun(params, handler, mWebView.getContext());
    }

    /**
     * 同步方式调用方法
     */
    @JavascriptInterface
    public String syncInvoke(final String params) {
        // When parsing yields null, the returned string is Gson's null. When the key is empty,
        // nothing is dispatched and the entity's existing result is serialized.
        ParsingEntity temp = ParsingEntity.parsing(params);
        ResponseEntity result = new ResponseEntity();
        if (temp == null || StringUtil.isEmpty(temp.getKey())) {
            //返回网页自行处理
        } else {
            L.i(TAG, "同步方法：" + temp.getKey());
            switch (temp.getKey()) {
                case "getEnv":
                case "getEnv2":
                    result = UserProvider.getInstance().getEnv(temp.getParams());
                    break;
                case "getBaseData":
                    result = UserProvider.getInstance().getBaseData(mContext);
                    break;
                case "goto":
                    // params must parse to a map with a url entry. goto and open leave result as a
                    // fresh ResponseEntity, so the status reported below follows that object's
                    // default code.
                    String url = ((Map) JsonParse.parse(temp.getParams())).get("url").toString();
                    loadUrl(url);
                    break;
                case "open":
                    String newUrl = ((Map) JsonParse.parse(temp.getParams())).get("url").toString();
                    open(newUrl);
                    break;
                default:
                    result.setCode(ResponseCode.Failed);
                    result.setMsg(String.format("同步方法中未找到 <b>%s</b> 方法", temp.getKey()));
                    break;
            }
            // On SUCCESS the bean gets status "1" with data and message. Otherwise it gets "0"
            // with the message and error code but no data.
            if (result.getCode() == ResponseCode.SUCCESS) {
                temp.setResult(new ParsingEntity.ResultBean("1", result.getData(), result.getMsg()));
            } else {
                temp.setResult(new ParsingEntity.ResultBean("0", null, result.getMsg(), result.getErrorCode()));
            }
            temp.setParams(null);
        }
        String rstStr = GsonUtil.creatSipmleGson().toJson(temp == null ? null : temp.getResult());
        L.d(TAG, "syncInvoke：" + rstStr);
        return rstStr;
    }

    /**
     * goto()
     * 完整网址直接访问，其余作为路由拼接到主页地址之后
     * 注：在网络测试中添加的 /login，在跳转时候需要去除
     */
    private void loadUrl(String url) {
        String path;
        //判断是否是完整的网址
        boolean isWebPathUrl = Pattern.matches("[a-zA-z]+://[^\\s]*", url);
        if (isWebPathUrl) {
            path = url;
            EventBus.getDefault().post(MyEventBusEnum.webviewLoad);
        } else {
            path = GlobleConfig.H5_main_index.replaceAll("/login", "") + url;
        }
        L.i(TAG, "loadUrl:\turl:" + path);
        final String finalPath = path;
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // Writes the target to the page's own console before navigating. The path is
                // quoted so it forms a valid string literal.
                mWebView.loadUrl(String.format("javascript:console.log(%s)", JSONObject.quote(finalPath)));
                mWebView.loadUrl(finalPath);
            }
        });
    }

    /**
     * 打开新的内部浏览器
     */
    private void open(String url) {
        // The address reaches InternetActivity under the extra key url.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        Intent intent = new Intent(mContext, InternetActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }


    /**
     * 测试-H5地址访问
     * 访问的方法不是异步的情况，直接刷新网页
     *
     * @param isNetWeb 是否是请求线上网址
     */
    @JavascriptInterface
    public void testWebViewUrl(String url, boolean isNetWeb) {
        if (mWebView != null) {
            File file = new File(FileUtil.getFileRootdir() + "h5");
            String filepath = "file://" + file.getPath();
            final String urls = isNetWeb ? url : (filepath + url);
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.clearCache(true);
                    mWebView.loadUrl(urls);
                }
            });
        }
    }

    /**
     * 测试-FPH5地址访问
     * 访问的方法不是异步的情况，直接刷新网页
     */
    @JavascriptInterface
    public void testFpWebViewUrl(String url, boolean isNetPath) {
        // Follows the same path rule as testWebViewUrl, but targets the second-screen view and
        // does not clear the cache. The call is ignored until that view is set.
        if (secondScreenWebView != null) {
            File file = new File(FileUtil.getFileRootdir() + "h5");
            String filepath = "file://" + file.getPath();
            final String urls = isNetPath ? url : (filepath + url);
            secondScreenWebView.post(new Runnable() {
                @Override
                public void run() {
                    secondScreenWebView.loadUrl(urls);
                }
            });
        }
    }

    /***
     * 主屏调用的方法，将H5地址在副屏上展示
     */
    public void setSecondScreenWebView(X5WebView fzwebView) {
        // This view is the target of jsSecondScreenWebViewCallBack and testFpWebViewUrl.
        this.secondScreenWebView = fzwebView;
    }

    @JavascriptInterface
    public void showInputKeyWord() {
        L.i(TAG, "showInputKeyword....");
        InputMethodManager imm = (InputMethodManager)
                mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard for the main view's window with SHOW_FORCED. A second call
        // therefore hides it again.
        imm.toggleSoftInputFromWindow(mWebView.getWindowToken(), 0, InputMethodManager.SHOW_FORCED);
    }

    @JavascriptInterface
    public void delProcessCommodity() {
        L.i(TAG, "delProcessCommodity");
        DbManager dbManager = DBUtils.getInstance().creatDBManger();
        try {
            // Drops the whole ProcessCommodityEntity table instead of deleting rows. Failures are
            // only printed.
            dbManager.dropTable(ProcessCommodityEntity.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /***
     * H5调用 清除数据库使用的方法
     * @return 最后一次公网访问的时间，作为是否调用清除的条件使用
     */
    @JavascriptInterface
    public String getLastRequestTime() {
        String reslut = UserProvider.getInstance().getLastRequestTime();
        L.i(TAG, "getLastRequestTime:" + reslut);
        return reslut;
    }

    @JavascriptInterface
    public void getLastUserName() {
        // A delay of 0 queues the preference read and the callback on the view's thread, so the
        // bridge call returns at once. An unset shopcode is sent as an empty string.
        mWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                String shopcode = SpUtil.getString(mContext, "shopcode", "");
                L.i(TAG, "最后一个登录账号：" + shopcode);
                mWebView.loadUrl("javascript:getLastUserNameCallBack(" + JSONObject.quote(shopcode) + ")");
            }
        }, 0);
    }

    @JavascriptInterface
    public long getDBSize() {
        // Returns 0 when the size cannot be read, so an empty database and a read failure look the
        // same to the page.
        long dbSize = 0;
        try {
            dbSize = FileUtil.getFileSize(new File(FileUtil.getPrivateFileRootdir() + "db"));
        } catch (Exception e) {
            L.e(TAG, "读取数据库文件大小异常:" + e.getMessage());
        }
        return dbSize;
    }

    /**
     * 保存操作日志到数据库
     */
    @JavascriptInterface
    public void saveOperationLogs(String logInfo) {
        L.i(TAG, "saveOperationLogs:\t" + logInfo);
        try {
            // logInfo must be one OperationLogEntity in JSON. saveOrUpdate updates the row with
            // the same id instead of adding a second one. Any parse or database error is only
            // printed.
            OperationLogEntity logEntity = GsonUtil.creatSipmleGson().fromJson(logInfo, OperationLogEntity.class);
            DBUtils.getInstance().creatDBManger().saveOrUpdate(logEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取未上传的操作日志
     */
    @JavascriptInterface
    public String getOperationLogs() {
        DbManager dbManager = DBUtils.getInstance().creatDBManger();
        String logStr = "";
        try {
            // Only rows whose isUpload is 0 are returned. No rows, or a database error, gives an
            // empty string rather than [].
            List<OperationLogEntity> observerList = dbManager.selector(OperationLogEntity.class)
                    .where("isUpload", "=", 0).findAll();
            if (observerList != null && observerList.size() > 0) {
                logStr = GsonUtil.creatSipmleGson().toJson(observerList);
            } else {
                L.i(TAG, "暂无未上传日志信息");
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return logStr;
    }

    /***
     * 更新传递日志信息
     */
    @JavascriptInterface
    public void updataOperationLogs(String operationString) {
        if (!StringUtil.isEmpty(operationString)) {
            // Parses a JSON array of logs and marks each one uploaded by saving it with isUpload
            // set to 1. Each entry is saved separately, so a failed save does not stop the rest. A
            // null or empty string is ignored.
            Type typeToken = new TypeToken<Collection<OperationLogEntity>>() {
            }.getType();
            ArrayList<OperationLogEntity> json = GsonUtil.creatSipmleGson().fromJson(operationString, typeToken);
            //标记日志有没有被上传
            for (OperationLogEntity temp : json) {
                temp.setIsUpload(1);
                try {
                    DBUtils.getInstance().creatDBManger().saveOrUpdate(temp);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @JavascriptInterface
    public String getCapsLockStatus() {
        L.i(TAG, "getCapsLockStatus:" + (capslock ? "lock" : "no lock"));
        return capslock ? "1" : "0";
    }

    /**
     * 调试H5：网页主动调用全键盘
     */
    @JavascriptInterface
    public void changeKeyWord(String signal) {
        L.i(TAG, "changeKeyWord:" + signal);
        // Only the exact string "1" opens the keyboard. Anything else, including null, posts the
        // close event.
        if ("1".equals(signal)) {
            EventBus.getDefault().post(MyEventBusEnum.openSoftKeyBoard);
        } else {
            EventBus.getDefault().post(MyEventBusEnum.closeSoftKeyBoard);
        }
    }
}
