// Stand-in for the vendor's socket test scale (Device scale type 8): Web201PosScale frames over TCP to
// the "host:port" after the last '/' of the configured port name, e.g. scalePortName=127.0.0.5:7001.
package com.pelviza.module.Scale;

import android.util.Log;

import com.pelviza.common.Ascii;
import com.pelviza.common.ScaleData;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class SocketTestScale extends Web201PosScale {
	private static final String TAG = "SocketTestScale";

	private String portName;
	private Socket socket;
	private InputStream in;
	private OutputStream out;
	private volatile boolean reading;
	private final ScaleData scaleData = new ScaleData();
	private final Object reply = new Object();
	private int result;

	@Override
	public void setSerialPortParams(String port_name, int baud_rate, int data_bit, int stop_bit, int parity) {
		super.setSerialPortParams(port_name, baud_rate, data_bit, stop_bit, parity);
		portName = port_name;
	}

	@Override
	public void open() {
		String address = portName.substring(portName.lastIndexOf('/') + 1);
		int colon = address.lastIndexOf(':');
		try {
			socket = new Socket(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
			in = socket.getInputStream();
			out = socket.getOutputStream();
		} catch (IOException | RuntimeException e) {
			Log.e(TAG, "connect " + portName + " failed: " + e);
			socket = null;
		}
	}

	@Override
	public boolean getDeviceEnabled() {
		return socket != null && !socket.isClosed();
	}

	@Override
	public int startScale() {
		reading = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				readFrames();
			}
		}).start();
		return 0;
	}

	@Override
	public int stopScale() {
		reading = false;
		return 0;
	}

	@Override
	public void close() {
		reading = false;
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			socket = null;
		}
	}

	@Override
	public ScaleData getScaleData() {
		synchronized (scaleData) {
			return scaleData.cloneMe();
		}
	}

	@Override
	protected int sendWriteCmd(char command) {
		return send('W', command, new byte[0]);
	}

	@Override
	protected int sendWriteCmd(char command, byte[] data) {
		return send('W', command, data);
	}

	@Override
	protected int sendReadCmd(char command) {
		return send('R', command, new byte[0]);
	}

	/**
	 * Sends STX tag command data ETX BCC and waits up to 5 s for the reply frame; returns its
	 * digit (0 = done) or -1.
	 */
	private int send(char tag, char command, byte[] data) {
		byte[] frame = new byte[data.length + 5];
		frame[0] = Ascii.STX;
		frame[1] = (byte) tag;
		frame[2] = (byte) command;
		System.arraycopy(data, 0, frame, 3, data.length);
		frame[frame.length - 2] = Ascii.ETX;
		frame[frame.length - 1] = getBcc(frame);
		synchronized (reply) {
			result = -1;
			try {
				out.write(frame);
				out.flush();
				reply.wait(5000);
			} catch (Exception e) {
				Log.e(TAG, "command " + command + " failed: " + e);
			}
			return result;
		}
	}

	private void readFrames() {
		byte[] frame = new byte[200];
		int len = -1;
		try {
			while (reading) {
				int b = in.read();
				if (b < 0) {
					break;
				}
				if (b == Ascii.STX) {
					len = 0;
				} else if (b == Ascii.ETX && len >= 0) {
					onFrame(frame, len);
					len = -1;
				} else if (len >= 0 && len < frame.length) {
					frame[len++] = (byte) b;
				}
			}
		} catch (IOException e) {
			Log.e(TAG, "read failed: " + e);
		}
	}

	private void onFrame(byte[] frame, int len) {
		if (len >= 2 && (frame[0] == 'W' || frame[0] == 'R')) {
			synchronized (reply) {
				if (frame[0] == 'R') {
					READ_RESULT = new byte[60];
					System.arraycopy(frame, 2, READ_RESULT, 0, len - 2);
				}
				result = frame[1] - '0';
				reply.notifyAll();
			}
		} else {
			synchronized (scaleData) {
				loadScaleDataEx(frame, len, scaleData);
			}
		}
	}
}
