/*
 * Replaces the process-wide uncaught exception handler with a singleton that first logs the crash
 * and writes it to a file, then passes the exception to the handler that was installed before.
 * init must be called once with a context before crashes can be recorded, because saveCrashLog
 * reads the app version through that context.
 */
package com.LanlaVia.LS.application;

import android.content.Context;

import com.example.mylibrary.utils.AppUtil;
import com.example.mylibrary.utils.FileUtil;
import com.example.mylibrary.utils.L;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局异常捕获：崩溃信息写入日志目录（随日志一起上传），再交给系统默认的处理器结束进程
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static final CrashHandler instance = new CrashHandler();

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        // The previous handler is saved before installing this one, so the chain continues after
        // logging instead of stopping here.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        L.e(TAG, "uncaughtException in " + thread.getName() + ": " + ex);
        // Written before the default handler runs, since that handler may end the process.
        saveCrashLog(thread, ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            // Only reached when there was no earlier handler; the trace is printed instead.
            ex.printStackTrace();
        }
    }

    /**
     * 崩溃日志：时间、应用版本、线程和堆栈，写在进程结束前
     */
    private void saveCrashLog(Thread thread, Throwable ex) {
        // The hyphen-only pattern keeps the timestamp usable in a file name.
        String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date());
        // try-with-resources closes the writer, flushing the text before the process can exit.
        try (PrintWriter writer = new PrintWriter(new FileWriter(FileUtil.getLogFileDir() + "crash-" + time + ".log"))) {
            writer.println("time: " + time);
            writer.println("version: " + AppUtil.getCurrentVersion(mContext));
            writer.println("thread: " + thread.getName());
            ex.printStackTrace(writer);
        } catch (Exception e) {
            L.e(TAG, "保存崩溃日志失败：" + e.getMessage());
        }
    }
}
