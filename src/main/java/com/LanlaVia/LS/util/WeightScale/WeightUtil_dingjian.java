package com.LanlaVia.LS.util.WeightScale;

import android.serialport.SerialPort;
import android.util.Log;

import com.LanlaVia.LS.device.DeviceInstance;
import com.LanlaVia.LS.util.StringConvert;
import com.example.mylibrary.utils.L;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Aclas (BY, Aclas) scale in streaming mode (weightmode "0"): the scale sends AB-protocol frames
 * unprompted, without the "<DB>" preamble the OS2X model needs. A frame runs from one "ab00"
 * header to the next, and the next header stays in the buffer as the start of the next frame.
 */
public class WeightUtil_dingjian extends DingJianOS2XScaleBase {

    /**
     * Package-private so that WeightUtil_stable_dingjian can extend it; everywhere else, use
     * getInstance.
     */
    WeightUtil_dingjian() {
    }

    public static WeightUtil_dingjian getInstance() {
        return WeightUtilHolder.instance;
    }

    /**
     * Holder class: the instance is made once, on the first getInstance(), even across threads.
     */
    private static class WeightUtilHolder {
        private static final WeightUtil_dingjian instance = new WeightUtil_dingjian();
    }

    @Override
    public void open(DeviceInstance device) {
        super.open(device);
        // A port that is already open is kept, and no second reader is started.
        if (mSerialPort == null) {
            try {
                mSerialPort = new SerialPort(new File(device.getPort()), Integer.parseInt(device.getBaudrate()), 0);
                mInputStream = mSerialPort.getInputStream();
                mOutputStream = mSerialPort.getOutputStream();
                // Runs before the reader starts, so anything written here reaches the scale before
                // the first read.
                onOpened();
                // The reader gets this stream and stops once mInputStream is replaced.
                new RecvThread(mInputStream).start();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "串口打开失败！");
            }
        }
    }

    /**
     * Called once the port is open, before reading starts.
     */
    protected void onOpened() throws IOException {
    }

    /**
     * One pass of the reader: reads what has arrived and cuts every complete frame from the hex
     * text.
     */
    protected void readOnce(InputStream in, byte[] buffer) throws IOException, InterruptedException {
        int size = in.read(buffer);
        if (size > 0) {
            onDataReceived(buffer, size);
        }
        // The pause lets more of a frame arrive before the next read.
        Thread.sleep(100);
    }

    private synchronized void onDataReceived(byte[] buffer, int size) {
        // Only the first size bytes are new; the rest of buffer is left over from earlier reads. A
        // 23-byte read gives 46 hex digits.
        stringBuffer.append(StringConvert.bytesToHexString(buffer).substring(0, size * 2));
        int beginIndex = headerIndex(0);
        if (beginIndex < 0) {
            // 100 hex digits without a header: report the unreadable placeholder and start over.
            if (stringBuffer.length() > 100) {
                stringBuffer.setLength(0);
                reportUnreadable();
            }
            return;
        }
        int endIndex;
        // Searching from beginIndex + 4 skips the current header. The last frame stays in the
        // buffer and is reported only when the following header arrives.
        while ((endIndex = headerIndex(beginIndex + 4)) > 0) {
            String frame = stringBuffer.substring(beginIndex, endIndex);
            // This also drops anything that came before the first header.
            stringBuffer.delete(0, endIndex);
            beginIndex = 0;
            // Frames of any other length are dropped without a report.
            if (frame.length() == 46 || frame.length() == 62) {
                report(frame);
            }
        }
    }

    /**
     * "ab00" at a byte boundary of the hex text, from index from on; -1 if none.
     */
    private int headerIndex(int from) {
        int i = stringBuffer.indexOf("ab00", from);
        // An odd index is a match that straddles two bytes. For example, the bytes 0A B0 0x give
        // "0ab00x", with "ab00" at index 1.
        while (i >= 0 && i % 2 != 0) {
            i = stringBuffer.indexOf("ab00", i + 1);
        }
        return i;
    }

    /**
     * Reports a 23-byte (46 hex digits) or 31-byte (62, with tare) AB frame: signed weight at hex
     * digits 34-41, tare at 46-49; an unstable status word reports "overflow". Reporting stops one
     * reading after the weight has held for stabletime ms.
     */
    protected void report(String frame) {
        if (listener == null) {
            return;
        }
        // Hex digits 34-41 are bytes 17-20 of the frame.
        os.setWeight(toValueString(frame.substring(34, 42)));
        if (frame.length() == 62) {
            os.setTareStatus("1");
            // Hex digits 46-49 are bytes 23-24, read as unsigned, e.g. "01f4" gives 500.
            os.setTare(String.valueOf(Integer.parseInt(frame.substring(46, 50), 16)));
        } else {
            os.setTareStatus("0");
            os.setTare("0");
        }
        if (!isStable(frame)) {
            os.setWeight("overflow");
        }
        isStable();
        boolean canWeight = isCall();
        cacheOs.setStable(os.getStable());
        // When isCall() is false, the listener gets null instead of the reading.
        listener.weight(canWeight ? os : null);
    }

    /**
     * Weight "404" with stable "2" marks a reply that could not be read.
     */
    protected void reportUnreadable() {
        if (listener != null) {
            os.setWeight("404");
            os.setTare("404");
            os.setTareStatus("0");
            os.setStable("2");
            listener.weight(os);
        }
    }

    /**
     * Reads from the stream it was started with, so a reader left from before a reopen ends with
     * its closed stream instead of reading the new one.
     */
    private class RecvThread extends Thread {
        private final InputStream in;

        RecvThread(InputStream in) {
            this.in = in;
        }

        @Override
        public void run() {
            // 64 bytes holds one whole 31-byte reply, which the polling subclass needs to get in a
            // single read.
            byte[] buffer = new byte[64];
            while (!isInterrupted() && in == mInputStream) {
                try {
                    readOnce(in, buffer);
                } catch (IndexOutOfBoundsException e) {
                    L.d(TAG, "数组越界");
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }
}
