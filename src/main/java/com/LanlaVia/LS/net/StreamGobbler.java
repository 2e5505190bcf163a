/*
 * Drains one child-process stream on its own thread and logs each line with the type label in
 * front, for example "stderr>text". It stops when the stream ends.
 */
package com.LanlaVia.LS.net;

import com.example.mylibrary.utils.L;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 读空子进程的输出流（stdout/stderr）并写入日志，避免子进程因缓冲区写满而阻塞
 */
public class StreamGobbler extends Thread {

    private static final String TAG = "StreamGobbler";

    private final InputStream is;
    private final String type;

    public StreamGobbler(InputStream is, String type) {
        this.is = is;
        this.type = type;
    }

    @Override
    public void run() {
        // try-with-resources closes the stream at end of input and on a read error.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            String line;
            while ((line = reader.readLine()) != null) {
                L.d(TAG, type + ">" + line);
            }
        } catch (IOException e) {
            // A read error ends the thread after one error log, and the lines read before it stay
            // logged.
            L.e(TAG, type + ": " + e.getMessage());
        }
    }
}
