/*
 * Drives a serial-attached scale: it opens the port through the project's SerialPort wrapper or
 * through RXTX's CommPortIdentifier, runs a reader thread that assembles STX…ETX frames and parses
 * them into one shared ScaleData snapshot, and sends framed commands whose numeric reply the
 * reader posts into a static result field. Every device command is wrapped in xoff()/xon() and
 * polls that field for roughly five seconds. A daemon thread watches the time of the last received
 * byte and, after six seconds of silence, closes and reopens the port on another thread,
 * restarting reading when the device comes back enabled. Port parameters must be set before
 * open(), and startScale() must follow open() for data to flow.
 */
package com.pelviza.module.Scale;

import android.util.Log;

import com.pelviza.common.Ascii;
import com.pelviza.common.Commands;
import com.pelviza.common.Logger;
import com.pelviza.common.ScaleData;
import com.pelviza.common.ScaleSpanData;
import com.pelviza.module.util.FormatterUtil;
import com.pelviza.serialport.SerialPort;

import gnu.io.CommPort;
import gnu.io.CommPortIdentifier;
import gnu.io.PortInUseException;
import gnu.io.UnsupportedCommOperationException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The command-in-flight slot, its reply code, the read payload, the reader-run flag and the parsed
 * snapshot are all static, so every instance of this class shares one copy of each.
 */
public class Web201PosScale implements IScale {
	private static String TAG = Web201PosScale.class.getSimpleName();
	/**
	 * Marks "no reply yet": the senders reset the reply field to this before sending, poll while
	 * it still holds it, and return it when no reply arrives.
	 */
	private static final int NON_RESULT = -1;
	/**
	 * Reopen attempts allowed before the listener is told. mReopenCount is post-decremented in
	 * tryToReopenScale, so starting from 3 the values seen are 3, 2, 1, 0, and onScaleReconnecting
	 * fires on the fourth consecutive attempt.
	 */
	private static int REOPENTRYCOUNT = 3;

	private static byte[] CMD_ZERO_RESET = {0x02, 0x57, 0x5A, 0x03, 0x0E, };
	private static byte[] CMD_INIT_ZERO_RESET = {0x02, 0x57, 0x7A, 0x03, 0x2E, };
	private static byte[] CMD_INTERNAL_COUNT_MODE = {0x02, 0x57, 0x49, 0x03, 0x1D, };

	private int mReopenCount = REOPENTRYCOUNT;
	/**
	 * Written by the reader thread in loadScaleDataEx as the reply digit minus '0', and polled by
	 * the send methods on the caller's thread.
	 */
	private static byte CURRENT_COMMAND = 0x00;
	private static int CURRENT_COMMAND_RESULT = 0;
	/**
	 * Payload of the latest 'R' reply: a 60-byte buffer holding the frame bytes that follow the
	 * 'R' tag and its status digit.
	 */
	protected static byte[] READ_RESULT = null;
	protected static byte[] specData = null;
	/**
	 * Loop condition for both the reader and the daemon thread; startReadThread sets it and
	 * stopScale clears it, which ends both loops on their next pass.
	 */
	protected static boolean READ_SCALE_DATA_FLG = false;
	private static Logger logger = new Logger();
	private static int throttle = 10;
	private static boolean startRangeCheck = true;
	/**
	 * Written by the reader under its own monitor and cloned by getScaleData under the same
	 * monitor, so a caller never receives a half-updated frame.
	 */
	private static volatile ScaleData scaleDataEx = new ScaleData();
	private Thread ReaderThread;
	/**
	 * Outcome of the last connect attempt; the reopen sequence restarts reading only when this is
	 * true.
	 */
	private boolean deviceEnabled;
	/**
	 * Selects the RXTX connect() path when true and connectNewly() when false, both on open and on
	 * close.
	 */
	private boolean mbUseRxTx = false;
	public boolean isStarted;

	private String port_name = null;
	private int baud_rate;
	private int data_bit;
	private int stop_bit;
	private int parity;
	/**
	 * Reported in thousandths by getAccumulatedRezeroWgt and cleared by initZeroReset.
	 */
	long accumulatedRezeroWgt = 0L;
	
	/**
	 * Span-switch bit from the most recently parsed status block, whichever load method parsed it.
	 */
	protected int m_SpanSwFg = 0;

	private static CommPort commPort;
	private CommPortIdentifier portIdentifier;
	private SerialPort digiSerialPort;
	/**
	 * Streams from whichever connect path succeeded; sendOutput refuses to write while out is
	 * null.
	 */
	private InputStream in;
	private OutputStream out;
	private ScaleData scaleData;
	public ScaleSpanData spanData;

    /**
     * Monitor the reader thread notifies once it starts running, so that startScale can wait up to
     * three seconds for it.
     */
    Object threadStarted = new Object();
    /**
     * Passed to checkSumVerifyAD after each successful reopen.
     */
    protected String checkSumSaved = "";
    private Runnable callbackRestart = null;

    /**
     * Set by the forced open() and cleared by the forced close(); the non-forced variants used
     * during reopen check it, so a reopen that runs after the user closed the scale does not
     * reconnect.
     */
    private boolean mbOpened = false;
    
    /**
     * Time in milliseconds of the last real byte read; it stays 0 until the reader starts, and the
     * daemon treats 0 as "nothing to check yet".
     */
    protected long currentReadTime = 0;

	/**
	 * Lets only one reopen sequence run at a time; a competing one waits at most 500 ms for the
	 * lock and then gives up.
	 */
	private ReentrantLock reopenLock = new ReentrantLock();

    private IDeviceEventListener mDeviceEventListener;
    private IScalePortInfo mScalePortInfo;
    private String mPortName;

    private int filterCnt = 1;

    /**
     * Thrown by sendOutput for both a failed and a timed-out write; the command senders return
     * NON_RESULT at once when they catch it, without polling for a reply.
     */
    class ScaleTimeoutException extends IOException {
	}
    
