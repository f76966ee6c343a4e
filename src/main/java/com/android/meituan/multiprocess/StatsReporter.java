/*
 * Reports usage events from the multiprocess layer. reportEvent packs the class name, extra text
 * and time into a string map and hands it to a single listener, echoing it to the debug log. log
 * writes debug lines tagged with the process and thread names.
 */
package com.android.meituan.multiprocess;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 多进程使用埋点
 */
public class StatsReporter {

    private static JsonSerializable listener;

    /**
     * A null argument is ignored, so the last non-null listener stays in place.
     */
    static void setListener(JsonSerializable listener) {
        if (listener != null) {
            StatsReporter.listener = listener;
        }
    }

    public static void log(String msg){
        if(MultiProcessConfig.isDebug()){
            // Resolving the process name queries the system on every call, and happens only in
            // debug mode.
            Log.d("MultiProcess", msg + " " + ProcessUtils2.getCurrentProcessName() + "  " + Thread.currentThread().getName());
        }
    }

    static void reportEvent(String type, Class clss, String exp, long time) {
        Map<String, String> values = new HashMap<>();
        // Keys are added only when present, so a map may hold only "time".
        if (clss != null) {
            values.put("clazz", clss.getName());
        }
        if (!TextUtils.isEmpty(exp)) {
            values.put("extra", exp);
        }

        values.put("time", String.valueOf(time));
        dispatchEvent(type, values);
    }

    static void dispatchEvent(String type, Map<String, String> values) {
        // Without a listener, events reach only the debug log, and only when debug is on.
        if (listener != null) {
            listener.onEvent(type, values);
        }
        if(MultiProcessConfig.isDebug()){
            Log.d("MultiProcess", type + " values:" + values.toString());
        }
    }
}
