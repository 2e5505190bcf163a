/*
 * Exposes device system functions as static calls. Network settings, reboot, silent install and
 * uninstall, navigation bar and system time are requested by broadcasting intents with fixed
 * actions and extras through the Context stored by InitApi. GPIO and watchdog calls go straight to
 * ProEmbedNative. InitApi must run first: it stores the Context every broadcast method uses and
 * initialises the native layer. Enabling the watchdog first runs a permission change on its device
 * node through a su shell.
 */
package com.dortenia.rkapi;

import android.content.Context;
import android.content.Intent;

import com.xcdz.jni.ProEmbedNative;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class RKapi {
	/**
	 * Set only by InitApi; any broadcast method called before that dereferences null and throws
	 * NullPointerException.
	 */
	private static Context mContext;
	
	public static String getRkApiVersion() {
		return "V1.3-20190611";
	}
	
	public static void InitApi(Context cx) {
		mContext = cx;
		ProEmbedNative.InitNative();
	}

	/**
	 * Extras mapping: Dns1 goes under "dns" and Dns2 under "dns1", and "dhcp" is sent as false
	 * alongside the static values.
	 */
	public static void setStaticEthIPAddress(String IPaddr,String GateWay,String Mask,String Dns1,String Dns2) {
		Intent intent = new Intent("android.intent.action.pro.ETHERNET_SET");
		intent.putExtra("ipaddr", IPaddr);
		intent.putExtra("mask", Mask);
		intent.putExtra("gateway", GateWay);
		intent.putExtra("dns", Dns1);
		intent.putExtra("dns1", Dns2);
		intent.putExtra("dhcp", false);
		mContext.sendBroadcast(intent);
	}
	
	/**
	 * Sends only the dhcp flag set to true, with no address extras.
	 */
	public static void setDHCPEthIPAddress() {
		Intent intent = new Intent("android.intent.action.pro.ETHERNET_SET");
		intent.putExtra("dhcp", true);
		mContext.sendBroadcast(intent);
	}
	
	public static void ethEnabled(boolean enable) {
		Intent intent = new Intent("android.intent.action.pro.ETHERNET_SET");
		intent.putExtra("enable", enable);
		mContext.sendBroadcast(intent);
	}
	
	public static void rebootSystem() {
		Intent intent = new Intent("android.intent.action.REBOOTSYSTEM");
		mContext.sendBroadcast(intent);
	}
	
	public static void silentInstallApk(String apkPath,String PackageName,boolean isOpen) {
		Intent intent = new Intent("android.intent.action.pro.MANAGE_INSTALL_SILENT");
		intent.putExtra("apkpath", apkPath);
		intent.putExtra("package", PackageName);
		intent.putExtra("isopen", isOpen);
		mContext.sendBroadcast(intent);
	}
	
	public static void silentUnInstallApk(String PackageName) {
		Intent intent = new Intent("android.intent.action.pro.MANAGE_UNINSTALL_SILENT");
		intent.putExtra("package", PackageName);
		mContext.sendBroadcast(intent);
	}
	
	/**
	 * hide true keeps the HIDE action; false switches to the SHOW action. Neither carries extras.
	 */
	public static void hideNavBar(boolean hide) {
		String action = "android.intent.action.HIDE_NAVIGATION_BAR";
		if(!hide) {
			action =  "android.intent.action.SHOW_NAVIGATION_BAR";
		}
		Intent intent = new Intent(action);
		mContext.sendBroadcast(intent);
	}
	
	/**
	 * The time is sent as a long extra in milliseconds under "time".
	 */
	public static void setSystemTimeMillis(long timeMillis) {
		Intent intent = new Intent("android.intent.action.pro.SETSYSTEMTIME");
		intent.putExtra("time", timeMillis);
		mContext.sendBroadcast(intent);
	}
	
	public static void setGpioValue(int pin,int val) {
		ProEmbedNative.SetGpioValue(pin, val);
	}
	
	public static int getGpioValue(int pin) {
		return ProEmbedNative.GetGpioValue(pin);
	}
	
	public static int watchDogFeed() {
		return ProEmbedNative.watchDogFeed();
	}
	
	/**
	 * The chmod runs before the native call only when enabling; disabling goes straight to the
	 * native layer.
	 */
	public static int setWatchDogEnable(boolean enable) {
		if(enable) {
			execSuCmd("chmod 666 /dev/watchdog1");
		}
		return 	ProEmbedNative.setWatchDogEnable(enable);
	}
	public static int setWatchDogTimeout(int cnt) {
		return ProEmbedNative.setWatchDogTimeout(cnt);
	}
	/**
	 * Writes cmd and then "exit" to a su shell's input, waits for the shell to end, then reads
	 * whatever output is available. Any exception is printed and swallowed, so callers get no
	 * failure signal.
	 */
	private static void execSuCmd(String cmd) {
		Process process = null;
		DataOutputStream os = null;
		DataInputStream is = null;
		try {
			process = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(process.getOutputStream());
			os.writeBytes(cmd + "\n");
			os.writeBytes("exit\n");
			os.flush();
			process.waitFor();
			is =  new DataInputStream(process.getInputStream()); 
			byte [] b=  new byte[is.available()]; 
			is.read(b); 
			new String(b);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			// Failures while closing streams or destroying the process are ignored by the empty
			// catch below.
			try {
				if (os != null) {
					os.close();
				}
				if(is != null)
				{
					is.close();
				}
				process.destroy();
			}
			catch (Exception e) {}
		}
	}
}
