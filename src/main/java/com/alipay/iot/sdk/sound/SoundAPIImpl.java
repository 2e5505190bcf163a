/*
 * Starts a sound-bank fetch over IPC, then polls its status every CHECK_INTERVAL milliseconds
 * until a final status arrives, and reports it through FetchSoundBankCallback. fetchSoundBank
 * stores appId, bankName and callback in fields that the polling runnable reads, then sets
 * isFetching and schedules the first poll. Each poll makes its IPC call on a new thread and posts
 * the reply back to the main looper. There, status 2 schedules another poll and any other status
 * ends polling and calls Finished. isFetching allows one fetch at a time per instance.
 */
package com.alipay.iot.sdk.sound;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.service.proto.SoundPb;

import java.lang.reflect.InvocationTargetException;

public class SoundAPIImpl implements SoundAPI {
    private static final String TAG = "SoundAPIImpl";

    @Override
    public void initialize(Context context, String isvId) {

    }

    @Override
    public void finallize() {

    }

    /**
     * Bound to the main looper, so poll scheduling and every Finished call run on the main thread,
     * whichever thread called fetchSoundBank.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    FetchSoundBankCallback callback;
    String appId, bankName;
    /**
     * True from a successful start until a poll returns a status other than 2, a null reply, or a
     * reflection error; while it is true, fetchSoundBank returns false.
     */
    boolean isFetching = false;
    /**
     * With a 100 ms delay, one fetch makes roughly ten status calls a second.
     */
    static long CHECK_INTERVAL = 100L;


    /**
     * Returns true only when the start call sends back a non-null reply. The fields are
     * overwritten before the IPC call, so a failed start still replaces the stored callback and
     * names.
     */
    @Override
    public boolean fetchSoundBank(String appId, String name, FetchSoundBankCallback callback) {
        if (isFetching) {
            Log.w(TAG, "Last fetching is not finished.");
            return false;
        }
        this.callback = callback;
        this.appId = appId;
        this.bankName = name;

        SoundPb.FetchSoundBankReq requestPb = SoundPb.FetchSoundBankReq.newBuilder()
                .setAppId(appId)
                .setBankName(name)
                .build();
        try {
            SoundPb.FetchSoundBankRsp rsp = (SoundPb.FetchSoundBankRsp) APIManager.getInstance().getIpcClientAPI().IpcCallWithPb(
                    "rpcFetchSoundBank",
                    requestPb,
                    SoundPb.FetchSoundBankRsp.class
            );

            if (rsp != null) {
                // This flag is only logged; polling starts whenever the reply is non-null,
                // whatever its value.
                boolean finished = rsp.getStartFetchOk();
                Log.i(TAG, "The FetchSoundBank rsp is : " + finished);
                // Set before the first poll is posted, so any call made until polling ends is
                // turned away.
                isFetching = true;
                handler.postDelayed(runnable, CHECK_INTERVAL);
                return true;
            } else {
                Log.e(TAG, "The output message is null");
                return false;
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Runs on the main looper and starts a new thread on each tick, which keeps the blocking
     * status call off the main thread; the reply is then handed back through handler.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        SoundPb.FetchSoundBankStatusReq requestPb = SoundPb.FetchSoundBankStatusReq.newBuilder()
                                .setAppId(appId)
                                .setBankName(bankName)
                                .build();
                        final SoundPb.FetchSoundBankStatusRsp rsp
                                = (SoundPb.FetchSoundBankStatusRsp) APIManager.getInstance().getIpcClientAPI().IpcCallWithPb(
                                "rpcFetchSoundBankStatus",
                                requestPb,
                                SoundPb.FetchSoundBankStatusRsp.class
                        );

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Cleared before the switch runs, so code inside callback.Finished
                                // can start a new fetch at once.
                                isFetching = rsp != null && rsp.getStatus() == 2;
                                if (rsp != null) {
                                    int status = rsp.getStatus();
                                    Log.i(TAG, "The rpcFetchSoundBankStatus rsp is : " + status);

                                    switch (status) {
                                        case 0:
                                            // fetch finished: hand over the sound bank
                                            if (callback != null) {
                                                SoundBankImpl soundBank =
                                                        new SoundBankImpl(appId, bankName);
                                                callback.Finished(soundBank);
                                            }
                                            break;
                                        // Status 1, like any status other than 0 and 2, ends the
                                        // fetch with a null bank.
                                        case 1:
                                            if (callback != null) {
                                                callback.Finished(null);
                                            }
                                            break;
                                        case 2:
                                            // still fetching: poll again
                                            handler.postDelayed(runnable, CHECK_INTERVAL);
                                            break;
                                        default:
                                            if (callback != null) {
                                                callback.Finished(null);
                                            }
                                            break;
                                    }
                                } else {
                                    // A null reply also ends polling, since isFetching was set
                                    // false above, and reports a null bank.
                                    Log.e(TAG, "rpcFetchSoundBankStatus output message is null");
                                    if (callback != null) {
                                        callback.Finished(null);
                                    }
                                }
                            }
                        });
                    } catch (NoSuchMethodException e) {
                        // On a reflection error, the worker thread clears isFetching, but Finished
                        // is never called, so the callback gets no result for this fetch.
                        e.printStackTrace();
                        isFetching = false;
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                        isFetching = false;
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        isFetching = false;
                    }
                }
            }).start();

        }
    };

}
