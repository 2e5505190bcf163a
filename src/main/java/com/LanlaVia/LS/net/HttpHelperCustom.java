/*
 * Provides one shared HTTP helper built on xUtils and HttpURLConnection. The query_Map calls send
 * headers and form parameters, read the reply as a JSON envelope, and pass the caller only its
 * result or its errmsg. The query_Json calls send a raw JSON body and hand back the server's text
 * unparsed. Every query first checks NetWorkStatus and, when offline, fails at once with a
 * localized message. The remaining methods use HttpURLConnection directly: one returns a body
 * stream, one downloads to a file with progress callbacks, and one sends a POST on a thread pool
 * without reporting its result.
 */
package com.LanlaVia.LS.net;

import android.content.Context;

import com.LanlaVia.LS.R;
import com.LanlaVia.LS.config.ResponseCode;
import com.LanlaVia.LS.entity.response.JsonBaseResponseEntity;
import com.LanlaVia.LS.util.JsonResponseUtil;
import com.example.mylibrary.net.DownloadProgressCallback;
import com.example.mylibrary.thread.ThreadPoolExeManager;
import com.example.mylibrary.utils.L;
import com.example.mylibrary.utils.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpHelperCustom {
    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    private static HttpHelperCustom helper;
    /**
     * Used here only to look up the offline message string; getInstance replaces it on every call,
     * so it holds the most recent caller's Context.
     */
    private Context mContext;


    private HttpHelperCustom(Context context) {
        this.mContext = context;
    }

    /**
     * Creates the helper lazily, then overwrites its Context on each call, so string lookups use
     * whichever Context was passed last.
     */
    public static HttpHelperCustom getInstance(Context context) {
        if (HttpHelperCustom.helper == null) {
            HttpHelperCustom.helper = new HttpHelperCustom(context);
        }
        HttpHelperCustom.helper.mContext = context;
        return HttpHelperCustom.helper;
    }

    /**
     * @param methodName 接口名称
     * @param params     消息参数
     * @param callback   回调对象
     */
    public Callback.Cancelable query_Map(String methodName, Map<String, String> params, final HttpCallbackCustom callback) {
        // Delegates with showToast true, GET and no headers.
        return query_Map(true, HttpMethod.GET, methodName, null, params, callback);
    }

    /**
     * Delegates with showToast false, keeping the caller's method and headers.
     */
    public Callback.Cancelable query_Map(HttpMethod method, String methodName, Map<String, String> head, Map<String, String> params, final HttpCallbackCustom callback) {
        return query_Map(false, method, methodName, head, params, callback);
    }

    public Callback.Cancelable query_Map(boolean showToast, String methodName, Map<String, String> params, final HttpCallbackCustom callback) {
        // Delegates with GET and no headers.
        return query_Map(showToast, HttpMethod.GET, methodName, null, params, callback);
    }

    public Callback.Cancelable query_Map(boolean showToast, HttpMethod method, String methodName, Map<String, String> head, Map<String, String> params, final HttpCallbackCustom callback) {
        // Stays null on the offline path, so callers must null-check the returned handle before
        // cancelling.
        Callback.Cancelable callback_ = null;
        // The offline failure is delivered synchronously on the caller's thread, before any
        // request is built.
        if (NetWorkStatus.Instance.isOnLine() == false) {// 没有网络
            callback.onFailed(this.mContext.getString(R.string.network_noConnected));
            return callback_;
        }
        // methodName is used as the full request URL.
        final RequestParams params_ = new RequestParams(methodName);
        params_.setMethod(method);
        // Read timeout is 60 000 ms and connect timeout is 15 000 ms.
        params_.setReadTimeout(1000 * 60);
        //15s连接超时
        params_.setConnectTimeout(1000 * 15);
        // A null or empty head map adds no headers; otherwise each entry becomes a request header.
        if (head != null && !head.isEmpty()) {
            Iterator<Map.Entry<String, String>> entries = head.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, String> entry = entries.next();
                params_.addHeader(entry.getKey(), entry.getValue());
            }
        }
        // A null or empty params map sends no parameters; otherwise each entry is added as a body
        // parameter.
        if (params != null && !params.isEmpty()) {
            Iterator<Map.Entry<String, String>> entries = params.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, String> entry = entries.next();
                params_.addBodyParameter(entry.getKey(), entry.getValue());
            }
        }
        // Asynchronous request. If it is cancelled, the empty onCancelled runs and the caller's
        // callback hears nothing.
        callback_ = x.http().request(method, params_, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                L.d(params_.toString() + "\n----->>>result:\t" + result);
                // The reply is parsed as an envelope: only when its success field equals
                // ResponseCode.NETWORKSUCCESS does its result reach onSuccess; any other value
                // sends errmsg to onFailed.
                JsonBaseResponseEntity jsonBaseResponseEntity = JsonResponseUtil.paresJsonResponse(result);
                if (jsonBaseResponseEntity.getSuccess() == ResponseCode.NETWORKSUCCESS) {
                    callback.onSuccess(jsonBaseResponseEntity.getResult());
                } else {
                    callback.onFailed(jsonBaseResponseEntity.getErrmsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport and HTTP errors reach the caller only as the exception message, which
                // can be null.
                L.i(params_.toString() + "\n----->>>result:\t" + ex.getMessage());
                callback.onFailed(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException ex) {

            }

            @Override
            public void onFinished() {

            }
        });
        return callback_;
    }

    /**
     * Blocking variant with the same setup: requestSync runs the request on the calling thread,
     * and the callback fires before this method returns.
     */
    public void query_Map_Sync(HttpMethod method, String methodName, Map<String, String> head, Map<String, String> params, final HttpCallbackCustom callback) {
        if (NetWorkStatus.Instance.isOnLine() == false) {// 没有网络
            callback.onFailed(this.mContext.getString(R.string.network_noConnected));
            return;
        }
        final RequestParams params_ = new RequestParams(methodName);
        params_.setMethod(method);
        params_.setReadTimeout(1000 * 60);
        //15s连接超时
        params_.setConnectTimeout(1000 * 15);
        if (head != null && !head.isEmpty()) {
            Iterator<Map.Entry<String, String>> entries = head.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, String> entry = entries.next();
                params_.addHeader(entry.getKey(), entry.getValue());
            }
        }
        if (params != null && !params.isEmpty()) {
            Iterator<Map.Entry<String, String>> entries = params.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, String> entry = entries.next();
                params_.addBodyParameter(entry.getKey(), entry.getValue());
            }
        }
        try {
            x.http().requestSync(method, params_, new Callback.TypedCallback<String>() {
                @Override
                public Type getLoadType() {
                    // Declaring String as the load type makes the response body arrive in
                    // onSuccess as text.
                    return String.class;
                }

                @Override
                public void onSuccess(String result) {
                    L.d(params_.toString() + "\n----->>>result:\t" + result);
                    JsonBaseResponseEntity jsonBaseResponseEntity = JsonResponseUtil.paresJsonResponse(result);
                    if (jsonBaseResponseEntity.getSuccess() == ResponseCode.NETWORKSUCCESS) {
                        callback.onSuccess(jsonBaseResponseEntity.getResult());
                    } else {
                        callback.onFailed(jsonBaseResponseEntity.getErrmsg());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    L.i(params_.toString() + "\n----->>>result:\t" + ex.getMessage());
                    callback.onFailed(ex.getMessage());
                }

                @Override
                public void onCancelled(CancelledException ex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } catch (Throwable throwable) {
            // Exceptions thrown out of requestSync are only printed, so on that path the caller's
            // callback may receive nothing.
            throwable.printStackTrace();
        }
    }

    /**
     * @param methodName 接口名称
     * @param jsonStr    JSON 请求体
     * @param callback   回调对象
     */
    public void query_Json(String methodName, String jsonStr, final HttpCallbackCustom callback) {
        // Delegates with showToast true, POST and no headers.
        query_Json(true, HttpMethod.POST, methodName, null, jsonStr, callback);
    }

    public void query_Json(HttpMethod method, String methodName, String jsonStr, final HttpCallbackCustom callback) {
        // Delegates with showToast true, the given method and no headers.
        query_Json(true, method, methodName, null, jsonStr, callback);
    }


    public void query_Json(boolean showToast, String methodName, String jsonStr, final HttpCallbackCustom callback) {
        // Delegates with POST and no headers.
        query_Json(showToast, HttpMethod.POST, methodName, null, jsonStr, callback);
    }

    public void query_Json(boolean showToast, HttpMethod method, String methodName, String jsonStr, final HttpCallbackCustom callback) {
        query_Json(showToast, method, methodName, null, jsonStr, callback);
    }

    /**
     * Unlike query_Map, this sets no timeouts, so xUtils defaults apply, and it does not parse an
     * envelope.
     */
    private void query_Json(boolean showToast, HttpMethod method, String methodName, Map<String, String> head, String jsonStr, final HttpCallbackCustom callback) {
        if (NetWorkStatus.Instance.isOnLine() == false) {// 没有网络
            callback.onFailed(mContext.getString(R.string.network_noConnected));
            return;
        }
        final RequestParams params = new RequestParams(methodName);
        if (head != null && !head.isEmpty()) {
            Iterator<Map.Entry<String, String>> entries = head.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, String> entry = entries.next();
                params.addHeader(entry.getKey(), entry.getValue());
            }
        }
        // A null or empty jsonStr sends no body; otherwise the string is sent as JSON content.
        if (!StringUtil.isEmpty(jsonStr)) {
            params.setAsJsonContent(true);
            params.setBodyContent(jsonStr);
        }
        x.http().request(method, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.d(params.toString() + "\n----->>>result:\t" + result);
                // Any successful HTTP reply counts as success here, whatever its JSON says.
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                L.d(params.toString() + "\n----->>>result:\t" + ex.getMessage());
                callback.onFailed(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Returns the open body stream for a 200 response, or null for any other status or any
     * exception; the caller owns the stream and must close it. Both timeouts are 5 s.
     */
    public InputStream getInputStream(String path) {
        InputStream is = null;
        try {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);
            //如果返回值正常，数据在网络中是以流的形式得到服务器发送的数据
            if (conn.getResponseCode() == 200) {//连接成功
                is = conn.getInputStream();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return is;
    }

    /**
     * Blocking download of url into filePath, reporting start, progress, finish and errors through
     * the callback; the error code passed is 0 in every case.
     */
    public void loadFileStream(String url, String filePath, final DownloadProgressCallback callBack) {
        try {
            URL Url = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) Url.openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setRequestMethod("GET");
            conn.setInstanceFollowRedirects(true);
            conn.connect();
            L.i("ResponseCode", conn.getResponseCode() + "");
            InputStream is;
            // If the reply is still 307, a fresh GET is opened on conn.getURL(); this retry sets
            // no read timeout, unlike the first connection.
            if (conn.getResponseCode() == 307) {
                URL url_ = conn.getURL();
                conn = (HttpURLConnection) url_.openConnection();
                conn.setConnectTimeout(5 * 1000);
                conn.setRequestMethod("GET");
                conn.setInstanceFollowRedirects(true);
                conn.connect();
                L.i("ResponseCode", conn.getResponseCode() + "");
            }
            if (conn.getResponseCode() == 200) {
                is = conn.getInputStream();
                // getContentLength gives -1 when the length is unknown. In that case, or for 0,
                // onError(0) fires, and the thrown exception then reaches the outer catch, which
                // calls onError(0) again and deletes any existing file at filePath.
                int fileSize = conn.getContentLength();
                if (fileSize <= 0) {
                    callBack.onError(0);
                    throw new RuntimeException("无法获知文件大小");
                }
                if (is == null) {
                    callBack.onError(0);
                    throw new RuntimeException("无法获取文件");
                }
                // The total size is reported before any bytes are written.
                callBack.onStart(fileSize);
                // Opening the stream creates filePath or truncates it.
                final FileOutputStream FOS = new FileOutputStream(filePath);
                byte buf[] = new byte[1024];
                int numread;
                // position counts the whole percents already reported, and it rises by at most one
                // per chunk. For fileSize 200 000, the first 1024-byte chunk gives 0.512 > 0, so
                // it reports and position becomes 1. The next report waits until 2 048 bytes give
                // 1.024 > 1.
                int position = 0;
                int downLoadFilePosition = 0;
                while ((numread = is.read(buf)) != -1) {
                    FOS.write(buf, 0, numread);
                    downLoadFilePosition += numread;
                    // Float division avoids integer truncation; with 1 024 bytes of 200 000 it
                    // yields 0.512, not 0.
                    float tmpCurProgress = ((float) downLoadFilePosition * 100) / (float) fileSize;
                    if (tmpCurProgress > position) {
                        callBack.onLoading(downLoadFilePosition, fileSize);
                        position++;
                    }
                }
                // flush and getFD().sync() push the data to the device before onFinish. If any
                // step here throws, the method returns with neither onFinish nor onError, and the
                // file stays in place.
                try {
                    FOS.flush();
                    FOS.getFD().sync();
                    FOS.close();
                    is.close();
                    callBack.onFinish();
                } catch (Exception e) {
                    return;
                }
            } else {
                // Any final status other than 200 reports onError(0) and writes no file.
                callBack.onError(0);
            }
        } catch (Exception e) {
            // Any exception reports onError(0) and deletes the file at filePath, including a
            // partly written one.
            callBack.onError(0);
            e.printStackTrace();
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Sends the request on ThreadPoolExeManager's pool and returns at once. No result reaches the
     * caller, and errors are only printed.
     */
    public void post(final String url) {
        ThreadPoolExeManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    URL Url = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) Url.openConnection();
                    conn.setConnectTimeout(5 * 1000);
                    // The request is a POST with no body written.
                    conn.setRequestMethod("POST");
                    conn.setInstanceFollowRedirects(true);
                    conn.connect();
                    L.i("ResponseCode", conn.getResponseCode() + "");
                    // On a 307 the request is reopened on conn.getURL() as a GET, not a POST.
                    if (conn.getResponseCode() == 307) {
                        URL url_ = conn.getURL();
                        conn = (HttpURLConnection) url_.openConnection();
                        conn.setConnectTimeout(5 * 1000);
                        conn.setRequestMethod("GET");
                        conn.setInstanceFollowRedirects(true);
                        conn.connect();
                        L.i("ResponseCode", conn.getResponseCode() + "");
                    }
                    if (conn.getResponseCode() == 200) {
                        // On 200 the response stream is opened but never read.
                        conn.getInputStream();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
