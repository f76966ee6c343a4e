/*
 * Static logging helpers for the monitor. Debug text goes to the Android log only in debug builds,
 * while info, errors, exception stack traces and per-URL traffic sizes go to the network log with
 * fixed level numbers.
 */
package com.dianping.monitor;

import android.util.Log;

import com.dianping.networklog.LogConfig;
import com.dianping.networklog.NetLog;

import java.io.PrintWriter;
import java.io.StringWriter;

import unnamed.BuildConfig;

public class MonitorLogger {


  public static void logDebug(String message) {
    if (BuildConfig.DEBUG) {
      Log.i("BaseMonitorService", message);
    }
  }

  public static void logNetworkInfo(String message) {
    LogConfig.log(message, 5);
  }

  public static void logNetworkError(String message) {
    LogConfig.log(message, 1);
  }

  /**
   * A null throwable is still logged, as an empty string.
   */
  public static void logException(Throwable e) {
    if (BuildConfig.DEBUG && e != null)
      e.printStackTrace();

    LogConfig.log(stackTraceToString(e), 1);
  }

  public static void logTiming(String url, long sendSize, long receivedSize) {
    NetLog.logTraffic(url, 5, sendSize, receivedSize);
  }


  /**
   * Returns an empty string for null, or if printing the trace fails.
   */
  public static String stackTraceToString(Throwable throwable) {
    if (throwable == null)
      return "";

    StringWriter stringWriter = new StringWriter();
    PrintWriter printWriter = new PrintWriter(stringWriter);

    try {
      throwable.printStackTrace(printWriter);
      printWriter.flush();
      return stringWriter.toString();
    } catch (Throwable e) {
      return "";
    } finally {
      printWriter.close();
    }
  }

}
