/*
 * Plain mutable carrier; the master locator builds one per fix, and a copy marked as cached for
 * each new listener.
 */
package com.meituan.android.common.locate;

import android.location.Location;

/**
 * A location handed from the master locator to its listeners: whether it comes from the cache,
 * and the elapsed-realtime when locating started and when the fix was got.
 */
public class LocationInfo {

    public Location location;
    public boolean isCachedLocation;
    public long locateStartTime;
    public long locationGotTime;

    public LocationInfo(Location location, boolean isCachedLocation, long locateStartTime, long locationGotTime) {
        this.location = location;
        this.isCachedLocation = isCachedLocation;
        this.locateStartTime = locateStartTime;
        this.locationGotTime = locationGotTime;
    }

    /**
     * MasterLocatorImpl never reads this return value; a listener keeps getting fixes until it is
     * removed.
     */
    public interface LocationInfoListener {
        /**
         * @return true while the listener still wants locations
         */
        boolean onLocationGot(LocationInfo locationInfo);
    }
}
