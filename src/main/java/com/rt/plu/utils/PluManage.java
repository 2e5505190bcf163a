/*
 * Wraps one UDPClient and brackets each scale operation with connectScale and disConnectScale.
 * Between them runs a loop of PluReadUtils requests whose replies PluParseUtil parses, or a single
 * PluWriteUtils write. connect must be called first; without a client, or when the handshake
 * fails, every operation returns an empty list or false. Read loops stop at a failed reply or an
 * end-marker reply, and only getPluInfoList marks a failure stop with an error entry.
 */
package com.rt.plu.utils;

import android.util.Log;

import com.rt.plu.PluParseUtil;
import com.rt.plu.PluReadUtils;
import com.rt.plu.PluWriteUtils;
import com.rt.plu.bean.HotKeybean;
import com.rt.plu.bean.PluInfoBean;
import com.rt.plu.bean.PluSaleBean;
import com.rt.plu.udp.UDPClient;

import java.util.ArrayList;
import java.util.List;

public class PluManage {
    private UDPClient udpClient;

    public PluManage() {

    }

    public boolean connect(String ip, int port) {
        // Each call replaces udpClient with a new client on its own random local port and returns
        // that client's test handshake.
        udpClient = new UDPClient();
        udpClient.setHostDesIp(ip);
        udpClient.setUdpDesPort(port);
        return udpClient.connect();
    }

    private boolean isConnectOK() {
        boolean bRet = false;

        if (udpClient != null) {
            byte[] msg = PluReadUtils.requestPluInfo(0);
            udpClient.sendSync(msg);
            byte[] data = udpClient.readDatas();
            if (data != null) {
                String hextext = FuncUtils.ByteArrToHex(data);
                if (!hextext.startsWith("00 00 00 00 00 00 00 00 00 00"))
                    bRet = true;
            }
        }
        return bRet;
    }

    /**
     * The bulk methods below each perform their own handshake, so calling this is not needed
     * before them.
     */
    public boolean connectScale() {   //独立方法确认是否握手成功
        if(udpClient==null)
            return false;
        else
            return udpClient.connectScale();
    }

    public boolean disConnectScale() {   //独立方法确认是否握手成功
        if(udpClient==null)
            return false;
        else
            return udpClient.disConnectScale();
    }


    public ArrayList<PluInfoBean> getPluInfoList() {
        ArrayList<PluInfoBean> pluList = new ArrayList<>();
        if(udpClient==null)
            return pluList;
        if(udpClient.connectScale()) {
            try {
                // Up to 5120 requests; each reply is a failure (null after seven timeouts, or
                // empty after a send error), the end marker, or records to parse.
                for (int i = 0; i < 5*1024; i++) {
                    byte[] msg = PluReadUtils.requestPluInfo(i);
                    byte[] ret = udpClient.sendDataSync(msg);
                    if (ret == null || ret.length == 0) {
                        // The error entry goes after any records already read, so a list cut short
                        // ends with an element whose isError is set.
                        PluInfoBean errorPluInfo = new PluInfoBean();
                        errorPluInfo.isError = true;
                        pluList.add(errorPluInfo);
                        Log.e("Fuuu", "已扫描A:" + i * 4);
                        break;
                    } else {
                        String hextext = FuncUtils.ByteArrToHex(ret).trim();
                        // This end marker finishes the scan normally, without an error entry.
                        if (hextext.startsWith("0E 03 00 FF FF FF FF")) {
                            Log.e("Fuuu", "已扫描B:" + i * 4);
                            break;
                        } else {
                            // ret is the client's shared receive buffer, overwritten by the next
                            // read, so it is parsed before the next request.
                            List<PluInfoBean> pluInfoBeanList = PluParseUtil.parsePluInfoList(ret);
                            if (pluInfoBeanList.size() > 0)
                            {
                                pluList.addAll(pluInfoBeanList);
                            }
                        }
                    }
                }
                Log.e("Fuuu", "总记录数:" + pluList.size());
            } catch (Throwable e) {
                // 出错时断开并返回已读取的记录
                PluInfoBean errorPluInfo = new PluInfoBean();
                errorPluInfo.isError = true;
                pluList.add(errorPluInfo);
                Log.e("Fuuu", "getPluInfoList", e);
                udpClient.disConnectScale();
                return pluList;
            }
            udpClient.disConnectScale();
            return pluList;
        }
        return pluList;
    }

