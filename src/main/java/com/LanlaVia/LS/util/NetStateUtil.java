/*
 * Reads this device's own network identity by walking the network interfaces in the order the
 * platform lists them. The IPv4 address comes from the first interface that is up and not loopback
 * and has one. The MAC comes from the first such interface with a non-empty hardware address. Both
 * methods log a SocketException and return an empty string, and neither uses its Context argument.
 */
package com.LanlaVia.LS.util;

import android.content.Context;

import com.example.mylibrary.utils.L;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 本机网络信息：取第一个已启用的非回环网卡（有线或WiFi）
 */
public class NetStateUtil {

    private static final String TAG = "NetStateUtil";

    /**
     * 本机IPv4地址，如"192.168.1.20"；没有网络时为空串
     */
    public static String getIpAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                // An interface with only IPv6 addresses is passed over, and the scan moves on to
                // the next interface.
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            L.e(TAG, "getIpAddress: " + e.getMessage());
        }
        return "";
    }

    /**
     * 本机MAC地址，如"00:1A:2B:3C:4D:5E"；取不到时为空串
     */
    public static String getMac(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // The hardware address is read before the up and loopback checks. Interfaces with
                // a null or empty address are skipped.
                if (!ni.isUp() || ni.isLoopback() || mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // %02X prints a Byte by its unsigned value, so (byte) 0xAB becomes AB rather
                    // than a negative number.
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (SocketException e) {
            L.e(TAG, "getMac: " + e.getMessage());
        }
        return "";
    }
}
