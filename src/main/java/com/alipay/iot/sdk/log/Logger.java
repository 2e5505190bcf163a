/*
 * Forwards tagged messages to a native logger through one static method per severity. Each method
 * passes the ordinal of its LogLevel constant as the numeric level.
 */
package com.alipay.iot.sdk.log;

public class Logger {

    /**
     * Declaration order matters: the ordinals 0 (verbose) through 5 (fatal) are the level numbers
     * sent to native code, so reordering the constants changes them.
     */
    enum LogLevel {
        LOC_LOG_LVL_VBS,
        LOC_LOG_LVL_DBG,
        LOC_LOG_LVL_INF,
        LOC_LOG_LVL_WRN,
        LOC_LOG_LVL_ERR,
        LOC_LOG_LVL_FTL,
    }

    public static void v(String tag, String msg) {
        nativeLog(tag, LogLevel.LOC_LOG_LVL_VBS.ordinal(), msg);
    }

    public static void d(String tag, String msg) {
        nativeLog(tag, LogLevel.LOC_LOG_LVL_DBG.ordinal(), msg);
    }

    public static void i(String tag, String msg) {
        nativeLog(tag, LogLevel.LOC_LOG_LVL_INF.ordinal(), msg);
    }

    public static void w(String tag, String msg) {
        nativeLog(tag, LogLevel.LOC_LOG_LVL_WRN.ordinal(), msg);
    }

    public static void e(String tag, String msg) {
        nativeLog(tag, LogLevel.LOC_LOG_LVL_ERR.ordinal(), msg);
    }

    public static void f(String tag, String msg) {
        nativeLog(tag, LogLevel.LOC_LOG_LVL_FTL.ordinal(), msg);
    }

    private static native void nativeLog(String tag, int level, String msg);
}