    public ArrayList<HotKeybean> getPluHotKey() {


        ArrayList<HotKeybean> hotkeyList = new ArrayList<>();
        if(udpClient==null)
            return hotkeyList;
        if(udpClient.connectScale()) {
            try {
                // Only pages 0 to 2 are requested, and the page index is passed to the parser. A
                // failed reply stops early with no error marker, and exceptions propagate after
                // finally releases the scale.
                for (int i = 0; i < 3; i++) {
                    byte[] msg = PluReadUtils.requestHotkey(i);
                    byte[] ret = udpClient.sendDataSync(msg);
                    if (ret == null || ret.length == 0) {
                        Log.e("Fuuu", "getPluHotKey no hotkey");
                        break;
                    } else {
                        List<HotKeybean> sublist = PluParseUtil.parseHotkeylist(ret, i);
                        if (sublist.size() > 0)
                        {
                            hotkeyList.addAll(sublist);
                        }
                    }
                }
            }
            finally {
                udpClient.disConnectScale();
            }
            return hotkeyList;
        }
        return hotkeyList;
    }

    public ArrayList<PluSaleBean> getPluSales() {

        ArrayList<PluSaleBean> pluSales = new ArrayList<>();
        if(udpClient==null)
            return pluSales;
        if(udpClient.connectScale()) {
            try {
                for (int i = 0; i < 99999; i++) {
                    byte[] msg = PluReadUtils.requestSaleReport(i);
                    // Captured before sending: a reply is the end marker when its hex starts with
                    // these three request bytes followed by fourteen FF bytes. requestSaleReport
                    // must therefore return at least three bytes.
                    byte[] msgpart = new byte[]{msg[0],msg[1],msg[2]};
                    String hexmsgpart = FuncUtils.ByteArrToHex(msgpart);
                    byte[] ret = udpClient.sendDataSync(msg);
                    // A failed reply ends the loop with no error entry, unlike getPluInfoList.
                    if (ret == null || ret.length == 0) {
                        Log.e("Fuuu", "已扫描getPluSales-A:" + i);
                        break;
                    }
                    String hextext = FuncUtils.ByteArrToHex(ret);
                    if (hextext.startsWith(hexmsgpart + "FF FF FF FF FF FF FF FF FF FF FF FF FF FF")) {
                        Log.e("Fuuu", "已扫描getPluSales-B:" + i);
                        break;
                    } else {
                        List<PluSaleBean> pluSaleBeans = PluParseUtil.parseSaleReports(ret);
                        if (pluSaleBeans.size() > 0)
                            pluSales.addAll(pluSaleBeans);
                    }
                }
            } finally {
                udpClient.disConnectScale();
            }
            return pluSales;
        }
        return pluSales;
    }

    /**
     * Wraps the record in a one-element list and follows the list overload's path.
     */
    public boolean writePluInfo(PluInfoBean data) {   //单条写入
        boolean bret = false;
        if(udpClient==null)
            return bret;
        if(udpClient.connectScale()) {
            try {
                ArrayList<PluInfoBean> pluList = new ArrayList<>();
                pluList.add(data);
                bret = PluWriteUtils.writePluInfo(pluList, udpClient);
            } finally {
                udpClient.disConnectScale();
            }
        }
        return bret;
    }

    public boolean writePluInfo(ArrayList<PluInfoBean> data) {
        boolean bret = false;
        if(udpClient==null)
            return bret;
        if(udpClient.connectScale()) {
            try {
                // Exceptions from PluWriteUtils reach the caller, but finally still releases the
                // scale first.
                bret = PluWriteUtils.writePluInfo(data, udpClient);
            } finally {
                udpClient.disConnectScale();
            }
        }
        return bret;
    }

    public boolean writeHotkey(ArrayList<String> data) {
        boolean bret = false;
        if(udpClient==null)
            return bret;
        if(udpClient.connectScale()) {
            try {
                // The result is writeHotkeyEx's own return value; false means no client, a failed
                // handshake, or a failed write.
                bret = PluWriteUtils.writeHotkeyEx(data, udpClient);
            } finally {
                udpClient.disConnectScale();
            }
        }
        return bret;
    }
}
