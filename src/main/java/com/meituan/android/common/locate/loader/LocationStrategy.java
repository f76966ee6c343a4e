/*
 * adopt and goodEnough judge each fix, in both LocationInfo and MtLocationInfo form. The getters
 * give the strategy's name, its timeout and delivery interval, and the time and distance gaps for
 * GPS updates.
 */
package com.meituan.android.common.locate.loader;

import com.meituan.android.common.locate.LocationInfo;
import com.meituan.android.common.locate.MtLocationInfo;

/**
 * Decides which fixes a loader takes and how long it waits; times are in milliseconds.
 */
public interface LocationStrategy {

    boolean adopt(LocationInfo locationInfo);

    boolean adopt(MtLocationInfo locationInfo);

    boolean goodEnough(LocationInfo locationInfo);

    boolean goodEnough(MtLocationInfo locationInfo);

    String getName();

    long getLocationTimeout();

    long getDeliverInterval();

    long getGpsTimeGap();

    float getGpsDistanceGap();

    long getGpsFixFirstWait();
}
