/*
 * Contract between loaders and the locating engine: listeners come and go, each gets the cached
 * fix and later fixes, and the GPS update gaps can be tuned.
 */
package com.meituan.android.common.locate;

/**
 * Runs the locators while at least one listener is registered and hands each fix to the
 * listeners.
 */
public interface MasterLocator {

    /**
     * @param cacheOnly the listener only wants the last fix, so no locator is started for it
     * @param useGps whether the GPS locator should run for the listener
     */
    void addListener(LocationInfo.LocationInfoListener listener, boolean cacheOnly, boolean useGps);

    void removeListener(LocationInfo.LocationInfoListener listener);

    /**
     * Minimum time and distance between GPS updates.
     */
    void setGpsInfo(long gpsTimeGap, float gpsDistanceGap);
}
