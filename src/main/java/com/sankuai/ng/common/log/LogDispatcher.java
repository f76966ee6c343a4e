/*
 * Static front for logging: every info, error and monitor overload fills in a default tag and a
 * null throwable where they are left out, and each ends in dispatch. dispatch hands the level, tag
 * and message to each LogSink held in the shared sinks map. Sinks are stored as values of a
 * concurrent map, so the order in which they are called is not fixed.
 */
package com.sankuai.ng.common.log;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 日志分发管理器
 */
public final class LogDispatcher {

    private static Map<String,LogSink> sinks = new ConcurrentHashMap<>();

    public static void info(String message) {
        info("StoreLog", message);
    }

    public static void info(String tag, String message) {
        info(tag, message, null);
    }

    public static void info(String tag, String message, Throwable throwable) {
        dispatch(LogLevel.INFO, tag, message, throwable);
    }

    public static void error(String message) {
        error("StoreLog", message);
    }

    /**
     * Resolves to info(String, Throwable), so it logs at ERROR with tag "StoreLog" and message
     * "StoreLog", and the throwable carries the detail.
     */
    public static void info(Throwable throwable) {
        info("StoreLog", throwable);
    }


    public static void error(String tag, String error) {
        error(tag, error, null);
    }

    // logged at error level under the default tag
    public static void info(String message, Throwable throwable) {
        error("StoreLog", message, throwable);
    }

    public static void error(String tag, String error, Throwable throwable) {
        dispatch(LogLevel.ERROR, tag, error, throwable);
    }

    public static void monitor(String message) {
        monitor("StoreLog", message);
    }

    public static void monitor(String tag, String message) {
        monitor(tag, message, null);
    }

    public static void monitor(String tag, String message, Throwable throwable) {
        dispatch(LogLevel.MONITOR, tag, message, throwable);
    }


    /**
     * Every caller passes exactly two varargs, the text and the throwable (possibly null), so each
     * sink always gets a two-element array.
     */
    private static void dispatch(LogLevel level, String tag, Object... message) {
        if (sinks != null){
            Iterator<LogSink> it = sinks.values().iterator();
            while (it.hasNext()){
                LogSink sink = it.next();
                sink.write(level, tag, message);
            }
        }
    }



}
