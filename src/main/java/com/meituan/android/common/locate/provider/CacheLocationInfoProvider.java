/*
 * Holds the latest GPS fix and the time it was obtained in static fields. The setter and getter
 * are synchronized on the class, so a reader always gets a location and time from the same call.
 */
package com.meituan.android.common.locate.provider;

import android.location.Location;
import android.net.wifi.ScanResult;

import java.util.List;

/**
 * 缓存GPS定位的位置和时间点
 */
public class CacheLocationInfoProvider {

    private static Location gpsCachedLocation;
    /**
     * -1 means no fix has been stored yet.
     */
    private static long gpsCachedLocationGotTime = -1;

    private static volatile List<CellInfo> loaderCellInfo;
    private static volatile List<ScanResult> loaderWifiInfo;

    public synchronized static void setLastGpsCachedLocation(Location gpsLocation, long time) {
        CacheLocationInfoProvider.gpsCachedLocation = gpsLocation;
        CacheLocationInfoProvider.gpsCachedLocationGotTime = time;
    }


    /**
     * Returns a new wrapper on every call; before the first set it holds a null location and time
     * -1.
     */
    public synchronized static CachelocationWrapper getGpsCachedLocationWrapper() {
        return new CachelocationWrapper(gpsCachedLocation, gpsCachedLocationGotTime);
    }
    public static class CachelocationWrapper {
        public Location cacheLocation;
        public long time;

        public CachelocationWrapper(Location cacheLocation, long time) {
            this.cacheLocation = cacheLocation;
            this.time = time;
        }
    }

}
