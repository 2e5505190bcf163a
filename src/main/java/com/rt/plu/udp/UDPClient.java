/*
 * Exchanges fixed 261-byte frames with a scale over UDP through one socket bound to a random local
 * port. A frame holds a command byte, two length bytes, a payload and two checksum bytes computed
 * over bytes 0–258. connect must succeed first, since the socket stays null until then; closeAll
 * ends the session. sendDataSync is the request/reply path: it resends up to seven times and reads
 * each reply through readDatas into a shared buffer. The other send methods only transmit, and
 * every sender stores its packet in lastPacket, which sendSync reuses.
 */
package com.rt.plu.udp;

import android.os.Handler;
import android.util.Log;

import com.rt.plu.utils.DateTimeUtils;
import com.rt.plu.utils.FuncUtils;
import com.rt.plu.utils.TonyUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Random;

public class UDPClient {
    /**
     * connect always overwrites this with a random port before binding, so setLocalPort has no
     * effect on the bound port.
     */
    private int localPort = 11597;
    int udpDesPort = 5001;            // udp远程端口号
    private DatagramPacket receivePacket;
    /**
     * Reused by every read, and readDatas hands back this same array; a datagram longer than 259
     * bytes is truncated on receive.
     */
    private byte[] receiveBuffer = new byte[259];
    /**
     * The limited-broadcast address by default; each send method resolves it again, so
     * setHostDesIp applies to the next packet that is built new.
     */
    String hostDesIp = "255.255.255.255";
    private Handler handler = null;
    /**
     * Written by every send method, including from the thread that sendAsync starts; sendSync
     * keeps its address and port.
     */
    DatagramPacket lastPacket;
    DatagramSocket socket = null;
    /**
     * Cleared only by closeAll or setUdpLife, and only reported through isUdpLife.
     */
    private boolean udpLife = true;

    /**
     * Puts cmd at 0, the first two bytes of intToLowByteArray(length) at 1–2, data from index 3
     * followed by zero padding, and the checksum at 259–260. Only 256 data bytes fit before the
     * checksum slots, and a 257th or 258th byte is overwritten by the checksum. More than 258
     * bytes throws ArrayIndexOutOfBoundsException.
     */
    private byte[] buildFrame(byte cmd, int length, byte[] data) {
        byte[] commonFrame = new byte[261];
        commonFrame[0] = cmd;
        byte[] len = FuncUtils.intToLowByteArray(length);
        commonFrame[1] = len[0];
        commonFrame[2] = len[1];

        for (int i = 0; i < data.length; i++) {
            commonFrame[i + 3] = data[i];
        }

        int checksum = 0;
        // Java bytes are signed, so 0x0E adds 14 but 0xFF subtracts 1; for example, bytes 0E 03 FF
        // followed by zeros sum to 16.
        for (int i = 0; i <= 258; i++) {
            checksum += commonFrame[i];
        }
        byte[] check = FuncUtils.intToLowByteArray(checksum);
        commonFrame[259] = check[0];
        commonFrame[260] = check[1];
        return commonFrame;
    }

