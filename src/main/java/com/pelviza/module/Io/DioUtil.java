/*
 * Wraps the platform GpioManager, fetched through the "gpio" system service, to read and set the
 * mode and value of digital IO pins by index. The pin count is read once in the constructor and
 * reread only by getAllDioCount. The bulk readers loop over pins 0 to that cached count minus one.
 * getDioList joins the mode and value arrays into AndroidDio records whose fields are all strings.
 */
package com.pelviza.module.Io;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.GpioManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 数字IO工具类
 */
public class DioUtil {
	public int mDioPinsCount;
	private Context mContext;
	private static String GPIO_SERVICE = "gpio";
	public GpioManager mGpio;

	public static final String FLAG = "UPDATE_GPIO_DATA";
	public static final int TIME_PERIOD = 500;
	public static final int TIME_DELAY = 500;

	/**
	 * The lint suppression is needed because "gpio" is not one of the Context service constants.
	 */
	@SuppressLint("WrongConstant")
	public DioUtil(Context context) {
		// 初始化
		this.mContext = context;
		this.mGpio = (GpioManager) this.mContext.getSystemService(GPIO_SERVICE);
		this.mDioPinsCount = this.mGpio.getGpioCount();
	}

	/**
	 * 获取全部DIO数量
	 */
	public int getAllDioCount() {
		// This also refreshes the cached count that the bulk readers use as their loop bound.
		mDioPinsCount = this.mGpio.getGpioCount();
		return mDioPinsCount;
	}

	/**
	 * 获取单个Dio模式
	 */
	public int getDioMode(int pin) {
		return this.mGpio.getGpioMode(pin);
	}

	/**
	 * 设置单个DIO模式
	 *
	 * @return true 设置成功
	 */
	public boolean setDioMode(int pin, int mode) {
		return this.mGpio.setGpioMode(pin, mode);
	}

	/**
	 * 获取单个DIO值
	 */
	public int getDioValue(int pin) {
		return this.mGpio.getGpioValue(pin);
	}

	/**
	 * 设置单个DIO值
	 *
	 * @return true 设置成功
	 */
	public boolean setDioValue(int pin, int value) {
		return this.mGpio.setGpioValue(pin, value);
	}

	/**
	 * 获取全部DIO模式
	 */
	public int[] getAllMode() {
		// The array length comes from the cached count, so it can lag behind the hardware until
		// getAllDioCount is called again.
		int[] modes = new int[mDioPinsCount];
		for (int i = 0; i < mDioPinsCount; i++) {
			modes[i] = getDioMode(i);
		}
		return modes;
	}

	/**
	 * 获取全部DIO值
	 */
	public int[] getAllValue() {
		int[] values = new int[mDioPinsCount];
		long time_start = System.currentTimeMillis();
		for (int i = 0; i < mDioPinsCount; i++) {
			values[i] = getDioValue(i);
		}
		long time_end = System.currentTimeMillis();
		// Logs how long the value pass took, in milliseconds.
		Log.i("TAG", "DIO_TIME" + (time_end - time_start));
		return values;
	}

	/**
	 * 获取 DIO 列表
	 */
	public List<AndroidDio> getDioList() {
		// Modes and values are read in two separate passes, so they are not one snapshot.
		int[] modes = getAllMode();
		int[] values = getAllValue();
		List<AndroidDio> list = new ArrayList<>();
		for (int i = 0; i < mDioPinsCount; i++) {
			AndroidDio dio = new AndroidDio();
			// For example, pin 3 with mode 1 and value 0 becomes the strings "3", "1" and "0".
			dio.setPin(i + "");
			dio.setMode(modes[i] + "");
			dio.setValue(values[i] + "");
			list.add(dio);
		}
		return list;
	}

}
