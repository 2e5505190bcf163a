/*
 * Drives a serial thermal printer by building byte command frames and writing them to the port.
 * setPortParams must run before open, which picks the SerialPort wrapper path by default or the
 * gnu.io path when mbUseRxTx is set. A successful open fills the shared in/out streams and sets
 * deviceEnabled; a failed open can start a background close-and-reopen loop. printImage polls
 * status, turns the image into a 1-bit raster packed MSB first, and sends it in bands of
 * mPagingSize dot rows. Every command goes through writeBuffer and write, which serialize on
 * outLock, split data into 64 KiB blocks and hand each block to a timed writer thread. Queries
 * write a request, sleep, then collect whatever reply bytes have already arrived.
 */
package com.pelviza.module.Printer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.pelviza.common.Ascii;
import com.pelviza.common.BufferedImage;
import com.pelviza.common.Commands;
import com.pelviza.module.model.HardwareErrorList;
import com.pelviza.module.util.DateUtil;
import com.pelviza.module.util.HexString;
import com.pelviza.serialport.SerialPort;

import gnu.io.CommPort;
import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.UnsupportedCommOperationException;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Printer geometry and defaults come from the protected methods below, so a subclass can override
 * them; derived values such as WIDTH_DOT are recomputed from them on every call.
 */
public class TopwayTps1601a implements IPrinter {
    private static String TAG = TopwayTps1601a.class.getSimpleName();

    private static final int DOT_LINES_PER_PAGE = 10000;

    /**
     * Bytes per raster row; the dot and millimetre widths are derived from it: 60 bytes give 480
     * dots, and 480 / 8 gives 60 mm.
     */
    protected int WIDTH_BYTE () {
        return 60;
    }

    protected int WIDTH_DOT() {
        return WIDTH_BYTE() * 8;
    }

    /**
     * Integer division, so a dot width that is not a multiple of DOT_PER_MM is truncated to whole
     * millimetres.
     */
    protected int WIDTH_MM() {
        return WIDTH_DOT() / DOT_PER_MM();
    }

    protected int DOT_PER_MM() {
        return 8;
    }

    protected int X_OFFSET_MM() {
        return 0;
    }

    protected int X_OFFSET_DOT() {
        return X_OFFSET_MM() * DOT_PER_MM();
    }

    protected int FEED_LINE() {
        return 0;
    }

    protected int FEED_LINE_AFTER_PRINT() {
        return 0;
    }

    /**
     * The default 100 lies inside the 65..135 range that setDensity sends unclamped.
     */
    protected int getDensity() {
        return 100;
    }

    /**
     * initPrinter passes this value to setTemperatureMode, which masks it to one byte.
     */
    protected int getTemperature() {
        return 0;
    }

    protected int LOGO_MAX_HEIGHT_MM() {
        return 66;
    }

    /**
     * With the defaults, 66 mm times 8 dots per mm gives 528 dot rows.
     */
    protected int LOGO_MAX_HEIGHT_DOT() {
        return LOGO_MAX_HEIGHT_MM() * DOT_PER_MM();
    }

    /**
     * checkHeadData compares the UTF-8 bytes of this string with the start of the reply from
     * getHeadData.
     */
    public static final String HEAD_CHECK_STRTING = "STE-SM-0002-0001";

    public static byte[] HEAD_CHECK_DATA;
    static {
        // UTF-8 is a charset every Java platform must support, so the catch branch is not expected
        // to run.
        try {
            HEAD_CHECK_DATA = HEAD_CHECK_STRTING.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            HEAD_CHECK_DATA = null;
        }
    }

    /**
     * checkHeadUserDefinedData expects these four bytes at the start of the getUserDefinedData
     * reply; setUserDefinedData sends the same number of bytes.
     */
    public static final byte [] HEAD_CHECK_USER_DEFINED_DATA = {100, 8, 81, 81};

    public static final String SPEC_TEMPERATURE = "TEMPERATURE";    /// 标签打印的合理温度值范围

    public static final String SPEC_Y_OFFSET_MM = "Y_OFFSET_MM";    /// 小票打印的Y轴偏移量

    public static final String SPEC_X_OFFSET_MM = "X_OFFSET_MM";

    public static final String SPEC_FEED_LINE_AFTER_PRINT = "FEED_LINE_AFTER_PRINT"; ///小票打印结束后的走纸量

    public static final String SPEC_RCT_ROLLBACK = "RCT_ROLLBACK";    /// 回纸量

    public static final String SPEC_FEED_LINE = "FEED_LINE";

    public static final String SPEC_RCT_WIDTH = "RCT_WIDTH";

    public static final String SPEC_DENSITY = "DENSITY";

    public static final String SPEC_PAPER_TYPE = "PAPER_TYPE";    /// 标签或小票

    public static final String SPEC_DOT_PER_MM = "DOT_PER_MM";    /// 打印分辨率

    /**
     * convertByteToStatus can return STATUS_OK, VP_VOL_HI_LO, HEAD_TEMP_HI, LEVER_OPENED,
     * NO_PAPER, DRAWER_OPENED, CUTTER_LID_OPENED or UNKNOWN; the other codes listed here do not
     * come from that method.
     */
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

    public static final int PAPER_TYPE_CONTINUE = 1;
    public static final int PAPER_TYPE_GAP = 2;
    public static final int PAPER_TYPE_BLACKMARK = 3;
    public int paper_type = PAPER_TYPE_GAP;

    public String getDeviceName() {
        return DEVICE_NAME;
    }

    /**
     * Static and non-final, so every instance shares it and it can be reassigned.
     */
    public static String DEVICE_NAME         = "Topway TPS1601A 60mm";
    /**
     * openPortNewly uses this device path when printerName yields no port; openPort passes it to
     * CommPortIdentifier.
     */
    private String

    port_name;

    /**
     * Only stores the values; they take effect on the next open, so call this first.
     */
    @Override
    public void setPortParams(String port_name, int baud_rate, int data_bit, int stop_bit,
                              int parity) {
        this.port_name = port_name;
        this.baud_rate = baud_rate;
        this.data_bit = data_bit;
        this.stop_bit = stop_bit;
        this.parity = parity;
    }

    private int baud_rate;

    private int data_bit;

    private int stop_bit;

    private int parity;

    /**
     * Only stored and returned by getCommType; the open paths do not consult it.
     */
    private int comm_type;

    /**
     * Both open paths assign this and close sets it to null; write returns -4 while it is null.
     */
    private OutputStream out;

    private InputStream in;

    /**
     * Static, so shared by every instance, with room for one entry. Only pollOutData,
     * offserOutData and clearOutputBufferQue use it; write and read go straight to the streams.
     */
    private static final BlockingQueue<byte[]> outDataQueue = new ArrayBlockingQueue<byte[]>(1);

    /**
     * Static and shared like outDataQueue, bounded at 1000 entries; only pollInData and
     * offserInData use it.
     */
    private static final BlockingQueue<byte[]> inDataQueue = new LinkedBlockingQueue<byte[]>(1000);

    private CommPort commPort;

    /**
     * False selects openPortNewly and closePortNewly; true selects the gnu.io openPort and
     * commPort.close. Nothing in this class sets it.
     */
    private boolean mbUseRxTx = false;

    /**
     * When non-empty, Commands.getDevicePort maps it to a device name, and that name under /dev/
     * replaces port_name.
     */
    private String printerName = "";

    /**
     * x position in canvas pixels, which are printer dots, at which printImage draws the source
     * image.
     */
    protected float mfPaperMargin = 0;

    /**
     * Once setIsFactoryLeftMargin sets this, setLeftMargin ignores new values; nothing here clears
     * it again.
     */
    private boolean mbFactoryLeftMargin = false;

    /**
     * Set by either open path on success and cleared by close; most command methods return an
     * error code without writing while it is false.
     */
    protected boolean deviceEnabled = false;

    /**
     * Dot rows per raster band in printImage. It must be positive, because printImage divides by
     * it.
     */
    private int mPagingSize = 500;

    @Override
    public boolean getDeviceEnabled() {
        return deviceEnabled;
    }

