/*
 * An immutable pair of latitude and longitude in degrees. Geohash returns its cell centres in this
 * form and builds its neighbours from it.
 */
package com.meituan.android.common.locate.model;

public class Coordinate {

    private final double latitude;
    private final double longitude;

    public Coordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
