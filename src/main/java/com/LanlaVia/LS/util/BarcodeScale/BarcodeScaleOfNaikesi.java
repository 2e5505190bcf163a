/*
 * Pushes a list of PLU records to a networked label scale over TCP port 4001 and then tells a
 * BarcodeScaleSyncListener whether the sync worked. The static entry point builds a Handler on the
 * calling thread and hands all socket work to a pooled thread. That worker posts SyncScaleStatus
 * steps back through the Handler, and only SOCKET_NO_OPEN and PLU_SYNCED reach the listener, as
 * false and true. Once connected, the worker can clear the scale first, then sends a fixed format
 * block, a start marker, an encoded record for each list entry that passes an emptiness check, and
 * an end marker, pausing between writes.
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
import com.example.mylibrary.utils.StringUtil;

import java.io.IOException;
import java.net.Socket;
import java.util.List;

/**
 * Holds no instance state; the static entry point relies on encoding and write helpers inherited
 * from InitBarcodeScale.
 */
public class BarcodeScaleOfNaikesi extends InitBarcodeScale {

    private static String TAG = BarcodeScaleOfNaikesi.class.getSimpleName();

    /**
     * The calling thread must own a Looper, because the Handler is built without one and binds to
     * the current thread's; listener calls then arrive on that thread. The method returns at once
     * and the result comes later through the listener. A clean value of 1 asks for a wipe, and any
     * other value skips it.
     */
    public static void syncCommoditytoBarcodeScale_naikesi(SyncScaleVM syncScaleVM, BarcodeScaleSyncListener listener){
        DeviceInstance device = syncScaleVM.getDevice();
        if (device != null){
            String ip = device.getIpaddress();
            List<PluMessageEntity> pluMessageEntityList = syncScaleVM.getPluMessageEntityList();
            int clear = syncScaleVM.getClean();

            // Returning false leaves the message unconsumed, so Handler.handleMessage also runs;
            // every other status, including progress points, is dropped here.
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

            // The blocking connect, the writes and the sleeps all run on the shared pool, so the
            // calling thread never waits on the scale.
            ThreadPoolExeManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {

                    boolean isconnect = false;
                    Socket socket = null;
                    try {
                        sendMessage(SyncScaleStatus.SOCKET_OPENING,0);
                        Log.i(TAG,"尝试打开socket");
                        // The Socket constructor either connects before it returns or throws
                        // IOException, which jumps straight to the catch that posts
                        // SOCKET_NO_OPEN.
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
                        // Leaving isconnect false skips every write below, so the listener hears
                        // only the failure.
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

                    String startsyncing = "DWL";
                    String pluNumber = "PLU";
                    String endsyncing = "END";

                    if (isconnect == true){

                        // A clear sends CLR framed with PLU, waits 5 s, sends CLR framed with END
                        // and waits 1 s, so it adds about 6 s before syncing starts.
                        if (clear == 1){

                            sendMessage(SyncScaleStatus.PLU_CLEANING,0);

                            byte bytearr1[] = convertStringToBytesForNaikesi("CLR",pluNumber);
                            sendMessage_btye_naikesi(bytearr1,socket);
                            try {
                                Thread.sleep(5000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            byte bytearr2[] = convertStringToBytesForNaikesi("CLR",endsyncing);
                            sendMessage_btye_naikesi(bytearr2,socket);
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Log.i(TAG,"正在清除历史数据...");
                        }

                        // PLU_CLEANED is posted whether or not a clear ran, so observers see the
                        // same status sequence either way.
                        sendMessage(SyncScaleStatus.PLU_CLEANED,0);

                        sendMessage(SyncScaleStatus.PLU_SYNCING,0);

                        Log.i(TAG,"开始同步...");

                        // 条码格式定义 (DWL BAR ... END BAR)
                        byte bytearrforheader [] = {0x44,0x57,0x4C,0x09,0x42,0x41,0x52,0x09,0x0D,0x0A,0x42,0x41,0x52,0x09,0x31,0x09,0x09,0x31,0x09,0x30,0x09,0x32,0x09,0x32,0x09,0x42,0x32,0x30,0x30,0x46,0x35,0x30,0x30,0x4C,0x35,0x30,0x30,0x41,0x30,0x30,0x30,0x41,0x30,0x30,0x30,0x41,0x30,0x30,0x30,0x09,0x0D,0x0A
                        ,0x45,0x4E,0x44,0x09,0x42,0x41,0x52,0x09,0x0D,0x0A};
                        // The format block is written once per sync, before the DWL/PLU start
                        // marker, whatever the length of the list.
                        sendMessage_btye_naikesi(bytearrforheader,socket);

                        byte bytearr3[] = convertStringToBytesForNaikesi(startsyncing,pluNumber);
                        sendMessage_btye_naikesi(bytearr3,socket);

                        // Entries are encoded from their getPlu, getBarcode, getType, getPrice,
                        // getCommodityName and getIndate values and written in list order.
                        // Progress is 1-based, so the third entry posts point 3. The 500 ms pause
                        // runs for every index, so 40 entries add about 20 s.
                        for (int i = 0;i<pluMessageEntityList.size();i++){
                            if (StringUtil.isEmpty(pluMessageEntityList.get(i)+"") == false){

                                byte bytearrforPlu[] = convertStringToBytesForNaikesi_plu(pluMessageEntityList.get(i).getPlu(),pluMessageEntityList.get(i).getBarcode(),pluMessageEntityList.get(i).getType(),pluMessageEntityList.get(i).getPrice(),pluMessageEntityList.get(i).getCommodityName(),pluMessageEntityList.get(i).getIndate());

                                sendMessage_btye_naikesi(bytearrforPlu,socket);

                                sendMessage(SyncScaleStatus.PLU_SYNCING,i+1);
                            }

                            Log.i(TAG,"正在同步第"+(i+1)+"条商品数据");
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        // 发送END\tPLU
                        byte bytearr4[] = convertStringToBytesForNaikesi(endsyncing,pluNumber);
                        // This marker closes the block opened by the start marker, so it must
                        // follow the last record.
                        sendMessage_btye_naikesi(bytearr4,socket);

                        try {
                            // Output is half-closed after the END marker. An IOException here is
                            // only printed, and PLU_SYNCED is still posted.
                            socket.shutdownOutput();
                            socket.shutdownInput();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        sendMessage(SyncScaleStatus.PLU_SYNCED,0);

                        Log.i(TAG,"同步完成");

                    }
                }

                // Wraps the status and point in a SyncScaleEntity under the key "data" that
                // handleMessage reads back, then queues it on the Handler's thread, where messages
                // are handled in posting order.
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
            // A missing device reports failure at once on the calling thread, and no Handler or
            // worker is created.
            listener.success(false);
        }
    }

}
