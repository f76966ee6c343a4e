/*
 * Lazily created wrapper over the SDK's preferences. The instance is created only once the
 * settings can be opened; until then getInstance returns null without caching anything. Each
 * getter reads its key afresh, so a changed setting applies on the next call.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * How the Mt*Manager wrappers limit system calls: the level (0 none, 1 only the listed business
 * keys, 2 all), the listed keys, and per call the time (ms) a cached answer serves. Read from
 * the SDK's settings.
 */
public class ManagerConfig {

    private static volatile ManagerConfig sInstance;

    /**
     * The same SharedPreferences object that ConfigCenter hands out.
     */
    private final SharedPreferences sp;

    private ManagerConfig(SharedPreferences sp) {
        this.sp = sp;
    }

    /**
     * Null while the SDK has no context.
     */
    public static ManagerConfig getInstance(Context context) {
        if (sInstance == null) {
            SharedPreferences sp = ConfigCenter.getConfigSharePreference(context);
            // Returning before taking the lock means later calls retry once a context exists.
            if (sp == null) {
                return null;
            }
            synchronized (ManagerConfig.class) {
                if (sInstance == null) {
                    sInstance = new ManagerConfig(sp);
                }
            }
        }
        return sInstance;
    }

    public int getLevel() {
        // Defaults to 0, so with no setting no call is limited.
        return sp.getInt("mt_manager_level", 0);
    }

    public String getKey() {
        // The default "" means no business key is listed.
        return sp.getString("mt_manager_keys", "");
    }

    public long getGpsStatusInterval() {
        return sp.getLong("mt_manager_gps_status_interval", 1000L);
    }

    public long getLastKnownInterval() {
        return sp.getLong("mt_manager_last_known_interval", 1000L);
    }

    public long getScanResultsInterval() {
        // Example: with the default of 10 000, a scan-results query within 10 s of the previous
        // one may be answered from the cache.
        return sp.getLong("mt_manager_scan_results_interval", 10 * 1000L);
    }

    public long getConnectionInfoInterval() {
        return sp.getLong("mt_manager_connection_info_interval", 10 * 1000L);
    }

    public long getStartScanInterval() {
        return sp.getLong("mt_manager_start_scan_interval", 30 * 1000L);
    }

    public long getConfiguredNetworksInterval() {
        return sp.getLong("mt_manager_configured_networks_interval", 60 * 1000L);
    }
}
