/*
 * Connects to a networked scale whose TCP port comes from the last part of its IPv4 address, can
 * send a two-byte clear command, and reports the outcome to a BarcodeScaleSyncListener. The static
 * entry point works out the port and builds a Handler on the calling thread. It then runs the
 * socket work on a pooled thread, which posts SyncScaleStatus steps back through that Handler.
 * Only SOCKET_NO_OPEN and PLU_SYNCED reach the listener, as false and true. Before the worker
 * finishes, it closes whatever socket it still holds.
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

public class BarcodeScaleOfSigang extends InitBarcodeScale {

    private static String TAG = BarcodeScaleOfSigang.class.getSimpleName();

    /**
     * The calling thread needs a Looper for the Handler, and listener calls run there. The address
     * needs at least four dot-separated parts with an integer fourth part. Otherwise split or
     * parseInt throws on the calling thread before the listener is called.
     */
    public static void syncCommoditytoBarcodeScale_sigang(SyncScaleVM syncScaleVM, BarcodeScaleSyncListener listener){
        DeviceInstance device = syncScaleVM.getDevice();
        if (device != null){
            String ip = device.getIpaddress();
            // 端口 = 2000 + IP地址最后一段
            String fegment = ip.split("\\.")[3];
            int tmp = Integer.parseInt(fegment);
            // For example, a last segment of 25 gives port 2025.
            int port = 2000 + tmp;
            List<PluMessageEntity> pluMessageEntityList = syncScaleVM.getPluMessageEntityList();
            int clear = syncScaleVM.getClean();

            // Returning false lets the default Handler handling run as well; opening, cleaning and
            // syncing progress statuses are ignored.
            Handler handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    SyncScaleEntity syncScaleEntity = (SyncScaleEntity) msg.getData().get("data");
                    switch (syncScaleEntity.getStatus()){
                        case SOCKET_NO_OPEN:{
                            listener.success(false);
                            break;
                        }
                        case PLU_SYNCED:{
                            listener.success(true);
                            break;
                        }
                        default:
                            break;
                    }
                    return false;
                }
            });

            ThreadPoolExeManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {

                    boolean isconnect = false;
                    Socket socket = null;
                    try {
                        sendMessage(SyncScaleStatus.SOCKET_OPENING,0);
                        Log.i(TAG,"尝试打开socket");
                        // If the first connect fails, the exception jumps to the catch with socket
                        // still null, and the close step at the end skips it.
                        socket = new Socket(ip,port);
                        if (socket.isConnected()){
                            L.i(TAG,"isConnected");
                            isconnect = true;
                            sendMessage(SyncScaleStatus.SOCKET_OPENED,0);
                            Log.i(TAG,"socket打开成功");
                        } else {
                            // Each retry also requires the socket not to be closed, and every pass
                            // replaces the previous socket reference with a new one.
                            int i = 0;
                            while (isconnect == false && i < 10){
                                i = i+1;
                                socket = new Socket(ip,port);
                                Thread.sleep(100);
                                if (socket.isConnected() && !socket.isClosed()){
                                    L.i(TAG,"isConnected");
                                    isconnect = true;
                                    sendMessage(SyncScaleStatus.SOCKET_OPENED,0);
                                    Log.i(TAG,"socket打开成功");
                                } else if (i == 9){
                                    sendMessage(SyncScaleStatus.SOCKET_NO_OPEN,0);
                                }
                            }
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        L.i(TAG,"Connect is failed!");
                        isconnect = false;
                        sendMessage(SyncScaleStatus.SOCKET_NO_OPEN,0);
                        Log.i(TAG,"socket打开失败");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        L.i(TAG,"Connect is failed!");
                        isconnect = false;
                        sendMessage(SyncScaleStatus.SOCKET_NO_OPEN,0);
                        Log.i(TAG,"socket打开失败");
                    }

                    // 清除历史数据命令
                    byte endbyte2[] = {(byte) 0xF2,(byte) 0x25};


                    // The order here is PLU_CLEANED, then PLU_SYNCING, and both are posted before
                    // the optional clear command is written.
                    if (isconnect == true){

                        sendMessage(SyncScaleStatus.PLU_CLEANED,0);

                        sendMessage(SyncScaleStatus.PLU_SYNCING,0);

                        // Only a clean value of exactly 1 writes the clear command, and it is
                        // written once, before completion is posted.
                        if (clear == 1){
                            sendMessage_byte_sigang(endbyte2,socket);
                            Log.i(TAG,"正在清除历史数据...");
                        }

                        Log.i(TAG,"开始同步...");

                        // The loop paces 500 ms per list entry, so 10 entries delay PLU_SYNCED by
                        // about 5 s, while an empty list lets it post at once.
                        for (int i = 0;i<pluMessageEntityList.size();i++){

                            Log.i(TAG,"正在同步第"+(i+1)+"条商品数据");
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                            // Completion is reported before the socket is closed.
                            sendMessage(SyncScaleStatus.PLU_SYNCED,0);

                        Log.i(TAG,"同步完成");

                    }
                    // Runs whether or not the connection succeeded, so a socket left from a failed
                    // retry is closed as well; a close error is only printed.
                    if (socket != null){
                        try {
                            socket.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Builds the envelope handleMessage expects, a SyncScaleEntity stored under the
                // key "data", and queues it in posting order.
                private void sendMessage(SyncScaleStatus syncScaleStatus,int point) {
                    SyncScaleEntity entity = new SyncScaleEntity();
                    entity.setStatus(syncScaleStatus);
                    entity.setPoint(point);
                    Bundle data = new Bundle();
                    data.putSerializable("data", entity);
                    Message message = handler.obtainMessage();
                    message.setData(data);
                    handler.sendMessage(message);
                }
            });
        } else {
            // Without a device the listener gets false at once, before any port parsing.
            listener.success(false);
        }
    }
}
