/*
 * Holds the timing and GPS settings shared by all strategies, with defaults of a 30 s timeout, a 5
 * s delivery interval, 1 s and 10 m GPS gaps, no first-fix wait and a 30 s cache lifetime.
 * applyConfig reads named string values from a LoadConfig and parses them, and the getters hand
 * the results to the loader. The default adopt and goodEnough accept every fix and never call one
 * good enough, for subclasses to narrow.
 */
package com.meituan.android.common.locate.loader;

import com.meituan.android.common.locate.LocationInfo;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MtLocationInfo;
import com.meituan.android.common.locate.util.LogUtils;

/**
 * Defaults of every strategy; a LoadConfig given to the loader overrides them by name.
 */
public abstract class BaseLocationStrategy implements LocationStrategy {

    /**
     * Fixed at construction by each subclass.
     */
    protected final LocationLoaderFactory.LoadStrategy loadStrategy;

    /**
     * Milliseconds, like every time field here: 30 * 1000L is 30 s.
     */
    protected long locationTimeout = 30 * 1000L;
    protected long deliverInterval = 5 * 1000L;
    protected long gpsTimeGap = 1000L;
    protected float gpsDistanceGap = 10.0f;
    protected long gpsFixFirstWait = 0L;
    /**
     * How long a cached fix stays good, and a cached "mark" fix.
     */
    protected long cacheValid = 30 * 1000L;
    /**
     * applyConfig never sets this, so only a subclass can change it.
     */
    protected long markValid = 5 * 60 * 1000L;
    /**
     * applyConfig sets neither this nor the bearing flag, and no getter here returns them.
     */
    protected boolean isNeedGps = true;
    protected boolean isGearsResultNeedBearingForce = false;
    /**
     * Default label kept when the config gives no business id.
     */
    private String businessId = "unKnown";

    protected BaseLocationStrategy(LocationLoaderFactory.LoadStrategy loadStrategy) {
        this.loadStrategy = loadStrategy;
    }

    /**
     * A value that is not a number leaves the default.
     */
    public void applyConfig(LoadConfig config) {
        if (config == null) {
            return;
        }
        // Fields are assigned in order, so a bad value stops the rest: values parsed before it are
        // kept and those after it stay as they were. Example: a timeout of "20000" and a GPS time
        // gap of "abc" set locationTimeout to 20000 and take the deliver interval from the config,
        // but leave gpsTimeGap, gpsFixFirstWait, cacheValid and gpsDistanceGap unchanged.
        try {
            locationTimeout = longOf(config, LoadConfig.LOCATION_TIMEOUT, locationTimeout);
            deliverInterval = longOf(config, LoadConfig.DELIVER_INTERVAL, deliverInterval);
            gpsTimeGap = longOf(config, LoadConfig.GPS_TIME_GAP, gpsTimeGap);
            gpsFixFirstWait = longOf(config, LoadConfig.GPS_FIX_FIRST_WAIT, gpsFixFirstWait);
            cacheValid = longOf(config, LoadConfig.CACHE_VALID, cacheValid);
            String distance = config.get(LoadConfig.GPS_DISTANCE_GAP);
            if (distance != null) {
                // Float parsing allows decimals such as "5.5"; a missing value leaves the 10 m
                // default.
                gpsDistanceGap = Float.parseFloat(distance);
            }
        } catch (NumberFormatException e) {
            LogUtils.log(e);
        }
        // Read after the try, so the business id is set even when a number failed to parse.
        if (config.get(LoadConfig.BUSINESS_ID) != null) {
            businessId = config.get(LoadConfig.BUSINESS_ID);
        }
    }

    private static long longOf(LoadConfig config, String key, long defaultValue) {
        String value = config.get(key);
        // Long.parseLong rejects decimals and spaces, so "1000.0" or " 1000" throws.
        return value == null ? defaultValue : Long.parseLong(value);
    }

    public String getBusinessId() {
        return businessId;
    }

    @Override
    public boolean adopt(MtLocationInfo locationInfo) {
        return true;
    }

    @Override
    public boolean goodEnough(LocationInfo locationInfo) {
        return false;
    }

    @Override
    public boolean goodEnough(MtLocationInfo locationInfo) {
        return false;
    }

    @Override
    public long getLocationTimeout() {
        return locationTimeout;
    }

    @Override
    public long getDeliverInterval() {
        return deliverInterval;
    }

    @Override
    public long getGpsTimeGap() {
        return gpsTimeGap;
    }

    @Override
    public float getGpsDistanceGap() {
        return gpsDistanceGap;
    }

    @Override
    public long getGpsFixFirstWait() {
        return gpsFixFirstWait;
    }
}
