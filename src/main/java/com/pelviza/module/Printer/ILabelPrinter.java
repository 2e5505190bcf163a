/*
 * Declares label-printer calibration calls: label, gap and peel positions as byte arrays, position
 * and sensor-threshold changes as byte pairs, plus paper type and error handling.
 */
package com.pelviza.module.Printer;

/**
 * Label打印机接口
 */
public interface ILabelPrinter {
	public int getDotPerMM();

	//get position
	public byte[] getLabelLength();

	public byte[] getGapLength();

	public byte[] getPeelPosition();

	public byte[] getGapPosition();

	public void adjustPeelPosition(byte high, byte low);

	public void adjustGapPosition(byte high, byte low);

	public byte[] getPeelSensorDetectValue();

	/**
	 * Unlike the adjust methods, the threshold setters take the low byte first.
	 */
	public void setPeelSensorDetectValue(byte low, byte high);

	public byte[] getGapSensorDetectValue();

	public byte[] autoAdjustGapSensorDetectValue();

	public void setGapSensorDetectValue(byte low, byte high);

	public void setPaperType(int type);

	public void setActionOnError(int mode);
}
