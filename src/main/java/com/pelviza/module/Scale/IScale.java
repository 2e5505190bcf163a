/*
 * Declares the calls Device makes on a weighing-module driver: port setup, open, start, stop and
 * close, the int-coded zero, tare, span and mode commands, span, spec and checksum data, the
 * latest reading, and registration of a listener, a port-info hook and a restart callback. Only
 * signatures are given here, so any rule on call order or on return codes other than 0 lies in
 * each implementing driver.
 */
package com.pelviza.module.Scale;

import com.pelviza.common.ScaleData;
import com.pelviza.common.ScaleSpanData;

import java.math.BigDecimal;

/**
 * A weighing module driven by Device: port settings, open/start/stop/close, the zero, tare and
 * mode commands (0 = done), span and spec data, and the latest reading.
 */
public interface IScale {
	void open();

	void close();

	void setPortName(String portName);

	void setSerialPortParams(String port_name, int baud_rate, int data_bit, int stop_bit, int parity);

	int zeroReset();

	int initZeroReset();

	int switchWeightUnit();

	int calibrateSPAN1();

	int calibrateSPAN2();

	int zeroAdjust();

	int startScale();

	int stopScale();

	int readAdVersion();

	boolean getDeviceEnabled();

	BigDecimal getE1();

	BigDecimal getE2();

	BigDecimal getFirstRange();

	BigDecimal getSecondRange();

	BigDecimal getFullRange();

	BigDecimal getTareRange();

	BigDecimal getAccumulatedRezeroWgt();

	/**
	 * Span values go in as plain ints, while the matching getters above return BigDecimal.
	 */
	int setSpanData(int fullRange, int calibrateValue, int secondRange, int e2, int e1);

	int setInternalCountMode();

	int setNormalMode();

	int setNormalAndInternalMode();

	ScaleSpanData getSpanData(boolean readByForce);

	ScaleData getScaleData();

	int digitalTare(BigDecimal value);

	int oneTouchTare();

	int presetTare(BigDecimal value);

	int send_g(BigDecimal g);

	int switchScale(int scale);

	byte[] getSPECData();

	/**
	 * Reports success as a boolean, not as the int codes the command methods return.
	 */
	boolean setSPECData(byte[] specData);

	int getSpanSwFg();

	int checkSumVerifyAD(String checkSum);

	int writeCheckSumToAD(String checkSum);

	int calibrateWithGravity();

	int correctGravity(int gravity);

	boolean isSoftSpanSwitch();

	void setDeviceEventListener(IDeviceEventListener listener);

	void setScalePortInfoUpdating(IScalePortInfo listener);

	byte[] getDefaultSPEC();

	int setRestartCallback(Runnable callback);
}
