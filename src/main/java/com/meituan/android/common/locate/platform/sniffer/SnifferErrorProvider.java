/*
 * Collects failure text for sniffer reporting in one shared in-memory buffer and keeps a persisted
 * timestamp so that reports can be limited to one per 24 hours. Callers add messages through the
 * appendError overloads, read the accumulated text with getStoreError and empty it with clear.
 * isTimeIntervalOk reads the same preference key that recordTime writes, so the interval is
 * measured from the last recordTime call.
 */
package com.meituan.android.common.locate.platform.sniffer;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.common.locate.provider.ContextProvider;
import com.meituan.android.common.locate.reporter.ConfigCenter;

import java.util.HashMap;
import java.util.Map;

public class SnifferErrorProvider {
    /**
     * Shared by every caller of the class; only the synchronized methods touch it, and the
     * two-argument appendError and onRegeoFailed both route through the synchronized
     * single-argument appendError.
     */
    private static StringBuilder stringBuilder=new StringBuilder();

    /**
     * Failure reasons by code, as the sniffer reports name them.
     */
    public static final Map<Integer, String> failedMap = new HashMap<>();

    static {
        failedMap.put(1, "no_signal");
        failedMap.put(2, "build_exception");
        failedMap.put(8, "no_context");
        failedMap.put(9, "no_permission");
    }

    /**
     * add error message with its failure code
     */
    public static void appendError(String error, int code) {
        // Example: ("timeout", 3) becomes "timeout code:3", which is then stored as "
        // error:timeout code:3".
        appendError(error + " code:" + code);
    }

    public static void onRegeoFailed(String message) {
        appendError("regeo failed " + message);
    }
    /**
     * add error message
     * @param error :error message
     */
    public static synchronized void appendError(String error){
        if (TextUtils.isEmpty(error)) {
            return;
        }

        //避免一条错误上报爆内存
        if (error.length() > 2 * 1000) {
            return;
        }

        //避免多条错误导致内存过度占用
        if (stringBuilder.length() > 10 * 1000) {
            return;
        }

        stringBuilder.append(" error:" + error);
    }

    /**
     * clear error message
     */
    public static synchronized void clear() {
        stringBuilder.setLength(0);
        // setLength alone keeps the grown capacity; trimToSize releases it as well.
        stringBuilder.trimToSize();
    }

    /**
     * get error message
     *
     * @return error message
     */
    public static synchronized String getStoreError() {
        return stringBuilder.toString();
    }

    private static final String TIME_KEY = "last_sniffer_report_time";
    
    /**
     * write current time
     */
    public static void recordTime() {
        SharedPreferences preferences = ConfigCenter.getConfigSharePreference(ContextProvider.getContext());
        preferences.edit().putLong(TIME_KEY, System.currentTimeMillis()).apply();
    }

    /**
     * 是否可以上报（小于24小时不做上报）
     *
     * @return true canReport <br/> false not report
     */
    public static boolean isTimeIntervalOk() {
        SharedPreferences preferences = ConfigCenter.getConfigSharePreference(ContextProvider.getContext());
        long lastTime = preferences.getLong(TIME_KEY, 0);
        // 24*60*60*1000 is 86,400,000 ms and the comparison is strict. With no stored time the
        // default 0 makes the difference the full epoch time, so the first check returns true.
        return System.currentTimeMillis() - lastTime > 24 * 60 * 60 * 1000;
    }
}
