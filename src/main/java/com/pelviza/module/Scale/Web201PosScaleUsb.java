/*
 * Drives a weighing scale attached over USB through one of three transports, chosen by the static
 * mConnectMethod: a USB-serial driver, an FT device from D2xxManager, or raw bulk transfers on the
 * claimed interface's endpoints. open() finds the device by a product-name match and asks for USB
 * permission if needed, blocking until the broadcast receiver calls notify, then configures the
 * link. startScale() sends XON and starts two threads: a reader that assembles STX…ETX frames and
 * parses them into the shared static scaleDataEx, and a daemon that reopens the link after six
 * seconds with no bytes. Commands go out as STX, 'W' or 'R', a letter, optional data, ETX and an
 * XOR check byte. The calling thread then polls the static CURRENT_COMMAND_RESULT, which the
 * reader fills from the scale's reply, and each public command is bracketed by xoff() and xon().
 */
package com.pelviza.module.Scale;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.pelviza.common.Ascii;
import com.pelviza.common.Logger;
import com.pelviza.common.ScaleData;
import com.pelviza.common.ScaleSpanData;
import com.pelviza.j2xx.D2xxManager;
import com.pelviza.j2xx.FT_Device;
import com.pelviza.module.util.FormatterUtil;
import com.pelviza.serialport.SerialPort;
import com.felhr.usbserial.UsbSerialDevice;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class Web201PosScaleUsb implements IScale {
	
	/**
	 * Marks "no reply yet" in CURRENT_COMMAND_RESULT. It is also what a command returns when the
	 * send fails or the wait times out, and what connectByUsb returns when no device name matched.
	 */
	private static final int NON_RESULT = -1;
	
	/**
	 * Starting value of the reopen countdown in mReopenCount. The device listener is told the
	 * scale is reconnecting only after the countdown has run past zero.
	 */
	private static int REOPENTRYCOUNT = 3;
	
	/**
	 * Layout of a plain write command: STX, 'W', the letter, ETX, then the XOR of 'W', the letter
	 * and ETX. getBcc computes the same value, because it XORs every byte between STX and the
	 * check-byte slot.
	 */
	private static byte[] CMD_ZERO_RESET = new byte[] {	// Z - zero reset.
		Ascii.STX,
		'W','Z',
		Ascii.ETX,
		(byte) (Ascii.ETX ^ 'W' ^ 'Z')
	};
	
	private static byte[] CMD_INIT_ZERO_RESET = new byte[] {	// z - initial zero and zero reset.
		Ascii.STX,
		'W','z',
		Ascii.ETX,
		(byte) (Ascii.ETX ^ 'W' ^ 'z')
	};
	
	private static byte[] CMD_INTERNAL_COUNT_MODE = new byte[] {	// I - internal count mode
		Ascii.STX,
		'W','I',
		Ascii.ETX,
		(byte) (Ascii.ETX ^ 'W' ^ 'I')
	};
	
	/**
	 * Letter of the command in flight. The send*Cmd methods set it before sending and reset it to
	 * 0 afterwards. It is static, so all instances share it.
	 */
	private static byte CURRENT_COMMAND = 0;
	
	/**
	 * Written by the reader thread in loadScaleDataEx from a 'W' or 'R' reply, as the reply digit
	 * minus '0'. The send*Cmd methods poll it and hold it at NON_RESULT while they wait.
	 */
	private static int CURRENT_COMMAND_RESULT = 0;
	
	/**
	 * Payload of the last 'R' reply: a fresh 60-byte array holding the frame body from its third
	 * byte on. readSpanData, readSPECData and readAdVersion parse it.
	 */
	protected static byte[] READ_RESULT = null;
	
	/**
	 * Holds the READ_RESULT array from the last successful 'C' read. getSPECData returns it.
	 */
	protected static byte[] specData = null;
	
	/**
	 * Loop condition for both the reader thread and the daemon thread. stopScale clears it, which
	 * lets close() join both threads.
	 */
	protected static boolean READ_SCALE_DATA_FLG = false;
	
	private static Logger logger = new Logger();
	
	private static int throttle = 10;
	
	private static boolean startRangeCheck = true;
	
	private static final byte STX = Ascii.STX;

	private static final byte ETX = Ascii.ETX;
	
	/**
	 * Live reading, overwritten field by field by the reader while it holds this object's monitor.
	 * getScaleData clones it under the same lock, so a caller never sees a frame half parsed.
	 */
	public static volatile ScaleData scaleDataEx = new ScaleData();
	
	
	
	private IDeviceEventListener mDeviceEventListener;
	
	private IScalePortInfo mScalePortInfo;
	
	/**
	 * Consulted by sendOutput, readBytes, funUsbConnecting and the reader's readiness check to
	 * pick the transport. Because it is static, every instance uses the same transport.
	 */
	private static int mConnectMethod = 1; // 1: USB serial, 0: FTDI D2xx, 2: raw bulk transfer
	
	/**
	 * Looked up once by findUsbManger. Its monitor is also the object that connectByUsb waits on
	 * while a permission request is pending.
	 */
	private UsbManager mUsbManager;
	/**
	 * Set by funUsbConnecting only when the USB-serial transport is selected and syncOpen
	 * succeeds. It is null in every other case.
	 */
	private UsbSerialDevice mUsbSerial;
	private UsbDeviceConnection mUsbDeviceConn;
	/**
	 * The device's last interface, claimed in funUsbConnecting and released in disconnectByUsb.
	 */
	private UsbInterface mUsbInterface;
	/**
	 * Endpoint handles taken from the claimed interface: the last IN and the last OUT endpoint it
	 * lists.
	 */
	private UsbEndpoint mUsbEndpointIn;
	private UsbEndpoint mUsbEndpointOut;
	
	/**
	 * Joined by close(). startReadThread replaces it with a new thread on each start.
	 */
	private Thread ReaderThread;

	/** Output stream to scale **/
	private OutputStream out;

	/** Input stream from scale **/
	private InputStream in;

	/** Serial port object **/
	private SerialPort digiSerialPort;

	/** Whether the device was connected successfully **/
	private boolean deviceEnabled;

	/** Whether the scale is currently reading/receiving data **/
	public boolean isStarted;
	
	/**
	 * Per-instance reading that the shown methods never fill. Live data lives in scaleDataEx.
	 */
	private ScaleData scaleData;
	
	/**
	 * Cache of the last span data read from or written to the scale. getSpanData fetches it again
	 * while it is null or while its result is nonzero.
	 */
	public ScaleSpanData spanData;
	
	/** serial port params **/
    private String port_name;
    /**
     * Stored by setSerialPortParams and applied to the transport in funUsbConnecting. They take
     * effect only at the next connection.
     */
    private int baud_rate;
    private int data_bit;
    private int stop_bit;
    private int parity;
	
	/**
	 * Cleared by initZeroReset. getAccumulatedRezeroWgt reports it divided by 1000.
	 */
	long accumulatedRezeroWgt=0; //累計歸零重量
	
	/**
	 * Copy of the span-switch bit from the most recent status block the parsers decoded.
	 * getSpanSwFg returns it.
	 */
	private int m_SpanSwFg=0;//0:非校正模式 1:硬式校正模式
	
	/**
	 * Watchdog thread created by startDaemonThread. close() joins it.
	 */
	Thread daemonThread;

    /**
     * Monitor the reader thread notifies after it stamps currentReadTime. startScale waits on it,
     * for up to 3 s, before it starts the daemon.
     */
    Object threadStarted = new Object();

	/**
	 * Checksum passed to checkSumVerifyAD after a successful reopen.
	 */
	protected String checkSumSaved = "";

	private Runnable callbackRestart = null;

	/** Last time (millis) the scale data was read */
	protected long currentReadTime = 0;

	/**
	 * Keeps reopen workers from overlapping. A worker that cannot take the lock within 2 s gives
	 * up without reopening.
	 */
	private ReentrantLock reopenLock = new ReentrantLock();

	/**
	 * Counter that the shown code never reads or changes.
	 */
	private int filterCnt = 1;
	
    /**
     * Broadcast action used both by the PendingIntent built in connectByUsb and by the receiver's
     * filter. Sharing it is what routes the permission result back to mUsbDevicePermissions.
     */
    private final String ACTION_USB_PERMISSION = "com.pelviza.scale.USB_PERMISSION";

    // for usb serial
	private PendingIntent mPendingIntent = null;
	
	/**
	 * Filter built from ACTION_USB_PERMISSION each time connectByUsb runs.
	 */
	private IntentFilter mPermissionFilter = null;
	
	/**
	 * Context supplied to the constructor. Its application context is used to register the
	 * receiver, build the PendingIntent and look up the USB manager.
	 */
	private Context mContext;
	
	/**
	 * Created only when mConnectMethod is 0, in connectByUsb.
	 */
	private D2xxManager d2xxManager = null;
	
	private FT_Device mFtDevice = null;
	/**
	 * Device matched by product name in connectByUsb. funUsbConnecting reads it, including when it
	 * runs from the receiver.
	 */
	private UsbDevice mUsbDevice = null;
	/**
	 * Outcome of an open done on the receiver's side. connectByUsb clears it before requesting
	 * permission and reads it after wait() returns.
	 */
	private boolean mRequestResult = false;
	/**
	 * Ensures disconnectByUsb unregisters the receiver only while it is registered.
	 */
	private boolean mReceiverRegistered = false;
	
	/**
	 * Handles the USB permission answer. If permission is granted, it opens the device itself, and
	 * funUsbConnecting(true) records the outcome and notifies. If it is denied, it notifies
	 * directly with mRequestResult still false, so connectByUsb returns -99.
	 */
	BroadcastReceiver mUsbDevicePermissions = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent) 
        {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) 
            {
                synchronized (this) 
                {
                	UsbDevice device = (UsbDevice)intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) 
                    {
                    	funUsbConnecting(true);
                    }
                    else
                    {
                    	// notify() has to be called while holding mUsbManager's monitor. Otherwise
                    	// it throws IllegalMonitorStateException, and the thread waiting in
                    	// connectByUsb would never wake.
                    	synchronized (mUsbManager) {
                    		mUsbManager.notify();
                    	}
                    }
                }
            }
        }
    };

    @Override
    public int setRestartCallback(Runnable callback) {
        this.callbackRestart = callback;
        return 0;
    }
	
	/**
	 * Polls once a second while the read flag is set, resetting mReopenCount while data is fresh.
	 * Once the last received byte is at least 6000 ms old, it starts one reopen and leaves the
	 * loop. The reopen's startScale then starts a new daemon. For example, a last byte at t=10000
	 * checked at t=16000 gives 6000, so the reopen fires.
	 */
	private void startDaemonThread() {
        daemonThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (READ_SCALE_DATA_FLG) {
                    // Until the reader has stamped a time, currentReadTime is 0 and no timeout can
                    // fire.
                    if (currentReadTime > 0 &&
                            (System.currentTimeMillis() - currentReadTime) >= 6000) {
                        tryToReopenScale();
                        break;
                    } else {
                    	mReopenCount = REOPENTRYCOUNT;
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        daemonThread.start();
    }

    /**
     * Refreshes the port parameters through mScalePortInfo, runs the reconnect countdown, then
     * does the actual reopen on a separate worker thread.
     */
    private void tryToReopenScale() {
		Log.d("ScaleDroid", "Restarting Thread");

		if (mScalePortInfo != null) {
			mScalePortInfo.onUpdatePortParameters();
		}
		
		if (mDeviceEventListener != null) {
			// Compares the value before it is decremented. Starting from 3, calls see 3, 2 and 1
			// without notifying; the fourth call sees 0, resets the count to 3 and notifies. Fresh
			// data seen by the daemon resets the count to 3.
			if (mReopenCount-- <= 0) {
				mReopenCount = REOPENTRYCOUNT;
				mDeviceEventListener.onScaleReconnecting();
			}
		}
		
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // close(false) keeps mbOpened set, so the following open(false) really
                    // reconnects. If that open fails, open itself schedules another reopen, whose
                    // worker waits up to 2 s for this lock to be released.
                    if (reopenLock.tryLock(2000, TimeUnit.MILLISECONDS)) {
						close(false);
						Thread.sleep(1000);
						open(false);
                        if(getDeviceEnabled()) {
							startScale();
                            checkSumVerifyAD(checkSumSaved);
                        }
                        reopenLock.unlock();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
	
	/**
	 * The context is needed later for the USB manager, the receiver and the PendingIntent. Nothing
	 * connects until open().
	 */
	public Web201PosScaleUsb(Context context){
		mContext = context;
	}

	/**
	 * Writes one frame on the selected transport. It returns true only when the transport reports
	 * more than 0 bytes written, and false when the transport's handle is missing or
	 * mConnectMethod has another value. Timeouts are 1000 ms for USB serial and 5000 ms for bulk
	 * transfer. Methods 0 and 2 write while holding this object's monitor, which serializes them
	 * with the matching reads in readBytes.
	 */
	boolean sendOutput(byte[] cmd_data) throws ScaleTimeoutException, IOException {
		if (mConnectMethod == 1) {
			if (mUsbSerial != null) {
				int nResult = mUsbSerial.syncWrite(cmd_data, 1000);
				if (nResult > 0)
					return true;
				else
					return false;
			}
		}
		else if (mConnectMethod == 0) {
			if (mFtDevice != null && mFtDevice.isOpen()) {
				// Only the D2xx path logs the outgoing bytes, as two-digit hex values.
				String msg = "out: ";
				for(byte c : cmd_data) {
					msg += String.format("%02x ", c);
				}
				Log.d("ScaleDroid", msg);
				
				synchronized (this) {
					int nResult = mFtDevice.write(cmd_data);
					Log.d("ScaleDroid", "written count: " + nResult);
					if (nResult > 0)
						return true;
					else
						return false;
				}
			}
		}
		else if (mConnectMethod == 2) {
			synchronized (this) {
				int nResult = mUsbDeviceConn.bulkTransfer(mUsbEndpointOut, cmd_data, cmd_data.length, 5000);
				Log.i("Info", "Amount of data transferred : "+nResult);
				if (nResult > 0)
					return true;
				else
					return false;
			}
		}
		
		return false;
	}
	
	/**
	 * Countdown used by tryToReopenScale. The daemon resets it to REOPENTRYCOUNT while data keeps
	 * arriving.
	 */
	private int mReopenCount = REOPENTRYCOUNT;
	
	/**
	 * True between open() and close(). open(false) connects only while it is set, so after an
	 * explicit close a pending reopen does nothing.
	 */
	private boolean mbOpened = false;
	
	@Override
	public void open() {
		open(true);
	}
	
	/**
	 * open(true) marks the scale as opened before it connects. If the connection fails while the
	 * scale is marked opened, a reopen is scheduled, so retries continue until close() clears
	 * mbOpened.
	 */
	public void open(boolean bForce) {
		if (bForce) {
			mbOpened = true;
		}
		if (mbOpened || bForce) {
			if (connectByUsb(port_name) == 0) {
				deviceEnabled = true;
			}
			else {
				deviceEnabled = false;
				if (mbOpened) {
					tryToReopenScale();
				}
			}
		}
	}

	private void purgeInputStream(InputStream in){
	}
	
	/**
	 * Factory for the reader loop, so a subclass can supply its own Runnable.
	 */
	protected Runnable getReaderThread(){
		return new ScaleDataReader();
	}

	public int startReadThread() {
		logger.debug("Start scale read thread");
		// The flag is set before the thread starts, so the reader's loop condition holds from its
		// first check.
		READ_SCALE_DATA_FLG = true;
		ReaderThread = new Thread(getReaderThread());
		ReaderThread.start();
		return 0;
	}

	/**
	 * Returns the bytes from one read, or null when nothing arrived. USB serial sizes the buffer
	 * to the IN endpoint's maximum packet, waits up to 200 ms and trims the buffer to the count
	 * read. Raw bulk mode reads one byte per call with a 1000 ms timeout and always returns the
	 * one-byte array. D2xx mode checks the queue, sleeps 100 ms and returns null when it is empty,
	 * and otherwise reads the queued count into a 256-byte buffer.
	 */
	protected byte[] readBytes()
	{
		byte[] readBytes = null;
		
		if (mConnectMethod == 1) {
			readBytes = new byte[mUsbEndpointIn.getMaxPacketSize()];
			int nRead = mUsbSerial.syncRead(readBytes, 200);
			readBytes = nRead > 0 ? Arrays.copyOf(readBytes, nRead) : null;
		}
		else if (mConnectMethod == 2) {
			synchronized (this) {
				readBytes = new byte[1];
				mUsbDeviceConn.bulkTransfer(mUsbEndpointIn, readBytes, readBytes.length, 1000);
			}
		}
		else if (mConnectMethod == 0) {
			readBytes = new byte[256];
			int availVar = mFtDevice.getQueueStatus();
			Log.d("ScaleDroid", "available: " + availVar);
			if (availVar <= 0) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				readBytes = null;
			}
			else {
				synchronized (this) {
					mFtDevice.read(readBytes, availVar);
				}
			}
		}
		
		return readBytes;
	}

	/**
	 * For 26- or 46-byte packets, checks that the byte at the index equal to the length is ETX.
	 * Any other length counts as valid.
	 */
	private boolean invalidScaleData(byte[] byteBuffer, int packetLen) {
		if (packetLen == 26) {
			return byteBuffer[26] != ETX;
		}else if (packetLen == 46) {
			return byteBuffer[46] != ETX;
		}
		return false;
	}

	/**
	 * Fetches the USB service once and keeps it. Returns false when there is no context to ask.
	 */
	private boolean findUsbManger() {
		if (mUsbManager == null) {
			if (mContext != null) {
				mUsbManager = (UsbManager) mContext.getApplicationContext().getSystemService(Context.USB_SERVICE);
			}
		}
		
		return mUsbManager != null;
	}
	
	/**
	 * Opens the matched device, claims its last interface and keeps that interface's last IN and
	 * OUT endpoints. It then brings up the selected transport with the stored serial parameters.
	 * With permissionRequesting true (the call from the receiver), it also records the outcome in
	 * mRequestResult and wakes the thread waiting in connectByUsb.
	 */
	private boolean funUsbConnecting(boolean permissionRequesting) {
		boolean bOpenResult = false;
		
		if (mContext == null)
			return bOpenResult;
		if (mUsbDevice == null)
			return bOpenResult;
		
		mUsbInterface = null;
		mUsbDeviceConn = null;
		mUsbEndpointIn = null;
		mUsbEndpointOut = null;
		mUsbSerial = null;
		mUsbDeviceConn = mUsbManager.openDevice(mUsbDevice);
		
		// Each pass overwrites mUsbInterface, so the interface with the highest index is the one
		// kept.
		for (int i = 0; i < mUsbDevice.getInterfaceCount(); i++) {
			UsbInterface usbIf = mUsbDevice.getInterface(i);
			mUsbInterface = usbIf;
		}
		
		for (int i = 0; i < mUsbInterface.getEndpointCount(); i++) {
			UsbEndpoint ep = mUsbInterface.getEndpoint(i);
			if (ep.getDirection() == UsbConstants.USB_DIR_OUT) {
				mUsbEndpointOut = ep;
			}
			else if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
				mUsbEndpointIn = ep;
			}
		}

		// Passing true asks Android to detach any kernel driver bound to the interface before
		// claiming it.
		mUsbDeviceConn.claimInterface(mUsbInterface, true);

		if (mConnectMethod == 1) {
            mUsbSerial = UsbSerialDevice.createUsbSerialDevice(mUsbDevice, mUsbDeviceConn);
        	
        	// The line settings are applied only after syncOpen succeeds.
        	bOpenResult = mUsbSerial.syncOpen();
			if (bOpenResult) {
				mUsbSerial.setBaudRate(baud_rate);
				mUsbSerial.setDataBits(data_bit);
				mUsbSerial.setStopBits(stop_bit);
				mUsbSerial.setParity(parity);
			}
			else {
				mUsbSerial = null;
			}
			if (permissionRequesting) {
				mRequestResult = bOpenResult;
			}
		}
		else if (mConnectMethod == 0) {
			mFtDevice = d2xxManager.openByUsbDevice(mContext.getApplicationContext(), mUsbDevice);
			if (mFtDevice != null) {
				mFtDevice.setBaudRate(baud_rate);
				// Rewrites the stored field itself, so later opens also pass 0 where
				// setSerialPortParams gave 1.
				if (stop_bit == 1)
					stop_bit = 0;
				mFtDevice.setDataCharacteristics((byte)data_bit, (byte)stop_bit, (byte)parity);
				mFtDevice.setBitMode((byte) 0, (byte) 0);
				mFtDevice.setFlowControl((short)0, (byte)0, (byte)0);
				mFtDevice.setLatencyTimer((byte)32);
				mFtDevice.purge((byte) 3); // purge RX and TX buffers
				bOpenResult = true;
				if (permissionRequesting) {
					mRequestResult = true;
				}
			}
		}
		
		// The notify runs even when the transport failed to open, so the waiting thread always
		// wakes after a granted permission.
		if (permissionRequesting) {
			synchronized(mUsbManager) {
				mUsbManager.notify();
			}
		}
		
		// Reports the open result; the raw bulk transfer method has no separate open step.
		return bOpenResult || mConnectMethod == 2;
	}
	
	/**
	 * Returns 0 on success, NON_RESULT (-1) when no device's product name contains productName,
	 * and -99 on any other failure. The first device whose name contains the string is used.
	 * Because a denied or pending permission blocks on mUsbManager until the receiver runs, and a
	 * receiver registered without a handler runs on the main thread, this must be called off the
	 * main thread.
	 */
	private int connectByUsb(String productName) {
		if (mConnectMethod == 0) {
			try {
				d2xxManager = D2xxManager.getInstance(mContext.getApplicationContext());
				// Turns off the D2xx manager's own permission requests, leaving permission to the
				// PendingIntent flow below.
				d2xxManager.setRequestPermission(false);
			} catch (D2xxManager.D2xxException e) {
				e.printStackTrace();
				return -99;
			}
		}

        // FLAG_UPDATE_CURRENT reuses the matching PendingIntent on repeated connects instead of
        // creating another.
        mPendingIntent = PendingIntent.getBroadcast(mContext.getApplicationContext(), 0, new Intent(ACTION_USB_PERMISSION), PendingIntent.FLAG_UPDATE_CURRENT);
		mPermissionFilter = new IntentFilter(ACTION_USB_PERMISSION);
		if (mContext != null && mPendingIntent != null) {
			mContext.getApplicationContext().registerReceiver(mUsbDevicePermissions, mPermissionFilter);
			mReceiverRegistered = true;
		}
		
		if (findUsbManger()) {
			// Both fields are cleared first, so a device or permission result from an earlier
			// attempt cannot carry over.
			mUsbDevice = null;
			mRequestResult = false;
			
			HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
			for (Map.Entry<String, UsbDevice> entry : deviceList.entrySet()) {
				String friendlyName = entry.getValue().getProductName();
				if (friendlyName == null || !friendlyName.contains(productName))
					continue;
				
				if (mConnectMethod == 0) {
					// Tells the D2xx manager the vendor and product IDs of the matched device
					// before it builds its device list.
					d2xxManager.setVIDPID(entry.getValue().getVendorId(), entry.getValue().getProductId());
				}
				mUsbDevice = entry.getValue();
				break;
			}

			if (mConnectMethod == 0) {
				int devCount = 0;
				// Builds the D2xx device info list. The list is fetched into deviceList1 but not
				// examined afterwards.
				devCount = d2xxManager.createDeviceInfoList(mContext.getApplicationContext());
				D2xxManager.FtDeviceInfoListNode[] deviceList1= new D2xxManager.FtDeviceInfoListNode[devCount];
				d2xxManager.getDeviceInfoList(devCount, deviceList1);
			}
			
			if (mUsbDevice == null) {
				return NON_RESULT;
			}
			
			// Without permission, the thread blocks until the receiver has tried the open or seen
			// the permission denied, and called notify.
			if (!mUsbManager.hasPermission(mUsbDevice))
			{
        		mUsbManager.requestPermission(mUsbDevice, mPendingIntent);
        		synchronized(mUsbManager) {
            		try {
    					mUsbManager.wait();
    				} catch (InterruptedException e) {
    					e.printStackTrace();
    				}
        		}
        		
        		if (mRequestResult)
        			return 0;
        		else
        			return -99;
			}
			else {
				// With permission already held, the device is opened on this thread and no wait or
				// notify takes place.
				if (funUsbConnecting(false))
					return 0;
				else
					return -99;
			}
		}
		else {
			return -99;
		}
	}
	
	/**
	 * Unregisters the receiver, closes whichever transports are open, and releases the interface
	 * before closing the connection. Only mUsbDeviceConn is set to null here; the other handles
	 * keep their values until the next funUsbConnecting.
	 */
	private void disconnectByUsb() {
		if (mContext != null && mReceiverRegistered) {
			mContext.getApplicationContext().unregisterReceiver(mUsbDevicePermissions);
			mReceiverRegistered = false;
		}

		if (mFtDevice != null && mFtDevice.isOpen()) {
			mFtDevice.close();
		}
		if (mUsbSerial != null) {
			mUsbSerial.syncClose();
		}
		if (mUsbDeviceConn != null) {
			mUsbDeviceConn.releaseInterface(mUsbInterface);
			mUsbDeviceConn.close();
		}
		
		mUsbDeviceConn = null;
	}

    /**
     * Parses one frame body (the bytes between STX and ETX) into scaleData. Every field is reset
     * first, so fields missing from this frame, and all fields after a command reply, read as zero
     * until the next data frame. Tagged fields are walked in order: '0' weight, '4' tare, 'a' A/D
     * count and 'i' IR count each take 8 characters and advance 10 bytes; a byte 10 starts a
     * six-character status block and advances 7. Index errors from short frames are caught,
     * leaving the fields parsed so far.
     */
    public void loadScaleDataEx(byte[] byteBuffer, int recvLen, ScaleData scaleData) {
		if (scaleData == null) return;

    	try {
			// default values.
			scaleData.overflowFg = 0 ;
			scaleData.underflowFg = 0 ;
			scaleData.printFg = 0 ;
			scaleData.stabilizeFg = 0 ;
			scaleData.zeroPointFg = 0;
			scaleData.netFg = 0 ;
			scaleData.spanSwFg = 0 ;
			scaleData.weightUnitLbFg = 0 ; // 0: g, 1:lb
			scaleData.weight_g = "0";
			scaleData.tare_g = "0";
			scaleData.adCount = 0;
			scaleData.irCount = 0;
			
			int iPos = 0;
			
			while  (iPos < recvLen) {
				byte flgByte = byteBuffer[iPos];
				
				if (flgByte == 'W') {		// 狀態報告
					int response = byteBuffer[iPos + 1];
					// Example: a reply body 'W','0' gives 0 (success), and 'W','3' gives 3. The
					// command methods return this digit.
					CURRENT_COMMAND_RESULT = response - '0';
					return;
				}
				else if (flgByte == 'R') { 	// 固定資料報告
					int response = byteBuffer[iPos + 1];
					READ_RESULT = null;
					READ_RESULT = new byte[60];
					// Copies from buffer index 2, after the tag and result bytes. A body longer
					// than 62 bytes overflows the 60-byte array and is caught below.
					System.arraycopy(byteBuffer, 2, READ_RESULT, 0, recvLen - 2);
					CURRENT_COMMAND_RESULT = response - '0';
					return;
				}
				else if (flgByte == '0') {			// 毛重
					// Any text before a minus sign is dropped, so "   -1.50" becomes "-1.50". A
					// value without a minus is kept exactly as received, padding included.
					String weightData = new String(byteBuffer, iPos+1, 8);
					int posMinus = weightData.indexOf("-");
					if(posMinus >= 0){
						weightData = weightData.substring(posMinus);
					}
					scaleData.weight_g = weightData;
					iPos = iPos + 10;
				}
				else if (flgByte == '4') {	// tare
					String tareData = new String(byteBuffer, iPos+1, 8);
					int posMinus = tareData.indexOf("-");
					if(posMinus >= 0){
						tareData = tareData.substring(posMinus);
					}
					scaleData.tare_g = tareData;
					iPos = iPos + 10;
				}
				else if (flgByte == 'a') {
					String adCountData = new String(byteBuffer, iPos+1, 8);
					int posMinus = adCountData.indexOf("-");
					if(posMinus >= 0){
						adCountData = adCountData.substring(posMinus);
					}
					// A non-numeric count raises NumberFormatException, which neither catch below
					// handles, so it propagates up to the reader loop.
					scaleData.adCount = Math.round(Float.valueOf(adCountData));
					iPos = iPos + 10;
				}
				else if (flgByte == 'i') {
					String irCountData = new String(byteBuffer, iPos+1, 8);
					int posMinus = irCountData.indexOf("-");
					if(posMinus >= 0){
						irCountData = irCountData.substring(posMinus);
					}
					scaleData.irCount = Math.round(Float.valueOf(irCountData));
					iPos = iPos + 10;
				}
				else if(flgByte == 10){ // 10進制 char 10
					int status_offset = iPos + 1;
					byte status_0_hw = byteBuffer[status_offset];
					byte status_0_lw = byteBuffer[status_offset+1];
					byte status_1_hw = byteBuffer[status_offset+2];
					byte status_1_lw = byteBuffer[status_offset+3];
					byte status_2_hw = byteBuffer[status_offset+4];
					byte status_2_lw = byteBuffer[status_offset+5];
					// Each status character minus '0' gives a 4-bit value, and - binds tighter
					// than &. For example, a first character of '9' gives 9 (binary 1001), so
					// overflowFg = 1, underflowFg = 0, printFg = 0 and stabilizeFg = 1.
					scaleData.overflowFg = (status_0_hw-'0' & 0x08) >> 3 ;
					scaleData.underflowFg = (status_0_hw-'0' & 0x04) >> 2 ;
					scaleData.printFg = (status_0_hw-'0' & 0x02) >> 1 ;
					scaleData.stabilizeFg = status_0_hw-'0' & 0x01 ;
					scaleData.zeroPointFg= (status_0_lw-'0' & 0x08) >> 3 ;
					scaleData.netFg = status_0_lw-'0' & 0x01 ;
					// >> binds looser than -, so this is ((char - '0') >> 3) & 1, the same 8-bit
					// test the other flags use.
					scaleData.spanSwFg = (status_1_lw-'0' >> 3) & 0x01;
					m_SpanSwFg = scaleData.spanSwFg;
					scaleData.weightUnitLbFg = (status_1_hw-'0' & 0x08) >> 3 ; // 0: g, 1:lb
					iPos = iPos + 7;
				}
				else{
					iPos = iPos + 1;
				}
			}
		}
		catch (StringIndexOutOfBoundsException ex) {
		
			ex.printStackTrace();
		} catch (ArrayIndexOutOfBoundsException ex) {
		
			ex.printStackTrace();
		}
	}

	/**
	 * Parses a weight packet into a new ScaleData.
	 * @param byteBuffer packet bytes
     * @param packetLen packet length, selects the status offset
     * @return the parsed data, or null on error
     */
	public ScaleData loadScaleData(byte[] byteBuffer, int packetLen) {
		// Fixed layout: weight in bytes 0–7, tare in 10–17 (kept raw, with no minus trimming), and
		// status at 20 for 26-byte packets, at 40 for 46-byte packets, or at 0 otherwise.
		ScaleData scaleData = new ScaleData();
		String weightData = new String(byteBuffer, 0, 8);
		int posMinus = weightData.indexOf("-");
		if(posMinus >= 0){
			weightData = weightData.substring(posMinus);
		}
		String tareData = new String(byteBuffer, 10, 8);
		int status_offset = 0;
		if (packetLen == 26) {
			status_offset = 20;
		}else if (packetLen == 46) {
			status_offset = 40;
		}
		byte status_0_hw = byteBuffer[status_offset];
		byte status_0_lw = byteBuffer[status_offset+1];
		byte status_1_hw = byteBuffer[status_offset+2];
		byte status_1_lw = byteBuffer[status_offset+3];
		byte status_2_hw = byteBuffer[status_offset+4];
		byte status_2_lw = byteBuffer[status_offset+5];
		
		try {
			scaleData.weight_g = weightData;
			scaleData.tare_g = tareData;
			scaleData.overflowFg = (status_0_hw-'0' & 0x08) >> 3 ;
			scaleData.underflowFg = (status_0_hw-'0' & 0x04) >> 2 ;
			scaleData.printFg = (status_0_hw-'0' & 0x02) >> 1 ;
			scaleData.stabilizeFg = status_0_hw-'0' & 0x01 ;
			scaleData.zeroPointFg= (status_0_lw-'0' & 0x08) >> 3 ;
			scaleData.netFg = status_0_lw-'0' & 0x01 ;
			scaleData.spanSwFg = (status_1_lw-'0' >> 3) & 0x01;
			m_SpanSwFg = scaleData.spanSwFg;
			scaleData.weightUnitLbFg = (status_1_hw-'0' & 0x08) >> 3 ; // 0: g, 1:lb
		} catch (Exception e) {
			logger.debug("loadScaleData Exception:" + e.getMessage());
			scaleData = null;
		}
		return scaleData;
	}
	
	public void loadScaleData(byte[] byteBuffer, int packetLen, ScaleData scaleData) {
		// Same layout as the overload above, but fills the given object. A null object returns
		// without reading the buffer.
		if (scaleData == null) return;
		
		String weightData = new String(byteBuffer, 0, 8);
		int posMinus = weightData.indexOf("-");
		if(posMinus >= 0){
			weightData = weightData.substring(posMinus);
		}
		String tareData = new String(byteBuffer, 10, 8);
		int status_offset = 0;
		if (packetLen == 26) {
			status_offset = 20;
		}else if (packetLen == 46) {
			status_offset = 40;
		}
		byte status_0_hw = byteBuffer[status_offset];
		byte status_0_lw = byteBuffer[status_offset+1];
		byte status_1_hw = byteBuffer[status_offset+2];
		byte status_1_lw = byteBuffer[status_offset+3];
		byte status_2_hw = byteBuffer[status_offset+4];
		byte status_2_lw = byteBuffer[status_offset+5];
			
		try {
		
			scaleData.weight_g = weightData;
			scaleData.tare_g = tareData;
			scaleData.overflowFg = (status_0_hw-'0' & 0x08) >> 3 ;
			scaleData.underflowFg = (status_0_hw-'0' & 0x04) >> 2 ;
			scaleData.printFg = (status_0_hw-'0' & 0x02) >> 1 ;
			scaleData.stabilizeFg = status_0_hw-'0' & 0x01 ;
			scaleData.zeroPointFg= (status_0_lw-'0' & 0x08) >> 3 ;
			scaleData.netFg = status_0_lw-'0' & 0x01 ;
			scaleData.spanSwFg = (status_1_lw-'0' >> 3) & 0x01;
			m_SpanSwFg = scaleData.spanSwFg;
			scaleData.weightUnitLbFg = (status_1_hw-'0' & 0x08) >> 3 ; // 0: g, 1:lb
		} catch (Exception e) {
			logger.debug("loadScaleData Exception:" + e.getMessage());
		}
	}
	
	/**
	 * Same layout with the A/D count at 0–7 and the IR count at 10–17, parsed with Long.valueOf. A
	 * field that contains spaces or a decimal point fails that parse, and the method returns null.
	 */
	public ScaleData loadInternalCountScaleData(byte[] byteBuffer, int packetLen) {
		ScaleData scaleData = new ScaleData();
		String adCountData = new String(byteBuffer, 0, 8);
		String irCountData = new String(byteBuffer, 10, 8);
		int status_offset = 0;
		if (packetLen == 26) {
			status_offset = 20;
		}else if (packetLen == 46) {
			status_offset = 40;
		}
		byte status_0_hw = byteBuffer[status_offset];
		byte status_0_lw = byteBuffer[status_offset+1];
		byte status_1_hw = byteBuffer[status_offset+2];
		byte status_1_lw = byteBuffer[status_offset+3];
		byte status_2_hw = byteBuffer[status_offset+4];
		byte status_2_lw = byteBuffer[status_offset+5];
		
		try {
			scaleData.adCount = Long.valueOf(adCountData);
			scaleData.irCount = Long.valueOf(irCountData);
			scaleData.overflowFg = (status_0_hw-'0' & 0x08) >> 3 ;
			scaleData.underflowFg = (status_0_hw-'0' & 0x04) >> 2 ;
			scaleData.printFg = (status_0_hw-'0' & 0x02) >> 1 ;
			scaleData.stabilizeFg = status_0_hw-'0' & 0x01 ;
			scaleData.zeroPointFg= (status_0_lw-'0' & 0x08) >> 3 ;
			scaleData.netFg = status_0_lw-'0' & 0x01 ;
			scaleData.spanSwFg = (status_1_lw-'0' >> 3) & 0x01;
			m_SpanSwFg = scaleData.spanSwFg;
			scaleData.weightUnitLbFg = (status_1_hw-'0' & 0x08) >> 3 ; // 0: g, 1:lb
		} catch (Exception e) {
			logger.debug("loadInternalCountScaleData Exception:" + e.getMessage());
			scaleData = null;
		}
		return scaleData;
	}
	
	/**
	 * Fills the given object with no null check. If the A/D parse fails, nothing is changed; if
	 * only the IR parse fails, the A/D count is kept and the flags stay as they were.
	 */
	public void loadInternalCountScaleData(byte[] byteBuffer, int packetLen, ScaleData scaleData) {
		String adCountData = new String(byteBuffer, 0, 8);
		String irCountData = new String(byteBuffer, 10, 8);
		int status_offset = 0;
		if (packetLen == 26) {
			status_offset = 20;
		}else if (packetLen == 46) {
			status_offset = 40;
		}
		byte status_0_hw = byteBuffer[status_offset];
		byte status_0_lw = byteBuffer[status_offset+1];
		byte status_1_hw = byteBuffer[status_offset+2];
		byte status_1_lw = byteBuffer[status_offset+3];
		byte status_2_hw = byteBuffer[status_offset+4];
		byte status_2_lw = byteBuffer[status_offset+5];
		
		try {
			scaleData.adCount = Long.valueOf(adCountData);
			scaleData.irCount = Long.valueOf(irCountData);
			scaleData.overflowFg = (status_0_hw-'0' & 0x08) >> 3 ;
			scaleData.underflowFg = (status_0_hw-'0' & 0x04) >> 2 ;
			scaleData.printFg = (status_0_hw-'0' & 0x02) >> 1 ;
			scaleData.stabilizeFg = status_0_hw-'0' & 0x01 ;
			scaleData.zeroPointFg= (status_0_lw-'0' & 0x08) >> 3 ;
			scaleData.netFg = status_0_lw-'0' & 0x01 ;
			scaleData.spanSwFg = (status_1_lw-'0' >> 3) & 0x01;
			m_SpanSwFg = scaleData.spanSwFg;
			scaleData.weightUnitLbFg = (status_1_hw-'0' & 0x08) >> 3 ; // 0: g, 1:lb
		} catch (Exception e) {
			logger.debug("loadInternalCountScaleData Exception:" + e.getMessage());
		}
	}


	@Override
	public void setPortName(String portname) {
	}
	
	@Override
	public void setSerialPortParams(String portname, int baudrate, int databits, int stopbits, int parity)
	{
		port_name = portname;

		baud_rate = baudrate;

		data_bit = databits;

		stop_bit = stopbits;

		this.parity = parity;
	}

	@Override
	public int zeroReset() {
		logger.debug("ZeroReset");
		//send xoff
		xoff();
		
		int result = 0;
		for (int i=0;i<3;i++)
		{
			result = sendWriteCmd('Z');
			if (result == 0)
			{
				logger.debug("ZeroReset success");
				break;
			}
			else
			{
				logger.debug("ZeroReset failed:" +result);
			}
			
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		//send xon
		xon();
		
		return result;
	}

	/**
	 * Sends 'I', the same command setInternalCountMode sends, but does not log a failure.
	 */
	public int adCountMode() {
		logger.debug("adCountMode");
		//send xoff
		xoff();

		int result = sendWriteCmd('I');
		if (result == 0) {
			logger.debug("to adCountMode success");
		}
		
		//send xon
		xon();

		return result;
	}

	/**
	 * Sends 'N', the same command setNormalMode sends.
	 */
	public int weightMode() {
		logger.debug("weightMode");
		//send xoff
		xoff();

		int result = sendWriteCmd('N');
		if (result == 0) {
			logger.debug("to weightMode success");
		}

		//send xon
		xon();

		return result;
	}

	
	@Override
	public int initZeroReset(){
		logger.debug("InitZeroReset");
		//send xoff
		xoff();
		
		int result = sendWriteCmd('z');
		if (result == 0)
		{
			logger.debug("InitZeroReset success");
		}
		else
		{
			logger.debug("InitZeroReset failed:" +result);
			
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		accumulatedRezeroWgt = 0;
		//send xon
		xon();
		
		return result;
	}
	
	@Override
	public int switchWeightUnit() {
		//send xoff
		xoff();
		
		int result = sendWriteCmd('B');
		if (result == 0)
		{
			logger.debug("switchWeightUnit success");
		}
		else
		{
			logger.debug("switchWeightUnit failed:" +result);
			
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
				
		//send xon
		xon();
		
		return result;
	}

	@Override
	public int calibrateSPAN1() {
		//send xoff
		xoff();
		
		int result = sendWriteCmd('p');
		
		//send xon
		xon();
		
		return result;
	}

	@Override
	public int calibrateSPAN2() {
		//send xoff
		xoff();
		
		int result = sendWriteCmd('P');
		
		//send xon
		xon();
		
		return result;
	}
	
	@Override
	public int zeroAdjust() {
		logger.debug("Zero adjust");
		//send xoff
		xoff();
		
		int result = 0;
		for (int i=0;i<3;i++)
		{
			result = sendWriteCmd('X');
			if (result == 0)
			{
				logger.debug("Zero adjust success");
				break;
			}
			else
			{
				logger.debug("Zero adjust failed:" +result);
			}
			
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		//send xon
		xon();
		
		return result;
	}

	/**
	 * Sends a data-less 'W' frame and waits for the reply digit the reader stores. Polling runs
	 * every 50 ms up to 100 times, about 5 s, and NON_RESULT comes back on a send failure or
	 * timeout. The result is cleared before sending, so a reply can only be counted once this
	 * command is on the wire.
	 */
	protected int sendWriteCmd(char cmd) {
		logger.debug("Send write command " + cmd);
		byte byteCmd = (byte)cmd;
		try {
			CURRENT_COMMAND = byteCmd;
			CURRENT_COMMAND_RESULT = NON_RESULT;
			byte[] cmd_data = new byte[5];
			cmd_data[0] = STX;
			cmd_data[1] = 'W';
			cmd_data[2] = (byte) cmd;
			cmd_data[3] = ETX;
			// The check-byte slot is still 0 here, and getBcc leaves the last index out anyway, so
			// the check covers 'W', the letter and ETX.
			byte bcc = getBcc(cmd_data);
			cmd_data[4] = bcc;
			// Other IOExceptions and general exceptions are only logged. The code then falls into
			// the wait loop, which times out unless a reply arrives.
			if (!sendOutput(cmd_data)) 
				return NON_RESULT;
		} catch (IOException ex) {
			logger.debug(ex);
			if (ex instanceof ScaleTimeoutException) {
				return NON_RESULT;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		int timeoutCount = 100;
		while (CURRENT_COMMAND_RESULT == NON_RESULT && timeoutCount > 0) {
			try {
				Thread.sleep(50);
				timeoutCount--;
			} catch (InterruptedException e) {
				logger.debug(e);
			}
		}
		int result = NON_RESULT;
		if (CURRENT_COMMAND_RESULT != NON_RESULT)
			result = CURRENT_COMMAND_RESULT;

		// The 200 ms pause after every command spaces out back-to-back commands.
		CURRENT_COMMAND = 0;
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * Same exchange as sendWriteCmd, but with an 'R' frame. READ_RESULT is also cleared so stale
	 * data cannot be mistaken for this reply. A false return from sendOutput is not checked, so a
	 * failed send still waits out the full timeout.
	 */
	protected int sendReadCmd(char cmd) {
		logger.debug("Send read command " + cmd);
		byte byteCmd = (byte)cmd;
		try {
			CURRENT_COMMAND = byteCmd;
			CURRENT_COMMAND_RESULT = NON_RESULT;
			READ_RESULT= null;
			byte[] cmd_data = new byte[5];
			cmd_data[0] = STX;
			cmd_data[1] = 'R';
			cmd_data[2] = (byte) cmd;
			cmd_data[3] = ETX;
			byte bcc = getBcc(cmd_data);
			cmd_data[4] = bcc;
			sendOutput(cmd_data);
		} catch (IOException ex) {
			logger.debug(ex);
			if (ex instanceof ScaleTimeoutException) {
				return NON_RESULT;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		int timeoutCount = 100;
		while (CURRENT_COMMAND_RESULT == NON_RESULT && timeoutCount > 0) {
			try {
				Thread.sleep(50);
				timeoutCount--;
			} catch (InterruptedException e) {
				logger.debug(e);
			}
		}

		int result = NON_RESULT;
		if (CURRENT_COMMAND_RESULT != NON_RESULT)
			result = CURRENT_COMMAND_RESULT;

		CURRENT_COMMAND = 0;

		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return result;
	}
 
	/**
	 * Builds STX, 'W', the letter, the data bytes, ETX and the check byte, 5 + n bytes in all. For
	 * example, an 8-byte tare value gives a 13-byte frame. Null or empty data returns NON_RESULT
	 * without sending anything.
	 */
	protected int sendWriteCmd(char cmd, byte[] data) {
		logger.debug("Send write command " + cmd);
		if (data == null || data.length < 1) {
			logger.debug("Data is empty for command " + cmd);
			return NON_RESULT;
		}

		int result = NON_RESULT;

		try {
			CURRENT_COMMAND = (byte)cmd;
			CURRENT_COMMAND_RESULT = NON_RESULT;
			byte[] cmd_data = new byte[5 + data.length];
			cmd_data[0] = STX;
			cmd_data[1] = 'W';
			cmd_data[2] = (byte) cmd;

			for (int i = 3; i < data.length + 3; i++) {
				cmd_data[i] = data[i-3];
			}

			cmd_data[3 + data.length] = ETX;
			// The check covers everything from 'W' through ETX, data included.
			byte bcc = getBcc(cmd_data);
			cmd_data[4 + data.length] = bcc;

			if (!sendOutput(cmd_data)) 
				return NON_RESULT;
		} catch (IOException ex) {
			logger.debug(ex);
			if (ex instanceof ScaleTimeoutException) {
				return NON_RESULT;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		int timeoutCount = 100;
		while (CURRENT_COMMAND_RESULT == NON_RESULT && timeoutCount > 0) {
			try {
				Thread.sleep(50);
				timeoutCount--;
			} catch (InterruptedException e) {
				logger.debug(e);
			}
		}

		if (CURRENT_COMMAND_RESULT != NON_RESULT)
			result = CURRENT_COMMAND_RESULT;

		CURRENT_COMMAND = 0;

		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public int startScale() {
		logger.debug("Scale starting...");
		//send xon
		xon();
		isStarted = true;
		//start reader thread
		startReadThread();

		synchronized (threadStarted) {
			try {
				threadStarted.wait(3000);
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		startDaemonThread();
		logger.debug("Scale started");
		
		return 0;
	}

	/**
	 * Sends a single Xon byte with a 50 ms pause before and after. Send failures are swallowed.
	 */
	public void xon() {
		logger.debug("Xon");
		
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		try {
		    sendOutput(new byte[] {Ascii.Xon});
		}
		catch (IOException ex) {
			ex.printStackTrace();
			if (ex instanceof ScaleTimeoutException) {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Counterpart of xon() that sends Xoff. Command methods call it before their request and xon()
	 * after the reply.
	 */
	public void xoff() {
		logger.debug("Xoff");

		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		try {
		    sendOutput(new byte[] {Ascii.Xoff});
		}
		catch (IOException ex) {
			ex.printStackTrace();
			if (ex instanceof ScaleTimeoutException) {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int stopScale() {
		READ_SCALE_DATA_FLG = false;
		//send xoff
		xoff();
		isStarted = false;
		return 0;
	}

	@Override
	public void close() {
		close(true);
	}
	
	/**
	 * close(true) clears mbOpened so no later reopen reconnects, while close(false) is the reopen
	 * worker's variant. Both joins have no timeout, and the reader ends only once the read flag is
	 * cleared, which happens here through stopScale when isStarted is set.
	 */
	public void close(boolean bForce) {
		if (bForce) {
			mbOpened = false;
		}
		
		logger.debug("Web201PosScale is closing");
		if(isStarted)
		{
			stopScale();
		}

        try {
            Thread.sleep(200);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        //wait for the reader and daemon threads to finish
		try {
			if(ReaderThread != null){
				ReaderThread.join();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
        try
        {
			if(daemonThread != null){
				daemonThread.join();
			}
        }
        catch (InterruptedException e) {
			e.printStackTrace();
        }
        
		disconnectByUsb();

		deviceEnabled = false;
		
		Log.d("ScaleDroid", "Scale closed");

		logger.debug("Web201PosScale closed");
	}

	@Override
	public int readAdVersion() {
		//send xoff
		xoff();
		
		int result = sendReadCmd('F');
		
		//send xon
		xon();
		
		if (result == 0)
		{
			try
			{
				byte[] sverBytes ={0,0,0};
				String sver="";
				if (READ_RESULT != null && READ_RESULT.length>=3)
				{
					for (int i=0;i<3;i++)
					{
						sverBytes[i] = READ_RESULT[i];
						sver+=String.format("0x%02X ", READ_RESULT[i]);
					}
					logger.debug("get scale AD ver: " +sver);
				}

				return new Integer(new String(sverBytes,"UTF-8")).intValue();
			}
			catch (Exception e)
			{
				
			}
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
		return ( spanData != null && spanData.result == 0 ? BigDecimal.valueOf(spanData.e1) : BigDecimal.ZERO);
	}

	@Override
	public BigDecimal getE2() {
		spanData = getSpanData(false);
		return ( spanData != null && spanData.result == 0 ? BigDecimal.valueOf(spanData.e2) : BigDecimal.ZERO);
	}

	@Override
	public BigDecimal getFirstRange() {
		spanData = getSpanData(false);
		// The stored range is divided by 1000 before it is wrapped in a BigDecimal.
		return ( spanData != null && spanData.result == 0 ? BigDecimal.valueOf(spanData.fullRange/1000) : BigDecimal.ZERO);
	}

	@Override
	public BigDecimal getSecondRange() {
		spanData = getSpanData(false);
		return ( spanData != null && spanData.result == 0 ? BigDecimal.valueOf(spanData.secondRange/1000) : BigDecimal.ZERO);
	}

	@Override
	public BigDecimal getFullRange() {
		spanData = getSpanData(false);
		return ( spanData != null && spanData.result == 0 ? BigDecimal.valueOf(spanData.fullRange/1000) : BigDecimal.ZERO);
	}

	/**
	 * Twenty times e1. For example, e1 = 5 gives 100.
	 */
	public BigDecimal getStartRange() {
		return getE1().multiply(BigDecimal.valueOf(20));
	}

	@Override
	public BigDecimal getTareRange() {
		return getFirstRange().compareTo(getFullRange()) == 0 ?
		getFullRange().divide(BigDecimal.valueOf(2)).subtract(getE1()) : getFirstRange().subtract(getE1());
	}
	

	@Override
	public int setSpanData(int fullRange,int calibrateValue, int secondRange, int e2, int e1) {
		// Builds a 28-character payload: full range, calibrate value and second range as 8
		// zero-padded digits each, then e2 and e1 as 2 digits each. For example, fullRange 15000
		// becomes "00015000".
		String strData = FormatterUtil.padLeft(new Integer(fullRange).toString(), 8, '0')+
						 FormatterUtil.padLeft(new Integer(calibrateValue).toString(), 8, '0')+
						 FormatterUtil.padLeft(new Integer(secondRange).toString(), 8, '0')+
						 FormatterUtil.padLeft(new Integer(e2).toString(), 2, '0')+
						 FormatterUtil.padLeft(new Integer(e1).toString(), 2, '0');
		logger.debug("Set span data:" +strData);
		byte[] data = strData.getBytes();
		
		//send xoff
		xoff();
		
		int result = sendWriteCmd('D', data);
		if (result == 0)
		{
			logger.debug("Set span data success");
			ScaleSpanData spanData = new ScaleSpanData();
			spanData.fullRange = fullRange;
			spanData.secondRange = secondRange;
			spanData.calibrateValue = calibrateValue;
			spanData.e2 = e2;
			spanData.e1 = e1;
			// On success the cache is replaced by the values just sent, without reading them back
			// from the scale.
			updateSpanData(spanData);
		}
		else
		{
			logger.debug("Set span data failed:" +result);
		}
		
		//send xon
		xon();
		
		return result;
	}
	
	public int setConfigData(byte[] data)
	{
		int result = -1;
		if (data.length >= 40)
		{
			byte[] configData = new byte[40];
			System.arraycopy(data, 0, configData, 0, 40);
			
			//send xoff
			xoff();
			
			result = sendWriteCmd('C', configData);
			if (result == 0)
			{
				logger.debug("Set config data success");
			}
			else
			{
				logger.debug("Set config data failed:" +result);
			}
			
			//send xon
			xon();
		}
		
		return result;
	}

	public int setConfigData(String strData)
	{
		int result = -1;
		byte[] data = strData.getBytes();
		if (data.length == 40)
		{
			//send xoff
			xoff();
			
			result = sendWriteCmd('C', data);
			if (result == 0)
			{
				logger.debug("Set config data success");
			}
			else
			{
				logger.debug("Set config data failed:" +result);
			}
			
			//send xon
			xon();
		}
		
		return result;
	}

	@Override
	public int setInternalCountMode() {
		logger.debug("Set internal count mode.");
		
		//send xoff
		xoff();
		
		int result = sendWriteCmd('I');
		if (result == 0)
		{
			logger.debug("Set internal count mode success");
		}
		else
		{
			logger.debug("Set internal count mode failed:" +result);
		}
		
		//send xon
		xon();
		
		return result;
	}

	@Override
	public int setNormalMode() {
		logger.debug("Set normal mode.");
		
		//send xoff
		xoff();
		
		int result = sendWriteCmd('N');
		if (result == 0)
		{
			logger.debug("Set normal mode success");
		}
		else
		{
			logger.debug("Set normal mode failed:" +result);
		}
		
		//send xon
		xon();

		return result;
	}

	@Override
	public int setNormalAndInternalMode() {
		logger.debug("Set normal and internal mode.");
		
		//send xoff
		xoff();
		
		int result = sendWriteCmd('J');
		if (result == 0)
		{
			logger.debug("Set normal and internal mode success");
		}
		else
		{
			logger.debug("Set normal and internal mode failed:" +result);
		}
		
		//send xon
		xon();

		return result;
	}
	
	/**
	 * Sends 'q'. calibrateSecondRange sends 'Q' the same way, and calibrateWithGravity goes
	 * through it.
	 */
	public int calibrateFirstRange() {
		logger.debug("Calibrate first range.");
		
		//send xoff
		xoff();
		
		int result = sendWriteCmd('q');
		
		if (result == 0)
		{
			logger.debug("Calibrate first range success");
		}
		else
		{
			logger.debug("Calibrate first range failed:" +result);
		}
		
		//send xon
		xon();

		return result;
	}
	
	public int calibrateSecondRange() {
		logger.debug("Calibrate second range.");
		
		//send xoff
		xoff();
		
		int result = sendWriteCmd('Q');
		
		if (result == 0)
		{
			logger.debug("Calibrate second range success");
		}
		else
		{
			logger.debug("Calibrate second range failed:" +result);
		}
		
		//send xon
		xon();

		return result;
	}
	

	@Override
	public ScaleSpanData getSpanData(boolean force) {
		if (force) {
			spanData = null;
		}
		if (spanData == null || spanData.result!=0) {
			spanData = readSpanData();
		}
		return spanData;
	}
	
	public void readSPECData() {
		//send xoff
		xoff();
		
		int result = sendReadCmd('C');
		if (result == 0)
		{
			logger.debug("Read SPEC data success:" + new String(READ_RESULT));
			specData = READ_RESULT;
		}
		
		//send xon
		xon();
	}
	
	/**
	 * Payload layout mirrors setSpanData: full range at 0–7, calibrate value at 8–15, second range
	 * at 16–23, e2 at 24–25 and e1 at 26–27. Only e2 and e1 fall back to 0 when their parse fails.
	 */
	public ScaleSpanData readSpanData() {
		ScaleSpanData spanData = new ScaleSpanData();

		//send xoff
		xoff();

		int result = sendReadCmd('D');
		spanData.result = result;
		if (result == 0)
		{
			logger.debug("Read span data success:" + new String(READ_RESULT));
			
			spanData.fullRange = new Integer(new String(READ_RESULT,0,8));
			spanData.calibrateValue = new Integer(new String(READ_RESULT,8,8));
			spanData.secondRange = new Integer(new String(READ_RESULT,16,8));
			try {
				spanData.e2 = new Integer(new String(READ_RESULT,24,2));
			}
			catch (Exception e) {
				spanData.e2 = 0;
			}
			try {
				spanData.e1 = new Integer(new String(READ_RESULT,26,2));
			}
			catch (Exception e) {
				spanData.e1 = 0;
			}
			
			// A successful read also refreshes the cache that getSpanData and the range getters
			// use.
			updateSpanData(spanData);
		}
		else
		{
			logger.debug("Read span data failed:" +result);
			spanData = null;
		}
		
		//send xon
		xon();

		return spanData;
	}

	private void updateSpanData(ScaleSpanData spanData)
	{
		this.spanData = spanData;
	}

	/**
	 * XORs the bytes from index 1 to length − 2, skipping STX and the check byte's own slot. For
	 * example, 'W' (0x57) ^ 'Z' (0x5A) gives 0x0D, which is then XORed with ETX. A one-byte array
	 * skips the loop and gives 0.
	 */
	public byte getBcc(byte[] cmd_data) {
		if (cmd_data == null || cmd_data.length < 1) {
			return 0;
		}

		int result = 0;
		for (int i = 1; i < cmd_data.length - 1; i++) {
			result = result ^ cmd_data[i];
		}

		return (byte) result;
	}

	@Override
	public ScaleData getScaleData() {
		synchronized (scaleDataEx) {
			return scaleDataEx.cloneMe();
		}
	}

	@Override
	public BigDecimal getAccumulatedRezeroWgt() {
		return BigDecimal.valueOf(accumulatedRezeroWgt).divide(BigDecimal.valueOf(1000));
	}
    /**
	 *  Sends the value to the scale as an 8-digit zero-padded field.
	 *  @param value - weight value
	 *  @return - sendWriteCmd result, or 1 if the value does not fit
	 * */
	@Override
	public int digitalTare(BigDecimal value)
	{
		int result = 1;
		// intValue() drops any fraction, so 12.7 becomes "12", which is padded to "00000012".
		// Values needing more than 8 characters skip the send and return 1.
		String tmpStr = value.intValue() + "";
		byte[] sendByte = tmpStr.getBytes();
		byte[] InputByte = new byte[8];
		if(sendByte.length <= 8 && sendByte.length !=0)
		{
			//在8byte 的byte[]中補上0
			int zeroLen = 8 - sendByte.length;
			for(int i=0;i<8;i++)
			{
				if(i<zeroLen) // put zero
				{
					// 0x30 is the character '0', used as the left padding.
					InputByte[i] = 0x30;
				}
				else
				{
					InputByte[i] = sendByte[i - zeroLen];
				}
			}

			//send xoff
			xoff();

			result = sendWriteCmd('U', InputByte);
			if (result == 0)
			{
				logger.debug("Set config data success");
			}
			else
			{
				logger.debug("Set config data failed:" +result);
			}

			//send xon
			xon();
		}

		return result;
	}
	@Override
	public int oneTouchTare(){
		xoff();
		int result = 0;

		result = sendWriteCmd('T');

		if (result == 0)
		{
			logger.debug("oneTouchTare  success");
		}
		else
		{
			logger.debug("oneTouchTare failed:" +result);
		}

		xon();
		return result;
	}
	/**
	 *  Sends the value to the scale as an 8-digit zero-padded field.
	 *  @param value - weight value
	 *  @return - sendWriteCmd result, or 1 if the value does not fit
	 * */
	@Override
	public int presetTare(BigDecimal value)
	{
		int result = 1;
		// Same 8-character padding as digitalTare, but sent as command 'u'.
		String tmpStr = value.intValue() + "";
		byte[] sendByte = tmpStr.getBytes();
		byte[] InputByte = new byte[8];
		if(sendByte.length <= 8 && sendByte.length !=0)
		{
			//在8byte 的byte[]中補上0
			int zeroLen = 8 - sendByte.length;
			for(int i=0;i<8;i++)
			{
				if(i<zeroLen) // put zero
				{
					InputByte[i] = 0x30;
				}
				else
				{
					InputByte[i] = sendByte[i - zeroLen];
				}
			}

			//send xoff
			xoff();

			result = sendWriteCmd('u', InputByte);
			if (result == 0)
			{
				logger.debug("Set config data success");
			}
			else
			{
				logger.debug("Set config data failed:" +result);
			}

			//send xon
			xon();
		}

		return result;
	}
	@Override
	public int switchScale(int index) {
		return 0;
	}

	@Override
	public byte[] getSPECData() {
		readSPECData();

		return specData;
	}
	@Override
	public boolean setSPECData(byte[] data) {
		return setConfigData(data) == 0;
	}
	
	@Override
	public int getSpanSwFg(){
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
	public int calibrateWithGravity(){
		return calibrateSecondRange();
	}

	@Override
	public int correctGravity(int gravity){
		return 0;
	}

	@Override
	public boolean isSoftSpanSwitch() {
		return false;
	}

	@Override
	public int send_g(BigDecimal gg) {
		return 0;
	}

	@Override
	public void setDeviceEventListener(IDeviceEventListener listener)
	{
		mDeviceEventListener = listener;
	}

	@Override
	public void setScalePortInfoUpdating(IScalePortInfo listener)
	{
		mScalePortInfo = listener;
	}

	@Override
	public byte[] getDefaultSPEC() {
		return new byte[]{'4', '2','2','0','6','1','2','0','8','0'};
	}

	/**
	 * Loop run on ReaderThread. It frames incoming bytes between STX and ETX and hands each
	 * complete body to loadScaleDataEx.
	 */
	public class ScaleDataReader implements Runnable {

		private byte[] lastReadBuffer = new byte[28];

		@Override
		public void run() {
			boolean stx_flg = false;

			boolean etx_flg = false;

			int recvLen = 0;

			byte[] byteBuffer = new byte[200];
			
			byte[] bytesRead = null;
			
			int bytesReadLength = -1;

			// The time is stamped before notifying startScale, so the daemon's staleness check
			// counts from this moment.
			currentReadTime = System.currentTimeMillis();
			synchronized (threadStarted) {
				threadStarted.notifyAll();
			}
			try {
				while (READ_SCALE_DATA_FLG) {
					// While the selected transport has no usable handle, the loop sleeps 100 ms
					// and skips reading. currentReadTime is not updated, so the daemon can still
					// time out and trigger a reopen.
					if ((mConnectMethod == 0 && (mFtDevice == null || (mFtDevice != null && !mFtDevice.isOpen())))
							|| (mConnectMethod == 1 && mUsbSerial == null)
							|| (mConnectMethod == 2 && (mUsbDeviceConn == null || mUsbEndpointIn == null))) {
						
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						continue;
					}
					
					bytesRead = readBytes();
					
					if (bytesRead != null) {
						bytesReadLength = bytesRead.length;
					}
					else {
						bytesReadLength = -1;
					}

					// assemble STX ... ETX frames
					for (int i = 0; i < bytesReadLength; i++) {
						byte nextByte = bytesRead[i];
						// Every received byte refreshes the timestamp, even one outside a frame.
						currentReadTime = System.currentTimeMillis();
						// An STX always starts a new frame and discards any partly collected body.
						if (nextByte == Ascii.STX) {
							stx_flg = true;
							recvLen = 0;
							continue;
						}

						if (stx_flg != true)
							continue;

						if (nextByte == Ascii.ETX) {
							etx_flg = true;
							
							// An empty STX-ETX pair is dropped without parsing.
							if (recvLen == 0) {
								stx_flg = false;
								etx_flg = false;
								continue;
							}

						}

						// The body is parsed under the scaleDataEx lock that getScaleData also
						// uses. The ETX byte itself is never stored in the buffer.
						if (etx_flg == true) {
							synchronized (scaleDataEx) {
								loadScaleDataEx(byteBuffer, recvLen, scaleDataEx);
								etx_flg = false;
								stx_flg = false;
								recvLen = 0;
							}

							continue;
						}

						byteBuffer[recvLen] = nextByte;
						recvLen = recvLen + 1;
					}
				}
				// Reached only after the read flag is cleared. An exception from parsing leaves
				// through the outer catch instead, ending the thread.
				logger.fatal("Scale reader thread exit!");

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		/**
		 * Tests for the weight field's tag '0'; isInternalCountFlg tests for the A/D count tag
		 * 'a'.
		 */
		private boolean isWeightDataFlg(byte nextByte){
			return nextByte == '0';
		}

		private boolean isInternalCountFlg(byte nextByte){
			return nextByte == 'a';
		}
	}

	/**
	 * An IOException subtype. The command senders and xon/xoff stop at once when they catch one
	 * instead of waiting for a reply.
	 */
	class ScaleTimeoutException extends IOException {
	}
}
