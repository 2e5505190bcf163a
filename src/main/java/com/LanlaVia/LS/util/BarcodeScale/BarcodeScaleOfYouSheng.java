/*
 * Connects to a networked scale on TCP port 4001, can wait out a clear period, sends a fixed
 * label-style command, and reports the outcome to a BarcodeScaleSyncListener. A Handler built on
 * the calling thread receives SyncScaleStatus updates from a worker on the shared thread pool.
 * Only SOCKET_NO_OPEN and PLU_SYNCED reach the listener, as false and true. The style string is
 * converted with StringConvert.convertStringToBytesForTMC and written with an inherited helper.
 * Once the pacing over the item list ends, the connection is shut down in both directions.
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
import com.LanlaVia.LS.util.StringConvert;
import com.example.mylibrary.thread.ThreadPoolExeManager;
import com.example.mylibrary.utils.L;

import java.io.IOException;
import java.net.Socket;
import java.util.List;

public class BarcodeScaleOfYouSheng extends InitBarcodeScale {

    private static String TAG = BarcodeScaleOfYouSheng.class.getSimpleName();

    /**
     * The calling thread needs a Looper, and listener calls run on it. The method returns before
     * any network work is done. A clean value of 1 adds a 20 s wait, and other values skip it.
     */
    public static void syncCommoditytoBarcodeScale_yousheng(SyncScaleVM syncScaleVM, BarcodeScaleSyncListener listener){
        DeviceInstance device = syncScaleVM.getDevice();
        if (device != null){
            String ip = device.getIpaddress();
            List<PluMessageEntity> pluMessageEntityList = syncScaleVM.getPluMessageEntityList();
            int clear = syncScaleVM.getClean();

            // Returning false means the message is not marked consumed. SOCKET_OPENING,
            // SOCKET_OPENED, PLU_CLEANING, PLU_CLEANED and PLU_SYNCING are all ignored here.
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

            // All blocking work, including the long clear wait, stays on the pool thread, so the
            // caller is never held up.
            ThreadPoolExeManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {

                    boolean isconnect = false;
                    Socket socket = null;
                    try {
                        sendMessage(SyncScaleStatus.SOCKET_OPENING,0);
                        Log.i(TAG,"尝试打开socket");
                        // The port is fixed at 4001, and a failed connect throws straight into the
                        // IOException catch, which posts SOCKET_NO_OPEN.
                        socket = new Socket(ip,4001);
                        if (socket.isConnected()){
                            L.i(TAG,"isConnected");
                            isconnect = true;
                            sendMessage(SyncScaleStatus.SOCKET_OPENED,0);
                            Log.i(TAG,"socket打开成功");
                        } else {
                            // Each retry opens a new socket, pauses 100 ms and checks again; if
                            // the ninth pass still has no connection, SOCKET_NO_OPEN is posted.
                            int i = 0;
                            while (isconnect == false && i < 10){
                                i = i+1;
                                socket = new Socket(ip,4001);
                                Thread.sleep(100);
                                if (socket.isConnected()){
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



                    // When the connection failed nothing below runs, and the earlier
                    // SOCKET_NO_OPEN is the only result.
                    if (isconnect == true){
                        // The clear branch posts PLU_CLEANING and waits 20 000 ms before syncing
                        // continues, so a clear plus 10 entries takes roughly 25 s.
                        if (clear == 1) {

                            sendMessage(SyncScaleStatus.PLU_CLEANING, 0);

                            Log.i(TAG,"正在清除历史数据...");
                            try {
                                Thread.sleep(20000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        }

                            // PLU_CLEANED is posted on both paths, with or without a clear, and
                            // PLU_SYNCING follows it directly.
                            sendMessage(SyncScaleStatus.PLU_CLEANED, 0);

                            sendMessage(SyncScaleStatus.PLU_SYNCING, 0);

                            // 标签样式
                            String style = "!0O010503010501000100000100010001000000000000000001";
                            byte byarrstyle[] = StringConvert.convertStringToBytesForTMC(style);
                            // The style command is written once, after the syncing status and
                            // before the per-item pacing.
                            sendMessage_btye(byarrstyle,socket);

                            Log.i(TAG,"开始同步...");


                            // Pacing runs 500 ms per entry, so 30 entries add about 15 s before
                            // the shutdown.
                            for (int i = 0;i<pluMessageEntityList.size();i++) {

                                Log.i(TAG,"正在同步第"+(i+1)+"条商品数据");
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        // Output is shut first, then input. An IOException here is only printed,
                        // and PLU_SYNCED still follows.
                        try {
                            socket.shutdownOutput();
                            socket.shutdownInput();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                            sendMessage(SyncScaleStatus.PLU_SYNCED, 0);
                        Log.i(TAG,"同步完成");

                    }
                }

                // Builds the envelope handleMessage expects, a SyncScaleEntity stored under the
                // key "data", and queues it on the Handler's thread in posting order.
                private void sendMessage(SyncScaleStatus syncScaleStatus,int point) {
                    SyncScaleEntity statusEntity = new SyncScaleEntity();
                    statusEntity.setStatus(syncScaleStatus);
                    statusEntity.setPoint(point);
                    Bundle statusBundle = new Bundle();
                    statusBundle.putSerializable("data", statusEntity);
                    Message message = handler.obtainMessage();
                    message.setData(statusBundle);
                    handler.sendMessage(message);
                }
            });
        } else {
            // Without a device the listener gets false at once on the calling thread, and no
            // worker starts.
            listener.success(false);
        }
    }

}