    /**
     * A forced open marks the printer as wanted open, so a failure now or later can start
     * background reopen attempts.
     */
    @Override
    public void open() {
        open(true);
    }

    /**
     * One 14-byte write: five ESC 0x40 pairs, two fixed bytes, then one more ESC 0x40.
     */
    protected void sendInitCommand() {
        // Init printer.
        byte [] buffer = new byte[14];
        // Fills indices 0..9 with the five pairs, leaving 10..13 for the tail.
        for(int i = 0; i < 5; ++i) {
            buffer[i * 2] = Ascii.ESC;
            buffer[i * 2 + 1] = 0x40;
        }
        buffer[10] = (byte)0xAA;
        buffer[11] = 0x55;
        buffer[12] = Ascii.ESC;
        buffer[13] = 0x40;
        writeBuffer(buffer);
    }

    /**
     * True while the caller wants the port open: open(true) sets it and close(true) clears it. The
     * reopen thread uses the false variants, so it keeps its value across them.
     */
    boolean mbOpened = false;

    /**
     * With bForced false, which is how the reopen thread calls it, nothing happens unless a forced
     * open is still in effect.
     */
    public void open(boolean bForced) {
        Log.d("ScaleDroid", bForced? "forced open":"reopen mode");
        if (bForced) {
            mbOpened = true;
        }
        if (!mbOpened && !bForced) {
            return;
        }
        boolean bOpenOk = false;
        // At most two attempts, with a 2 s sleep after each failure, so a failed open blocks the
        // caller for about 4 s.
        for(int i = 0; i < 2; ++i) {
            if (!mbUseRxTx) {
                bOpenOk = openPortNewly();
            } else {
                bOpenOk = openPort();
            }
            if (bOpenOk) {
                break;
            }
            try {
                Thread.sleep(2000);
            } catch(Exception e) {
            }
        }

        // After two failures while mbOpened is set, a background close-and-reopen starts. Its
        // open(false) can fail and schedule another attempt in the same way; this stops once
        // close(true) clears mbOpened.
        if(!deviceEnabled) {
            if(mbOpened)
                tryToReopenPrinter();

        } else {
            // Only a successful open sends the init sequence.
            sendInitCommand();
        }
    }

