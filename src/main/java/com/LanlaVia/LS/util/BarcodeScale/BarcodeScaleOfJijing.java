/*
 * Syncs products to a scale over UDP on a pooled thread. It sends fixed clear commands and then
 * PLU commands built by ACS_TM_Util, each of which must be answered before the next is sent. The
 * local socket binds port 9000 and sends to port 5100 on the device address, waiting up to 5
 * seconds per reply and retrying up to 5 times. Any IOException, including a missing reply or a
 * reply from another address, aborts the sync, closes the socket and posts SOCKET_NO_OPEN. The
 * Handler maps SOCKET_NO_OPEN and PLU_SYNCED to listener.success(false) and success(true).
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
import com.LanlaVia.LS.util.ACS_TM_Util;
import com.LanlaVia.LS.util.StringConvert;
import com.example.mylibrary.thread.ThreadPoolExeManager;
import com.example.mylibrary.utils.L;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.List;

public class BarcodeScaleOfJijing extends InitBarcodeScale {
    private static String TAG = "BarcodeScaleOfJijing";

    public static void syncCommoditytoBarcodeScale_jijing(SyncScaleVM syncScaleVM, final BarcodeScaleSyncListener listener) {
        DeviceInstance device = syncScaleVM.getDevice();

        if (device != null) {

            final String ip = device.getIpaddress();
            final List<PluMessageEntity> pluMessageEntityList = syncScaleVM.getPluMessageEntityList();
            final int clear = syncScaleVM.getClean();

            // Bound to the calling thread's Looper; the worker's updates reach the listener on
            // that thread.
            Handler handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    Bundle data = msg.getData();

                    SyncScaleEntity result = (SyncScaleEntity) data.get("data");

                    switch (result.getStatus()) {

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
                    // Declared outside try so the catch can close it.
                    DatagramSocket ds = null;
                    try {

                        // With 5 tries of 5000 ms each, one silent command can hold the sync for
                        // about 25 seconds before it fails.
                        int MAXNUM = 5;
                        int TIMEOUT = 5000;

                        List<String> commodityCommand;
                        sendMessage(SyncScaleStatus.SOCKET_OPENING, 0);
                        byte[] buf = new byte[1024];
                        // Binding a fixed local port throws BindException, an IOException, if
                        // another socket still holds it; that is reported as SOCKET_NO_OPEN.
                        ds = new DatagramSocket(9000);
                        InetAddress loc = InetAddress.getByName(ip);
                        // 创建一个DatagramPacket
                        DatagramPacket dp_receive = new DatagramPacket(buf, 1024);
                        // Makes receive throw SocketTimeoutException, an InterruptedIOException,
                        // which sendUDP counts as a retry.
                        ds.setSoTimeout(TIMEOUT);
                        int tries = 0;
                        boolean receivedResponse = false;

                        // 同步商品信息的顺序
                        if (clear == 1) {
                            // 首先清除原来的商品数据
                            sendUDP(MAXNUM, StringConvert.hexStringToBytes2("03ff30ff0000000000003300"), ds, loc, dp_receive, tries, receivedResponse);

                            // The second fixed command is only sent when clean is 1; PLU commands
                            // are then built with mode 2, and with mode 1 otherwise.
                            sendUDP(MAXNUM, StringConvert.hexStringToBytes2("03ff42ff010000000000000100004100"), ds, loc, dp_receive, tries, receivedResponse);
                            Log.i(TAG, "正在清除历史数据...");
                            // 更新商品信息
                            commodityCommand = ACS_TM_Util.Commodity2PLUCommand(pluMessageEntityList, 2);

                        } else {
                            // 清除原来的所有商品信息
                            sendUDP(MAXNUM, StringConvert.hexStringToBytes2("03ff30ff0000000000003300"), ds, loc, dp_receive, tries, receivedResponse);

                            // 更新商品信息
                            commodityCommand = ACS_TM_Util.Commodity2PLUCommand(pluMessageEntityList, 1);

                        }

                        // 向电子秤发送商品信息
                        for (String command : commodityCommand) {
                            L.d(command);
                            // tries and receivedResponse are passed by value, so each command
                            // starts with fresh retries. A command that gets no reply aborts the
                            // sync with an error.
                            sendUDP(MAXNUM, StringConvert.hexStringToBytes2(command), ds, loc, dp_receive, tries, receivedResponse);
                        }

                        // PLU_SYNCED is sent only when every command got a response.
                        ds.close();

                        // Reached only after every command in the list got a reply from the device
                        // address.
                        sendMessage(SyncScaleStatus.PLU_SYNCED, 0);
                        Log.i(TAG, "同步完成");
                    } catch (IOException e) {
                        e.printStackTrace();
                        // 释放端口，以便下次同步
                        if (ds != null) {
                            ds.close();
                        }
                        L.i(TAG, "Connect is failed!");
                        sendMessage(SyncScaleStatus.SOCKET_NO_OPEN, 0);
                        Log.i(TAG, "socket打开失败");

                    }
                }

                // Sends one datagram and waits for a reply, resending after each timeout until a
                // reply arrives or MAXNUM timeouts pass; tries and receivedResponse are just
                // starting values.
                private void sendUDP(int MAXNUM, byte[] str_send, DatagramSocket ds, InetAddress loc, DatagramPacket dp_receive, int tries, boolean receivedResponse) throws IOException {
                    // 创建一个DatagramPacket数据报
                    DatagramPacket dp_send = new DatagramPacket(str_send, str_send.length, loc, 5100);
                    //发送数据报
                    while ((!receivedResponse) && (tries < MAXNUM)) {
                        ds.send(dp_send);
                        try {
                            // 接收并读取数据报
                            ds.receive(dp_receive);

                            // 判断数据包是否是从指定的ip发送
                            if (!dp_receive.getAddress().equals(loc)) {
                                // This IOException is not an InterruptedIOException, so it is not
                                // retried and ends the whole sync.
                                throw new IOException("Received packet from an umknown source");
                            }

                            receivedResponse = true;
                        } catch (InterruptedIOException e) {
                            // 出现了超时异常
                            tries += 1;
                            L.e("Time out," + (MAXNUM - tries) + " more tries...");
                        }
                    }
                    // 显示数据包的内容
                    if (receivedResponse) {
                        L.e("client received data from server：");
                        String str_receive = new String(dp_receive.getData(), 0, dp_receive.getLength()) + " from " + dp_receive.getAddress().getHostAddress() + ":" + dp_receive.getPort();
                        L.e(str_receive);
                        // receive shrinks the packet length to the datagram just read; resetting
                        // it to 1024 stops the next reply in the same buffer from being cut short.
                        dp_receive.setLength(1024);
                    } else {
                        L.e("No response -- give up.");
                        // Turns running out of retries into an IOException so the caller's catch
                        // reports SOCKET_NO_OPEN.
                        throw new IOException("No response from scale");
                    }
                }

                private void sendMessage(SyncScaleStatus status, int point) {
                    // Unlike the TCP variant, each update gets a fresh entity and Bundle, so
                    // queued messages keep their own status.
                    SyncScaleEntity syncScaleEntity = new SyncScaleEntity();
                    syncScaleEntity.setStatus(status);
                    syncScaleEntity.setPoint(point);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", syncScaleEntity);
                    Message message = handler.obtainMessage();
                    message.setData(bundle);
                    handler.sendMessage(message);
                }

            });

        } else {
            listener.success(false);
        }
    }

}
