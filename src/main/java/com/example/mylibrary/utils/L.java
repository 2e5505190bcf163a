/*
 * Log calls timestamp their line and queue it only once printing has started; one daemon thread
 * drains the queue into the day's file, so callers never write the file. Earlier lines reach only
 * logcat.
 */
package com.example.mylibrary.utils;

import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The app's logger: to logcat while isDebug is set, and, once startOpenLogPrintThread ran, to one
 * file a day in FileUtil.getLogFileDir() (the files uploadUserLogsAndDB zips).
 */
public class L {

    private static final String TAG = "L";

    public static boolean isDebug = false;

    /**
     * Unbounded queue handing lines from any logging thread to the writer thread.
     */
    private static final BlockingQueue<String> lines = new LinkedBlockingQueue<>();

    /**
     * Volatile, so logging threads see it set without taking the class lock.
     */
    private static volatile boolean printing = false;

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            // String.valueOf turns a null msg into "null", which Log would reject.
            Log.d(tag, String.valueOf(msg));
        }
        queue("D", tag, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
        queue("I", tag, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, String.valueOf(msg));
        }
        queue("E", tag, msg);
    }

    private static void queue(String level, String tag, String msg) {
        if (printing) {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
            lines.offer(time + " " + level + "/" + tag + ": " + msg + "\n");
        }
    }

    /**
     * Starts the thread that appends the logged lines to the day's log file.
     */
    public static synchronized void startOpenLogPrintThread() {
        // Repeat calls return here, so only one writer thread ever runs.
        if (printing) {
            return;
        }
        printing = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        // Blocks until a line arrives.
                        String line = lines.take();
                        // The day is fixed per batch, so a batch spanning midnight goes to the
                        // earlier day's file.
                        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                        try (Writer writer = new FileWriter(FileUtil.getLogFileDir() + day + ".log", true)) {
                            writer.write(line);
                            String next;
                            // Drains lines queued meanwhile into the same open file.
                            while ((next = lines.poll()) != null) {
                                writer.write(next);
                            }
                        }
                    } catch (InterruptedException e) {
                        return;
                    } catch (IOException e) {
                        // A failed batch is skipped and the loop waits for the next line.
                        Log.e(TAG, "log file: " + e.getMessage());
                    }
                }
            }
        }, "LogPrintThread");
        // Daemon, so the endless loop never keeps the process alive.
        thread.setDaemon(true);
        thread.start();
    }
}
