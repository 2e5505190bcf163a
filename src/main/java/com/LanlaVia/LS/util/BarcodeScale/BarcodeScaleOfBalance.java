/*
 * Sends a product sync to a scale over TCP on port 4001, running the network work on a pooled
 * thread and reporting back through a Handler. The worker posts SyncScaleStatus updates with
 * sendMessage. The Handler turns SOCKET_NO_OPEN into listener.success(false) and PLU_SYNCED into
 * listener.success(true), and ignores the other statuses. All updates reuse one SyncScaleEntity
 * and one Bundle created in the calling method. When the device is null, the listener is told of
 * failure at once and no thread is started.
 */
package com.LanlaVia.LS.util.BarcodeScale;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.LanlaVia.LS.device.DeviceInstance;
import com.LanlaVia.LS.entity.response.PluMessageEntity;
import com.LanlaVia.LS.entity.response.SyncScaleEntity;
import com.LanlaVia.LS.entity.response.SyncScaleVM;
import com.LanlaVia.LS.enums.SyncScaleStatus;
import com.LanlaVia.LS.listener.BarcodeScaleSyncListener;
import com.example.mylibrary.thread.ThreadPoolExeManager;
import com.example.mylibrary.utils.L;

import java.io.IOException;
import java.net.Socket;
import java.util.List;

/**
 * Holds only a log tag and the static entry point; sendMessage_btye is inherited from
 * InitBarcodeScale.
 */
public class BarcodeScaleOfBalance extends InitBarcodeScale {
    private static String TAG = "InitBarcodeScale";

    /**
     * Returns at once; the outcome arrives later through listener.success on the thread that
     * created the Handler.
     */
    public static void syncCommoditytoBarcodeScale_balance(SyncScaleVM syncScaleVM, final BarcodeScaleSyncListener listener) {
        DeviceInstance device = syncScaleVM.getDevice();

        if (device != null) {

            final String ip = device.getIpaddress();
            final List<PluMessageEntity> pluMessageEntityList = syncScaleVM.getPluMessageEntityList();
            final int clear = syncScaleVM.getClean();

            // Handler(Callback) binds to the calling thread's Looper, so this method has to be
            // called on a thread that has one.
            Handler handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    Bundle data = msg.getData();

                    // Every message posted by the worker carries the entity under the "data" key,
                    // so the cast holds for messages sent here.
                    SyncScaleEntity result = (SyncScaleEntity) data.get("data");

                    switch (result.getStatus()) {

                        case SOCKET_NO_OPEN:
                            listener.success(false);
                            break;

                        case PLU_SYNCED:
                            listener.success(true);
                            break;

                    }

                    // Returning false lets the Handler continue its normal dispatch after the
                    // callback.
                    return false;
                }
            });

            final SyncScaleEntity syncScaleEntity = new SyncScaleEntity();
            final Bundle bundle = new Bundle();

            ThreadPoolExeManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    Socket socket = null;
                    boolean isconnect = false;
                    try {
                        sendMessage(SyncScaleStatus.SOCKET_OPENING, 0);
                        Log.i(TAG, "尝试打开socket");
                        // The constructor either connects or throws IOException, which the catch
                        // below reports as SOCKET_NO_OPEN.
                        socket = new Socket(ip, 4001);

                        if (socket.isConnected()) {
                            L.i(TAG, "isConnected");
                            isconnect = true;
                            sendMessage(SyncScaleStatus.SOCKET_OPENED, 0);
                            Log.i(TAG, "socket打开成功");
                        } else {
                            // Retry path: opens fresh sockets up to ten times, 100 ms apart,
                            // stopping once one reports connected.
                            int num = 0;
                            // 尝试多次连接，如果还是没有成功，则认为连接失败
                            while (!isconnect && num < 10) {
                                num++;
                                socket = new Socket(ip, 4001);
                                Thread.sleep(100);

                                if (socket.isConnected()) {
                                    L.i(TAG, "isConnected");
                                    isconnect = true;
                                    sendMessage(SyncScaleStatus.SOCKET_OPENED, 0);
                                    Log.i(TAG, "socket打开成功");
                                } else {
                                    if (num == 9) {
                                        sendMessage(SyncScaleStatus.SOCKET_NO_OPEN, 0);
                                    }
                                }
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        L.i(TAG, "Connect is failed!");
                        isconnect = false;
                        sendMessage(SyncScaleStatus.SOCKET_NO_OPEN, 0);
                        Log.i(TAG, "socket打开失败");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        L.i(TAG, "Connect is failed!");
                        isconnect = false;
                        sendMessage(SyncScaleStatus.SOCKET_NO_OPEN, 0);
                        Log.i(TAG, "socket打开失败");
                    }

                    // Only a connected socket reaches the sync steps; on failure SOCKET_NO_OPEN
                    // has already been posted.
                    if (isconnect) {
                        sendMessage(SyncScaleStatus.PLU_CLEANED, 0);
                        sendMessage(SyncScaleStatus.PLU_SYNCING, 0);

                        // A clean value of 1 sends the fixed clear command through the inherited
                        // sendMessage_btye before syncing.
                        if (clear == 1) {
                            byte[] sendByte = new byte[]{0x03, 0x00, 0x00, 0x00, 0x00,
                                    0x00, 0x0a, (byte) 0x90, 0x0a, 0x00,
                                    0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0xa4, 0x04};
                            sendMessage_btye(sendByte, socket);
                            Log.i(TAG, "正在清除历史数据...");
                        }

                        // 等待电子秤清除数据
                        try {
                            // A fixed 20-second pause gives the scale time to clear; it runs
                            // whether or not the clear command was sent.
                            Thread.sleep(20000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        Log.i(TAG, "开始同步...");

                        for (int j = 0; j < pluMessageEntityList.size(); j++) {
                            Log.i(TAG, "正在同步第" + (j + 1) + "条商品数据");
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        try {
                            // Closes both directions of the stream; failures are only logged, and
                            // PLU_SYNCED is still posted.
                            socket.shutdownOutput();
                            socket.shutdownInput();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        sendMessage(SyncScaleStatus.PLU_SYNCED, 0);
                        Log.i(TAG, "同步完成");
                    }
                }

                // Rewrites the one shared entity and Bundle for each update; handler.sendMessage
                // hands the message to the Handler's thread.
                private void sendMessage(SyncScaleStatus status, int point) {
                    syncScaleEntity.setStatus(status);
                    syncScaleEntity.setPoint(point);
                    bundle.putSerializable("data", syncScaleEntity);
                    Message message = handler.obtainMessage();
                    message.setData(bundle);
                    handler.sendMessage(message);
                }

            });

        } else {
            // With no device there is no address to connect to, so failure is reported
            // synchronously.
            listener.success(false);
        }

    }

}
