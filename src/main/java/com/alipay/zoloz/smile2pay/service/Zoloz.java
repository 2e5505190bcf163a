/*
 * Wraps a payment service in another app that is reached through Android service binding. It
 * offers verify, metadata, install and uninstall calls, and reports results as maps passed to a
 * ZolozCallback. Each public call first checks whether an earlier operation is still busy; if so,
 * it reposts itself on the main thread every 100 ms. With no proxy yet, a call binds the service
 * and starts a worker thread. That thread waits on mLock for up to 15 seconds until
 * onServiceConnected stores the proxy and notifies, then makes the remote call. With a proxy
 * already held, the call goes straight to the service. The flags mRunning and mZolozVerifyCallback
 * make up the busy state shared by all these paths, and callback turns failures into coded error
 * maps.
 */
package com.alipay.zoloz.smile2pay.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class Zoloz {
    /**
     * Single process-wide instance, created lazily by getInstance.
     */
    private static Zoloz sInstance;
    /**
     * Longest time a worker thread waits for the connection, in ms: 30 * 500 = 15000.
     */
    final static public int LOCK_WAIT_TIME = 30 * 500;
    /**
     * Delay in ms between retries while another operation is still busy.
     */
    final static public int LOOP_TIME = 100;
    private static final String TAG = "zolozTime";

    private Context mContext;
    /**
     * Set only by the Activity constructor, which getInstance never calls. bindZolozService uses
     * this activity's application context only when mContext is null.
     */
    private Activity mActivityContext;
    /**
     * Stored by zolozInstall and sent to the service's zolozInstall each time onServiceConnected
     * runs.
     */
    private Map mSmile2PayMerchantInfo;

    /**
     * Non-null from onServiceConnected until onServiceDisconnected. Every public method treats
     * null here as the signal to bind first.
     */
    private ISmile2PayService mISmile2PayService = null;
    /**
     * Callback of the operation in flight. While non-null, zolozVerify and the two-argument
     * zolozGetMetaInfo defer themselves. It is cleared once a result or an error map has been
     * delivered.
     */
    private ZolozCallback mZolozVerifyCallback;
    /**
     * Monitor that worker threads wait on and that onServiceConnected notifies once the proxy has
     * been set.
     */
    private Object mLock = new Object();
    private String mMetaInfo = "";
    /**
     * Tied to the main looper, so every delayed retry runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True while a worker thread is waiting for the connection or making its remote call. All
     * public entry points poll it before starting.
     */
    private final AtomicBoolean mRunning = new AtomicBoolean(false);

    /**
     * Package and action of the bind intent, so the service is resolved only inside that package.
     */
    final static public String SMILE2PAY_PACKAGE = "com.alipay.zoloz.smile";
    final static public String SMILE2PAY_SERVICE = "com.alipay.zoloz.smile2pay.service.Smile2PayService";

    private Zoloz(Activity activityContext) {
        mActivityContext = activityContext;
    }

    private Zoloz(Context context) {
        mContext = context;
    }

    /**
     * Error codes sent through callback; each one has a message entry in map below.
     */
    private static String DISCONNECT_ERROR = "Z1070";
    private static String SMILE_APP_ERROR = "Z1071";
    private static String SMILE_SERVICE_ERROR = "Z1072";
    private static String VERIFY_ERROR = "Z1073";
    private static String VERIFY_ERROR2 = "Z1074";
    private static String GET_METAINFO_ERROR = "Z1075";
    private static String GET_METAINFO_ERROR2 = "Z1076";

    /**
     * Lookup from error code to a human-readable message, filled once by an instance initializer.
     */
    private static Map map = new HashMap() {
        {
            put(DISCONNECT_ERROR, "刷脸服务断开连接");
            put(SMILE_APP_ERROR, "调用刷脸app出错，请检查是否安装刷脸app");
            put(SMILE_SERVICE_ERROR, "刷脸服务异常");
            put(VERIFY_ERROR, "调用刷脸异常");
            put(VERIFY_ERROR2, "调用刷脸异常了");
            put(GET_METAINFO_ERROR, "获取metainfo异常");
            put(GET_METAINFO_ERROR2, "获取metainfo异常了");
        }
    };

    /**
     * Formats a code as "message(code)"; for example, SMILE_SERVICE_ERROR gives its message
     * followed by "(Z1072)". A code missing from map gives "null(code)".
     */
    public static String getMessage(String bizError) {
        return String.format("%s(%s)", map.get(bizError), bizError);
    }

    /**
     * Builds an error map with the same code in both code and subCode, and adds msg only for codes
     * found in map. It then clears mZolozVerifyCallback so deferred calls can proceed. With a null
     * callback it only logs.
     */
    private void callback(ZolozCallback callback, String bizError) {
        if (callback != null) {
            Map loziVerifyResponse = new HashMap();
            loziVerifyResponse.put("code", bizError);
            loziVerifyResponse.put("subCode", bizError);
            if (map.containsKey(bizError)) {
                loziVerifyResponse.put("msg", getMessage(bizError));
            }
            callback.response(loziVerifyResponse);
            mZolozVerifyCallback = null;
        } else {
            Log.e(TAG, "callback is null");
        }
    }

    /**
     * Double-checked lazy creation. The Context from the first call is kept, and the argument on
     * later calls is ignored.
     */
    public static Zoloz getInstance(Context context) {
        if (sInstance == null) {
            synchronized (Zoloz.class) {
                if (sInstance == null) {
                    Zoloz instance = new Zoloz(context);
                    Log.i(TAG, "zoloz getInstance");
                    sInstance = instance;
                }
            }
        }
        return sInstance;
    }

    /**
     * Runs on a Binder thread when the service returns a verify result. It delivers the result
     * once to the pending callback, clears it, then unregisters itself, so each zolozVerify
     * registers it again.
     */
    private ISmile2PayServiceCallback mISmile2PayServiceCallback = new ISmile2PayServiceCallback.Stub() {
        @Override
        public void smile2PayResponse(Map response) {
            if (mZolozVerifyCallback != null) {
                mZolozVerifyCallback.response(response);
                mZolozVerifyCallback = null;
            }
            try {
                Log.i(TAG, "zolozRemoveCallback");
                mISmile2PayService.zolozRemoveCallback(mISmile2PayServiceCallback);
            } catch (Throwable t) {
                Log.e(TAG, "zolozRemoveCallback except:" + t);
            }
        }
    };
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        // Fails any pending operation with DISCONNECT_ERROR and drops the proxy, so the next
        // public call binds again.
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "onServiceDisconnected");
            callback(mZolozVerifyCallback, DISCONNECT_ERROR);
            mZolozVerifyCallback = null;
            mRunning.set(false);
            mISmile2PayService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the binder through asInterface, so calls go either to a local object or to a
            // remote proxy.
            mISmile2PayService = ISmile2PayService.Stub.asInterface(service);
            Log.d(TAG, "onServiceConnected");
            try {
                // Sends the stored merchant info on every connection, so a rebind after a
                // disconnect installs it again. Failures here are only logged, and the waiting
                // worker is still notified.
                mISmile2PayService.zolozInstall(mSmile2PayMerchantInfo);
            } catch (Throwable e) {
                Log.e(TAG, "onServiceConnected:" + e);
            }
            // notify must hold the monitor. It wakes one worker thread blocked in mLock.wait.
            synchronized (mLock) {
                mLock.notify();
            }
        }
    };

    /**
     * Starts a verification. The result comes later through mISmile2PayServiceCallback, not from
     * this method or its worker.
     */
    public void zolozVerify(final String zimId, final Map params, final ZolozCallback zolozCallback) {
        // While busy, the call does not queue; it reposts the same arguments after LOOP_TIME ms on
        // the main thread, and keeps doing so until both flags are clear.
        if (mRunning.get() || mZolozVerifyCallback != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    zolozVerify(zimId, params, zolozCallback);
                }
            }, LOOP_TIME);
            return;
        }
        if (TextUtils.isEmpty(zimId) || (zolozCallback == null)) {
            Log.e(TAG, "zimId or zolozVerifyCallback is null, fail!");
            mRunning.set(false);
            // Checked only after the busy test, so a reposted call with bad arguments throws from
            // inside the main-thread handler.
            throw new IllegalArgumentException("zimId or zolozVerifyCallback is null");
        }
        // Claims the busy slot before binding, so overlapping calls are deferred from this point
        // on.
        mZolozVerifyCallback = zolozCallback;

        Log.i(TAG, "zolozVerify");
        try {
            if (mISmile2PayService == null) {
                // bindService returns false when the intent resolves to no bindable service, and
                // this is reported as SMILE_APP_ERROR.
                boolean bBindSuccess = bindZolozService();
                if (!bBindSuccess) {
                    Log.e(TAG, "bind service fail!");
                    mRunning.set(false);
                    callback(zolozCallback, SMILE_APP_ERROR);
                    return;
                }
                // Set before the worker starts, so deferred calls keep waiting until it finishes.
                mRunning.set(true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            synchronized (mLock) {
                                // Returns on notify from onServiceConnected or after 15000 ms,
                                // whichever comes first. The null check below tells the two
                                // outcomes apart.
                                mLock.wait(LOCK_WAIT_TIME);
                            }
                            if (mISmile2PayService != null) {
                                Log.i(TAG, "zolozAddCallback");
                                // Registers the response callback before starting the verify, so
                                // the service has somewhere to deliver the result.
                                mISmile2PayService.zolozAddCallback(mISmile2PayServiceCallback);
                                mISmile2PayService.zolozVerify(zimId, params);
                                Log.i(TAG, "zolozVerify end");
                            } else {
                                mRunning.set(false);
                                callback(zolozCallback, SMILE_SERVICE_ERROR);
                            }
                        } catch (Throwable e) {
                            Log.e(TAG, "zolozVerify fail:" + e);
                            mRunning.set(false);
                            callback(zolozCallback, VERIFY_ERROR);
                        } finally {
                            // Clears the running flag on every exit path. After a successful call,
                            // mZolozVerifyCallback stays set until the response arrives.
                            mRunning.set(false);
                        }
                    }
                }).start();
            } else {
                Log.i(TAG, "zolozAddCallback");
                mISmile2PayService.zolozAddCallback(mISmile2PayServiceCallback);
                // Runs on the caller's thread. A remote exception here reaches the outer catch and
                // is reported as VERIFY_ERROR2.
                mISmile2PayService.zolozVerify(zimId, params);
                Log.i(TAG, "zolozVerify end");
            }

        } catch (Throwable e) {
            Log.e(TAG, "zolozVerify fail:" + e);
            mRunning.set(false);
            callback(zolozCallback, VERIFY_ERROR2);
        }
    }

    /**
     * Asks the service for metadata, passing info. The result goes straight to the callback as
     * code "1000" plus the returned string under "metainfo".
     */
    public void zolozGetMetaInfo(final Map info, final ZolozCallback zolozCallback) {
        if (mRunning.get() || mZolozVerifyCallback != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    zolozGetMetaInfo(info, zolozCallback);
                }
            }, LOOP_TIME);
            return;
        }
        if (zolozCallback == null) {
            Log.e(TAG, "zolozCallback is null, fail!");
            mRunning.set(false);
            throw new IllegalArgumentException("zolozGetMetaInfo zolozCallback null");
        }
        mZolozVerifyCallback = zolozCallback;

        Log.i(TAG, "zolozGetMetaInfo");
        try {
            if (mISmile2PayService == null) {
                boolean bBindSuccess = bindZolozService();
                if (!bBindSuccess) {
                    Log.e(TAG, "bind service fail!");
                    mRunning.set(false);
                    callback(zolozCallback, SMILE_APP_ERROR);
                    return;
                }
                mRunning.set(true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            synchronized (mLock) {
                                mLock.wait(LOCK_WAIT_TIME);
                            }
                            if (mISmile2PayService != null) {
                                // The returned string is also kept in mMetaInfo, which both
                                // metadata variants overwrite.
                                mMetaInfo = mISmile2PayService.zolozGetMetaInfo(info);
                                Map smile2PayResponse = new HashMap();
                                smile2PayResponse.put("code", "1000");
                                smile2PayResponse.put("metainfo", mMetaInfo);
                                zolozCallback.response(smile2PayResponse);
                                // Clears the slot only after delivery; on failure, callback clears
                                // it instead.
                                mZolozVerifyCallback = null;
                                Log.i(TAG, "zolozGetMetaInfo end");
                            } else {
                                mRunning.set(false);
                                callback(zolozCallback, SMILE_SERVICE_ERROR);
                            }
                        } catch (Throwable e) {
                            Log.e(TAG, "zolozGetMetaInfo fail:" + e);
                            mRunning.set(false);
                            callback(zolozCallback, GET_METAINFO_ERROR);
                        } finally {
                            mRunning.set(false);
                        }
                    }
                }).start();
            } else {
                mMetaInfo = mISmile2PayService.zolozGetMetaInfo(info);
                Map smile2PayResponse = new HashMap();
                smile2PayResponse.put("code", "1000");
                smile2PayResponse.put("metainfo", mMetaInfo);
                zolozCallback.response(smile2PayResponse);
                mZolozVerifyCallback = null;
                Log.i(TAG, "zolozGetMetaInfo end");
            }

        } catch (Throwable e) {
            Log.e(TAG, "zolozGetMetaInfo fail:" + e);
            mRunning.set(false);
            callback(zolozCallback, GET_METAINFO_ERROR2);
        }
    }

    /**
     * Defers only on mRunning, not on mZolozVerifyCallback. A null callback or a failed bind
     * returns with no response, and exceptions are only logged, never reported to the callback.
     */
    public void zolozGetMetaInfo(final ZolozCallback zolozCallback) {
        if (mRunning.get()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    zolozGetMetaInfo(zolozCallback);
                }
            }, LOOP_TIME);
            return;
        }
        if (zolozCallback == null) {
            Log.e(TAG, "zolozCallback is null, fail!");
            mRunning.set(false);
            return;
        }

        Log.i(TAG, "zolozGetMetaInfo");
        try {
            if (mISmile2PayService == null) {
                boolean bBindSuccess = bindZolozService();
                if (!bBindSuccess) {
                    Log.e(TAG, "bind service fail!");
                    mRunning.set(false);
                    return;
                }
                mRunning.set(true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            synchronized (mLock) {
                                mLock.wait(LOCK_WAIT_TIME);
                            }
                            if (mISmile2PayService != null) {
                                // Uses the service's no-argument zolozGetMeta, unlike the
                                // two-argument variant.
                                mMetaInfo = mISmile2PayService.zolozGetMeta();
                                Map smile2PayResponse = new HashMap();
                                smile2PayResponse.put("code", "1000");
                                smile2PayResponse.put("metainfo", mMetaInfo);
                                zolozCallback.response(smile2PayResponse);
                                Log.i(TAG, "zolozGetMetaInfo end");
                            }
                        } catch (Throwable e) {
                            Log.e(TAG, "zolozGetMetaInfo fail:" + e);
                        } finally {
                            mRunning.set(false);
                        }
                    }
                }).start();
            } else {
                mMetaInfo = mISmile2PayService.zolozGetMeta();
                Map smile2PayResponse = new HashMap();
                smile2PayResponse.put("code", "1000");
                smile2PayResponse.put("metainfo", mMetaInfo);
                zolozCallback.response(smile2PayResponse);
                Log.i(TAG, "zolozGetMetaInfo end");
            }

        } catch (Throwable e) {
            mRunning.set(false);
            Log.e(TAG, "zolozGetMetaInfo fail:" + e);
        }
    }

    /**
     * Stores info for onServiceConnected to send. When a proxy already exists, this method makes
     * no remote call, and the info reaches the service on the next connection.
     */
    public void zolozInstall(final Map info) {
        if (mRunning.get()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    zolozInstall(info);
                }
            }, LOOP_TIME);
            return;
        }

        Log.i(TAG, "zolozInstall");
        mSmile2PayMerchantInfo = info;
        try {
            if (mISmile2PayService == null) {
                boolean bBindSuccess = bindZolozService();
                if (!bBindSuccess) {
                    Log.e(TAG, "bind service fail!");
                    return;
                }
                mRunning.set(true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            synchronized (mLock) {
                                // The worker only holds the busy flag until the connection arrives
                                // or the wait times out. The actual install is sent by
                                // onServiceConnected.
                                mLock.wait(LOCK_WAIT_TIME);
                            }
                            Log.i(TAG, "zolozInstall end");
                        } catch (Throwable e) {
                            Log.e(TAG, "zolozInstall fail:" + e);
                        } finally {
                            mRunning.set(false);
                        }
                    }
                }).start();
            } else {
                Log.i(TAG, "zolozInstall end");
            }

        } catch (Throwable e) {
            mRunning.set(false);
            Log.e(TAG, "zolozInstall fail:" + e);
        }
    }


    /**
     * Returns false only when binding fails. A deferred call, an existing connection or a started
     * bind all return true. While busy, the retry posted below calls the one-argument
     * zolozInstall.
     */
    public boolean zolozInstall(final Map info, String flag) {
        boolean zolozInstallFlag = true;
        if (mRunning.get()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    zolozInstall(info);
                }
            }, LOOP_TIME);
            return zolozInstallFlag;
        }
        Log.i(TAG, "zolozInstall");
        mSmile2PayMerchantInfo = info;
        try {
            if (mISmile2PayService == null) {
                boolean bBindSuccess = bindZolozService();
                if (!bBindSuccess) {
                    Log.e(TAG, "bind service fail!");
                    zolozInstallFlag = false;
                } else {
                    mRunning.set(true);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                synchronized (mLock) {
                                    mLock.wait(LOCK_WAIT_TIME);
                                }
                                if (mISmile2PayService != null) {
                                    // Sends info after connecting, in addition to the send that
                                    // onServiceConnected makes with the same stored map.
                                    mISmile2PayService.zolozInstall(info);
                                }
                                Log.i(TAG, "zolozInstall end");
                            } catch (Throwable e) {
                                Log.e(TAG, "zolozInstall fail:" + e);
                            } finally {
                                mRunning.set(false);
                            }
                        }
                    }).start();
                }
            } else {
                Log.i(TAG, "zolozInstall end");
            }
        } catch (Throwable e) {
            mRunning.set(false);
            Log.e(TAG, "zolozInstall fail:" + e);
        }
        return zolozInstallFlag;
    }

    /**
     * Binds when needed, and after connecting calls the service's zolozUninstall. When a proxy
     * already exists, the else branch below only logs.
     */
    public void zolozUninstall() {
        if (mRunning.get()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    zolozUninstall();
                }
            }, LOOP_TIME);
            return;
        }

        Log.i(TAG, "zolozUninstall");
        try {
            if (mISmile2PayService == null) {
                boolean bBindSuccess = bindZolozService();
                if (!bBindSuccess) {
                    Log.e(TAG, "bind service fail!");
                    return;
                }
                mRunning.set(true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            synchronized (mLock) {
                                mLock.wait(LOCK_WAIT_TIME);
                            }
                            if (mISmile2PayService != null) {
                                mISmile2PayService.zolozUninstall();
                            }
                            Log.i(TAG, "zolozUninstall end");
                        } catch (Throwable e) {
                            Log.e(TAG, "zolozUninstall fail:" + e);
                        } finally {
                            mRunning.set(false);
                        }
                    }
                }).start();
            } else {
                Log.i(TAG, "zolozUninstall end");
            }

        } catch (Throwable e) {
            mRunning.set(false);
            Log.e(TAG, "zolozUninstall fail:" + e);
        }
    }

    /**
     * Builds an intent that names both the action and the package. It binds with mContext if set,
     * otherwise with the activity's application context, and returns false when neither is set.
     * BIND_AUTO_CREATE starts the service if it is not already running.
     */
    boolean bindZolozService() {
        Intent intent = new Intent();
        intent.setAction(SMILE2PAY_SERVICE);
        intent.setPackage(SMILE2PAY_PACKAGE);
        boolean ret = false;
        if (mContext != null) {
            ret = mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } else if (mActivityContext != null) {
            ret = mActivityContext.getApplicationContext().bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
        Log.i(TAG, "bindZolozService:" + ret);
        return ret;
    }
}