    /**
     * With a null socket, close throws NullPointerException, which is caught, so calling this
     * before connect or twice still reaches udpLife = false.
     */
    public void closeAll() {
        try {
            lastPacket = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            socket.close();
            socket = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        udpLife = false;
    }

    public boolean connect() {
        boolean bRet = false;
        try {
            Random portRand = new Random();
            // nextInt(55535) yields 0–55534, so the port falls in 10000–65534; a port already in
            // use makes the constructor throw a SocketException, which is caught below.
            localPort = portRand.nextInt(65535 - 10000) + 10000;
            socket = new DatagramSocket(localPort);
            Log.e("Fuuu", "Local port:" + localPort);
            // This bounds each receive in readDatas until the first successful read raises it to
            // 1500 ms.
            socket.setSoTimeout(1000);
            // connect returns the handshake result, and on success it releases the scale at once;
            // PluManage operations each open their own handshake.
            bRet=connectScale();//测试连接
            if(bRet)
                disConnectScale();
            return bRet;
        } catch (SocketException e) {
            Log.i("udpClient", "rtprintXJF-建立接收数据报失败");
            e.printStackTrace();
            socket = null;
        } catch (Exception e) {
            e.printStackTrace();
            socket = null;
        }
        // Reached only after an exception, and both catch blocks null the socket, so this always
        // yields false.
        if (socket == null)
            bRet = false;
        else
            bRet = true;
        return bRet;
    }

    /**
     * Builds the handshake frame by hand: 0x0E, length bytes 1 and 0, the scale id bytes reversed
     * at 3–6, the BCD timestamp from 7, then the same signed checksum. It succeeds only when the
     * first reply byte is 0x02; a null reply (every retry timed out) or an empty one (send
     * failure) gives false.
     */
    public boolean connectScale() {
        boolean bRet = false;
        byte[] connect_scale = new byte[261];
        connect_scale[0] = 14;
        connect_scale[1] = 1;
        connect_scale[2] = 0;
        byte[] scaleid = TonyUtils.BinToBcd(1234,8);
        connect_scale[3] = scaleid[3];    //秤id
        connect_scale[4] = scaleid[2];
        connect_scale[5] = scaleid[1];
        connect_scale[6] = scaleid[0];
        byte[] date_time = DateTimeUtils.getDateTimeBCD();
        //连接日期时间，年月日时分秒BCD
        for (int i = 0; i < date_time.length; i++) {
            connect_scale[i + 7] = date_time[i];
        }
        // Written after the timestamp loop, so it replaces any timestamp byte that lands at index
        // 13.
        connect_scale[13] = 0;    //连接参数
        int chk = 0;
        for (int i = 0; i <= 258; i++) {
            chk += connect_scale[i];
        }
        byte[] check = FuncUtils.intToLowByteArray(chk);
        connect_scale[259] = check[0];
        connect_scale[260] = check[1];

        byte[] ret = sendDataSync(connect_scale);
        if (ret != null && ret.length > 0) {
            if (ret[0] == 0x02)
                bRet = true;
        }
        return bRet;
    }

    /**
     * The query frame (0x03 in the length field, no data) must be answered by more than three
     * bytes starting 0E 03 00. Only then is the notice frame with the reversed scale id sent, and
     * its reply must start with 0x02; any failed step gives false.
     */
    public boolean disConnectScale() {
        boolean bRet = false;
        byte[] msg = buildFrame((byte) 0x0E, 0x03, new byte[]{});    //查询断开通讯数据
        byte[] ret1 = sendDataSync(msg);
        if (ret1 != null && ret1.length > 3) {
            if (ret1[0] == 0x0E && ret1[1] == 0x03 && ret1[2] == 0x00)
                bRet = true;
        }
        if (bRet) {
            byte[] scaleid = TonyUtils.BinToBcd(1234, 8);//通知断开
            byte[] msg2 = buildFrame((byte) 0x0E, 0x02, new byte[]{scaleid[3], scaleid[2], scaleid[1], scaleid[0]});
            byte[] ret2 = sendDataSync(msg2);
            if (ret2 != null && ret2.length > 0) {
                if (ret2[0] == 0x02)
                    bRet = true;
                else
                    bRet = false;
            } else
                bRet = false;
        }
        return bRet;
    }

    public String getHostDesIp() {
        return hostDesIp;
    }

    public int getLocalPort() {
        return localPort;
    }

    public int getUdpDesPort() {
        return udpDesPort;
    }

    public boolean isUdpLife() {
        return udpLife;
    }

    /**
     * Returns null on timeout or any other IOException, and a null socket throws uncaught. The
     * returned array is always receiveBuffer, 259 bytes long whatever the datagram size, so bytes
     * past the received length keep older data and the next read overwrites it.
     */
    public byte[] readDatas() {
        receivePacket = new DatagramPacket(receiveBuffer, receiveBuffer.length);
        try {

                socket.receive(receivePacket);
                // Set only after a successful read, so timeouts stay at connect's 1000 ms until
                // the first reply arrives.
                socket.setSoTimeout(1500);

                return receivePacket.getData();

        } catch (IOException e) {
            Log.e("Fuuu","readDatas:Timeout");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * If the host cannot be resolved, nothing is sent and the message is returned. The string is
     * encoded with the platform default charset.
     */
    public String send(String message) {
        InetAddress destination = null; // 目标IP
        try {
            destination = InetAddress.getByName(hostDesIp);
        } catch (UnknownHostException e) {
            Log.i("udpClient", "rtprintXJF未找到服务器");
            e.printStackTrace();
            return message;
        }
        lastPacket = new DatagramPacket(message.getBytes(), message.getBytes().length, destination, udpDesPort);

        // A failed send is only logged; message is returned either way, so the result never
        // signals success.
        try {
            socket.send(lastPacket);
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("udpClient", "rtprintXJF发送失败");
        }
        return message;
    }

    /**
     * Returns at once. Each call gets its own thread, so concurrent calls have no fixed send order
     * and failures are never reported to the caller.
     */
    public void sendAsync(final byte[] data) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                InetAddress destination = null; // 目标IP
                try {
                    destination = InetAddress.getByName(hostDesIp);
                } catch (UnknownHostException e) {
                    Log.i("udpClient", "rtprintXJF未找到服务器");
                    e.printStackTrace();
                }
                lastPacket = new DatagramPacket(data, data.length, destination, udpDesPort);

                try {
                    Log.e("Fuuu", FuncUtils.ByteArrToHex(data));
                    socket.send(lastPacket);
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.i("udpClient", "rtprintXJF发送失败");
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Like sendAsync, but it blocks the caller for host resolution and the send, and it reports
     * nothing.
     */
    public void sendBytes(final byte[] data) {
        InetAddress destination = null; // 目标IP
        try {
            destination = InetAddress.getByName(hostDesIp);
        } catch (UnknownHostException e) {
            Log.i("udpClient", "rtprintXJF未找到服务器");
            e.printStackTrace();
        }
        lastPacket = new DatagramPacket(data, data.length, destination, udpDesPort);

        try {
            socket.send(lastPacket);
            Log.e("Fuuu", FuncUtils.ByteArrToHex(data));
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("udpClient", "rtprintXJF发送失败");
        }
    }

    /**
     * Synchronized with sendSync, so exchanges on one client don't interleave. The result is the
     * shared receive buffer, null when all seven attempts time out, or an empty array when sending
     * throws; callers must test for both.
     */
    public synchronized byte[] sendDataSync(byte[] data) {
        byte[] retData = null;
        InetAddress destination = null; // 目标IP
        try {
            destination = InetAddress.getByName(hostDesIp);
        } catch (UnknownHostException e) {
            Log.i("udpClient", "rtprintXJF未找到服务器");
            e.printStackTrace();
        }
        lastPacket = new DatagramPacket(data, data.length, destination, udpDesPort);

        // Attempts i = 0 to 6 each resend the same packet and wait one timeout, so a silent scale
        // costs about 7 s at 1000 ms, or 10.5 s once the timeout is 1500 ms.
        for (int i = 0; i <= 6; i++) {
            try {
                if (i > 0)
                    Log.e("Fuuu", "Send again-" + i + FuncUtils.ByteArrToHex(data));
                else
                    Log.e("Fuuu", "Send-" + FuncUtils.ByteArrToHex(data));
                socket.send(lastPacket);
                retData = readDatas();
                if (retData != null) {
                    Log.e("Fuuu", "Recv-" + FuncUtils.ByteArrToHex(retData));
                    break;
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("udpClient", "UDP:rtprintXJF发送失败" + e.toString());
                retData = new byte[0];
                break;
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("udpClient", "UDP:rtprintXJF发送失败" + e.toString());
                retData = new byte[0];
                break;
            }
        }
        return retData;
    }

    /**
     * Sends once and reads nothing; true means only that send did not throw.
     */
    public synchronized boolean sendSync(byte[] data) {
        boolean bRet = false;
        InetAddress destination = null; // 目标IP
        try {
            destination = InetAddress.getByName(hostDesIp);
        } catch (UnknownHostException e) {
            Log.i("udpClient", "rtprintXJF未找到服务器");
            e.printStackTrace();
        }
        // An existing packet only has its data swapped (setData resets offset to 0 and length to
        // data.length). It keeps the address and port it was built with, and the destination
        // resolved above goes unused.
        if (lastPacket == null)
            lastPacket = new DatagramPacket(data, data.length, destination, udpDesPort);
        else
            lastPacket.setData(data);

        try {
            socket.send(lastPacket);
            bRet = true;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("udpClient", "UDP:rtprintXJF发送失败" + e.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("udpClient", "UDP:rtprintXJF发送失败" + e.toString());
        }
        return bRet;
    }

    public void setHostDesIp(String hostDesIp) {
        this.hostDesIp = hostDesIp;
    }

    public void setLocalPort(int localPort) {
        this.localPort = localPort;
    }

    public void setUdpDesPort(int udpDesPort) {
        this.udpDesPort = udpDesPort;
    }

    public void setUdpLife(boolean udpLife) {
        this.udpLife = udpLife;
    }
}
