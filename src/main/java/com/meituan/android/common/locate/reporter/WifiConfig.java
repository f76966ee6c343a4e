/*
 * Fixed Wi-Fi scan schedule, shared through a lazily created singleton whose values never change.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;

/**
 * When Wi-Fi is scanned: the delay of the first scan and, from Android 9 on, the delays of the
 * following scans (the last one repeats).
 */
public class WifiConfig {

    private static volatile WifiConfig sInstance;

    private final long scanInterval = 15 * 1000L;
    /**
     * Example: scans come after 15 s, 15 s, 30 s, and then 60 s for every later scan.
     */
    private final long[] scanIntervalArr = {15 * 1000L, 15 * 1000L, 30 * 1000L, 60 * 1000L};

    private WifiConfig() {
    }

    public static WifiConfig getInstance(Context context) {
        if (sInstance == null) {
            synchronized (WifiConfig.class) {
                if (sInstance == null) {
                    sInstance = new WifiConfig();
                }
            }
        }
        return sInstance;
    }

    public long getScanInternel() {
        return scanInterval;
    }

    public long[] getScanInternelArr() {
        // A clone is returned, so a caller that edits its copy cannot change the shared schedule.
        return scanIntervalArr.clone();
    }

    /**
     * Whether the scans follow the Android 9 delays.
     */
    public boolean isNewWifiStrategy() {
        return true;
    }
}
