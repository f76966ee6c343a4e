/*
 * All output goes through d, which writes to logcat under one tag only while the static flag is
 * on; the other methods only format a throwable, a location or a scan list into one message for d.
 */
package com.meituan.android.common.locate.util;

import android.content.Context;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.util.Log;

import java.util.List;

/**
 * Debug log of the location SDK; off by default, so nothing is written until setLogEnable(true).
 */
public class LogUtils {

    private static final String TAG = "LocateSDK";

    /**
     * Static and shared by every caller, so enabling it anywhere turns logging on for the whole
     * process.
     */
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

    public static void log(Class<?> cls, Throwable tr) {
        d(cls.getSimpleName() + " " + Log.getStackTraceString(tr));
    }

    public static void showLocation(String prefix, Location location, Context context) {
        d(prefix + (location == null ? "null" : location.getProvider() + " " + location.getLatitude()
                + "," + location.getLongitude() + " acc " + location.getAccuracy()));
    }

    public static void showWifiListLog(String prefix, List<ScanResult> wifiList) {
        // Checked here and not only in d, so a long scan list is not joined into a string while
        // logging is off.
        if (!isLogEnable || wifiList == null) {
            return;
        }
        StringBuilder sb = new StringBuilder(prefix);
        for (ScanResult result : wifiList) {
            sb.append(' ').append(result.BSSID).append('/').append(result.level);
        }
        d(sb.toString());
    }
}
