/*
 * Static debug logging gate. Messages reach logcat and any registered handler only after logging
 * has been enabled. Throwables are turned into their stack-trace text and sent down the same path.
 */
package com.meituan.android.common.locate.megrez.library.utils;

import android.util.Log;

public class MegrezLogUtils {

    public interface LogHandler {
        void onGotNewLog(String log);
    }

    private static final String TAG = "MegrezLogUtils ";

    private static boolean isLogEnable = false;
    private static LogHandler sLogHandler = null;

    public static void setLogEnable(boolean enableLog) {
        isLogEnable = enableLog;
    }

    public static boolean isLogEnable() {
        return isLogEnable;
    }

    public static void d(String msg) {
        if (!isLogEnable) {
            return;
        }

        Log.d(TAG, msg);
        // With no handler registered, messages go only to logcat.
        if (sLogHandler != null) {
            sLogHandler.onGotNewLog(msg);
        }
    }

    public static void log(Throwable tr) {
        d(Log.getStackTraceString(tr));
    }

    public static void setLogHandler(LogHandler logHandler) {
        sLogHandler = logHandler;
    }
}
