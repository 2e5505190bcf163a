package com.fenrelor.device;

/**
 * Port name and line settings for SerialPort.open.
 */
public class SerialPortConfiguration {
	public String port;
	/**
	 * Plain public fields with no checks, so every value is kept exactly as set.
	 */
	public int baudrate;
	public int databits;
	public int parity;
	public int stopbits;
	public int flowControl;
}
