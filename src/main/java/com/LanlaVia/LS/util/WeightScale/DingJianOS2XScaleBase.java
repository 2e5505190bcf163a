/*
 * Shared serial-scale logic used by two readers: fixed tare and zero commands written to the
 * inherited output stream, decoding of the weight and status fields of a hex-text reply, and a
 * helper that gathers one reply from the input stream. Subclasses open the port and read replies,
 * then call toValueString and isStable on the hex string of each reply.
 */
package com.LanlaVia.LS.util.WeightScale;

import com.LanlaVia.LS.device.BaseScale;
import com.LanlaVia.LS.util.StringConvert;

import java.io.IOException;
import java.io.InputStream;

public class DingJianOS2XScaleBase extends BaseScale {


    @Override
    public void setScaleTare() {
        byte[] Sendbuf = new byte[1];
        Sendbuf[0] = -2;
        String tareMsg = "AB00000000800400000000002F";
        byte[] TareBuf = StringConvert.hexStringToBytes2(tareMsg);
        // The command is written only once a port has been opened; a write failure is printed and
        // the call returns normally.
        if (mSerialPort != null) {
            try {
                mOutputStream.write(TareBuf);
                mOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void setScalezero() {
        byte[] Sendbuf = new byte[1];
        Sendbuf[0] = -3;
        String zeroMsg = "AB00000000800300000000002E";
        byte[] ZeroBuf = StringConvert.hexStringToBytes2(zeroMsg);
        if (mSerialPort != null) {
            try {
                mOutputStream.write(ZeroBuf);
                mOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析为字符串：前缀 "80" 表示负数，其余十六进制部分转为十进制
     */

    protected String toValueString(String str) {

        // Characters 0 to 3 are dropped, so only the last four hex digits give the value, and the
        // "80" prefix only sets the sign. Example: "80000064" gives "-100" and "00000064" gives
        // "100".
        String value = str.substring(4, str.length());
        if (str.startsWith("80")) {
            return "-" + String.valueOf(Integer.parseInt(value, 16));
        } else {
            return String.valueOf(Integer.parseInt(value, 16));
        }
    }


    protected boolean isStable(String cacheStr) {
        // The four hex digits at characters 24 to 27 are the status word, and only its bit 1 is
        // tested. Example: 0x0002 gives false, while 0x0001 or 0 gives true.
        int statusCode = Integer.parseInt(cacheStr.substring(24, 28), 16);
        String statusString = Integer.toBinaryString(statusCode);
        StringBuffer sb = new StringBuffer(statusString).reverse();
        sb = new StringBuffer(sb.toString()).append('0');
        // Reversed binary puts bit 0 first; a trailing '0' gives values below 2 a bit 1 of zero
        // for substring(1, 2).
        String status = sb.toString().substring(1, 2);
        return !status.equals("1");
    }

    /**
     * Reads one reply to a poll: the first read, then more while bytes keep arriving 10 ms apart,
     * up to the buffer's length. Returns the byte count, or what the first read returned.
     */
    protected static int readReply(InputStream in, byte[] buffer) throws IOException, InterruptedException {
        int size = in.read(buffer);
        while (size > 0 && size < buffer.length) {
            Thread.sleep(10);
            if (in.available() <= 0) {
                break;
            }
            int more = in.read(buffer, size, buffer.length - size);
            if (more <= 0) {
                break;
            }
            size += more;
        }
        return size;
    }


}
