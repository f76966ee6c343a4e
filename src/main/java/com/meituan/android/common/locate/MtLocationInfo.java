/*
 * Unlike LocationInfo it has no start time, and its location is always an MtLocation, so the
 * status code travels with it.
 */
package com.meituan.android.common.locate;

/**
 * The MtLocation form of LocationInfo.
 */
public class MtLocationInfo {

    public MtLocation location;
    public boolean isCachedLocation;
    public long locationGotTime;

    public MtLocationInfo(MtLocation location, boolean isCachedLocation, long locationGotTime) {
        this.location = location;
        this.isCachedLocation = isCachedLocation;
        this.locationGotTime = locationGotTime;
    }
}
