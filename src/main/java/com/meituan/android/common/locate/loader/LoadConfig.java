/*
 * Names the keys of a loader's settings and declares a store of strings for them. set puts a value
 * under one of these keys, and get reads it back.
 */
package com.meituan.android.common.locate.loader;

/**
 * Settings of one loader by name (locationTimeout, deliverInterval, gpsTimeGap, gpsDistanceGap,
 * gpsFixFirstWait, cacheValid, business_id); each value is a string.
 */
public interface LoadConfig {

    String LOCATION_TIMEOUT = "locationTimeout";
    String DELIVER_INTERVAL = "deliverInterval";
    String GPS_TIME_GAP = "gpsTimeGap";
    String GPS_DISTANCE_GAP = "gpsDistanceGap";
    String GPS_FIX_FIRST_WAIT = "gpsFixFirstWait";
    String CACHE_VALID = "cacheValid";
    String BUSINESS_ID = "business_id";

    void set(String key, String value);

    String get(String key);
}
