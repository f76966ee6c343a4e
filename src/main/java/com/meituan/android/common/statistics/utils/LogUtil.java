/*
 * Wraps android.util.Log behind one on/off switch: each level method turns its message into a
 * string and hands it to log, which writes only while the switch is on and picks the Log call from
 * the level and the fixed LOG_TYPE filter.
 */
package com.meituan.android.common.statistics.utils;

import android.util.Log;

public class LogUtil {

    /**
     * Starts true only if the literal ends in -SNAPSHOT; this one does not, so logging stays off
     * until enable(true).
     */
    private static boolean LOG_SWITCH = "4.32.11.14".endsWith("-SNAPSHOT");

    public static void enable(boolean b) {
        LOG_SWITCH = b;
    }

    public static boolean isLogEnabled() {
        return LOG_SWITCH;
    }

    private static char LOG_TYPE = 'v';

    public static void w(String tag, Object msg, Throwable throwable) { // 警告信息
        log(tag, msg.toString(), 'w', throwable);
    }

    public static void e(String tag, Object msg, Throwable throwable) { // 错误信息
        log(tag, msg.toString(), 'e', throwable);
    }

    public static void d(String tag, Object msg) {// 调试信息
        log(tag, msg.toString(), 'd', null);
    }

    public static void i(String tag, Object msg) {// 信息
        if (null == tag || null == msg) {
            return;
        }
        // Only this method checks for null; w, e, d and v throw NullPointerException on a null
        // msg.
        log(tag, msg.toString(), 'i', null);
    }

    public static void v(String tag, Object msg) {// 详细信息
        log(tag, msg.toString(), 'v', null);
    }

    /**
     * Debug模式
     */

    public static void printDebugInfo(String tag, String... format) {
        d(tag, format);
    }

    private static void log(String tag, String msg, char level, Throwable throwable) {
        if (LOG_SWITCH) {
            // With LOG_TYPE 'v', each of the four levels reaches its own branch; any other level
            // char falls through to Log.v.
            if ('e' == level && ('e' == LOG_TYPE || 'v' == LOG_TYPE)) { // 输出错误信息
                Log.e(tag, msg, throwable);
            } else if ('w' == level && ('w' == LOG_TYPE || 'v' == LOG_TYPE)) {
                Log.w(tag, msg, throwable);
            } else if ('d' == level && ('d' == LOG_TYPE || 'v' == LOG_TYPE)) {
                Log.d(tag, msg);
            } else if ('i' == level && ('d' == LOG_TYPE || 'v' == LOG_TYPE)) {
                Log.i(tag, msg);
            } else {
                Log.v(tag, msg);
            }
        }
    }

}