    /**
     * Returns false without writing when the port is not opened. Otherwise the write runs on a
     * helper thread so that a blocked write cannot hang the caller beyond the join timeout.
     */
    boolean sendOutput(final byte[] data) throws ScaleTimeoutException, IOException {
    	if ( mbOpened == false || out == null ) {
    		return false;
    	}
    	
    	final ReadWriteSignal writeSignal = new ReadWriteSignal();
    	
    	// The helper makes exactly one write attempt; success marks the signal done, and any
    	// exception only increments its try count, leaving done false.
    	Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					out.write(data);
					synchronized (writeSignal) {
						writeSignal.setDone(true);
						writeSignal.resetTryCount();
					}
				} catch (Exception e) {
					e.printStackTrace();
					synchronized (writeSignal) {
						writeSignal.incTryCount();
					}
				} 
			} 
    	});
    	thread.start();
    	
    	try {
			// The wait is 5 s plus 100 ms per byte, so a five-byte command frame waits up to 5.5
			// s. A write still blocked after that leaves done false.
			thread.join(5000+data.length*100);
		} catch (InterruptedException e) {
			e.printStackTrace();
			thread.interrupt();
			throw new ScaleTimeoutException();
		}
    	
    	// Reading under the signal's monitor makes the helper's updates visible here. A failed
    	// write and an unfinished write both leave done false, so both surface as
    	// ScaleTimeoutException.
    	synchronized (writeSignal) {
	    	final boolean done = writeSignal.isDone();
	    	final int tryCount = writeSignal.getTryCount();
	    	
	    	if ( done == false || tryCount >= 10 ) {
	    		throw new ScaleTimeoutException();
	    	}
	    	
			return done;
		}
    }
    
    /**
     * Notifies the port-info listener, counts the attempt, then performs the actual reconnect on a
     * new thread so that the caller, either the daemon or a failed open, returns at once.
     */
    private void tryToReopenScale() {
		Log.d(TAG, "Restarting Thread");
		if (mScalePortInfo != null) mScalePortInfo.onUpdatePortParameters();
		// Short-circuit order matters: with no listener set, the counter is not decremented at
		// all. The daemon resets the counter to REOPENTRYCOUNT while data keeps arriving.
		if (mDeviceEventListener != null && mReopenCount-- <= 0) {
			mReopenCount = REOPENTRYCOUNT;
			mDeviceEventListener.onScaleReconnecting();
		}
		// The sequence is close(false), a 1 s pause, open(false), then startScale and checksum
		// verification only if the port came back enabled. Because close(false) leaves mbOpened
		// untouched, a scale the user closed makes open(false) return early. When open(false)
		// fails it calls this method again, so retries chain through fresh threads, each waiting
		// up to 500 ms for the current holder to release the lock.
		new Thread(new Runnable() {
			public void run() {
				try {
					if (reopenLock.tryLock(500,
							TimeUnit.MILLISECONDS)) {

						try {
							close(false);
							Thread.sleep(1000);
							open(false);
							if (getDeviceEnabled() == true) {
								startScale();
								checkSumVerifyAD(checkSumSaved);
				
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						} finally {
							reopenLock.unlock();
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

    @Override
	public int setRestartCallback(Runnable callback) {
		callbackRestart = callback;
		return 0;
	}
	
	Thread daemonThread;
    /**
     * Checks once a second for as long as the reader flag is set. While no byte has arrived yet,
     * or the last one is under six seconds old, it resets the reopen counter. Otherwise it
     * triggers one reopen and exits, since the reopen's startScale starts a new daemon. Example:
     * last byte at 10,000 ms, check at 16,500 ms, a gap of 6,500 ms, so a reopen is triggered.
     */
    private void startDaemonThread() {
    	
    	daemonThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while ( READ_SCALE_DATA_FLG == true ) { 
					if ( currentReadTime <= 0 || System.currentTimeMillis() - currentReadTime < 6*1000 ) {
						mReopenCount = REOPENTRYCOUNT;
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
    					continue;
					} 
					
					tryToReopenScale();
					break;
        		}
			}
		});
    	daemonThread.start();
	}
    
    @Override
	public void open() {
    	open(true);
	}
    
    /**
     * A forced open records that the user wants the scale open; a non-forced open, coming from the
     * reopen path, does nothing once the user has closed it.
     */
    public void open(boolean bForce) {
    	if ( bForce == true ) {
    		mbOpened = true;
    	}
    	if ( mbOpened == false && bForce == false ) {
    		return;
    	}

    	// Either path sets deviceEnabled from the connect result, and a failure schedules another
    	// reopen only while the scale is meant to be open.
    	if ( mbUseRxTx == false ) {
    		int ret = connectNewly();
    		if ( ret == 0 ) {
        		deviceEnabled = true;
        	} else {
        		deviceEnabled = false;
        		if ( mbOpened == true ) {
        			tryToReopenScale();
        		}
        	}
    	} else {
    		if(connect(port_name) == 0) {
        		deviceEnabled = true;
        	} else {
        		deviceEnabled = false;
        		if ( mbOpened == true ) {
        			tryToReopenScale();
        		}
        	}
    	}
	}
    
    @SuppressWarnings("unused")
	private void purgeInputStream(InputStream inputStream) {
		byte[] buffer = new byte[100*1024];
		try {
			in.read(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    /**
     * startReadThread wraps whatever Runnable this returns, so a subclass can supply its own
     * reader.
     */
    protected Runnable getReaderThread() {
        return new ScaleDataReader();
    }
    
    
    /**
     * The int returned by read is narrowed to a byte, so end-of-stream (-1) and a data byte of
     * 0xFF both become (byte) -1.
     */
    protected byte readByte() throws IOException {
		return (byte) in.read();
    }
    
	/**
	 * A frame state machine: STX opens a frame, the following bytes are buffered, and ETX hands
	 * the body (without STX and ETX) to loadScaleDataEx.
	 */
	public class ScaleDataReader implements Runnable {
		private byte[] lastReadBuffer = new byte[28];

		@Override
		public void run() {
			byte singalByte;
			boolean stx_flg = false;
			boolean etx_flg = false;
			int recvLen = 0;
			// A frame body longer than 200 bytes raises an index exception, which ends this thread
			// through the generic catch below; the daemon then sees silence and reopens the port.
			byte[] byteBuffer = new byte[200];
			
			// Starts the silence window when the thread starts, so a scale that never sends a byte
			// is reopened about six seconds later.
			currentReadTime = System.currentTimeMillis();
			
			synchronized (threadStarted) {
				threadStarted.notifyAll();
			}
			
			while (READ_SCALE_DATA_FLG) {
				try {
					// Bytes read as -1 are skipped and do not refresh currentReadTime; every other
					// byte counts as activity, even one that falls outside a frame.
					singalByte = (byte) in.read();
					if (singalByte == -1) {
						continue;
					} else {
						currentReadTime = System.currentTimeMillis();
					}

					// An STX arriving mid-frame discards the partial body and starts over.
					if (singalByte == Ascii.STX){
						stx_flg = true;
						recvLen = 0;
						continue;
					}

					// Bytes before the first STX are noise and are dropped.
					if (stx_flg == false) {
						continue;
					}
					
					// An ETX that arrives with an empty body closes the frame without parsing it.
					if (singalByte == Ascii.ETX){
						etx_flg = true;
						if ( recvLen == 0 ) {
							stx_flg = false;
							etx_flg = false;
							continue;
						}
					}

					// The ETX byte itself is never stored. Parsing happens under the snapshot's
					// monitor so that getScaleData cannot clone a half-filled object.
					if (etx_flg == true) {
						synchronized(scaleDataEx) {
							loadScaleDataEx(byteBuffer, recvLen, scaleDataEx);
							stx_flg = false;
							etx_flg = false;
							recvLen = 0;
						}
					} else {
						byteBuffer[recvLen++] = singalByte;
					}
				} catch (IOException e) {
					logger.fatal(e.getMessage());
					return;
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}
			// Reached only when stopScale has cleared the flag.
			logger.fatal("Scale reader thread exit!");
		}

		private boolean isInternalCountFlg(byte singalByte) {
			return singalByte == 'a';
		}
		
		private boolean isWeightDataFlg(byte singalByte) {
			return singalByte == '0';
		}
		
	}


    /**
     * Returns true only when the length is 26 or 46 and the byte at that index is not ETX; any
     * other length counts as valid. Example: with a length of 26, byteBuffer[26] must equal ETX
     * for the frame to pass.
     */
    private boolean invalidScaleData(byte[] byteBuffer, int recordLength) {
		boolean flg = true;
		if (recordLength == 26) {
			if (byteBuffer[26] == Ascii.ETX) {
				flg = false;
			}
		} else if (recordLength == 46) {
			if (byteBuffer[46] == Ascii.ETX) {
				flg = false;
			}
		} else {
			flg = false;
		}
		return flg;
	}
    
	/**
	 * When a logical port name is set, the device path becomes "/dev/" plus the id that
	 * Commands.getDevicePort returns for it; when the name is null or empty, or no id comes back,
	 * the configured port_name is used as is. Returns 0 on success and -99 when opening the port
	 * or getting its streams throws IOException.
	 */
	private int connectNewly() {
		String deviceId = mPortName != null && !mPortName.isEmpty() ? Commands.getDevicePort(mPortName) : "";
		String tPortName = (deviceId.isEmpty()) ? port_name : "/dev/" + deviceId;
		Commands.setFileWritable(tPortName);
		int ret = 0;
		try {
			digiSerialPort = new SerialPort(new File(tPortName), baud_rate,
					data_bit, stop_bit, parity, 0);
			in = digiSerialPort.getInputStream();
			out = digiSerialPort.getOutputStream();
		} catch (IOException e) {
			e.printStackTrace();
			return -99;
		}
		return ret;
	}
	/**
	 * The field is nulled even when it was already null, so repeated calls are harmless.
	 */
	private void disconnectNewly() {
		if ( digiSerialPort != null ) {
			digiSerialPort.close();
		}
		digiSerialPort = null;
	}
	
	/**
	 * Return codes: 0 success, -1 no identifier for the name, -2 port in use, -3 parameters
	 * rejected, -4 streams unavailable, and -99 when the port is owned by another application or
	 * is not a serial port.
	 */
	int connect(String portName) {
		logger.debug("Try to connect scale:" + portName);
		try {
			portIdentifier = CommPortIdentifier.getPortIdentifier(portName);
		} catch (Exception e) {
			logger.fatal(e.getMessage());
			return -1;
		} finally {
			if (portIdentifier == null) {
				logger.fatal("Connect to scale com port fail.");
				return -1;
			}
		}
		if (portIdentifier.isCurrentlyOwned()) {
			logger.debug("Error, Port is owned by other application: "
					+ portName);
		} else {
			try {
				commPort = portIdentifier.open(this.getClass().getName(), 2000);
			} catch (PortInUseException e) {
				logger.debug(e.getMessage());
				return -2;
			}
			if (commPort instanceof gnu.io.SerialPort) {
				gnu.io.SerialPort serialPort = (gnu.io.SerialPort) commPort;
				try {
					serialPort.setSerialPortParams(baud_rate, data_bit,
							stop_bit, parity);
					// A read returns as soon as one byte is available or after 100 ms, so the
					// reader loop never blocks indefinitely on this path.
					serialPort.enableReceiveThreshold(1);
					serialPort.enableReceiveTimeout(100);
				} catch (UnsupportedCommOperationException e) {
					logger.debug(e.getMessage());
					return -3;
				}
				try {
					in = serialPort.getInputStream();
					out = serialPort.getOutputStream();
				} catch (IOException e) {
					logger.debug(e.getMessage());
					return -4;
				} catch (Exception e) {
					e.printStackTrace();
					return -4;
				}
				logger.debug("Scale connect success");
				return 0;
			} else {
				logger.debug("Error: Only serial port supported.");
			}
		}
		return -99;
	}

	/**
	 * Every field is reset to its default before the tag walk, so a field missing from this frame
	 * reads as zero rather than keeping the previous value; a command-reply frame therefore leaves
	 * the snapshot at those defaults until the next data frame. Tags are '0' weight, '4' tare, 'a'
	 * AD count, 'i' IR count and LF status; any other byte is skipped one at a time.
	 */
	public void loadScaleDataEx(byte[] byteBuffer, int recvLen, ScaleData scaleData) {
		if ( scaleData == null ) return;
		
		try {
			scaleData.overflowFg = 0;
			scaleData.underflowFg = 0;
			scaleData.printFg = 0;
			scaleData.stabilizeFg = 0;
			scaleData.zeroPointFg = 0;
			scaleData.netFg = 0;
			scaleData.spanSwFg = 0;
			scaleData.weightUnitLbFg = 0;
			scaleData.weight_g = "0";
			scaleData.tare_g = "0";
			scaleData.adCount = 0;
			scaleData.irCount = 0;

			int iPos = 0;
			while ( iPos < recvLen ) {
				byte flgByte = byteBuffer[iPos];
				// A 'W' reply ends the parse, and its digit becomes the reply code: '0' gives 0,
				// which the senders treat as success, and '3' gives 3.
				if ( flgByte == 'W' ) {
					int response = byteBuffer[iPos+1];
					CURRENT_COMMAND_RESULT = response - '0';
					break;
				} else if ( flgByte == 'R' ) {
					int response = byteBuffer[iPos+1];
					response = response - '0';
					READ_RESULT = null;
					READ_RESULT = new byte[60];
					System.arraycopy(byteBuffer, 2, READ_RESULT, 0, recvLen-2);
					CURRENT_COMMAND_RESULT = response;
					break;
				} else if ( flgByte == '0' ) {
					// Eight characters follow the tag; everything before a minus sign is cut, so "
					// -1.25" becomes "-1.25", while a positive value keeps its padding, for
					// example "  001.25".
					String weightData = new String(byteBuffer, iPos+1, 8);
					int posMinus = weightData.indexOf("-");
					if ( posMinus >= 0 ) {
						weightData = weightData.substring(posMinus);
					}
					scaleData.weight_g = weightData;
					// Advances past the tag, the eight value characters and one separator byte.
					iPos += 10;
				} else if ( flgByte == '4' ) {
					String tareData = new String(byteBuffer, iPos+1, 8);
					int posMinus = tareData.indexOf("-");
					if ( posMinus >= 0 ) {
						tareData = tareData.substring(posMinus);
					}
					scaleData.tare_g = tareData;
					iPos += 10;
				} else if ( flgByte == 'a' ) {
					String adCountData = new String(byteBuffer, iPos+1, 8);
					int posMinus = adCountData.indexOf("-");
					if ( posMinus >= 0 ) {
						adCountData = adCountData.substring(posMinus);
					}
					// Parsed as a float and rounded, so "00012345" gives 12345. A blank or
					// non-numeric field throws NumberFormatException, which ends the parse of the
					// remaining fields.
					scaleData.adCount = Math.round(Float.valueOf(adCountData));
					iPos += 10;
				} else if ( flgByte == 'i' ) {
					String irCountData = new String(byteBuffer, iPos+1, 8);
					int posMinus = irCountData.indexOf("-");
					if ( posMinus >= 0 ) {
						irCountData = irCountData.substring(posMinus);
					}
					scaleData.irCount = Math.round(Float.valueOf(irCountData));
					iPos += 10;
				} else if ( flgByte == Ascii.LF ) {
					int status_offset = iPos + 1;
					byte status_0_hw = byteBuffer[status_offset];
					byte status_0_lw = byteBuffer[status_offset+1];
					byte status_1_hw = byteBuffer[status_offset+2];
					byte status_1_lw = byteBuffer[status_offset+3];
					byte status_2 = byteBuffer[status_offset+4];
					byte status_3 = byteBuffer[status_offset+5];
					scaleData.overflowFg = ( status_0_hw - '0' & 8 ) >> 3;
					scaleData.underflowFg = ( status_0_hw - '0' & 4 ) >> 2;
					scaleData.printFg = ( status_0_hw - '0' & 2 ) >> 1;
					scaleData.stabilizeFg = ( status_0_hw - '0' & 1 );
					scaleData.zeroPointFg = ( status_0_lw - '0' & 8 ) >> 3;
					scaleData.netFg = ( status_0_lw - '0' & 1 );
					// Subtraction binds before the shift and the shift before &, so '8' gives (8
					// >> 3) & 1 = 1.
					scaleData.spanSwFg = ( status_1_lw - '0' >> 3 & 1 ); 
					m_SpanSwFg = scaleData.spanSwFg;
					scaleData.weightUnitLbFg = ( status_1_hw - '0' & 8 ) >> 3;
					// Skips LF plus the six status bytes.
					iPos += 7;
				} else {
					iPos++;
					continue;
				}
			}
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
		} catch (StringIndexOutOfBoundsException ex) {
			ex.printStackTrace();
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fixed-layout parse: weight at 0..7, tare at 10..17, and status at 20 for length 26, at 40
	 * for length 46, or at 0 otherwise. Only the weight is cut at a minus sign. The status bytes
	 * are indexed before the try, so a buffer that is too short throws to the caller instead of
	 * returning null.
	 */
	public ScaleData loadScaleData(byte[] byteBuffer, int recordLength) {
		ScaleData scaleData = new ScaleData();
		String weightData = new String(byteBuffer, 0, 8);
		int posMinus = weightData.indexOf("-");
		if ( posMinus >= 0 ) {
			weightData = weightData.substring(posMinus);
		}
		String tareData = new String(byteBuffer, 10, 8);
		int status_offset = 0;
		if (recordLength == 26) {
			status_offset = 20;
		} else if (recordLength == 46) {
			status_offset = 40;
		}
		byte status_0_hw = byteBuffer[status_offset];
		byte status_0_lw = byteBuffer[status_offset+1];
		byte status_1_hw = byteBuffer[status_offset+2];
		byte status_1_lw = byteBuffer[status_offset+3];
		byte status_2 = byteBuffer[status_offset+4];
		byte status_3 = byteBuffer[status_offset+5];
		try {
			scaleData.weight_g = weightData;
			scaleData.tare_g = tareData;
			scaleData.overflowFg = ( status_0_hw - '0' & 8 ) >> 3;
			scaleData.underflowFg = ( status_0_hw - '0' & 4 ) >> 2;
			scaleData.printFg = ( status_0_hw - '0' & 2 ) >> 1;
			scaleData.stabilizeFg = ( status_0_hw - '0' & 1 );
			scaleData.zeroPointFg = ( status_0_lw - '0' & 8 ) >> 3;
			scaleData.netFg = ( status_0_lw - '0' & 1 );
			scaleData.spanSwFg = ( status_1_lw - '0' >> 3 & 1 ); 
			m_SpanSwFg = scaleData.spanSwFg;
			scaleData.weightUnitLbFg = ( status_1_hw - '0' & 8 ) >> 3;
		} catch (Exception e) {
			logger.debug("loadScaleData Exception:" + e.getMessage());
			scaleData = null;
		}
		return scaleData;
	}

	/**
	 * Same layout as the overload above, but it fills the caller's object, returns at once for
	 * null, and only logs a failure.
	 */
	public void loadScaleData(byte[] byteBuffer, int recordLength, ScaleData scaleData) {
		if ( scaleData == null ) return;
		
		String weightData = new String(byteBuffer, 0, 8);
		int posMinus = weightData.indexOf("-");
		if ( posMinus >= 0 ) {
			weightData = weightData.substring(posMinus);
		}
		String tareData = new String(byteBuffer, 10, 8);
		int status_offset = 0;
		if (recordLength == 26) {
			status_offset = 20;
		} else if (recordLength == 46) {
			status_offset = 40;
		}
		byte status_0_hw = byteBuffer[status_offset];
		byte status_0_lw = byteBuffer[status_offset+1];
		byte status_1_hw = byteBuffer[status_offset+2];
		byte status_1_lw = byteBuffer[status_offset+3];
		byte status_2 = byteBuffer[status_offset+4];
		byte status_3 = byteBuffer[status_offset+5];

		try {
			scaleData.weight_g = weightData;
			scaleData.tare_g = tareData;
			scaleData.overflowFg = ( status_0_hw - '0' & 8 ) >> 3;
			scaleData.underflowFg = ( status_0_hw - '0' & 4 ) >> 2;
			scaleData.printFg = ( status_0_hw - '0' & 2 ) >> 1;
			scaleData.stabilizeFg = ( status_0_hw - '0' & 1 );
			scaleData.zeroPointFg = ( status_0_lw - '0' & 8 ) >> 3;
			scaleData.netFg = ( status_0_lw - '0' & 1 );
			scaleData.spanSwFg = ( status_1_lw - '0' >> 3 & 1 ); 
			m_SpanSwFg = scaleData.spanSwFg;
			scaleData.weightUnitLbFg = ( status_1_hw - '0' & 8 ) >> 3;
		} catch (Exception e) {
			Log.d(TAG, "loadScaleData Exception:" + e.getMessage());
		}
	}

	/**
	 * Unlike loadScaleDataEx, Long.valueOf is strict: a count field containing spaces or a decimal
	 * point throws, and the method then returns null.
	 */
	public ScaleData loadInternalCountScaleData(byte[] byteBuffer, int recordLength) {
		ScaleData scaleData = new ScaleData();
		String adCountData = new String(byteBuffer, 0, 8);
		String irCountData = new String(byteBuffer, 10, 8);
		int status_offset = 0;
		if (recordLength == 26) {
			status_offset = 20;
		} else if (recordLength == 46) {
			status_offset = 40;
		}
		byte status_0_hw = byteBuffer[status_offset];
		byte status_0_lw = byteBuffer[status_offset+1];
		byte status_1_hw = byteBuffer[status_offset+2];
		byte status_1_lw = byteBuffer[status_offset+3];
		byte status_2 = byteBuffer[status_offset+4];
		byte status_3 = byteBuffer[status_offset+5];

		try {
			scaleData.adCount = Long.valueOf(adCountData);
			scaleData.irCount = Long.valueOf(irCountData);
			scaleData.overflowFg = ( status_0_hw - '0' & 8 ) >> 3;
			scaleData.underflowFg = ( status_0_hw - '0' & 4 ) >> 2;
			scaleData.printFg = ( status_0_hw - '0' & 2 ) >> 1;
			scaleData.stabilizeFg = ( status_0_hw - '0' & 1 );
			scaleData.zeroPointFg = ( status_0_lw - '0' & 8 ) >> 3;
			scaleData.netFg = ( status_0_lw - '0' & 1 );
			scaleData.spanSwFg = ( status_1_lw - '0' >> 3 & 1 ); 
			m_SpanSwFg = scaleData.spanSwFg;
			scaleData.weightUnitLbFg = ( status_1_hw - '0' & 8 ) >> 3;
		} catch (Exception e) {
			logger.debug("loadInternalCountScaleData Exception:" + e.getMessage());
			scaleData = null;
		}
		return scaleData;
	}

	/**
	 * Fills the caller's object; a null target raises an exception inside the try, which is only
	 * logged.
	 */
	public void loadInternalCountScaleData(byte[] byteBuffer, int recordLength, ScaleData scaleData) {
		String adCountData = new String(byteBuffer, 0, 8);
		String irCountData = new String(byteBuffer, 10, 8);
		int status_offset = 0;
		if (recordLength == 26) {
			status_offset = 20;
		} else if (recordLength == 46) {
			status_offset = 40;
		}
		byte status_0_hw = byteBuffer[status_offset];
		byte status_0_lw = byteBuffer[status_offset+1];
		byte status_1_hw = byteBuffer[status_offset+2];
		byte status_1_lw = byteBuffer[status_offset+3];
		byte status_2 = byteBuffer[status_offset+4];
		byte status_3 = byteBuffer[status_offset+5];

		try {
			scaleData.adCount = Long.valueOf(adCountData);
			scaleData.irCount = Long.valueOf(irCountData);
			scaleData.overflowFg = ( status_0_hw - '0' & 8 ) >> 3;
			scaleData.underflowFg = ( status_0_hw - '0' & 4 ) >> 2;
			scaleData.printFg = ( status_0_hw - '0' & 2 ) >> 1;
			scaleData.stabilizeFg = ( status_0_hw - '0' & 1 );
			scaleData.zeroPointFg = ( status_0_lw - '0' & 8 ) >> 3;
			scaleData.netFg = ( status_0_lw - '0' & 1 );
			scaleData.spanSwFg = ( status_1_lw - '0' >> 3 & 1 ); 
			m_SpanSwFg = scaleData.spanSwFg;
			scaleData.weightUnitLbFg = ( status_1_hw - '0' & 8 ) >> 3;
		} catch (Exception e) {
			logger.debug("loadInternalCountScaleData Exception:" + e.getMessage());
		}
	}

	@Override
	public void setPortName(String portName) {
		mPortName = portName;
	}
	
	@Override
	public void setSerialPortParams(String port_name, int baud_rate,
			int data_bit, int stop_bit, int parity) {
		this.port_name = port_name;
		this.baud_rate = baud_rate;
		this.data_bit = data_bit;
		this.stop_bit = stop_bit;
		this.parity = parity;
	}

	@Override
	public int zeroReset() {
		logger.debug("ZeroReset");
		xoff();
		int result = 0;
		for (int i = 0; i < 3; i++) {
			result = sendWriteCmd('Z');
			if (result == 0) {
				logger.debug("ZeroReset success");
				break;
			} else {
				logger.debug("ZeroReset failed:" + result);
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		xon();
		return result;
	}
	
	/**
	 * Sends the same 'I' command as setInternalCountMode, with one attempt.
	 */
	public int adCountMode() {
		logger.debug("adCountMode");
		xoff();
		int result = 0;
		result = sendWriteCmd('I');
		if (result == 0) {
			logger.debug("to adCountMode success");
		}
		xon();
		return result;
	}
	
	/**
	 * Sends the same 'N' command as setNormalMode.
	 */
	public int weightMode() {
		logger.debug("weightMode");
		xoff();
		int result = 0;
		result = sendWriteCmd('N');
		if (result == 0) {
			logger.debug("to weightMode success");
		}
		xon();
		return result;
	}

	@Override
	public int initZeroReset() {
		logger.debug("InitZeroReset");
		xoff();
		int result = sendWriteCmd('z');
		if (result == 0) {
			logger.debug("InitZeroReset success");
		} else {
			logger.debug("InitZeroReset failed:" + result);
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		accumulatedRezeroWgt = 0;
		xon();
		return result;
	}

	@Override
	public int switchWeightUnit() {
		xoff();
		int result = sendWriteCmd('B');
		if (result == 0) {
			logger.debug("switchWeightUnit success");
		} else {
			logger.debug("switchWeightUnit failed:" + result);
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		xon();
		return result;
	}

	@Override
	public int calibrateSPAN1() {
		xoff();
		int result = sendWriteCmd('p');
		xon();
		return result;
	}

	@Override
	public int calibrateSPAN2() {
		xoff();
		int result = sendWriteCmd('P');
		xon();
		return result;
	}

	@Override
	public int zeroAdjust() {
		logger.debug("Zero adjust");
		xoff();
		int result = 0;
		for (int i = 0; i < 3; i++) {
			result = sendWriteCmd('X');
			if (result == 0) {
				logger.debug("Zero adjust success");
				break;
			} else {
				logger.debug("Zero adjust failed:" + result);
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		xon();
		return result;
	}

	/**
	 * The frame is STX, 'W', the command, ETX, then the XOR of the three middle bytes. The reply
	 * field is reset before sending so a stale reply cannot count. Polling runs 100 × 50 ms, about
	 * 5 s, and every call then pauses 200 ms more. When the port is not opened, sendOutput returns
	 * false without throwing, so the full poll still runs and NON_RESULT comes back.
	 */
	protected int sendWriteCmd(char command) {
		logger.debug("Send write command " + command);
		int result = NON_RESULT;
		byte cmd = (byte) command;
		try {
			CURRENT_COMMAND = cmd;
			CURRENT_COMMAND_RESULT = NON_RESULT;
			byte[] cmd_data = new byte[5];
			cmd_data[0] = Ascii.STX;
			cmd_data[1] = 'W';
			cmd_data[2] = (byte) command;
			cmd_data[3] = Ascii.ETX;
			cmd_data[4] = getBcc(cmd_data);
			sendOutput(cmd_data);
		} catch (IOException e) {
			logger.debug(e);
			if ( e instanceof ScaleTimeoutException ) {
				return NON_RESULT;
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		int cnt = 100;
		while ( CURRENT_COMMAND_RESULT == NON_RESULT && cnt > 0 ) {
			try {
				Thread.sleep(50L);
				cnt--;
			} catch (InterruptedException e) {
				logger.debug(e);
			}
		}
		result = (CURRENT_COMMAND_RESULT != NON_RESULT)?CURRENT_COMMAND_RESULT:NON_RESULT;
		CURRENT_COMMAND = 0x00;

		try {
			Thread.sleep(200L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Same framing and timing as sendWriteCmd with an 'R' tag; READ_RESULT is also cleared first,
	 * so after a 0 reply it holds this command's payload.
	 */
	protected int sendReadCmd(char command) {
		logger.debug("Send read command " + command);
		int result = NON_RESULT;
		byte cmd = (byte) command;
		try {
			CURRENT_COMMAND = cmd;
			CURRENT_COMMAND_RESULT = NON_RESULT;
			READ_RESULT = null;
			byte[] cmd_data = new byte[5];
			cmd_data[0] = Ascii.STX;
			cmd_data[1] = 'R';
			cmd_data[2] = (byte) command;
			cmd_data[3] = Ascii.ETX;
			cmd_data[4] = getBcc(cmd_data);
			sendOutput(cmd_data);
		} catch (IOException e) {
			logger.debug(e);
			if ( e instanceof ScaleTimeoutException ) {
				return NON_RESULT;
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		int cnt = 100;
		while ( CURRENT_COMMAND_RESULT == NON_RESULT && cnt > 0 ) {
			try {
				Thread.sleep(50L);
				cnt--;
			} catch (InterruptedException e) {
				logger.debug(e);
			}
		}
		result = (CURRENT_COMMAND_RESULT != NON_RESULT)?CURRENT_COMMAND_RESULT:NON_RESULT;
		CURRENT_COMMAND = 0x00;
		try {
			Thread.sleep(200L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Null or empty data returns NON_RESULT without sending. The frame is 5 + n bytes, so an
	 * 8-byte tare value gives 13, and the data sits between the command byte and ETX.
	 */
	protected int sendWriteCmd(char command, byte[] data) {
		logger.debug("Send write command " + command);
		int result = NON_RESULT;
		if (data == null || data.length < 1) {
			logger.debug("Data is empty for command " + command);
			return result;
		}
		byte cmd = (byte) command;
		try {
			CURRENT_COMMAND = cmd;
			CURRENT_COMMAND_RESULT = NON_RESULT;
			byte[] cmd_data = new byte[5 + data.length];
			cmd_data[0] = Ascii.STX;
			cmd_data[1] = 'W';
			cmd_data[2] = (byte) command;
			for (int i = 3; i < data.length + 3; i++) {
				cmd_data[i] = data[i-3];
			}
			cmd_data[data.length+3] = Ascii.ETX;
			cmd_data[data.length+4] = getBcc(cmd_data);
			sendOutput(cmd_data);
		} catch (IOException e) {
			logger.debug(e);
			if ( e instanceof ScaleTimeoutException ) {
				return NON_RESULT;
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		int cnt = 100;
		while ( CURRENT_COMMAND_RESULT == NON_RESULT && cnt > 0) {
			try {
				Thread.sleep(50L);
				cnt--;
			} catch (InterruptedException e) {
				logger.debug(e);
			}
		}
		result = (CURRENT_COMMAND_RESULT != NON_RESULT)?CURRENT_COMMAND_RESULT:NON_RESULT;
		CURRENT_COMMAND = 0x00;
		try {
			Thread.sleep(200L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return result;
	}
	@Override
	public int startScale() {
		logger.debug("Scale starting...");
    	xon();
        isStarted = true;
        startReadThread();
        
        
        synchronized(threadStarted) {
        	try {
        		threadStarted.wait(3000);
        	} catch (InterruptedException e) {
        		e.printStackTrace();
        	}
        }

        startDaemonThread();
        
        logger.debug("Scale started");
        return 0x00;
	}
    
    /**
     * The flag is set before the thread starts so that its loop does not exit at once.
     */
    public int startReadThread(){
    	logger.debug("Start scale read thread");
        READ_SCALE_DATA_FLG = true;
        ReaderThread = new Thread(getReaderThread());
        ReaderThread.start();
        return 0;
    }
    
    /**
     * A single flow-control byte between two 50 ms pauses; a timeout returns early and skips the
     * trailing pause.
     */
    public void xon() {
    	logger.debug("Xon");
        try {Thread.sleep(50);} catch (InterruptedException e) {e.printStackTrace();}
    	try {
			sendOutput(new byte[] {Ascii.Xon});
		} catch (IOException e) {
			e.printStackTrace();
			if ( e instanceof ScaleTimeoutException ) {
				return;
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
        try {Thread.sleep(50);} catch (InterruptedException e) {e.printStackTrace();}
    }
    public void xoff() {
    	logger.debug("Xoff");
        try {Thread.sleep(50);} catch (InterruptedException e) {e.printStackTrace();}
    	try {
			sendOutput(new byte[] {Ascii.Xoff});
		} catch (IOException e) {
			e.printStackTrace();
			if ( e instanceof ScaleTimeoutException ) {
				return;
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
        try {Thread.sleep(50);} catch (InterruptedException e) {e.printStackTrace();}
    }
    @Override
    public int stopScale() {
    	READ_SCALE_DATA_FLG = false;
    	xoff();
        isStarted = false;
        return 0;
    }

    @Override
	public void close() {
    	close(true);
	}

    /**
     * The order is: stop reading, wait 200 ms, close both streams, join the reader and the daemon,
     * then release the port. The joins have no time limit, so close returns only after both loops
     * have ended. A forced close clears mbOpened, so a reopen already in progress will not
     * reconnect.
     */
    public void close(boolean bForce) {
    	if ( bForce == true ) {
    		mbOpened = false;
    	}
    	
    	logger.debug("Web201PosScale is closing");
        if(isStarted) {
        	stopScale();
        }
        try {
			Thread.sleep(200L);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

        if(in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
        if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
        try {
			if ( ReaderThread != null ) {
				ReaderThread.join();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
        try {
			if (daemonThread != null) {
				daemonThread.join();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
        if ( mbUseRxTx == false ) {
    		disconnectNewly();
    	} else {
	        if(commPort instanceof gnu.io.SerialPort){
	            commPort.close();
	        }
    	}
        deviceEnabled = false;
        Log.d(TAG,"Scale closed");
        logger.debug("Web201PosScale closed");
    }

    @Override
	public int readAdVersion() {
		int result = 0;
		xoff();
        result = sendReadCmd('F');
        xon();
        if ( result == 0 ) {
        	try {
	        	byte[] ver = {0x00, 0x00, 0x00};
	        	if ( READ_RESULT != null && READ_RESULT.length >= 3 ) {
	        		String hexText = "";
	        		for(int i=0;i<3;i++) {
	        			ver[i] = READ_RESULT[i];
	        			hexText += String.format("0x%02X ", READ_RESULT[i]);
	        		}
	        		logger.debug("get scale AD ver: " + hexText);
	        	}
	        	result = new Integer(new String(ver,"UTF-8"));
	        	return result;
        	} catch(Exception ex){}
        }
		return 0;
	}

    @Override
	public boolean getDeviceEnabled() {
		
		return deviceEnabled;
	}

	@Override
	public BigDecimal getE1() {
		spanData = getSpanData(false);
		if ( spanData != null && spanData.result == 0 ) {
			return BigDecimal.valueOf(spanData.e1);
		} else {
			return BigDecimal.ZERO;
		}
	}

	@Override
	public BigDecimal getE2() {
		spanData = getSpanData(false);
		if ( spanData != null && spanData.result == 0 ) {
			return BigDecimal.valueOf(spanData.e2);
		} else {
			return BigDecimal.ZERO;
		}
	}

	@Override
	public BigDecimal getFirstRange() {
		spanData = getSpanData(false);
		if ( spanData != null && spanData.result == 0 ) {
			return BigDecimal.valueOf(spanData.fullRange/1000);
		} else {
			return BigDecimal.ZERO;
		}
	}

	@Override
	public BigDecimal getSecondRange() {
		spanData = getSpanData(false);
		if ( spanData != null && spanData.result == 0 ) {
			return BigDecimal.valueOf(spanData.secondRange/1000);
		} else {
			return BigDecimal.ZERO;
		}
	}

	@Override
	public BigDecimal getFullRange() {
		spanData = getSpanData(false);
		if ( spanData != null && spanData.result == 0 ) {
			return BigDecimal.valueOf(spanData.fullRange/1000);
		} else {
			return BigDecimal.ZERO;
		}
	}
	
	/**
	 * Twenty times e1: an e1 of 5 gives 100.
	 */
	public BigDecimal getStartRange() {
		return getE1().multiply(BigDecimal.valueOf(20));
	}
	
	@Override
	public BigDecimal getTareRange() {
		if ( getFirstRange().compareTo(getFullRange()) == 0 ) {
			return getFullRange().divide(BigDecimal.valueOf(2)).subtract(getE1());
		}
		return getFirstRange().subtract(getE1());
	}
	
	@Override
	public int setSpanData(int fullRange, int calibrateValue, int secondRange, int e2, int e1) {
		String spanStr = FormatterUtil.padLeft(new Integer(fullRange).toString(), 8, '0')
				+ FormatterUtil.padLeft(new Integer(calibrateValue).toString(), 8, '0')
				+ FormatterUtil.padLeft(new Integer(secondRange).toString(), 8, '0')
				+ FormatterUtil.padLeft(new Integer(e2).toString(), 2, '0')
				+ FormatterUtil.padLeft(new Integer(e1).toString(), 2, '0');
		logger.debug("Set span data:" + spanStr);
		byte[] cmd = spanStr.getBytes();
		xoff();
		int result = NON_RESULT;
		result = sendWriteCmd('D', cmd);
		if (result == 0) {
			logger.debug("Set span data success");
			ScaleSpanData span = new ScaleSpanData();
			span.fullRange = fullRange;
			span.secondRange = secondRange;
			span.calibrateValue = calibrateValue;
			span.e2 = e2;
			span.e1 = e1;
			updateSpanData(span);
		} else {
			logger.debug("Set span data failed:" + result);
		}
		xon();
		return result;
	}

	/**
	 * Only the first 40 bytes are sent; shorter arrays return NON_RESULT and nothing is sent.
	 */
	public int setConfigData(byte[] configData) {
		int result = NON_RESULT;
		if (configData.length >= 40) {
			byte[] cmd = new byte[40];
			System.arraycopy(configData, 0, cmd, 0, 40);
			xoff();
			result = NON_RESULT;
			result = sendWriteCmd('C', cmd);
			if (result == 0) {
				logger.debug("Set config data success");
			} else {
				logger.debug("Set config data failed:" + result);
			}
			xon();
		}
		return result;
	}
	
	/**
	 * The string must encode to exactly 40 bytes in the platform default charset, or nothing is
	 * sent.
	 */
	public int setConfigData(String config) {
		int result = NON_RESULT;
		byte[] configData = config.getBytes();
		if (configData.length == 40) {
			xoff();
			result = NON_RESULT;
			result = sendWriteCmd('C', configData);
			if (result == 0) {
				logger.debug("Set config data success");
			} else {
				logger.debug("Set config data failed:" + result);
			}
			xon();
		}
		return result;
	}
	
	@Override
	public int setInternalCountMode() {
		logger.debug("Set internal count mode.");
		xoff();
		int result = sendWriteCmd('I');
		if (result == 0) {
			logger.debug("Set internal count mode success");
		} else {
			logger.debug("Set internal count mode failed:" + result);
		}
		xon();
		return result;
	}
	
	@Override
	public int setNormalMode() {
		logger.debug("Set normal mode.");
		xoff();
		int result = sendWriteCmd('N');
		if (result == 0) {
			logger.debug("Set normal mode success");
		} else {
			logger.debug("Set normal mode failed:" + result);
		}
		xon();
		return result;
	}
	
	@Override
	public int setNormalAndInternalMode() {
		logger.debug("Set normal and internal mode.");
		xoff();
		int result = sendWriteCmd('J');
		if (result == 0) {
			logger.debug("Set normal and internal mode success");
		} else {
			logger.debug("Set normal and internal mode failed:" + result);
		}
		xon();
		return result;
	}
	
	/**
	 * 'q' and, below, 'Q' select the first- and second-range calibration commands.
	 */
	public int calibrateFirstRange() {
		logger.debug("Calibrate first range.");
		xoff();
		int result = sendWriteCmd('q');
		if (result == 0) {
			logger.debug("Calibrate first range success");
		} else {
			logger.debug("Calibrate first range failed:" + result);
		}
		xon();
		return result;
	}
	
	public int calibrateSecondRange() {
		logger.debug("Calibrate second range.");
		xoff();
		int result = sendWriteCmd('Q');
		if (result == 0) {
			logger.debug("Calibrate second range success");
		} else {
			logger.debug("Calibrate second range failed:" + result);
		}
		xon();
		return result;
	}
	
	@Override
	public ScaleSpanData getSpanData(boolean readByForce) {
		if ( readByForce == true ) {
			spanData = null;
		}
		if ( spanData == null || spanData.result != 0 ) {
			spanData = readSpanData();
		} 
		return spanData;
	}

	/**
	 * On success specData points at the 60-byte reply buffer itself; on failure it keeps whatever
	 * the previous read stored.
	 */
	public void readSPECData() {
		xoff();
		int result = sendReadCmd('C');
		if (result == 0) {
			logger.debug("Read SPEC data success:" + new String(READ_RESULT));
			specData = READ_RESULT;
		} else {
			logger.error("Read Spec data error, result:" + result);
		}
		xon();
	}
	
	/**
	 * Payload offsets are 0, 8 and 16 for the eight-digit values and 24 and 26 for the two-digit
	 * ones. The first three are parsed outside any try, so a non-numeric field propagates
	 * NumberFormatException to the caller, while e2 and e1 fall back to 0.
	 */
	public ScaleSpanData readSpanData() {
		ScaleSpanData span = new ScaleSpanData();
		xoff();
		int result = sendReadCmd('D');
		span.result = result;
		if (result == 0) {
			logger.debug("Read span data success:" + new String(READ_RESULT));
			span.fullRange = new Integer(new String(READ_RESULT, 0, 8));
			span.calibrateValue = new Integer(new String(READ_RESULT, 8, 8));
			span.secondRange = new Integer(new String(READ_RESULT, 16, 8));
			try {
				span.e2 = new Integer(new String(READ_RESULT, 24, 2));
			} catch (Exception e) {
				span.e2 = 0; 
			}
			try {
				span.e1 = new Integer(new String(READ_RESULT, 26, 2));
			} catch (Exception e) {
				span.e1 = 0;
			}
			updateSpanData(span);
		} else {
			logger.debug("Read span data failed:" + result);
			span = null;
		}
		xon();
		return span;
	}

	private void updateSpanData(ScaleSpanData span) {
		spanData = span;
	}
 
	// XOR of every byte after STX, excluding the trailing checksum slot
	public byte getBcc(byte[] cmdData) {
		// Null or empty input gives 0. For a five-byte frame only indices 1 to 3 are combined, so
		// index 4 can be filled with the result afterwards, as the send methods do.
		if (cmdData == null || cmdData.length < 1) {
			return 0;
		}
		byte bcc = 0x00;
		for (int i = 1; i < cmdData.length - 1; i++) {
			bcc ^= cmdData[i];
		}
		return bcc;
	}

	@Override
	public ScaleData getScaleData() {
		synchronized(scaleDataEx) {
			return scaleDataEx.cloneMe();
		}
	}

	@Override
	public BigDecimal getAccumulatedRezeroWgt() {
		return BigDecimal.valueOf(accumulatedRezeroWgt).divide(BigDecimal.valueOf(1000));
	}

	@Override
	public int digitalTare(BigDecimal value) {
		String wgt = ""+value.intValue();
		byte[] bValue = wgt.getBytes();
		byte[] bDest = new byte[8];
		int result = NON_RESULT;

		if ( wgt.length()> 8 || wgt.length() == 0) return 1;

		int offset = 8 - wgt.length();
		for ( int pos=0; pos<8; pos++ ) {
			if ( pos < offset ) bDest[pos] = '0'; else bDest[pos] = bValue[pos-offset];
		}
		xoff();
		result = sendWriteCmd('U', bDest);
		if (result == 0) {
			logger.debug("Set config data success");
		} else {
			logger.debug("Set config data failed:" + result);
		}
		xon();
		return result;
	}

	@Override
	public int oneTouchTare() {
		xoff();
		int result = sendWriteCmd('T');
		if (result == 0) {
			logger.debug("oneTouchTare  success");
		} else {
			logger.debug("oneTouchTare failed:" + result);
		}
		xon();
		return result;
	}

	@Override
	public int presetTare(BigDecimal value) {
		String wgt = ""+value.intValue();
		byte[] bValue = wgt.getBytes();
		byte[] bDest = new byte[8];
		int result = NON_RESULT;

		if ( wgt.length()> 8 || wgt.length() == 0) return 1;

		int offset = 8 - wgt.length();
		for ( int pos=0; pos<8; pos++ ) {
			if ( pos < offset ) bDest[pos] = '0'; else bDest[pos] = bValue[pos-offset];
		}
		xoff();
		result = sendWriteCmd('u', bDest);
		if (result == 0) {
			logger.debug("Set config data success");
		} else {
			logger.debug("Set config data failed:" + result);
		}
		xon();
		return result;
	}
	
	@Override
	public int send_g(BigDecimal g) {
		return 0;
	}
	
	@Override
	public int switchScale(int scale){
		return 0;
	}
	
	@Override
	public byte[] getSPECData() {
		readSPECData();
		return specData;
	}
	
	@Override
	public boolean setSPECData(byte[] specData) {
		return setConfigData(specData) == 0;
	}

	@Override
	public int getSpanSwFg() {
		return m_SpanSwFg;
	}
	
	@Override
	public int checkSumVerifyAD(String checkSum) {
		return 0;
	}
	
	@Override
	public int writeCheckSumToAD(String checkSum) {
		return 0;
	}

	@Override
	public int calibrateWithGravity() {
		return calibrateSecondRange();
	}

	@Override
	public int correctGravity(int gravity) {
		return 0;
	}

	@Override
	public boolean isSoftSpanSwitch() {
		return false;
	}

	@Override
	public void setDeviceEventListener(IDeviceEventListener listener) {
		mDeviceEventListener = listener;
	}

	@Override
	public void setScalePortInfoUpdating(IScalePortInfo listener) {
		mScalePortInfo = listener;
	}

	@Override
	public byte[] getDefaultSPEC() {
		return new byte[] {0x34, 0x32, 0x32, 0x30, 0x36, 0x31, 0x32, 0x30, 0x38, 0x30};
	}
	
	/**
	 * Shared between sendOutput and its writer thread; both sides touch done and tryCount only
	 * inside synchronized blocks on this object.
	 */
	class ReadWriteSignal {
		boolean done;
		byte[] bytes;
		int tryCount;
		
		public void resetAll() {
			bytes = null;
			done = false;
			tryCount = 0;
		}
		
		public int getTryCount() {
			return tryCount;
		}

		public void setTryCount(int tryCount) {
			this.tryCount = tryCount;
		}

		public void incTryCount() {
			this.tryCount++;
		}

		public void resetTryCount() {
			this.tryCount = 0;
		}

		public boolean isDone() {
			return done;
		}

		public void setDone(boolean done) {
			this.done = done;
		}

		public byte[] getBytes() {
			return bytes;
		}

		public void setBytes(byte[] bytes) {
			this.bytes = bytes;
		}
	}

}
