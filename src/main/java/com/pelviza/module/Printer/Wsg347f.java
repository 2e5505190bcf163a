/*
 * Drives a USB receipt printer over Android's USB host API, with FTDI and USB-serial alternatives
 * selected by mConnectMethod. open connects to the first attached device from an accepted vendor,
 * asking for permission when needed and waiting on mUsbManager until the broadcast receiver has
 * connected. A failed connect while the printer is wanted open starts a background reopen loop
 * that close ends. Every transfer goes through writeBuffer and readBuffer, which branch on the
 * connection method. Status is read as four query replies mapped to STATUS_ codes, and images are
 * thresholded to one bit per dot and sent in pages, each with a raster header; many interface
 * methods do nothing and return 0.
 */
package com.pelviza.module.Printer;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.pelviza.common.Ascii;
import com.pelviza.common.BufferedImage;
import com.pelviza.j2xx.D2xxManager;
import com.pelviza.j2xx.FT_Device;
import com.pelviza.module.util.DateUtil;
import com.felhr.usbserial.UsbSerialDevice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class Wsg347f implements IPrinter {

    private static final SimpleDateFormat stampFmt = new SimpleDateFormat("HH:mm:ss.SSS");

    protected float mfPaperMargin;

    // PRINTER STATUSES
    public static final int STATUS_OK = 0;
    public static final int STATUS_VP_VOL_HI_LO = 1;
    public static final int STATUS_AUTO_CUTTER_OUT = 2;
    public static final int STATUS_HEAD_TEMP_HI = 3;
    public static final int STATUS_LEVER_OPENED = 4;
    public static final int STATUS_NO_PAPER = 5;
    public static final int STATUS_DRAWER_OPENED = 6;
    public static final int STATUS_CUTTER_LID_OPENED = 7;
    public static final int STATUS_PAPER_ON_PEEL_SENSOR = 8;
    public static final int STATUS_PAPER_NEAR_END = 9;
    public static final int STATUS_UNKNOWN = 10;
    public static final int STATUS_UNKNOWN_PRINTER_HEAD = 11;
    public static final int STATUS_CUTTER_NOT_READY = 12;
    public static final int STATUS_CUTTER_NEED_OIL = 13;
    public static final int STATUS_CUTTER_NEED_CHANGE = 14;
    public static final int STATUS_UNKNOWN_LABEL_PAPER = 15;

    private static String TAG = "Wsg347f";

    private final String ACTION_USB_PERMISSION = "com.pelviza.scale.USB_PERMISSION";
    /**
     * Read by funUsbConnecting, connectByUsb, writeBuffer and readBuffer to pick a branch; the
     * FTDI and USB-serial branches use the values stored by setPortParams, while the host branch
     * does not.
     */
    private static int mConnectMethod = 2; // 0:FTDI, 1:USB-SerialPort, 2:USB-Host//

    /**
     * Number of raster rows sent per image command in printImage; it divides the image height
     * there, so it must be positive.
     */
    private int mPagingSize = 500;
    private PendingIntent mPendingIntent = null;
    private IntentFilter mPermissionFilter = null;

    private Context mContext;
    private D2xxManager d2xxManager = null;
    private FT_Device mFtDevice = null;
    private UsbManager mUsbManager;
    private UsbDevice mUsbDevice = null;
    private UsbDeviceConnection mUsbDeviceConn;
    private UsbInterface mUsbInterface;
    private UsbEndpoint mUsbEndpointOut;
    private UsbEndpoint mUsbEndpointIn;
    private UsbSerialDevice mUsbSerial;
    private String port_name = null;
    private int baud_rate;
    private int data_bit;
    private int stop_bit;
    private int parity;

    /**
     * Written by funUsbConnecting on the receiver's thread before it notifies on mUsbManager, and
     * read by connectByUsb only after its wait on that monitor returns, so the connecting thread
     * sees the receiver's value.
     */
    private boolean mRequestResult = false;
    /**
     * Guards unregisterReceiver in disconnectByUsb, which throws IllegalArgumentException for a
     * receiver that is not registered.
     */
    private boolean mReceiverRegistered = false;
    /**
     * Once set by setIsFactoryLeftMargin, setLeftMargin stops changing mfPaperMargin.
     */
    private boolean mbFactoryLeftMargin = false;
    /**
     * True only after a connect returned 0; it gates status queries, the drawer command, line
     * feeds and image printing.
     */
    private boolean deviceEnabled;

    /**
     * Records that the caller wants the printer open: set by open(true), cleared by close(true),
     * and checked by open(false) so that an explicit close ends the reopen retries.
     */
    boolean mbOpened = false;
    private String printerName = "";

    private BroadcastReceiver mUsbDevicePermissions;
    {
        mfPaperMargin = 0;
        // Handles the permission broadcast requested in connectByUsb. It runs on the thread that
        // delivers broadcasts, so for a newly granted device the connect itself happens there, not
        // on the thread that called open.
        mUsbDevicePermissions = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (ACTION_USB_PERMISSION.equals(action)) {
                    // Locks the receiver object, not the printer; the hand-off to the waiting
                    // connect thread goes through the mUsbManager monitor.
                    synchronized (this) {
                        UsbDevice device = (UsbDevice)intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                            // A granted permission connects and notifies. A refusal only
                            // notifies, leaving mRequestResult false.
                            funUsbConnecting(true);
                        } else {
                            // Wakes connectByUsb, which then finds mRequestResult still false and
                            // returns -99.
                            synchronized (mUsbManager) {
                                mUsbManager.notify();
                            }
                        }
                    }
                }
            }
        };
    }

    public Wsg347f(Context ctx) {
        mContext = ctx;
    }

    protected int getCorrectVendorId() {
        return 0x28e9;
    }

    protected int getCorrectProductId() {
        return 0x5812;
    }

    /**
     * connectByUsb takes the first device for which this returns true.
     */
    protected boolean isCorrectVidPid(int vid, int pid) {
        // only the vendor id is checked
        return vid == 0x28e9 || vid == 0x22a0 || vid == 0x1fc9;
    }

    /**
     * Runs on a new thread so the caller of open is not blocked. The 500 ms tryLock keeps two
     * reopen attempts from overlapping; when the lock is not obtained in time, that attempt is
     * dropped.
     */
    private void tryToReopenPrinter() {
        Log.d(TAG, "try to reopen printer");

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (reopenLock.tryLock(500, TimeUnit.MILLISECONDS)) {
                        try {
                            // close(false) keeps mbOpened set, so open(false) after the one-second
                            // pause reconnects; a failed open(false) schedules another attempt, so
                            // retries repeat until a connect succeeds or close() clears mbOpened.
                            // The nested attempt waits up to 500 ms for this lock, which is
                            // released as soon as open(false) returns.
                            close(false);
                            Thread.sleep(1000);
                            open(false);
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

    private ReentrantLock reopenLock = new ReentrantLock();

    /**
     * Looks up the UsbManager once from the application context and caches it; false when no
     * context is set.
     */
    private boolean findUsbManger() {
        if (mUsbManager == null && mContext != null)
            mUsbManager = (UsbManager) mContext.getApplicationContext().getSystemService(Context.USB_SERVICE);

        return mUsbManager != null;
    }

    /**
     * Opens mUsbDevice and fills the connection, interface and endpoint fields that writeBuffer
     * and readBuffer use; mUsbManager must already be set, which connectByUsb does first. With
     * b_request true it is the receiver's path: it stores the outcome in mRequestResult and
     * notifies the thread waiting on mUsbManager. Whenever a context and a device exist it returns
     * true, whatever the open result.
     */
    private boolean funUsbConnecting(boolean b_request) {
        if (mContext == null || mUsbDevice == null)
            return false;

        UsbEndpoint usbEndpoint = null;
        int num_interface;
        int num_endpoint;
        // Clearing these handles first means a branch that fails below leaves none of them from an
        // earlier connection.
        mUsbInterface = null;
        mUsbDeviceConn = null;
        mUsbEndpointIn = null;
        mUsbEndpointOut = null;
        mUsbSerial = null;
        mUsbDeviceConn = mUsbManager.openDevice(mUsbDevice);

        // the last interface of the device is used
        for (num_interface = 0; num_interface < mUsbDevice.getInterfaceCount(); num_interface++) {
            mUsbInterface = mUsbDevice.getInterface(num_interface);
        }

        // pick the out and in endpoints by direction
        for (num_endpoint = 0; num_endpoint < mUsbInterface.getEndpointCount(); num_endpoint++){
            usbEndpoint = mUsbInterface.getEndpoint(num_endpoint);
            // 0 and 128 are the out and in direction values of UsbEndpoint.getDirection; endpoints
            // are taken whatever their transfer type, and a later endpoint of the same direction
            // replaces an earlier one.
            if(usbEndpoint.getDirection() == 0) {
                mUsbEndpointOut = usbEndpoint;
            } else if(usbEndpoint.getDirection() == 128) {
                mUsbEndpointIn = usbEndpoint;
            }
        }
        // The force flag asks Android to detach any kernel driver bound to the interface before
        // claiming it.
        mUsbDeviceConn.claimInterface(mUsbInterface, true);

        if (mConnectMethod == 1) {
            mUsbSerial = UsbSerialDevice.createUsbSerialDevice(mUsbDevice, mUsbDeviceConn);
            // openResult is false both when no serial driver matches the device and when syncOpen
            // fails; mUsbSerial is then reset to null, so the serial write returns -1 and the
            // serial read returns null.
            boolean openResult = mUsbSerial != null && mUsbSerial.syncOpen();

            if (openResult){
                mUsbSerial.setBaudRate(baud_rate);
                mUsbSerial.setDataBits(data_bit);
                mUsbSerial.setStopBits(stop_bit);
                mUsbSerial.setParity(parity);
            } else {
                mUsbSerial = null;
            }

            if (b_request) {
                mRequestResult = openResult;
            }
        } else if (mConnectMethod == 0) {
            mFtDevice = d2xxManager.openBySerialNumber(mContext.getApplicationContext(), "STMicroelectronics");

            if (mFtDevice != null) {
                mFtDevice.setBaudRate(baud_rate);
                // A stop_bit of 1 is passed as 0, and the field keeps the rewritten value for
                // later connects.
                stop_bit = (stop_bit == 1)? 0: stop_bit;
                mFtDevice.setDataCharacteristics((byte)data_bit, (byte)stop_bit, (byte)parity);
                mFtDevice.setBitMode((byte)0, (byte)0);
                mFtDevice.setFlowControl((short)0, (byte)0, (byte)0);
                mFtDevice.setLatencyTimer((byte)32);
                mFtDevice.purge((byte)3);

                if(b_request){
                    mRequestResult = true;
                }
            }
        } else if (b_request) {
            // In USB-host mode the connection opened above is reported as success.
            mRequestResult = true;
        }

        // Only the receiver path notifies; the direct path in connectByUsb has no waiter.
        if (b_request) {
            synchronized (mUsbManager) {
                mUsbManager.notify();
            }
        }

        return true;
    }

    /**
     * Returns 0 when connected, -1 when no matching device is attached, and -99 when the FTDI
     * manager cannot be created or permission is refused.
     */
    private int connectByUsb(String portName) {
        int r_value = -99;

        if (mConnectMethod == 0) {
            try {
                d2xxManager = D2xxManager.getInstance(mContext.getApplicationContext());
                d2xxManager.setRequestPermission(true);
            } catch (D2xxManager.D2xxException e) {
                e.printStackTrace();
                return r_value;
            }
        }

        // The broadcast carries ACTION_USB_PERMISSION, the action the receiver registered just
        // below filters on.
        mPendingIntent = PendingIntent.getBroadcast(mContext.getApplicationContext(), 0, new Intent(ACTION_USB_PERMISSION), PendingIntent.FLAG_UPDATE_CURRENT);

        mPermissionFilter = new IntentFilter(ACTION_USB_PERMISSION);
        if (mContext != null && mPendingIntent != null) {
            mContext.getApplicationContext().registerReceiver(mUsbDevicePermissions, mPermissionFilter);
            mReceiverRegistered = true;
        }

        if (findUsbManger()) {
            // Reset before the search so a device or result from an earlier connect cannot be
            // taken for this one.
            mUsbDevice = null;
            mRequestResult = false;
            HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();

            // getDeviceList is a HashMap, so when several matching devices are attached, which one
            // is picked depends on map iteration order.
            for(Map.Entry<String, UsbDevice> entry : deviceList.entrySet()) {
                int vid = entry.getValue().getVendorId();
                int pid = entry.getValue().getProductId();

                if (isCorrectVidPid(vid, pid)) {
                    Log.d(TAG, String.format("ws347f printer FOUND %04x:%04x", vid, pid));

                    mUsbDevice = entry.getValue();
                    break;
                }
            }

            if (mUsbDevice == null) {
                return -1;
            }

            if (mUsbManager.hasPermission(mUsbDevice) == false) {
                // requestPermission returns at once; the answer arrives later as the broadcast
                // handled by mUsbDevicePermissions.
                mUsbManager.requestPermission(mUsbDevice, mPendingIntent);

                // the permission receiver wakes this thread after connecting
                synchronized (mUsbManager) {
                    try {
                        // The wait has no timeout and ends with the receiver's notify, which comes
                        // for both grant and refusal. The receiver runs on the thread that
                        // delivers broadcasts, by default the main thread, so this method must be
                        // called from another thread or the notify cannot arrive.
                        mUsbManager.wait();
                    } catch (java.lang.InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }

                if (mRequestResult) {
                    r_value = 0;
                } else {
                    r_value = -99;
                }
            } else {
                 // With permission already held, the connection is made directly on this thread;
                 // funUsbConnecting returns true here because mUsbDevice is set.
                 if (funUsbConnecting(false)) {
                     r_value = 0;
                 }
            }
        }

        return r_value;
    }

    /**
     * Tears down whichever connection kind is open and nulls the host connection, after which the
     * host branches of writeBuffer and readBuffer return -1 and null.
     */
    private void disconnectByUsb() {
        if (mContext != null && mReceiverRegistered) {
            // The permission receiver is registered again on every connectByUsb, so a
            // disconnect unregisters it when it is registered.
            mContext.getApplicationContext().unregisterReceiver(mUsbDevicePermissions);
            mReceiverRegistered = false;
        }

        if (mFtDevice != null && mFtDevice.isOpen() == true) {
            mFtDevice.close();
        }

        if (mUsbSerial != null) {
            mUsbSerial.syncClose();
        }

        if (mUsbDeviceConn != null) {
            // The interface claimed in funUsbConnecting is released before the connection closes.
            mUsbDeviceConn.releaseInterface(mUsbInterface);
            mUsbDeviceConn.close();
        }
        mUsbDeviceConn = null;
    }

    @Override
    public void setPortParams(String portName, int baudRate, int dataBit, int stopBit, int _parity) {
        // Stored for the next connect, where the FTDI and USB-serial branches apply them.
        port_name = portName;
        baud_rate = baudRate;
        data_bit = dataBit;
        stop_bit = stopBit;
        parity = _parity;
    }

    @Override
    public boolean getDeviceEnabled() {
        return deviceEnabled;
    }

    @Override
    public void open() {
        open(true);
    }

    /**
     * force true marks the printer as wanted open and connects; force false, used by the reopen
     * thread, connects only while mbOpened is still set, so a reopen scheduled before close() does
     * nothing. A failed connect while wanted open starts a background reopen attempt.
     */
    public void open(boolean force) {
        Log.d(TAG, force? "forced open": "reopen mode");

        if (force) {
            mbOpened = true;
        }

        if (mbOpened || force) {
            if (connectByUsb(port_name) == 0) {
                deviceEnabled = true;
            } else {
                deviceEnabled = false;

                if (mbOpened) {
                    tryToReopenPrinter();
                }
            }
        }
    }

    @Override
    public void close() {
        close(true);
    }

    /**
     * force false, used during reopen, disconnects without clearing mbOpened so the following
     * open(false) still reconnects.
     */
    private void close(boolean force) {
        if (force) {
            mbOpened = false;
        }
        disconnectByUsb();
        this.deviceEnabled = false;
    }

    /**
     * Returns -1 when the device is not enabled, otherwise a STATUS_ value from
     * convertByteToStatus. With time_out_cnt at 1 there is a single query; a short or missing
     * reply costs a 50 ms pause and then maps to STATUS_UNKNOWN.
     */
    @Override
    public int getPrinterStatus() {
        int status;
        byte[] bytes = null;
        int time_out_cnt = 1;

        if (deviceEnabled) {
            while (time_out_cnt-- > 0) {
                bytes = checkPrinterStatus();
                if (bytes == null || bytes.length < 4) {
                    try {
                        Thread.sleep(50);
                    } catch(InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    break;
                }
            }

            status = convertByteToStatus(bytes);
        } else {
            status = -1;
        }

        return status;
    }

    /**
     * With one-byte replies, bytes 1 to 3 answer queries 2 to 4 from checkPrinterStatus; they are
     * tested in fixed priority: lever, then paper, then head temperature. For example {0x00, 0x04,
     * 0x00, 0x20} gives STATUS_LEVER_OPENED (4) although 0x20 alone gives STATUS_NO_PAPER (5).
     * Null or fewer than four bytes give STATUS_UNKNOWN.
     */
    public int convertByteToStatus(byte[] bytes) {
        int status;
        byte byte0;
        byte printer_status;
        byte offline_status;
        byte error_status;

        if (bytes != null && bytes.length >= 4) {
            byte0 = bytes[0];
            printer_status = bytes[1];
            offline_status = bytes[2];
            error_status = bytes[3];

            if ((printer_status & 0x4) != 0) {
                status = STATUS_LEVER_OPENED;
                Log.e(TAG, "printerStatus(): level opened");
            } else if ((error_status & 0x60) != 0) {
                status = STATUS_NO_PAPER;
                Log.e(TAG, "printerStatus(): no paper");
            } else if ((offline_status & 0x40) != 0) {
                status = STATUS_HEAD_TEMP_HI;
                Log.e(TAG, "printerStatus(): head temperature too high");
            } else {
                status = STATUS_OK;
                Log.d(TAG, "printerStatus(): ok");
            }
        } else {
            status = STATUS_UNKNOWN;
            Log.e(TAG, "buffer length error");
        }

        return status;
    }



    /**
     * Sends the three-byte query for status n and reads one byte back; an empty or missing reply
     * becomes null. Through the FTDI path readBuffer returns whatever bytes are queued, so the
     * reply may be longer than one byte.
     */
    byte[] checkOneStatus(int n) {
        byte printer_status_enumator[] = {0x10, 0x04, (byte)n};
        writeBuffer(printer_status_enumator, "getPrinterStatus");

        byte[] bytes = readBuffer(1, "checkPrinterStatus");
        if (bytes == null || bytes.length == 0) {
            Log.d(TAG, "printer status error");
            bytes = null;
        }

        return bytes;
    }

    /**
     * Queries statuses 1 to 4 in order and joins the replies, so with one-byte replies element k
     * holds the answer to query k+1. Holding getStatusLock keeps concurrent callers from
     * interleaving queries and replies on the shared connection; any missing reply makes the whole
     * result null.
     */
    @Override
    public byte[] checkPrinterStatus() {
        synchronized (getStatusLock) {
            final byte[] statusBytes1 = checkOneStatus(1);
            final byte[] statusBytes2 = checkOneStatus(2);
            final byte[] statusBytes3 = checkOneStatus(3);
            final byte[] statusBytes4 = checkOneStatus(4);

            byte[] statusBytes = null;
            if (statusBytes1 == null || statusBytes2 == null || statusBytes3 == null || statusBytes4 == null) {
                Log.e(TAG, "null bytes");
            } else if (statusBytes1.length <= 0 || statusBytes2.length <= 0 || statusBytes3.length <= 0 || statusBytes4.length <= 0) {
                Log.e(TAG, "zero bytes length");
            } else {
                Log.d(TAG, String.format("bytes data: %02X %02X %02X %02X", statusBytes1[0], statusBytes2[0], statusBytes3[0], statusBytes4[0]));

                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                try {
                    outputStream.write(statusBytes1);
                    outputStream.write(statusBytes2);
                    outputStream.write(statusBytes3);
                    outputStream.write(statusBytes4);
                    statusBytes = outputStream.toByteArray();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return statusBytes;
        }
    }

    class ScaleTimeoutException extends IOException {

    }

    /**
     * Returns the same value as writeBuffer(send); msg only labels the timing text built around
     * the call.
     */
    public int writeBuffer(byte[] send, String msg) {
        Date timeStart = new Date();
        int r_value = writeBuffer(send);
        Date timeEnd = new Date();
        Date timeDiff = DateUtil.getTimeDiff(timeStart, timeEnd);

        String.format("[W] %s: %s - %s -> %s",
                msg, stampFmt.format(timeStart), stampFmt.format(timeEnd), stampFmt.format(timeDiff));
        return r_value;
    }

    public byte[] readBuffer(int readSize, String msg) {
        Date timeStart = new Date();
        byte[] recv_buffer = readBuffer(readSize);
        Date timeEnd = new Date();
        Date timeDiff = DateUtil.getTimeDiff(timeStart, timeEnd);

        String.format("[R] %s: %s - %s -> %s",
                msg, stampFmt.format(timeStart), stampFmt.format(timeEnd), stampFmt.format(timeDiff));

        return recv_buffer;
    }

    /**
     * Returns the number of bytes written, or -1 when the selected connection is not open.
     */
    @Override
    public int writeBuffer(byte[] send) {
        int r_value = -1;

        if (mConnectMethod == 0) {
            if (mFtDevice != null && mFtDevice.isOpen() == true) {
                r_value = mFtDevice.write(send);
            }
        } else if (mConnectMethod == 2) {
            // The host branch splits data into 1024-byte bulk transfers with a 5 s timeout each.
            // For 2500 bytes, size = 2 + 1 = 3, giving chunks of 1024, 1024 and 452 bytes.
            final int MSS = 1024;
            if (mUsbDeviceConn != null) {
                int size = (send.length / MSS) + ((send.length % MSS == 0)? 0: 1);
                int sum = 0;

                for (int i = 0; i < size; i++) {
                    int curStart = i * MSS;
                    int curLength = Math.min(MSS, send.length - curStart);

                    byte[] curBytes = new byte[curLength];

                    System.arraycopy(send, curStart, curBytes, 0, curLength);

                    // bulkTransfer returns a negative value for a chunk that fails, and that value
                    // is added into sum as it is.
                    sum += mUsbDeviceConn.bulkTransfer(mUsbEndpointOut, curBytes, curBytes.length, 5000);
                }

                Log.d(TAG, "Amount of data transferred : " + sum);

                r_value = sum;
            }
        } else {
            // The serial branch writes the whole array in one call with a 3 s timeout.
            if (mUsbSerial != null) r_value = mUsbSerial.syncWrite(send, 3000);
        }

        return r_value;
    }

    /**
     * Returns null when nothing arrives. The host and serial branches return a buffer of exactly
     * readBytesCount bytes even if fewer arrived, leaving unfilled entries zero; the FTDI branch
     * ignores readBytesCount and returns everything queued.
     */
    @Override
    public byte[] readBuffer(int readBytesCount) {
        byte[] bytes = null;

        if (mConnectMethod == 0) {
            if (mFtDevice != null && mFtDevice.isOpen() == true) {
                // Polls the FTDI receive queue up to 15 times, 100 ms apart, about 1.5 s in all.
                int iTryCount = 15;
                int nBytesToRead = 0;

                while (iTryCount-- > 0) {
                    nBytesToRead = mFtDevice.getQueueStatus();
                    if (nBytesToRead > 0)
                        break;
                    try {
                        Thread.sleep(100);
                    } catch(InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                if (iTryCount > 0 && nBytesToRead > 0) {
                    byte[] recv_buffer = new byte[nBytesToRead];
                    int len = mFtDevice.read(recv_buffer, nBytesToRead);
                    bytes = (len <= 0)? null: recv_buffer;
                }
            }
        } else if (mConnectMethod == 2) {
            byte[] _buffer;
            int len;

            _buffer = new byte[readBytesCount];
            if (mUsbDeviceConn != null) {
                // A single bulk read with a 1 s timeout.
                len = mUsbDeviceConn.bulkTransfer(mUsbEndpointIn, _buffer, _buffer.length, 1000);
                bytes = (len <= 0) ? null : _buffer;
            }
        } else {
            byte[] recv_buffer;
            int len;

            recv_buffer = new byte[readBytesCount];
            // 3 s timeout; with no serial device len is 0, so null is returned.
            if (mUsbSerial != null) len = mUsbSerial.syncRead(recv_buffer, 3000);
            else                    len = 0;
            bytes = (len <= 0) ? null : recv_buffer;
        }
        return bytes;
    }

    @Override
    public int initPrinter() {
        return 0;
    }
    @Override
    public int printNormal(String str) {
        return 0;
    }

    @Override
    public int printLine(String str) {
        return 0;
    }

    @Override
    public int printLineEx(RECIPT_PRINT_ITEMS pt) {
        return 0;
    }

    @Override
    public int registerImageLogo(BufferedImage image) {
        return 0;
    }

    @Override
    public int clearRegisteredImageLogo() {
        return 0;
    }

    @Override
    public int printImageLogo() {
        return 0;
    }

    @Override
    public int disableSensorFunction() {
        return 0;
    }

    @Override
    public int enableSensorFunction() {
        return 0;
    }

    @Override
    public int resetToFactory() {
        return 0;
    }

    @Override
    public void openDrawer() {
        // The fixed drawer command is sent only while enabled, and the write result is ignored.
        if (deviceEnabled) {
            byte[] command = {Ascii.ESC, 'p', 0, (byte)0x80, 0};
            writeBuffer(command);
        }
    }

    /**
     * Returns 0 when the write reports at least one byte and -4 otherwise; unlike openDrawer it
     * writes whether or not the device is enabled.
     */
    @Override
    public int cutPaper() {
        int r_value = 0;

        byte[] paper_cut = new byte[3];
        paper_cut[0] = Ascii.GS;
        paper_cut[1] = 'V';
        paper_cut[2] = 49;
        int status = writeBuffer(paper_cut);
        if (status <= 0) {
            r_value = -4;
        }

        return r_value;
    }

    @Override
    public int getWidth() {
        // Equals WIDTH_DOT(), 72 bytes of 8 dots each.
        return 576;
    }

    @Override
    public void zeroFeedPaper() {

    }

    @Override
    public void clearOutputBufferQue() {

    }

    @Override
    public int setSpeed(int speed) {
        return 0;
    }

    @Override
    public int setRollBackBeforePrinting(int dot) {
        return 0;
    }

    @Override
    public void setPagingSize(int PAGING_SIZE) {
        // Read once at the start of each printImage call.
        mPagingSize = PAGING_SIZE;
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public boolean supportHighspeedImagePrinting() {
        return true;
    }

    @Override
    public boolean supportCutter() {
        return false;
    }

    @Override
    public int getAsciiWidth() {
        return 0;
    }

    @Override
    public void feedPaper() {

    }

    /**
     * Sends one single-byte LF write per line, so len lines cost len separate transfers; a zero or
     * negative len, or a disabled device, sends nothing.
     */
    public void feed(int len) {
        if (deviceEnabled) {
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    byte[] command = {Ascii.LF};
                    writeBuffer(command);
                }
            }
        }
    }

    @Override
    public void feedPaper(int len) {
        feed(len);
    }

    @Override
    public void setCommType(int comm_type) {
    }

    @Override
    public int getCommType() {
        return 0;
    }

    @Override
    public boolean supportLabel() {
        return false;
    }

    @Override
    public int feedLabel() {
        return 0;
    }

    @Override
    public int setDensity(int nDensity) {
        return 0;
    }

    @Override
    public void setPrinterName(String name) {
        printerName = name;
    }

    @Override
    public void setIsFactoryLeftMargin() {
        mbFactoryLeftMargin = true;
    }

    /**
     * The margin is the x offset in dots at which printImage draws the image; after
     * setIsFactoryLeftMargin the call is ignored but still returns 0.
     */
    @Override
    public int setLeftMargin(float value) {
        if (!mbFactoryLeftMargin) {
            mfPaperMargin = value;
        }
        return 0;
    }

    /**
     * printImage relies on WIDTH_DOT being a multiple of 8 to pack each row into whole bytes.
     */
    protected int WIDTH_BYTE() {
        return 72;
    }

    protected int WIDTH_DOT() {
        return WIDTH_BYTE() * 8;
    }

    /**
     * printImage divides the canvas width by this to get the byte count per row for the raster
     * header, which equals the packed row size only while this returns 8.
     */
    protected int DOT_PER_MM() {
        return 8;
    }

    public int setBitImageMSB() {
        return 0;
    }

    /**
     * Serializes status queries with each other; printImage holds its own lock, so a status query
     * may run between image pages.
     */
    private final Object getStatusLock = new Object();
    private final Object printImageLock = new Object();

    /**
     * Returns -5 when the device is not enabled, -99 for a null image and 0 otherwise; write
     * results are not checked. The image is drawn onto a WIDTH_DOT-wide one-bit canvas at the left
     * margin, packed into bytes and sent in pages of mPagingSize rows, each with its own raster
     * header.
     */
    @Override
    public int printImage(BufferedImage img) {
        int iResult = 0;
        synchronized (printImageLock) {
            if (deviceEnabled == false)
                return -5;

            if (img != null) {
                img.getWidth();
                int iHeight = img.getHeight();

                setBitImageMSB();

                // The canvas keeps the image's height but is WIDTH_DOT wide, so a wider image, or
                // one pushed right by the margin, is cut off at the right edge.
                BufferedImage bImg = new BufferedImage(WIDTH_DOT(), iHeight, BufferedImage.TYPE_BYTE_BINARY);
                Canvas c = bImg.getCanvas();
                Paint p = bImg.getPaint();

                Log.d(TAG, "Printer Left Margin: " + Float.toString(mfPaperMargin));
                c.drawBitmap(img.getBitmap(), mfPaperMargin, 0, p);

                int pixel_array[] = new int[bImg.getWidth() * bImg.getHeight()];
                bImg.getBitmap().getPixels(pixel_array, 0, bImg.getWidth(), 0, 0, bImg.getWidth(), bImg.getHeight());

                // Eight pixels per byte, row after row: with a 576-dot width each row takes 72
                // bytes.
                byte[] byte_array = new byte[pixel_array.length / 8];
                for (int i = 0; i < bImg.getHeight(); i++) {
                    for (int j = 0; j < bImg.getWidth(); j++) {
                        int pixel = pixel_array[bImg.getWidth() * i + j];

                        // Use the standard NTSC formula :
                        int r = (pixel & 0x00ff0000) >> 16;
                        int g = (pixel & 0x0000ff00) >> 8;
                        int b = (pixel & 0x000000ff);
                        // Weighted luminance; pure red 0xFFFF0000 gives 255 * 0.30 = 76, which
                        // prints, while pure green gives 150, which does not.
                        int gray = (int) ((float) r * 0.30 + (float) g * 0.59 + (float) b * 0.11);
                        // Rebuilding an opaque gray pixel and masking the low byte leaves just
                        // gray for the threshold.
                        pixel = (0xff << 24) | (gray << 16) | (gray << 8) | gray;
                        pixel &= 0xff;

                        if (pixel < 128) {
                            // Dots darker than 128 set a bit, most significant bit first. For row
                            // 2 and column 10 the byte index is 2 * 72 + 1 = 145 and the bit is 1
                            // << 5, which is 0x20.
                            byte_array[i * bImg.getWidth() / 8 + j / 8] |= (1 << (7 - j % 8));
                        }
                    }
                }

                final int PAGING_SIZE = mPagingSize;

                // paging
                int iPaginationHeight = iHeight;

                // 576 / 8 = 72, the packed row size in bytes used for both the header and the copy
                // offsets.
                int iWidthMM = bImg.getWidth() / DOT_PER_MM();

                // Ceiling division: a 1200-row image with 500-row pages gives nCount = 2 + 1 = 3,
                // pages of 500, 500 and 200 rows.
                int nCount = (iPaginationHeight / PAGING_SIZE) + ((iPaginationHeight % PAGING_SIZE == 0)? 0: 1);

                Log.d(TAG, "paging size: " + PAGING_SIZE);
                Log.d(TAG, "paging count: " + nCount);
                Log.d(TAG, "iPaginationHeight: " + iPaginationHeight);
                Log.d(TAG, "Total Bytes: " + iWidthMM * iPaginationHeight);

                for (int i = 0; i < nCount; i++) {
                    final int startHeightLine = i * PAGING_SIZE;
                    final int curHeightDots = Math.min(PAGING_SIZE, iPaginationHeight - startHeightLine);

                    Log.d(TAG, "current index: " + i);
                    Log.d(TAG, "current paging height dots: " + curHeightDots);
                    Log.d(TAG, "current bytes count: " + (iWidthMM * curHeightDots));

                    final int HEADER_LEN = 8;
                    // Header plus page data: the last page of that example holds 8 + 72 * 200 =
                    // 14408 bytes, copied from byte_array offset 1000 * 72 = 72000.
                    byte[] curArray = new byte[HEADER_LEN + (iWidthMM * curHeightDots)];

                    curArray[0] = Ascii.GS;
                    curArray[1] = 'v';
                    curArray[2] = '0';
                    curArray[3] = '0';
                    // Width in bytes and height in rows, each written low byte first.
                    curArray[4] = (byte)(iWidthMM % 256);
                    curArray[5] = (byte)(iWidthMM / 256);
                    curArray[6] = (byte)(curHeightDots % 256);
                    curArray[7] = (byte)(curHeightDots / 256);

                    Log.d(TAG, String.format("current bytes : %02x %02x %02x %02x %02x %02x %02x %02x",
                            curArray[0], curArray[1], curArray[2], curArray[3],
                            curArray[4], curArray[5], curArray[6], curArray[7]));

                    // only the current page's portion is copied
                    System.arraycopy(byte_array, startHeightLine * iWidthMM, curArray, HEADER_LEN, iWidthMM * curHeightDots);

                    Log.d(TAG, "writeBuffer length1: " + curArray.length);

                    // Each page is one write; through the host path it is split further into
                    // 1024-byte transfers.
                    writeBuffer(curArray, "setBitImageData");
                }
            } else {
                iResult = -99;
            }
        }

        return iResult;
    }

    @Override
    public int printBitmap(Bitmap bmp) {
        // Wraps the Bitmap and takes the same path, including the -5 and -99 results.
        BufferedImage image = new BufferedImage(bmp);
        return printImage(image);
    }
}
