/*
 * Syncs a scale through AclasLSTool, turning its callbacks into Handler messages so the listener
 * is called on the Handler's thread. Messages with what 0 carry the Init result, and those with
 * what 1 carry the send result or an error. In both, arg1 is 1 for success and 0 for failure, and
 * the callback text travels in a shared Bundle under "data". A successful init only logs and
 * records SOCKET_OPENED; the listener is called on a failed init or on the what-1 message, which
 * also calls UnInit. A null device reports failure straight away.
 */
package com.LanlaVia.LS.util.BarcodeScale;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.LanlaVia.LS.device.DeviceInstance;
import com.LanlaVia.LS.entity.response.SyncScaleEntity;
import com.LanlaVia.LS.entity.response.SyncScaleVM;
import com.LanlaVia.LS.enums.SyncScaleStatus;
import com.LanlaVia.LS.listener.BarcodeScaleSyncListener;
import com.LanlaVia.LS.util.AclasLSTool;
import com.example.mylibrary.utils.L;

public class BarcodeScaleOfDingJian extends InitBarcodeScale {
    private static String TAG = "BarcodeScaleOfDingJian";

    public static void syncCommoditytoBarcodeScale_dingjian(SyncScaleVM syncScaleVM, final BarcodeScaleSyncListener listener) {
        DeviceInstance device = syncScaleVM.getDevice();

        if (device != null) {

            final String ip = device.getIpaddress();

            syncScaleVM.getPluMessageEntityList();
            syncScaleVM.getClean();

            final AclasLSTool aclasLSTool = new AclasLSTool();

            final SyncScaleEntity syncScaleEntity = new SyncScaleEntity();
            final Bundle bundle = new Bundle();
            // Created on the calling thread's Looper, so that thread has to have one.
            Handler handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {

                    Bundle data = msg.getData();

                    L.i(TAG, data.getString("data"));

                    switch (msg.what) {

                        case 0:

                            // A successful connection does not notify the listener; the result
                            // comes with the later what-1 message.
                            if (msg.arg1 == 1) {
                                L.e(TAG, "顶尖条码秤连接成功，开始同步，ip:" + ip);
                                syncScaleEntity.setStatus(SyncScaleStatus.SOCKET_OPENED);

                            } else {
                                L.e(TAG, "顶尖条码秤连接失败，ip:" + ip);
                                syncScaleEntity.setStatus(SyncScaleStatus.SOCKET_NO_OPEN);
                                listener.success(false);

                            }

                            break;

                        case 1:
                            if (msg.arg1 == 1) {
                                L.e(TAG, "顶尖条码秤同步完成，ip:" + ip);
                                syncScaleEntity.setStatus(SyncScaleStatus.PLU_SYNCED);
                                listener.success(true);

                            } else {
                                L.e(TAG, "顶尖条码秤同步失败，ip:" + ip);
                                syncScaleEntity.setStatus(SyncScaleStatus.SOCKET_NO_OPEN);
                                listener.success(false);

                            }
                            // Runs after both success and failure, including errors routed here
                            // from onError, so the tool is released once a send outcome arrives.
                            aclasLSTool.UnInit();
                            break;
                    }

                    return false;
                }
            });

            // Each callback posts one message instead of calling the listener directly.
            aclasLSTool.Init(ip, new AclasLSTool.AclasLsToolListener() {
                @Override
                public void onInit(boolean flag, String message) {
                    Message message_m = handler.obtainMessage();
                    message_m.what = 0;
                    message_m.arg1 = flag ? 1 : 0;
                    // The same Bundle is reused for every callback and overwritten each time.
                    bundle.putString("data", message);
                    message_m.setData(bundle);
                    handler.sendMessage(message_m);
                }

                @Override
                public void onSendData(boolean flag, String message) {
                    Message message_m = handler.obtainMessage();
                    message_m.what = 1;
                    message_m.arg1 = !flag ? 0 : 1;
                    bundle.putString("data", message);
                    message_m.setData(bundle);
                    handler.sendMessage(message_m);
                }

                @Override
                public void onError(String errorMsg) {
                    // Errors are posted as a failed send (what 1, arg1 0), so they end the sync
                    // and release the tool just like a send failure.
                    Message message_m = handler.obtainMessage();
                    message_m.what = 1;
                    message_m.arg1 = 0;
                    bundle.putString("data", errorMsg);
                    message_m.setData(bundle);
                    handler.sendMessage(message_m);
                }
            });
        } else {
            listener.success(false);
        }
    }

}