    /**
     * Runs cmd through su or sh with -c and blocks until the child has closed its output and
     * exited. The result pairs stdout and stderr, each joined with newlines; the exit value is
     * read but not returned.
     */
    public Pair<String, String> runCommand(String cmd, String input, boolean bSupUser) {
        Process process = null;
        DataOutputStream os = null;
        try {
            // bSupUser selects su, which runs the command with root rights on a rooted device;
            // otherwise plain sh is used.
            String su = bSupUser? "su" : "sh";
            String[] str = {su, "-c", cmd};
            process = Runtime.getRuntime().exec(str);
            os = new DataOutputStream(process.getOutputStream());
            // Input is only written when it is non-empty, and it is followed by an exit line so
            // the shell ends. The method reads its output and then waits for the process to end.
            // It returns null on any exception.
            if (!input.isEmpty()) {
                String wifiName = input;
                os.writeBytes(wifiName+"\n");
                os.writeBytes("exit\n");
                os.flush();
            }

            // Standard error is drained on its own thread while standard output is read here, so
            // neither pipe can fill up and stall the child before it exits.
            final Process proc = process;
            final List<String> res_error = new ArrayList<String>();
            Thread errThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        BufferedReader eb = new BufferedReader(new InputStreamReader(proc.getErrorStream()));
                        String line;
                        while ((line = eb.readLine()) != null) {
                            res_error.add(line);
                        }
                        eb.close();
                    } catch (IOException e) {
                    }
                }
            });
            errThread.start();

            BufferedReader bf = new BufferedReader(new InputStreamReader(process.getInputStream()));
            List<String> res = new ArrayList<String>();
            while(true) {
                String result = bf.readLine();
                if(result != null) {
                    res.add(result);
                } else {
                    break;
                }
            }
            bf.close();

            errThread.join();
            int exitValue = process.waitFor();
            String error_info = TextUtils.join("\n", res_error);

            return new Pair<String, String>(TextUtils.join("\n", res), TextUtils.join("\n", res_error));


        }catch(Exception e) {
            return null;
        } finally {
            try {
                if (os != null) {
                    os.close();
                }

                // If exec itself throws, process is still null; the destroy call then throws
                // inside this try and that exception is swallowed.
                process.destroy();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Port object for the default open path; closePortNewly closes it and drops the reference.
     */
    SerialPort digiSerialPort;

    /**
     * The path is Commands.getDevicePort(printerName) prefixed with /dev/ when that lookup returns
     * a name, for example ttyS1 becomes /dev/ttyS1; otherwise it is port_name as given.
     */
    private boolean openPortNewly() {
        try {

            String portName = "";
            if (printerName != null && !printerName.isEmpty()) {
                portName = Commands.getDevicePort(printerName);
            }
            if (portName.isEmpty()) {
                portName = port_name;
            } else {
                portName = "/dev/" + portName;
            }
            digiSerialPort = new SerialPort(
                    new File(portName), baud_rate, data_bit, stop_bit, parity, 0);
            in = digiSerialPort.getInputStream();
            out = digiSerialPort.getOutputStream();
            // Set only after both streams are obtained, so a constructor IOException leaves the
            // printer disabled and returns false.
            deviceEnabled = true;
            return true;
        } catch(IOException e) {
            e.printStackTrace();
        }
        return false;

    }

    void closePortNewly() {
        if (digiSerialPort != null) {
            digiSerialPort.close();
        }
        digiSerialPort = null;
    }

    /**
     * gnu.io path: look up port_name, give up if another owner holds the port, open it with a 2000
     * ms wait, set line parameters, then take the streams. Each failure returns false.
     */
    private boolean openPort() {
        CommPortIdentifier portIdentifier = null;
        boolean bConnectionFlag = false;
        try {
            portIdentifier = CommPortIdentifier.getPortIdentifier(port_name);
        } catch(NoSuchPortException e1) {
            e1.printStackTrace();
            return bConnectionFlag;
        } finally {
            if (portIdentifier == null) {
                Log.e(TAG, "Connect to " + port_name + " fail.");
                return bConnectionFlag;
            }
        }

        if(portIdentifier.isCurrentlyOwned()) {
            Log.e(TAG, port_name + ": Port is currently in use");
            return bConnectionFlag;
        } else {
            try {
                commPort = portIdentifier.open(this.getClass()
                        .getName(), 2000);
            } catch(PortInUseException e) {
                e.printStackTrace();
                return bConnectionFlag;
            }

            if(commPort instanceof gnu.io.SerialPort) {
                gnu.io.SerialPort serialPort = (gnu.io.SerialPort) commPort;
                try {
                    serialPort.setSerialPortParams(baud_rate, data_bit, stop_bit, parity);
                    // Under the gnu.io receive settings, a read returns once at least one byte is
                    // there or after 100 ms.
                    serialPort.enableReceiveThreshold(1);
                    serialPort.enableReceiveTimeout(100);

                    bConnectionFlag = true;
                } catch(UnsupportedCommOperationException e) {
                    e.printStackTrace();
                    // close() is the forced variant, so it also clears mbOpened, and open() will
                    // not schedule a reopen after this failure.
                    close();
                    return bConnectionFlag;
                }
            } else {
                close();
                Log.e(TAG, port_name + ": Only serial ports are handled by this example.");
                return bConnectionFlag;
            }

            try {
                in = ((gnu.io.SerialPort)commPort).getInputStream();
                out = ((gnu.io.SerialPort)commPort).getOutputStream();
            } catch(IOException e) {
                e.printStackTrace();
                close();
                return false;
            } catch(Exception e) {
                e.printStackTrace();
                close();
                return false;
            }
        }

        // Reached only after the parameters and streams were set, so bConnectionFlag is true here.
        deviceEnabled = true;
        return bConnectionFlag;
    }

    /**
     * A forced close also clears mbOpened, which ends any background reopen chain at its next
     * open(false).
     */
    @Override
    public void close() {
        close(true);
    }

    /**
     * Errors from closing either stream are ignored so that the port close still runs; each
     * reference is set to null afterwards.
     */
    public void close(boolean bForced) {
        if (bForced) {
            mbOpened = false;
        }
        deviceEnabled = false;
        if (in != null) {
            try {
                in.close();
            } catch(IOException e) {
            } catch(Exception e) {
            }
            in = null;
        }

        if (out != null) {
            try {
                out.close();
            } catch(IOException e) {
            } catch(Exception e) {
            }
            out = null;
        }

        // The port object closed follows mbUseRxTx, so it matches the one the open path created.
        if (!mbUseRxTx) {
            closePortNewly();
        } else {
            if (commPort != null) {
                commPort.close();
                commPort = null;
            }
        }
    }

    /**
     * Sets the action on error, the print speed and the temperature mode.
     */
    @Override
    public int initPrinter() {
        // Returns -99 before open. It then sends action-on-error 1, speed 1 (low speed under
        // setSpeed) and the getTemperature mode, with five 100 ms pauses, about 0.5 s in all. It
        // returns 0 whatever the writes return.
        if(!deviceEnabled)
            return -99;

        setActionOnError(1);
        try {
            Thread.sleep(100);
        } catch(Exception e) {
        }
        setSpeed(1);
        try {
            Thread.sleep(100);
        } catch(Exception e) {
        }

        try {
            Thread.sleep(100);
        } catch(Exception e) {
        }

        setTemperatureMode(getTemperature());
        try {
            Thread.sleep(100);
        } catch(Exception e) {
        }

        try {
            Thread.sleep(100);
        } catch(Exception e) {
        }

        return 0;
    }

    /**
     * Returns 0 without writing anything to the printer; printLine and printLineEx below do the
     * same.
     */
    @Override
    public int printNormal(String text) {
        return 0;
    }

    @Override
    public int printLine(String text) {
        return 0;
    }

    @Override
    public int printLineEx(RECIPT_PRINT_ITEMS pt) {
        return 0;
    }

    /**
     * type starts at PAPER_TYPE_CONTINUE (1), and 1 is not greater than 1, so the result is 1.
     */
    protected int getPaperType() {
        int type = PAPER_TYPE_CONTINUE;
        if (type > 1) {
            type = PAPER_TYPE_BLACKMARK;
        }
        return type;
    }

    /**
     * Returns 0 without sending anything; the private overload below builds the upload frame.
     */
    @Override
    public int registerImageLogo(BufferedImage logoImage) {
        return 0;
    }

    /**
     * Frame: DC2 'T' 0, the width in bytes, the height in dots little-endian, then the raw data.
     * For example, hDot 600 (0x258) gives 0x58 0x02. wBytes is cast to one byte, so values above
     * 255 wrap.
     */
    private int registerImageLogo(byte [] data, int wBytes, int hDot) {
        if (data == null || data.length == 0)
            return -1;

        byte [] buffer = new byte[6 + data.length];
        buffer[0] = Ascii.DC2;
        buffer[1] = 'T';
        buffer[2] = (byte)0;
        buffer[3] = (byte)wBytes;
        buffer[4] = (byte)(hDot & 0xFF);
        buffer[5] = (byte)((hDot >> 8) & 0xFF);

        for(int i = 0; i < data.length; ++i) {
            buffer[i + 6] = data[i];
        }

        return writeBuffer(buffer, "registerImageLogo");
    }

    /**
     * Returns -99 when closed, otherwise the code from writeBuffer.
     */
    @Override
    public int clearRegisteredImageLogo() {
        if(!deviceEnabled)
            return -99;
        byte [] buffer = new byte[3];
        buffer[0] = Ascii.DC2;
        buffer[1] = 'U';
        buffer[2] = (byte)0;
        return writeBuffer(buffer);
    }

    /**
     * Sends DC2 'S' 0 0 and then 0x12 'V' (0x12 is the ASCII DC2 code) as two writes. It returns
     * -5 when closed, otherwise 0 whatever the writes return.
     */
    @Override
    public int printImageLogo() {
        if(!deviceEnabled)
            return -5;

        byte [] buffer = new byte[4];
        buffer[0] = Ascii.DC2;
        buffer[1] = 'S';
        buffer[2] = (byte)0;
        buffer[3] = (byte)0;
        writeBuffer(buffer);

        byte[] buf = new byte[2];
        buf[0] = 0x12;
        buf[1] = 'V';
        writeBuffer(buf);

        return 0;
    }

    /**
     * Rejects hDot < 1 and data shorter than hDot * WIDTH_BYTE; for example 10 rows need 600
     * bytes. The frame is ESC 'V' with hDot little-endian, followed by all of data, including
     * bytes past the required count.
     */
    public int setBitImageData(int hDot, byte [] data) {
        if(!deviceEnabled)
            return -99;

        if(hDot < 1 || data == null || data.length < hDot * WIDTH_BYTE())
            return -99;

        // The count of data should be at least hDot * WIDTH_BYTE

        byte [] buf = new byte[4 + data.length];
        buf[0] = 0x1B;
        buf[1] = 'V';
        buf[2] = (byte)(hDot & 0xFF);
        buf[3] = (byte)((hDot >> 8) & 0xFF);
        for(int i = 0; i < data.length; ++i)
            buf[i + 4] = data[i];

        writeBuffer(buf, "setBitImageData");

        return 0;

    }

    /**
     * Sends CAN before the raster to clear the printer buffer. Cutting follows only if
     * supportCutter is true, which it is not in this class. It returns printImage's code.
     */
    public int printImageLabel(BufferedImage image) {
        clearBuffer();

        int n = printImage(image);

        if(supportCutter()) {
            cutPaper();
        }
        return n;
    }

    /**
     * The order is clear, stored logo, raster, feed, then cut. With the default
     * FEED_LINE_AFTER_PRINT of 0, feed sends nothing.
     */
    public int printImageReceipt(BufferedImage image) {
        clearBuffer();
        printImageLogo();
        int n = printImage(image);
        feed(FEED_LINE_AFTER_PRINT());
        if(supportCutter()) {
            cutPaper();
        }
        return n;
    }

    /**
     * printImageLock serializes whole image jobs, and getStatusLock keeps status request/reply
     * pairs from interleaving. printImage takes them in that order.
     */
    protected final Object printImageLock = new Object();
    protected final Object getStatusLock = new Object();

    /**
     * Returns -5 when closed, -99 for a null image or a positive status, and otherwise 0 after
     * sending every band, whatever the band writes return.
     */
    @Override
    public int printImage(BufferedImage image) {
        synchronized(printImageLock) {
            if (!deviceEnabled)
                return -5;

            if (image == null)
                return -99;

            int result = 0;

            // Up to 14 polls. A null or malformed reply retries at once, with no pause beyond the
            // 100 ms inside checkPrinterStatus. A printerStatus of 1 retries and any other value
            // stops the loop; with the base printerStatus, the first valid reply ends it.
            int cnt = 14;
            while(cnt-- > 0) {
                Log.d(TAG, "printImage(): check printer status");
                byte[] bytes = checkPrinterStatus();
                if(bytes == null)
                    continue;
                if (bytes.length != 2)
                    continue;
                result = printerStatus(bytes);
                if (result == 0) {
                    Log.d(TAG, "printImage(): 0");
                    break;
                } else if (result != 1) {
                    Log.d(TAG, "printImage(): 2");
                    break;
                } else {
                    Log.d(TAG, "printImage(): 1");
                    continue;
                }
            }

            // Only a positive status aborts. If none of the 14 polls gives a valid reply, result
            // stays 0 and printing still goes ahead.
            if(result > 0) {
                return -99;
            }


            // An alignment of 1 keeps the height as it is; with 8, for example, 803 rows would
            // round down to 800.
            int iAlignBytes = 1;

            int iRawHeightPix = image.getHeight();
            int iHeightPix = iRawHeightPix/iAlignBytes*iAlignBytes;

            // Selects MSB-first bit order, which matches the packing below where the leftmost dot
            // of each byte is bit 7.
            setBitImageMSB(); //set to MSB type

            // Draw the image onto a canvas of the full print width, shifted by the left margin.
            BufferedImage bufferedImage = new BufferedImage(WIDTH_DOT(), iHeightPix, BufferedImage.TYPE_BYTE_BINARY);
            // The canvas is the full print width and the source height, so source pixels beyond
            // WIDTH_DOT minus the margin are clipped.
            Canvas canvas = bufferedImage.getCanvas();
            Paint paint = bufferedImage.getPaint();
            Log.d("ScaleDroid", "Printer Left Margin: " + Float.toString(mfPaperMargin));
            canvas.drawBitmap(image.getBitmap(),
                    mfPaperMargin, 0, paint);
            // Pixels are read in row-major ARGB order, one int per dot.
            int [] pixels = new int[bufferedImage.getWidth()*bufferedImage.getHeight()];
            bufferedImage.getBitmap().getPixels(pixels, 0, bufferedImage.getWidth(), 0, 0, bufferedImage.getWidth(), bufferedImage.getHeight());
            // WIDTH_DOT is WIDTH_BYTE * 8, so every row packs into whole bytes and each row starts
            // on a byte boundary.
            byte[] data = new byte[pixels.length/8];

            for (int i = 0; i < bufferedImage.getHeight(); ++i) {
                for (int j = 0; j < bufferedImage.getWidth(); ++j) {
                    int p = pixels[i * bufferedImage.getWidth() + j];
                    // set the RGB to the weighted grey value
                    int a = p & 0xFF000000; // alpha
                    int r = (p & 0x00FF0000) >> 16;     // red
                    int g = (p & 0x0000FF00) >> 8;  // green
                    int b = p & 0x000000FF;     // blue
                    // use perceptiva human eye color sensitivity is 30%,59%,11%
                    r = g = b = (int)(0.3 * r + 0.59 * g + 0.11 * b);
                    // set the new RGB
                    p = a | (r << 16) | (g << 8) | b;
                    // Luma below 128 prints black; pure red gives 0.3 * 255 = 76 and prints, while
                    // grey 128 stays white. Dot (row 2, column 10) sets bit 7 - 2 = 5 of byte 2 *
                    // 480 / 8 + 10 / 8 = 121.
                    if((p & 0x000000FF) < 128) {
                        // set the pixel to black
                        data[(i * bufferedImage.getWidth()) / 8 + j / 8] |= (1 << (7 - (j % 8)));
                    }
                }
            }

            int PAGING_SIZE = mPagingSize;
            int iPaginationHeight = iHeightPix;
            // 480 / 8 gives 60, used below as the byte count per row; this equals the packed row
            // length only while DOT_PER_MM is 8.
            int iWidthMM = bufferedImage.getWidth()/DOT_PER_MM();

            // Rounds up: 1203 rows with a band size of 500 give 2 + 1 = 3 bands of 500, 500 and
            // 203 rows.
            int paging_count = iPaginationHeight/PAGING_SIZE + (iPaginationHeight%PAGING_SIZE==0? 0 : 1);
            Log.d(TAG, "paging size: " + PAGING_SIZE);
            Log.d(TAG, "paging count: " + paging_count);
            Log.d(TAG, "iPaginationHeight: " + iPaginationHeight);
            for(int i = 0; i < paging_count; ++i) {
                int cur_line_id = i*PAGING_SIZE;  //各页的首行位置
                int min_height_dot = Math.min(PAGING_SIZE, iPaginationHeight - cur_line_id);

                Log.d(TAG, "current paging height dots: " + min_height_dot);

                //Slices coordinates needs adjust according to bitmap real format!
                byte[] buf = new byte[4 + iWidthMM*min_height_dot];
                // Same ESC 'V' frame as setBitImageData; a 203-row band sends 0xCB 0x00 and then
                // 60 * 203 = 12180 data bytes.
                buf[0] = 0x1B;
                buf[1] = 'V';
                buf[2] = (byte)(min_height_dot & 0xFF);
                buf[3] = (byte)((min_height_dot >> 8) & 0xFF);
                // Band i starts at byte i * PAGING_SIZE * 60 of the packed data.
                System.arraycopy(data, cur_line_id*iWidthMM, buf, 4, iWidthMM*min_height_dot);

                // The return value is not consulted, so every band is sent in turn.
                writeBuffer(buf, "setBitImageData");
            }

            return 0;
        }
    }

    /**
     * Wraps the Bitmap and follows the same status check and raster path as printImage.
     */
    @Override
    public int printBitmap(Bitmap bitmap) {
        BufferedImage image = new BufferedImage(bitmap);
        return printImage(image);
    }

    /**
     * Ignored after setIsFactoryLeftMargin; it returns 0 in both cases.
     */
    @Override
    public int setLeftMargin(float left) {
        if (!mbFactoryLeftMargin) {
            mfPaperMargin = left;
        }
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
     * Sent even when the printer is closed; write then returns -4 because out is null.
     */
    @Override
    public int cutPaper() {
        byte[] buffer = new byte[2];
        buffer[0] = Ascii.ESC;
        buffer[1] = 'i';

        return writeBuffer(buffer);
    }

    /**
     * The frame is built before the enabled check, and distance is cast to one byte, so 300 is
     * sent as 44.
     */
    @Override
    public int setRollBackBeforePrinting(int distance) {
        byte[] buffer = new byte[5];
        buffer[0] = Ascii.DC2;
        buffer[1] = 0x21;
        buffer[2] = 1;
        buffer[3] = 0;
        buffer[4] = (byte)distance;
        if(!deviceEnabled)
            return -99;
        else
            return writeBuffer(buffer);
    }

    @Override
    public int resetToFactory() {
        // The two -1 values are sent as 0xFF bytes.
        byte[] buffer = new byte[5];
        buffer[0] = Ascii.DC2;
        buffer[1] = 0x21;
        buffer[2] = 9;
        buffer[3] = -1;
        buffer[4] = -1;
        if(!deviceEnabled)
            return -99;
        else
            return writeBuffer(buffer);
    }

    /**
     * A fixed 480 that matches WIDTH_DOT only with the default geometry; it does not follow
     * overrides of WIDTH_BYTE.
     */
    @Override
    public int getWidth() {
        return 480;
    }

    @Override
    public boolean supportHighspeedImagePrinting() {
        return true;
    }

    /**
     * False here, so each cutPaper call guarded by this check is skipped.
     */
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
        // FEED_LINE is 0 by default, so this sends nothing.
        feedPaper(FEED_LINE());
    }

    @Override
    public void feedPaper(int lines) {
        feed(lines);
        if(supportCutter())
            cutPaper();
    }

    @Override
    public void setCommType(int type) {
        comm_type = type;
    }

    @Override
    public int getCommType() {
        return comm_type;
    }

    @Override
    public boolean supportLabel() {
        return true;
    }

    /**
     * Same feed-then-optional-cut as feedPaper(), always returning 0.
     */
    @Override
    public int feedLabel() {
        feed(FEED_LINE());
        if(supportCutter())
            cutPaper();

        return 0;
    }

    /**
     * Each line feed is its own one-byte write, so n lines mean n passes through outLock and a
     * writer thread.
     */
    public void feed(int n) {
        if(deviceEnabled && n > 0) {
            for(int i = 0; i < n; ++i) {
                byte[] buffer = new byte[1];
                buffer[0] = Ascii.LF;
                writeBuffer(buffer);
            }
        }
    }

    /**
     * time_out_cnt starts at 1, so there is a single attempt. After a bad reply it sleeps 50 ms
     * and converts the null, which gives STATUS_UNKNOWN. It returns -1 when closed.
     */
    @Override
    public int getPrinterStatus() {
        if(deviceEnabled) {
            int time_out_cnt = 1;
            byte [] bytes = null;
            while(time_out_cnt-- > 0) {

                bytes = checkPrinterStatus();
                if(bytes != null && bytes.length == 2) {
                    return convertByteToStatus(bytes);
                } else {
                    try {
                        Thread.sleep(50);
                    } catch(InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            return convertByteToStatus(bytes);

        } else
            return -1;
    }

    /**
     * <DC2>e (0x12 0x65)
     * 查询状态
     */
    @Deprecated
    private void readPrinterStatus() {
        // Sends the same two requests as checkPrinterStatus, but as two writes and without reading
        // a reply.
        byte[] buffer = new byte[3];
        buffer[0] = Ascii.DC2;
        buffer[1] = 0x65;
        buffer[2] = 0x01;

        writeBuffer(buffer, "getPrinterStatus");

        buffer[0] =Ascii.DC2;
        buffer[1] =0x65;
        buffer[2] =0x00;

        writeBuffer(buffer, "getPrinterStatus");
    }

    @Override
    public void zeroFeedPaper() {
        // DC2 '>' is followed by a 3 s sleep on the caller's thread; nothing happens when closed.
        if(deviceEnabled) {
            byte[] buffer = new byte[2];
            buffer[0] = Ascii.DC2;
            buffer[1] = '>';
            writeBuffer(buffer);
            try {
                Thread.sleep(3000);
            } catch(Exception e) {
            }
        }
    }

    @Override
    public void clearOutputBufferQue() {
        // The queue is static, so this clears it for every instance; bytes already handed to the
        // port are not affected.
        outDataQueue.clear();
    }

    /**
     * Sets the print density, clamped to the range 65..135.
     */
    @Override
    public int setDensity(int n) {
        // -121 is the signed byte for 135, so the sent value always lies in 65..135: 200 sends 135
        // and 10 sends 65.
        if(!deviceEnabled)
            return -99;

        byte[] buffer = new byte[3];
        buffer[0] = Ascii.DC2;
        buffer[1] = 126;
        if(n < 65) {
            buffer[2] = 65;
        } else if(n > 135) {
            buffer[2] = -121;
        } else {
            buffer[2] = (byte)n;
        }
        return writeBuffer(buffer);
    }

    private byte[] pollOutData() {
        byte[] bs = null;
        try {
            // Waits up to 100 ms and returns null on timeout or interruption.
            bs = outDataQueue.poll(100, TimeUnit.MILLISECONDS);
        } catch(Exception e) {
        }
        return bs;
    }

    private byte[] pollInData() {
        byte[] bs = null;
        try {
            bs = inDataQueue.poll(100, TimeUnit.MILLISECONDS);
        } catch(Exception e) {
        }
        return bs;
    }

    private void offserOutData(byte[] data) {
        try {
            // Waits 1000 microseconds (1 ms) for room in the one-slot queue, and drops the data if
            // none frees up.
            outDataQueue.offer(data, 1000, TimeUnit.MICROSECONDS);
        } catch(Exception e) {
        }
    }

    private void offserInData(byte[] data) {
        try {
            // Waits up to 100 ms for room in the 1000-entry queue, and drops the data otherwise.
            inDataQueue.offer(data, 100, TimeUnit.MILLISECONDS);
        } catch(Exception e) {
        }
    }

    /**
     * Shared by all instances; it formats start, end and elapsed times for the [W] and [R] log
     * lines.
     */
    private static final SimpleDateFormat stampFmt = new SimpleDateFormat("HH:mm:ss.SSS");
    /**
     * Returns the inner code unchanged; the value from DateUtil.getTimeDiff is formatted with the
     * same time-of-day pattern.
     */
    public int writeBuffer(byte[] buffer, String logMsg) {
        Date start = new Date();
        int ret = writeBuffer(buffer);
        Date end = new Date();

        String msg = String.format("[W] %s: %s - %s -> %s", logMsg, stampFmt.format(start),
                stampFmt.format(end), stampFmt.format(DateUtil.getTimeDiff(start, end)));
        Log.d(TAG, msg);
        return ret;
    }

    public byte [] readBuffer(int len, String logMsg) {
        Date start = new Date();
        byte [] buf = readBuffer(len);
        Date end = new Date();
        String msg = String.format("[R] %s: %s - %s -> %s", logMsg, stampFmt.format(start),
                stampFmt.format(end), stampFmt.format(DateUtil.getTimeDiff(start, end)));
        Log.d(TAG, msg);
        return buf;
    }

    /**
     * Integer.toHexString sign-extends, so byte 0x80 appears as ffffff80; each value is followed
     * by a space.
     */
    private String getHexString(byte [] buffer) {
        String result = "";
        for(byte b : buffer) {
            result += Integer.toHexString(b);
            result += " ";
        }
        return result;
    }

    /**
     * The common entry for every command here: 0 on success, -4 on any failure.
     */
    @Override
    public int writeBuffer(byte[] buffer) {
        return write(buffer);
    }

    /**
     * Returns null when no bytes were read, otherwise only the bytes actually read.
     */
    @Override
    public byte [] readBuffer(int len) {
        return read(len);
    }

    /**
     * Returns -4 when closed, when outLock is not free within 500 ms, for null or empty input, or
     * when a block write throws.
     */
    private int write(byte[] buffer) {
        if(out == null)
            return -4;

        try {
            if(!outLock.tryLock(500, TimeUnit.MILLISECONDS))
                return -4;

            try {
                if(buffer == null || buffer.length == 0) {
                    return -4;
                }

                int offset = 0;
                int block_size = 65536;
                // Rounds up: 150000 bytes give 3 blocks of 65536, 65536 and 18928, with a 100 ms
                // pause between blocks and none after the last.
                int block_num = (buffer.length + block_size - 1)/block_size;
                for(int i = 0; i < block_num; ++i) {
                    offset = i*block_size;
                    int len = block_size;
                    if(offset + len > buffer.length)
                        len = buffer.length - offset;
                    sendOutput(buffer, offset, len);
                    if(i < block_num - 1) {
                        try {
                            Thread.sleep(100);
                        } catch(InterruptedException e) {
                        }
                    }
                }
                return 0;
            } finally {
                // The lock is released before the catch blocks below run, including when
                // sendOutput throws.
                outLock.unlock();
            }
        } catch(IOException e) {
            e.printStackTrace();
            // A writer timeout starts a background close-and-reopen, while the caller still gets
            // -4 at once.
            if(e instanceof ScaleTimeoutException)
                tryToReopenPrinter();
            return -4;
        } catch(Exception e) {
            e.printStackTrace();
            return -4;
        }
    }

    /**
     * Does not wait for data: it copies only bytes already available, up to len, and returns them
     * trimmed to the count. Callers therefore sleep after a request so the reply can arrive.
     */
    private byte [] read(int len) {
        byte [] buf = null;

        if(in == null)
            return null;
        if(len <= 0)
            return null;

        buf = new byte[len];
        byte [] b = null;
        int c = 0;
        try {
            if(!inLock.tryLock(500, TimeUnit.MILLISECONDS))
                return null;
            try {
                // Each pass reads in.available() bytes; bytes in a chunk beyond len are dropped,
                // not kept for the next call.
                while(in.available() != 0) {
                    b = readInput(in.available());
                    if(b == null) {
                        break;
                    }

                    for(int i = 0; i < b.length; ++i) {
                        buf[c++] = b[i];
                        if(c >= len) {
                            break;
                        }
                    }

                    if(c >= len) {
                        break;
                    }
                }
            } finally {
                inLock.unlock();
            }
        } catch(IOException e) {
            e.printStackTrace();
            // On a writer-style timeout it reopens and returns null, even if some bytes were read.
            // Other exceptions fall through and return whatever was copied.
            if(e instanceof ScaleTimeoutException) {
                tryToReopenPrinter();
                return null;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        byte [] data = null;
        if(c != 0) {
            data = new byte[c];

            for(int i = 0; i < data.length; ++i) {
                data[i] = buf[i];
            }
        }

        return data;
    }

    /**
     * Sets the print speed: 0 selects automatically, 2 is high speed, anything else low speed.
     */
    @Override
    public int setSpeed(int speed) {
        // Returns -99 when closed, otherwise the code from writeBuffer.
        Log.d(TAG, "Set speed to be " + speed);
        if(!deviceEnabled)
            return -99;

        byte[] buffer = new byte[3];
        buffer[0] = Ascii.DC2;
        buffer[1] = 60;
        if (speed == 0)
            buffer[2] = 0; //Autonomously select the fastest print speed.
        else if(speed == 2)
            buffer[2] = 2; // Specify high speed print mode.
        else
            buffer[2] = 1; // Specify the low speed printing mode.
        return writeBuffer(buffer);
    }

    /**
     * A single CAN byte; printImageLabel and printImageReceipt send it before each new image.
     */
    public int clearBuffer() {
        if(!deviceEnabled)
            return -99;

        byte[] buffer = new byte[1];
        buffer[0] = Ascii.CAN;
        return writeBuffer(buffer, "clearBuffer");
    }

    /**
     * <DC2>z0 (0x12 0x7A 0x00)
     * BP（页模式）区域设置
     */
    @Deprecated
    public int selectPageMode(int width, int height) {
        // width and height are each cast to one byte, so values above 255 wrap.
        if(!deviceEnabled)
            return -99;

        byte[] buffer = new byte[5];
        buffer[0] = Ascii.DC2;
        buffer[1] = 0x7A;
        buffer[2] = 0x00;
        buffer[3] = (byte)width;
        buffer[4] = (byte)height;
        return writeBuffer(buffer, "selectPageMode");
    }

    /**
     * <DC2>z1 (0x12 0x7A 0x01)
     * 在页模式下打印
     */
    @Deprecated
    public int printPage() {
        if(!deviceEnabled)
            return -99;

        byte[] buffer = new byte[4];
        buffer[0] = Ascii.DC2;
        buffer[1] = 0x7A;
        buffer[2] = 0x01;
        buffer[3] = 0x00;
        return writeBuffer(buffer, "printPage");
    }

    /**
     * printImage sends this before every raster so that the bit order matches its packing.
     */
    public int setBitImageMSB() {
        if(!deviceEnabled)
            return -99;
        byte[] buffer = new byte[3];
        buffer[0] = 0x1B;
        buffer[1] = 0x3D;
        buffer[2] = 1; //1 for MSB bit bitmap, 0 for LSB
        return writeBuffer(buffer, "setBitImageMSB");

    }

    //
    // Get and store cutter cycle count.
    //

    public int clearCountDataFromFlash() {
        // Uses the DC2 0x6A 0x00 frame shared with the counter and data queries below, which
        // differ only in the last byte.
        if(!deviceEnabled)
            return -99;

        //0x12,0x6A,0x00,0x01
        byte[] buffer = new byte[4];
        buffer[0] = Ascii.DC2;
        buffer[1] = 0x6A;
        buffer[2] = 0x00;
        buffer[3] = 0x01;
        return writeBuffer(buffer);
    }

    public int saveCountDataToFlash() {
        if(!deviceEnabled)
            return -99;

        //0x12 0x6A 0x00 0x00
        byte[] buffer = new byte[4];
        buffer[0] = Ascii.DC2;
        buffer[1] = 0x6A;
        buffer[2] = 0x00;
        buffer[3] = 0x00;
        return writeBuffer(buffer);

    }

    /**
     * The last 4 bytes of the response contain the cutter count.
     * @return the count multiplied by 10, or 0 on failure.
     */
    public int getCutterCount() {
        // Writes the request, waits 500 ms, then reads up to 1024 bytes that have arrived. It
        // returns 0 when closed, when fewer than four bytes arrive or when n is negative, else n *
        // 10; n = 123 returns 1230.
        if(!deviceEnabled)
            return 0;
        //0x12 0x6A 0x00 0x04
        byte[] buffer = new byte[4];
        buffer[0] = Ascii.DC2;
        buffer[1] = 0x6A;
        buffer[2] = 0x00;
        buffer[3] = 0x04;

        writeBuffer(buffer);

        try {
            Thread.sleep(500);
        } catch(InterruptedException e) {
            e.printStackTrace();
        }

        Log.d(TAG, "printer cutter count:");

        byte [] rbuf = readBuffer(1024);
        if(rbuf == null || rbuf.length < 4)
            return 0;

        for(int i = 0; i < rbuf.length; ++i) {
            Log.d(TAG, String.format(" [0x%02X]", rbuf[i]));
        }
        Log.d(TAG, "");

        byte [] cutter = new byte[4];
        // Only the last four bytes count, so any earlier bytes in the input are ignored.
        System.arraycopy(rbuf, rbuf.length - cutter.length, cutter, 0, cutter.length);
        HexString.reverseBytes(cutter);
        int n = HexString.bytesToInt(cutter);
        if (n  < 0)
            return 0;
        return n * 10;
    }

    /**
     * The last 4 bytes of the response contain the printed distance.
     * @return the distance multiplied by 100, 0 on a bad response, -1 if the device is disabled.
     */
    public int getPrintDistance() {
        // Same write, wait and read as getCutterCount, but it returns -1 when closed and n * 100
        // otherwise; n = 7 returns 700.
        if(!deviceEnabled)
            return -1;
        //0x12 0x6A 0x00 0x03
        byte[] buffer = new byte[4];
        buffer[0] = Ascii.DC2;
        buffer[1] = 0x6A;
        buffer[2] = 0x00;
        buffer[3] = 0x03;

        writeBuffer(buffer);
        try {
            Thread.sleep(500);
        } catch(InterruptedException e) {
            e.printStackTrace();
        }

        Log.d(TAG, "printer distance:");

        byte [] rbuf = readBuffer(1024);
        if(rbuf == null || rbuf.length < 4)
            return 0;

        for(int i = 0; i < rbuf.length; ++i) {
            Log.d(TAG, String.format(" [0x%02X]", rbuf[i]));
        }
        Log.d(TAG, "");

        byte [] distance = new byte[4];
        System.arraycopy(rbuf, rbuf.length - distance.length, distance, 0, distance.length);
        HexString.reverseBytes(distance);
        int n = HexString.bytesToInt(distance);
        if (n  < 0)
            return 0;
        return n * 100;
    }

    /**
     * <DC2>pn (0x12 0x70)
     * 位图数据不足时是否向上取整
     * n：取值0～3：默认为1。
     */
    @Override
    public int disableSensorFunction() {
        // The buffer has four bytes and only three are set, so a trailing 0 byte is sent too.
        if(!deviceEnabled)
            return -99;
        //0x12 0x70 0x03
        byte[] buffer = new byte[4];
        buffer[0] = Ascii.DC2;
        buffer[1] = 0x70;
        buffer[2] = 0x03;

        return writeBuffer(buffer);
    }

    /**
     * <DC2>pn (0x12 0x70)
     * 位图数据不足时是否向上取整
     * n：取值0～3：默认为1。
     */
    @Override
    public int enableSensorFunction() {
        // As in disableSensorFunction, a fourth 0 byte follows the three set bytes.
        if(!deviceEnabled)
            return -99;
        //0x12 0x70 0x01
        byte[] buffer = new byte[4];
        buffer[0] = Ascii.DC2;
        buffer[1] = 0x70;
        buffer[2] = 0x01;

        return writeBuffer(buffer);
    }

    /**
     * @param distance
     * <DC2>on (0x12 0x6F)
     * 强制换行高度
     * n：1字节，取值0～255：默认为0
     */
    public void setYOffset(int distance) {
        // Masked to 0..255, so 260 is sent as 4; nothing is sent when closed.
        if(deviceEnabled) {
            byte[] buffer = new byte[3];
            buffer[0] = Ascii.DC2;
            buffer[1] = 0x6F;
            buffer[2] = (byte)(distance & 0xff);
            writeBuffer(buffer);
        }
    }

    /**
     * <DC2>ln (0x12 0x6C)
     * 选择温度模式，可以节能。 n：取值0～35 ：默认为0：正温度打印（TT打印页）
     */
    public void setTemperatureMode(int n) {
        // Masked to one byte like setYOffset; initPrinter supplies getTemperature here.
        if(deviceEnabled) {
            byte[] buffer = new byte[3];
            buffer[0] = Ascii.DC2;
            buffer[1] = 0x6C;
            buffer[2] = (byte)(n & 0xff);
            writeBuffer(buffer);
        }
    }

    /**
     * <DC2>j0 (0x12 0x6A 0x00 n)
     * 保存层数 取决于n值。n取值范围0..255 （默认 n=0）
     */
    public byte [] getUserDefinedData() {
        // Returns the whole raw reply after a 500 ms wait; checkHeadUserDefinedData compares only
        // its first four bytes.
        if(!deviceEnabled)
            return null;

        //0x12 0x6A 0x00 0x0A
        byte[] buffer = new byte[4];
        buffer[0] = Ascii.DC2;
        buffer[1] = 0x6A;
        buffer[2] = 0x00;
        buffer[3] = 0x0A;

        writeBuffer(buffer);

        try {
            Thread.sleep(500);
        } catch(InterruptedException e) {
            e.printStackTrace();
        }

        String msg = "get user defined data: ";
        byte [] b = readBuffer(1024);
        if(b == null || b.length == 0) {
            Log.d(TAG, msg + "error");
            return null;
        }

        for(int i = 0; i < b.length; ++i) {
            msg += String.format(" [0x%02X]", b[i]);
        }
        Log.d(TAG, msg);

        return b;
    }

    /**
     * @param data: user defined data, 4bytes length
     *
     */
    public void setUserDefinedData(byte[] data) {
        // Only the first four bytes are sent. Null data, fewer than four bytes or a closed printer
        // sends nothing.
        if(deviceEnabled && data != null && data.length >= 4) {
            //0x12 0x6B 0x00 + 4 data bytes
            byte[] buffer = new byte[7];
            buffer[0] = Ascii.DC2;
            buffer[1] = 0x6B;
            buffer[2] = 0x00;

            for(int i = 0; i < 4; ++i)
                buffer[3 + i] = data[i];
            writeBuffer(buffer);
        }
    }

    /**
     * <DC2>Eoff (0x12 0x45)
     * 出错时是否禁止打印
     * n：0～2                 默认为0：禁止
     */
    public void setActionOnError(int off) {
        if(deviceEnabled) {
            byte[] buffer = new byte[3];
            buffer[0] = Ascii.DC2;
            buffer[1] = 0x45;
            // Any non-zero off is sent as 1 and 0 as 0, so only 0 or 1 reaches the printer.
            buffer[2] = (byte)((off != 0? 1 : off) & 0xff);
            writeBuffer(buffer);
        }
    }

    @Override
    public void openDrawer() {
        // -128 is sent as the byte 0x80; nothing is sent when closed.
        if(deviceEnabled) {
            byte[] buffer = new byte[5];
            buffer[0] = 0x1B;
            buffer[1] = 'p';
            buffer[2] = 0;
            buffer[3] = -128;
            buffer[4] = 0;
            writeBuffer(buffer);
        }
    }

    /*
    The following code is for header check.
    <DC2>j0 (0x12 0x6A 0x00 n)
     */
    public byte[] getHeadData() {
        // Same request, wait and read pattern as getUserDefinedData, with 0x09 as the last byte.
        if(!deviceEnabled)
            return null;

        //0x12 0x6A 0x00 0x09
        byte[] buffer = new byte[4];
        buffer[0] = Ascii.DC2;
        buffer[1] = 0x6A;
        buffer[2] = 0x00;
        buffer[3] = 0x09;

        writeBuffer(buffer);

        try {
            Thread.sleep(500);
        } catch(InterruptedException e) {
            e.printStackTrace();
        }

        String msg = "get head data: ";
        byte [] b = readBuffer(1024);
        if(b == null || b.length == 0) {
            Log.d(TAG, msg + "error");
            return null;
        }

        for(int i = 0; i < b.length; ++i) {
            msg += String.format(" [0x%02X]", b[i]);
        }
        Log.d(TAG, msg);

        return b;
    }

    /**
     * Returns true only when the reply is at least as long as HEAD_CHECK_DATA and starts with
     * exactly those bytes; trailing bytes are ignored, and no reply gives false.
     */
    public boolean checkHeadData() {
        boolean bHasInvalidEndingData = false;
        byte [] data = getHeadData();
        if(data == null || data.length == 0)
            return bHasInvalidEndingData;

        if(data.length < HEAD_CHECK_DATA.length)
            return bHasInvalidEndingData;

        for(int i = 0; i < HEAD_CHECK_DATA.length; ++i) {
            if(HEAD_CHECK_DATA[i] != data[i])
                return bHasInvalidEndingData;
        }

        bHasInvalidEndingData = true;
        return bHasInvalidEndingData;
    }

    /**
     * Same prefix match as checkHeadData, against the four HEAD_CHECK_USER_DEFINED_DATA bytes.
     */
    public boolean checkHeadUserDefinedData() {
        boolean bHasInvalidEndingData = false;
        byte [] data = getUserDefinedData();
        if(data == null || data.length == 0)
            return bHasInvalidEndingData;

        if(data.length < HEAD_CHECK_USER_DEFINED_DATA.length)
            return bHasInvalidEndingData;

        for(int i = 0; i < HEAD_CHECK_USER_DEFINED_DATA.length; ++i) {
            if(HEAD_CHECK_USER_DEFINED_DATA[i] != data[i])
                return bHasInvalidEndingData;
        }

        bHasInvalidEndingData = true;
        return bHasInvalidEndingData;
    }
    /*
     code for header check end
     */

    //Get Status command, return byte array
    @Override
    public byte [] checkPrinterStatus() {
        // Sends both requests in one write, waits 100 ms, reads up to 1024 bytes and records a
        // transfer error or normal state. It returns the last well-formed two-byte pair, or null.
        synchronized(getStatusLock) {
            //0x12 0x65 0x01; 0x12 0x65 0x00
            byte[] buffer = new byte[6];
            buffer[0] = Ascii.DC2;
            buffer[1] = 0x65;
            buffer[2] = 0x01;
            buffer[3] = Ascii.DC2;
            buffer[4] = 0x65;
            buffer[5] = 0x00;
            writeBuffer(buffer, "getPrinterStatus");
            final int status_correct_response_size = 1024;
            try {
                Thread.sleep(100);
            } catch(InterruptedException e) {
                e.printStackTrace();
            }

            byte[] buf = readBuffer(status_correct_response_size, "checkPrinterStatus");
            if(buf == null || buf.length == 0) {
                Log.e(TAG, "printer status error");
                HardwareErrorList.recordError(HardwareErrorList.ERROR_CODE_PRINTER_DATA_TRANSFER,
                        HardwareErrorList.ERROR);
                return null;
            } else {
                HardwareErrorList.recordError(HardwareErrorList.ERROR_CODE_PRINTER_DATA_TRANSFER,
                        HardwareErrorList.NORMAL);
            }

            int i = 0;
            Log.d(TAG, "printer status:");
            for (i = 0; i < buf.length; ++i) {
                Log.d(TAG, String.format(" [0x%02X]", buf[i]));
            }
            Log.d(TAG, "");

            //
            // Verify response according rule:
            // byte_1&0xC0 = 0x80
            // byte_2&0xC0 = 0xC0
            //
            byte [] bytes = new byte[2];
            int correct_response_index = -1;
            // Scans from the end for a byte with top bits 10 followed by one with top bits 11, so
            // the newest pair wins over stale ones. In 0x80 0xC0 0x92 0xE0, i = 3 matches first
            // and yields 0x92 0xE0.
            for (i = buf.length - 1; i >= 0; --i) {
                int bit2_2 = (buf[i] >> 7) & 1;
                int bit2_1 = (buf[i] >> 6) & 1;

                int bit1_2 = -1;
                int bit1_1 = -1;

                if(i-1 >= 0) {
                    // it's response continous 2 bytes
                    bit1_2 = (buf[i - 1] >> 7) & 1;
                    bit1_1 = (buf[i - 1] >> 6) & 1;
                }

                if(bit1_2 == 1 && bit1_1 == 0 &&
                        bit2_2 == 1 && bit2_1 == 1) {
                    // found correct response
                    correct_response_index = i;
                    break;
                }
            }

            // A match always has i of at least 1, because bit1_* stay -1 at i = 0, so index 0
            // never counts as found.
            if(correct_response_index > 0) {
                System.arraycopy(buf, correct_response_index - 1, bytes, 0, bytes.length);
            } else {
                Log.e(TAG, "response not correct!");
                return null;
            }

            Log.d(TAG, "printer status sliced:");
            for(i = 0; i < bytes.length; ++i) {
                Log.d(TAG, String.format(" [0x%02X]", bytes[i]));
            }
            Log.d(TAG, "");
            return bytes;
        }
    }

    /**
     * Returns the whole reply decoded as UTF-8 with nothing trimmed, or an empty string when
     * closed or when fewer than four bytes arrive.
     */
    @Override
    public String getVersion() {
        //0x12 0x6E
        if(!deviceEnabled)
            return "";

        byte[] buffer = new byte[2];
        buffer[0] = Ascii.DC2;
        buffer[1] = 'n';
        writeBuffer(buffer);
        try {
            Thread.sleep(100);
        } catch(InterruptedException e) {
        }

        byte [] buf = readBuffer(1024);
        if(buf == null || buf.length < 4)
            return "";

        String str = "";
        try {
            str = new String(buf, "utf-8");
        } catch(Exception e) {
        }
        return str;
    }

    /**
     *
     * @param status
     * @return 0 if ok, and positive if not ok.
     */
    public int convertByteToStatus(byte [] status) {
        //
        // Verify response according rule:
        // byte_1&0xC0 = 0x80
        // byte_2&0xC0 = 0xC0
        // Bit3: Head Temperature HI
        // Bit5: vp voltage
        // Bit1: is lever opened
        // Bit0: is out of paper
        //
        if(status == null || status.length < 2)
            return STATUS_UNKNOWN;

        // Checks run in priority order: byte 0 bits 5, 3, 1 and 0, then byte 1 bits 5 and 4. For
        // example 0x81 0xE0 gives STATUS_NO_PAPER, and 0x80 0xE0 gives STATUS_OK.
        int bit6_1 = status[0] >> 5 & 0x01;
        if(bit6_1 == 1) {
            Log.e(TAG, "printerStatus(): vp voltage too high or too low");
            return STATUS_VP_VOL_HI_LO;
        }
        int bit4_1 = status[0] >> 3 & 0x01;
        if(bit4_1 == 1) {
            Log.e(TAG, "printerStatus(): head temperature too high");
            HardwareErrorList.recordError(HardwareErrorList.ERROR_CODE_PRINTER_HEAT_ELEMENT_DAMAGE,
                    HardwareErrorList.ERROR);
            return STATUS_HEAD_TEMP_HI;
        }

        // This runs only once the VP check has passed, so a VP fault leaves the heat-element
        // record unchanged.
        HardwareErrorList.recordError(HardwareErrorList.ERROR_CODE_PRINTER_HEAT_ELEMENT_DAMAGE,
                HardwareErrorList.NORMAL);
        int bit2_1 = status[0] >> 1 & 0x01;
        if(bit2_1 == 1) {
            Log.e(TAG, "printerStatus(): lever opened");
            return STATUS_LEVER_OPENED;
        }
        int bit1_1 = status[0] & 0x01;
        if(bit1_1 == 1) {
            Log.e(TAG, "printerStatus(): out of paper");
            return STATUS_NO_PAPER;
        }

        // This bit reads inverted: 0 means the drawer is open, so 0x80 0xC0 gives
        // STATUS_DRAWER_OPENED.
        int bit6_2 = status[1] >> 5 & 0x01;
        if(bit6_2 == 0) {
            Log.e(TAG, "printerStatus(): drawer opened");
            return STATUS_DRAWER_OPENED;
        }
        int bit5_2 = status[1] >> 4 & 0x01;
        if(bit5_2 == 1) {
            Log.e(TAG, "printerStatus(): cutter lid opened");
            return STATUS_CUTTER_LID_OPENED;
        }
        int bit1_2 = status[1] & 0x01;

        Log.d(TAG, "printerStatus(): ok");
        return STATUS_OK;
    }

    /**
     * check printer status. The default implementation always reports ok.
     * @param status: byte array to indicate printer's status
     * @return integer to indicate which status the printer's in.
     * 0 means ok.
     */
    protected int printerStatus(byte [] status) {
        // Overrides steer printImage's poll loop: 0 proceeds to print, 1 polls again, and any
        // other value stops the loop, with a positive value aborting with -99.
        return 0;
    }

    /**
     * Sent even when closed; write returns -4 then.
     */
    public int rollBack() {
        byte[] buffer = new byte[5];
        buffer[0] = Ascii.DC2;
        buffer[1] = 0x5F;
        buffer[2] = 1;
        buffer[3] = 1;
        buffer[4] = 40;
        return writeBuffer(buffer);
    }

    /**
     * One in.read call fills a buffer of the requested size and is not repeated; an IOException
     * gives null, which ends read's loop.
     */
    byte[] readInput(int bytes) throws ScaleTimeoutException, IOException {
        byte[] buf = new byte[bytes];

        try {
            in.read(buf);
        } catch(IOException e) {
            e.printStackTrace();
            buf = null;
        }

        return buf;
    }

    /**
     * Carries the outcome of the writer thread back to sendOutput; both sides synchronize on the
     * instance.
     */
    class ReadWriteSignal {

        byte[] bytes;
        boolean done;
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
            ++tryCount;
        }

        public void resetTryCount() {
            tryCount = 0;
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

    /**
     * Runs out.write on a new thread and waits up to a length-based limit. Unless the write
     * finished, it throws ScaleTimeoutException, and the writer thread is not stopped and may
     * still finish later.
     */
    private boolean sendOutput(final byte[] bytes, final int offset, final int data_len) throws
            ScaleTimeoutException, IOException {
        boolean bResult = false;

        if (out == null)
            return bResult;

        int data_len_save = data_len;
        final ReadWriteSignal writeSignal = new ReadWriteSignal();

        // Write on a separate thread so a blocked port can be detected by timeout.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    out.write(bytes, offset, data_len);

                    synchronized(writeSignal) {
                        writeSignal.setDone(true);
                        writeSignal.resetTryCount();
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                    synchronized(writeSignal) {
                        writeSignal.incTryCount();
                    }
                }
            }
        });

        thread.start();

        // A 3-byte command allows 5300 ms, and a full 65536-byte block allows 6,558,600 ms.
        long timeout_value_in_ms = data_len_save * 100 + 5000;
        try {
            thread.join(timeout_value_in_ms);
        } catch(InterruptedException e) {
            e.printStackTrace();
            thread.interrupt();
            throw new ScaleTimeoutException();
        }

        synchronized(writeSignal) {
            // A failed write raises tryCount only to 1 and leaves done false, so a failure is
            // reported as a timeout too.
            if(!writeSignal.isDone() || writeSignal.getTryCount() >= 3)
                throw new ScaleTimeoutException();
            else
                bResult = writeSignal.isDone();
        }
        return bResult;
    }

    /**
     * Extends IOException, so write's and read's IOException handlers catch it and start a reopen.
     */
    class ScaleTimeoutException extends IOException {

    }

    /**
     * Keeps reopen threads from overlapping; a thread that cannot take it within 500 ms gives up.
     */
    private ReentrantLock reopenLock = new ReentrantLock();

    /**
     * Writers and readers are serialized separately; each waits at most 500 ms for its lock before
     * failing.
     */
    private ReentrantLock outLock = new ReentrantLock();

    private ReentrantLock inLock = new ReentrantLock();

    /**
     * Returns at once. The thread uses close(false) so that mbOpened survives, waits 1 s and calls
     * open(false), which does nothing after a forced close.
     */
    private void tryToReopenPrinter() {
        Log.d("ScaleDroid", "try to reopen printer");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(!reopenLock.tryLock(500, TimeUnit.MILLISECONDS))
                        return;

                    try {
                        close(false);
                        Thread.sleep(1000);
                        open(false);
                    } catch(Exception e) {
                        e.printStackTrace();
                    } finally {
                        reopenLock.unlock();
                    }
                } catch(InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void setPagingSize(int size) {
        // No check is made here; the value must be positive before printImage runs.
        mPagingSize = size;
    }
}
