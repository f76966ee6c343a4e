/*
 * Process-wide set of trigger throttle times in milliseconds, held in mutable public fields with
 * fixed defaults.
 */
package com.meituan.android.common.locate.reporter;

/**
 * Least time (ms) between two locates that the same kind of trigger may start.
 */
public class TriggerConfig {

    private static final TriggerConfig sInstance = new TriggerConfig();

    /**
     * By default a network change may trigger a locate every 5 s, and every other trigger every 10
     * s.
     */
    public long mNetworkTrigger = 5 * 1000L;
    public long mWifiScanNew = 10 * 1000L;
    public long mServiceStateThreshold = 10 * 1000L;
    public long mCellLocationThreshold = 10 * 1000L;
    public long mSingleChangeThreshold = 10 * 1000L;

    public static TriggerConfig getInstance() {
        return sInstance;
    }
}
