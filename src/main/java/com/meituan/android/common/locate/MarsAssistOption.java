/*
 * Carries the settings for an assisted location request: an interval, a mode and a provider type.
 * The mode and type are meant to be drawn from the string constants declared here, but the setters
 * store whatever they are given without checking it.
 */
package com.meituan.android.common.locate;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MarsAssistOption {
    public static final String LOCATE_TYPE_AMAP = "assist_type_amap";
    public static final String LOCATE_TYPE_TENCENT = "assist_type_tencent";
    public static final String LOCATE_TYPE_BAIDU = "assist_type_baidu";

    /**
     * 定位模式,可选的模式有高精度、省电和仅用传感器
     */
    public static final String LOCATION_ASSIST_MODE_BATTERY_SAVING = "assist_battery_saving";
    public static final String LOCATION_ASSIST_MODE_HIGH_ACCURACY = "assist_high_accuracy";
    public static final String LOCATION_ASSIST_MODE_ONLY_SENSOR = "only_sensor";

    /**
     * SOURCE retention means this marker is discarded at compile time, so it places no check on
     * values at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MarsAssistType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MarsAssistMode {
    }

    /**
     * Stays 0 until setInterval is called, while locationMode and locateType stay null until they
     * are set.
     */
    private long interval;
    private String locationMode;
    private String locateType;

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public String getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(String locationMode) {
        this.locationMode = locationMode;
    }

    public String getLocateType() {
        return locateType;
    }

    public void setLocateType(String locateType) {
        this.locateType = locateType;
    }
}
