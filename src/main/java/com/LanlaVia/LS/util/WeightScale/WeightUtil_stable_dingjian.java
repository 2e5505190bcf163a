package com.LanlaVia.LS.util.WeightScale;

import com.LanlaVia.LS.util.StringConvert;
import com.example.mylibrary.utils.L;

import java.io.IOException;
import java.io.InputStream;

/**
 * Aclas (BY, Aclas) scale in polling mode (weightmode other than "0"): sends the mode frame once
 * opened and a weight request before every read; each read must be exactly one 23- or 31-byte AB
 * reply, anything else is reported as unreadable (404).
 */
public class WeightUtil_stable_dingjian extends WeightUtil_dingjian {

    private WeightUtil_stable_dingjian() {
    }

    public static WeightUtil_stable_dingjian getInstance() {
        return WeightUtilHolder.instance;
    }

    private static class WeightUtilHolder {
        private static final WeightUtil_stable_dingjian instance = new WeightUtil_stable_dingjian();
    }

    @Override
    protected void onOpened() throws IOException {
        // Sent once from onOpened, before the reader's first request.
        mOutputStream.write(StringConvert.hexStringToBytes2("AB00000000800100000000002C"));
        mOutputStream.flush();
    }

    @Override
    protected void readOnce(InputStream in, byte[] buffer) throws IOException, InterruptedException {
        // One request per pass, so each read should return exactly one reply.
        mOutputStream.write(StringConvert.hexStringToBytes2("AB00000000800200000000002D"));
        mOutputStream.flush();
        // Gives the scale 10 ms to answer. Unlike the streaming pass, there is no 100 ms pause
        // here.
        Thread.sleep(10);
        // If nothing is read, nothing is reported, and the next pass sends a new request.
        int size = readReply(in, buffer);
        if (size > 0) {
            // Only the first size bytes belong to this reply.
            String reply = StringConvert.bytesToHexString(buffer).substring(0, size * 2);
            L.d(TAG, reply);
            if (reply.length() == 46 || reply.length() == 62) {
                report(reply);
            } else {
                // A reply that is cut short, or that runs into another reply, lands here and
                // reports 404.
                reportUnreadable();
            }
        }
    }
}
