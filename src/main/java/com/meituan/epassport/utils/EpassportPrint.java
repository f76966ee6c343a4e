/*
 * Wraps android.util.Log so each call logs only while the public LOG_DEBUG flag is true, and it
 * starts false.
 */
package com.meituan.epassport.utils;

import android.util.Log;

public class EpassportPrint {
    /**
     * Can be changed at runtime; while it is false, errors that GsonUtil and BizPersistUtil catch
     * leave no log output.
     */
    public static boolean LOG_DEBUG = false;

    public static void v(String tag, String content) {
        if (LOG_DEBUG) {
            Log.v(tag, content);
        }
    }

    public static void i(String tag, String content) {
        if (LOG_DEBUG) {
            Log.i(tag, content);
        }
    }

    public static void d(String tag, String content) {
        if (LOG_DEBUG) {
            Log.d(tag, content);
        }
    }

    public static void w(String tag, String content) {
        if (LOG_DEBUG) {
            Log.w(tag, content);
        }
    }

    public static void e(String tag, String content) {
        if (LOG_DEBUG) {
            Log.e(tag, content);
        }
    }

    public static void w(String tag, String content, Throwable throwable) {
        if (LOG_DEBUG) {
            Log.w(tag, content, throwable);
        }
    }

    public static void e(String tag, String content, Throwable throwable) {
        if (LOG_DEBUG) {
            Log.e(tag, content, throwable);
        }
    }
}
