/*
 * Formats a message with String.format and passes it to the SDK Logger under a tag made of this
 * class's simple name, "_Client_" and the caller's tag, so tag "Net" logs as
 * AlipayIoTLogger_Client_Net.
 */
package com.alipay.iot.sdk.utils;

import com.alipay.iot.sdk.log.Logger;

public class AlipayIoTLogger {
  private static final String TAG = AlipayIoTLogger.class.getSimpleName();
  private static final boolean DEBUG_MANUAL = false;

  public static void d(String tag, String msg, Object... args) {
    // The message is always run through format, so a literal percent sign must be written as %%
    // even when no args are passed.
    msg = String.format(msg, args);
    Logger.d(TAG + "_Client_" + tag, msg);
  }

  public static void d(String msg, Object... args) {
  }

  public static void i(String tag, String msg, Object... args) {
    msg = String.format(msg, args);
    Logger.i(TAG + "_Client_" + tag, msg);
  }

  public static void i(String msg, Object... args) {
  }

  public static void e(String tag, String msg, Object... args) {
    msg = String.format(msg, args);
    Logger.e(TAG + "_Client_" + tag, msg);
  }

  public static void e(String msg, Object... args) {
    String.format(msg, args);
  }
}
