/*
 * Android log wrappers that prefix every tag with "xpush::"; log writes at debug level and info at
 * info level.
 */
package com.sankuai.erp.xpush.util;

import android.util.Log;

/**
 * Push log lines, all under the "xpush" prefix.
 */
public class LogUtil {

    public static void log(String tag, String msg) {
        Log.d("xpush::" + tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i("xpush::" + tag, msg);
    }
}
