/*
 * Sends a product sync to a barcode scale over a raw TCP socket on port 4001 at the device's IP
 * address, doing all socket work on a pooled background thread. Progress goes out as
 * SyncScaleEntity messages to a Handler bound to the calling thread's Looper, whose callback turns
 * SOCKET_NO_OPEN into listener.success(false) and PLU_SYNCED into listener.success(true) and
 * ignores every other status. Once connected, the worker may clear the scale, then sends a
 * barcode-style command and a header command built from the branch name, pauses once per product,
 * and shuts the socket streams down. The static defstyle keeps the style reply read from the scale
 * across calls.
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
import com.LanlaVia.LS.manager.LoginUserManager;
import com.LanlaVia.LS.util.StringConvert;
import com.example.mylibrary.thread.ThreadPoolExeManager;
import com.example.mylibrary.utils.L;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;

/**
 * 大华同步条码秤
 */

public class BarcodeScaleoOfDahua extends InitBarcodeScale{
    private static String TAG = "BarcodeScaleoOfDahua";

    /**
     * Style reply last read from the scale with "!0N"; a style command is skipped when this text
     * already holds that style's code. Being static, it is shared by all syncs and starts empty.
     */
    private static String defstyle;

    static {
        defstyle = "";
    }

    /**
     * 大华同步条码秤
     * @param syncScaleVM
     * @param listener
     */
    public static void syncCommoditytoBarcodeScale_dahua(SyncScaleVM syncScaleVM,BarcodeScaleSyncListener listener) {

        // Without a device the listener hears success(false) synchronously, before any Handler or
        // thread exists.
        DeviceInstance device = syncScaleVM.getDevice();
        if (device == null) {
            listener.success(false);
            return;
        }
        String ip = device.getIpaddress();
        List<PluMessageEntity> pluMessageEntityList = syncScaleVM.getPluMessageEntityList();
        // Only the value 1 triggers the clear commands and the 20-second wait.
        int Clear = syncScaleVM.getClean();
        Handler handler  = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // sendMessage below always stores its entity under the "data" key, so the cast
                // holds for every message it posts.
                SyncScaleEntity syncScaleEntity = (SyncScaleEntity) msg.getData().get("data");
                switch (syncScaleEntity.getStatus()) {
                    case SOCKET_NO_OPEN:
                        listener.success(false);
                        break;
                    case PLU_SYNCED:
                        listener.success(true);
                        break;
                }
                return false;
            }
        });
        ThreadPoolExeManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Socket socket = null;
                boolean isconnect = false;
                try {
                    // The Handler ignores this status, like SOCKET_OPENED and the cleaning and
                    // syncing ones; only the failure and final outcomes reach the listener.
                    sendMessage(SyncScaleStatus.SOCKET_OPENING, 0);
                    Log.i(TAG, "尝试打开socket");
                    // The Socket constructor connects before returning or throws IOException,
                    // which the first catch turns into SOCKET_NO_OPEN and so success(false).
                    socket = new Socket(ip, 4001);
                    if (socket.isConnected()) {
                        L.i(TAG, "isConnected");
                        isconnect = true;
                        sendMessage(SyncScaleStatus.SOCKET_OPENED, 0);
                        Log.i(TAG, "socket打开成功");

                    } else {
                        // Retry path: up to ten fresh sockets 100 ms apart, stopping at the first
                        // that reports connected; that one is also asked for its style with "!0N",
                        // and the first reply line is kept in defstyle.
                        for (int i = 0; !isconnect && i < 10; ++i) {
                            socket = new Socket(ip, 4001);
                            Thread.sleep(100);
                            if (socket.isConnected()) {
                                L.i(TAG, "isConnected");
                                isconnect = true;
                                sendMessage(SyncScaleStatus.SOCKET_OPENED, 0);
                                Log.i(TAG, "socket打开成功");
                                OutputStream outs = socket.getOutputStream();
                                outs.write(StringConvert.convertStringToBytesForTMC("!0N"));
                                outs.flush();
                                InputStream ins = socket.getInputStream();
                                BufferedReader bufferedReader =
                                        new BufferedReader(new InputStreamReader(ins));
                                String line = bufferedReader.readLine();

                                Log.v(TAG, line);

                                defstyle = line;
                            } else if (i == 8) {
                                // If the attempt with i equal to 8 is still unconnected,
                                // SOCKET_NO_OPEN is posted and the Handler reports success(false).
                                sendMessage(SyncScaleStatus.SOCKET_NO_OPEN, 0);
                            }
                        }
                    }

                } catch (IOException e) {
                    // Any I/O failure while connecting or reading the style leaves isconnect
                    // false, so every sync step below is skipped and only success(false) is
                    // reported.
                    e.printStackTrace();
                    L.i(TAG, "Connect is failed!");
                    isconnect = false;
                    sendMessage(SyncScaleStatus.SOCKET_NO_OPEN, 0);
                    Log.i(TAG, "socket打开失败");
                } catch (InterruptedException e) {
                    // An interrupt during the 100 ms retry pause is treated like a failed
                    // connection.
                    e.printStackTrace();
                    L.i(TAG, "Connect is failed!");
                    isconnect = false;
                    sendMessage(SyncScaleStatus.SOCKET_NO_OPEN, 0);
                    Log.i(TAG, "socket打开失败");
                }


                //初始化
                if (isconnect) {
                    //清除
                    if (Clear == 1) {
                        // Clearing sends "!0IA" then "!0HA" and waits a fixed 20 seconds for the
                        // scale; PLU_CLEANED below is posted whether or not this ran.
                        sendMessage(SyncScaleStatus.PLU_CLEANING, 0);
                        sendMessage_btye(StringConvert.convertStringToBytesForTMC("!0IA"),
                                socket);
                        sendMessage_btye(StringConvert.convertStringToBytesForTMC("!0HA"),
                                socket);
                        Log.i(TAG, "正在清除历史数据...");
                        try {
                            // An interrupt only cuts the wait short; the sync carries on.
                            Thread.sleep(20000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    sendMessage(SyncScaleStatus.PLU_CLEANED, 0);

                    //同步条码样式
                    sendMessage(SyncScaleStatus.PLU_SYNCING, 0);
                    Log.i(TAG, "开始同步...");
                    String style = "";
                    // Each of the four known style names maps to one fixed command; any other name
                    // matches no case and no style command is sent.
                    switch (device.getBarcodestyle()) {
                        case "W500E520C100":
                            style = "!0O0105030105010100000100010001000000000000000001";
                            // The command is sent unless defstyle already contains the code tied
                            // to this style, here "0501"; the other cases do the same with their
                            // own codes.
                            if (defstyle.indexOf("0501") == -1) {
                                sendMessage_btye(StringConvert.convertStringToBytesForTMC(style),
                                        socket);
                            }
                            break;
                        case "W500N530C100":
                            style = "!0O0105030105020100000100010001000000000000000001";
                            if (defstyle.indexOf("0502") == -1) {
                                sendMessage_btye(StringConvert.convertStringToBytesForTMC(style),
                                        socket);
                            }
                            break;
                        case "W500E520N530C100":
                            style = "!0O0105030107010100000100010001000000000000000001";
                            if (defstyle.indexOf("0701") == -1) {
                                sendMessage_btye(StringConvert.convertStringToBytesForTMC(style),
                                        socket);
                            }
                            break;
                        case "W500N530E520C100":
                            style = "!0O0105030107020100000100010001000000000000000001";
                            if (defstyle.indexOf("0702") == -1) {
                                sendMessage_btye(StringConvert.convertStringToBytesForTMC(style),
                                        socket);
                            }
                            break;
                    }

                    //同步标题
                    String titlefile = "";
                    //标头的文件名
                    titlefile = "!0Z";
                    // The header command is "!0Z", "01A", the word code of the current user's
                    // branch name from LoginUserManager, then "0000B"; a word code W gives
                    // "!0Z01AW0000B".
                    titlefile += "01" + "A";
                    titlefile += StringConvert.getWordCode(LoginUserManager.getInstance()
                            .getUserEntity().getBranchname())
                            + "0000";//文件名
                    titlefile += "B";
                    sendMessage_btye(StringConvert.convertStringToBytesForTMC(titlefile), socket);

                    //逐条输出进度日志，不发送商品数据
                    for (int i = 0; i < pluMessageEntityList.size(); i++) {
                        // Each product costs a 500 ms pause, so 40 products add about 20 seconds
                        // before PLU_SYNCED; an interrupt only skips that product's pause.
                        Log.i(TAG,"正在同步第"+(i+1)+"条商品数据");
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    try {
                        // Output is shut first so the scale sees end of stream; a failure here is
                        // only printed and PLU_SYNCED is still posted.
                        socket.shutdownOutput();
                        socket.shutdownInput();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The only point that leads to success(true) through the Handler.
                    sendMessage(SyncScaleStatus.PLU_SYNCED, 0);
                    Log.i(TAG, "同步完成");

                }
            }

            // Each message gets its own entity and bundle, so a message still queued keeps the
            // status it was sent with.
            private void sendMessage(SyncScaleStatus status, int point) {
                SyncScaleEntity entity = new SyncScaleEntity();
                entity.setStatus(status);
                entity.setPoint(point);
                Bundle data = new Bundle();
                data.putSerializable("data", entity);
                Message message = handler.obtainMessage();
                message.setData(data);
                handler.sendMessage(message);
            }

        });
    }

}
