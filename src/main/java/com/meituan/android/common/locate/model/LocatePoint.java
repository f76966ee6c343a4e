/*
 * An immutable record of one located point: the time, the coordinates and the accuracy as public
 * final fields. GpsPoint adds nothing but marks, by its type, that the point is a raw GPS fix.
 */
package com.meituan.android.common.locate.model;

/**
 * A point the SDK located, kept by LocatePointController.
 */
public class LocatePoint {

    public final long time;
    public final double latitude;
    public final double longitude;
    public final float accuracy;

    public LocatePoint(long time, double latitude, double longitude, float accuracy) {
        this.time = time;
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
    }

    /**
     * A raw GPS fix.
     */
    public static class GpsPoint extends LocatePoint {
        public GpsPoint(long time, double latitude, double longitude, float accuracy) {
            super(time, latitude, longitude, accuracy);
        }
    }
}
