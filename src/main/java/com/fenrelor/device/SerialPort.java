/*
 * Opens and configures serial ports through an implementation supplied by SDK, and defines
 * constants for the line settings. The open overloads build on one another: a configuration is
 * opened by port name, then setParam applies baud rate, data bits, parity, stop bits and flow
 * control, and the shorter overloads default to blocking mode. After opening, data moves through
 * read and write or the stream getters, and close releases the port.
 */
package com.fenrelor.device;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class SerialPort {
	/**
	 * Flow-control values are bit flags that combine with OR; FLOWCONTROL_RTSCTS is 3, covering
	 * both RTS/CTS directions, and FLOWCONTROL_XONXOFF is 12.
	 */
	public final static int FLOWCONTROL_NONE = 0;
	public final static int FLOWCONTROL_RTSCTS_IN = 1;
	public final static int FLOWCONTROL_RTSCTS_OUT = 1 << 1;
	public final static int FLOWCONTROL_RTSCTS = 1 | (1 << 1);
	public final static int FLOWCONTROL_XONXOFF_IN = 1 << 2;
	public final static int FLOWCONTROL_XONXOFF_OUT = 1 << 3;
	public final static int FLOWCONTROL_XONXOFF = (1 << 2) | (1 << 3);

	public final static int PARITY_NONE = 0;
	public final static int PARITY_ODD = 1;
	public final static int PARITY_EVEN = 2;

	public final static int DATABITS_5 = 5;
	public final static int DATABITS_6 = 6;
	public final static int DATABITS_7 = 7;
	public final static int DATABITS_8 = 8;

	public final static int STOPBITS_1 = 1;
	public final static int STOPBITS_2 = 2;
	/**
	 * One and a half stop bits is coded as 3, not as a fractional value.
	 */
	public final static int STOPBITS_1_5 = 3;

	public static SerialPort open(SerialPortConfiguration config,
			boolean blockMode) throws Throwable {
		SerialPort dev = SerialPort.open(config.port, blockMode);
		try {
			dev.setParam(config.baudrate, config.databits, config.parity,
					config.stopbits, config.flowControl);
		} catch (Throwable e) {
			dev.close();
			throw e;
		}
		return dev;
	}

	public static SerialPort open(SerialPortConfiguration config)
			throws Throwable {
		return open(config, true);
	}

	public static SerialPort open(String port, boolean blockMode)
			throws Throwable {
		SerialPort sp = (SerialPort) SDK.getInstance().newInstance(SerialPort.class.getName());
		sp.openDev(port, blockMode);
		return sp;
	}

	public static SerialPort open(String port) throws Throwable {
		return open(port, true);
	}

	public abstract void close();

	public abstract String getPort();

	public abstract void setParam(int baudrate, int databits, int parity,
			int stopbits, int flowControl) throws IOException;
	
	public abstract int getFlowControl() ;
	
	public abstract int getParity() ;
	
	public abstract int getStopBits() ;
	
	public abstract int getDataBits() ;
	
	public abstract InputStream getInputStream() throws IOException;

	public abstract OutputStream getOutputStream() throws IOException;

	public abstract int getReceiveLength() throws IOException;

	public abstract int read(byte[] buf) throws IOException;

	public abstract void write(byte[] buf) throws IOException;

	public abstract void clearIoBuffer() throws IOException;

	protected abstract void openDev(String port, boolean blockMode)
			throws IOException;
}
