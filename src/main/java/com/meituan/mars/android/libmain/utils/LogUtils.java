/*
 * Static debug logging gated by one process-wide flag that starts off. log(Throwable) sends the
 * stack trace through d, so it is silenced in the same way.
 */
package com.meituan.mars.android.libmain.utils;

import android.util.Log;

/**
 * Debug log of the mars location library; off until setLogEnable(true).
 */
public class LogUtils {

    private static final String TAG = "MarsLocate";

    private static boolean isLogEnable = false;

    public static void setLogEnable(boolean enableLog) {
        isLogEnable = enableLog;
    }

    public static void d(String msg) {
        if (isLogEnable) {
            Log.d(TAG, msg);
        }
    }

    public static void log(Throwable tr) {
        d(Log.getStackTraceString(tr));
    }
}
