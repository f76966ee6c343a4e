/*
 * Formats locating steps as text and writes them through LogUtils.d with a "logan" prefix.
 */
package com.meituan.android.common.locate.platform.logs;

import android.location.Location;

import com.meituan.android.common.locate.util.LogUtils;

/**
 * Trace of the locating steps; written to the SDK's debug log.
 */
public class LocateLogUtil {

    public static void log2Logan(String msg) {
        LogUtils.d("logan " + msg);
    }

    public static void logPoint2Logan(Location location, String from, String strategy) {
        // A null location is logged as "point null" instead of failing. The strategy part is added
        // only when the strategy is not null.
        if (location == null) {
            log2Logan(from + " point null");
            return;
        }
        log2Logan(from + " point " + location.getProvider() + " " + location.getLatitude() + ","
                + location.getLongitude() + " acc " + location.getAccuracy()
                + (strategy == null ? "" : " strategy " + strategy));
    }
}
