/*
 * Connects to a scale on a fixed port, then pushes a barcode style and a list of PLU records to it
 * and reports the scale's reply. Init must finish connecting before syncPLuMessage runs, because
 * both use the socket field, and UnInit closes that socket and forgets it. Each call returns at
 * once and reports through the listener from its own worker thread, so listener code must not
 * assume it runs on the caller's thread.
 */
package com.LanlaVia.LS.util;

import com.LanlaVia.LS.entity.response.BarcodeStyleEntity;
import com.LanlaVia.LS.entity.response.PluMessageEntity;
import com.example.mylibrary.utils.L;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

/**
 * Stands in for the Aclas LS label-scale SDK, whose wire format is not known: sends the PLU
 * records it is given as GBK text lines over TCP to the scale's address and reports through its
 * listener, on a thread of its own.
 * Lines: "STYLE\t<barcode style>\t<department>", then per PLU
 * "PLU\t<plu>\t<barcode>\t<name>\t<price>\t<type>\t<indate>\t<tare>", then "END"; the scale
 * answers one line, "OK..." when it took them.
 */
public class AclasLSTool {
    private static final String TAG = "AclasLSTool";
    private static final int PORT = 5002;
    /**
     * Milliseconds, used both as the connect timeout and as the read timeout, so a scale that
     * never answers makes syncPLuMessage fail after about ten seconds.
     */
    private static final int TIMEOUT = 10000;

    private Socket socket;
    /**
     * Set by Init and read by both worker threads, so Init must have been called before
     * syncPLuMessage reports anything.
     */
    private AclasLsToolListener listener;

    public interface AclasLsToolListener {
        void onInit(boolean isSuccess, String msg);

        void onSendData(boolean isSuccess, String msg);

        void onError(String msg);
    }

    public void Init(final String ip, AclasLsToolListener l) {
        listener = l;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    socket = new Socket();
                    socket.connect(new InetSocketAddress(ip, PORT), TIMEOUT);
                    socket.setSoTimeout(TIMEOUT);
                } catch (IOException | IllegalArgumentException e) {
                    L.e(TAG, "连接失败 " + ip + ": " + e);
                    // String.valueOf passes a null exception message on as the text "null" rather
                    // than as null.
                    listener.onInit(false, String.valueOf(e.getMessage()));
                    return;
                }
                // On success the msg argument carries the ip that was connected.
                listener.onInit(true, ip);
            }
        }).start();
    }

    public void syncPLuMessage(final List<PluMessageEntity> list, final String barcodestyle, final BarcodeStyleEntity style) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder sb = new StringBuilder();
                    // The header joins the caller's style string with the department number from
                    // the style entity, so style must not be null.
                    sb.append("STYLE\t").append(barcodestyle).append('\t').append(style.getDepartmentnum()).append("\r\n");
                    for (PluMessageEntity plu : list) {
                        sb.append("PLU\t").append(plu.getPlu())
                                .append('\t').append(plu.getBarcode())
                                .append('\t').append(plu.getCommodityName())
                                .append('\t').append(plu.getPrice())
                                .append('\t').append(plu.getType())
                                .append('\t').append(plu.getIndate())
                                .append('\t').append(plu.getTare())
                                .append("\r\n");
                    }
                    // END closes the batch, and the scale's reply is read only after the whole
                    // batch has been written and flushed.
                    sb.append("END\r\n");
                    OutputStream out = socket.getOutputStream();
                    out.write(sb.toString().getBytes("GBK"));
                    out.flush();
                    // Blocks until one line arrives or the read timeout set in Init expires; a
                    // timeout, or a socket that was never connected or was already closed, lands
                    // in the catch below.
                    String reply = new BufferedReader(new InputStreamReader(socket.getInputStream(), "GBK")).readLine();
                    L.i(TAG, "秤应答：" + reply);
                    // Success means the reply starts with OK, and a null reply (the scale closed
                    // the connection) counts as failure. With two PLUs and the reply "OK" the
                    // message reads "2条商品，秤应答：OK".
                    listener.onSendData(reply != null && reply.startsWith("OK"), list.size() + "条商品，秤应答：" + reply);
                } catch (Exception e) {
                    L.e(TAG, "同步失败：" + e);
                    listener.onError(String.valueOf(e.getMessage()));
                }
            }
        }).start();
    }

    public void UnInit() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Nulling the field makes later syncPLuMessage calls fail through onError until Init
            // connects again.
            socket = null;
        }
    }
}
