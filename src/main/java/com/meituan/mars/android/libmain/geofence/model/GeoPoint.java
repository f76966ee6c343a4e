/*
 * An immutable coordinate pair with an accuracy, built from raw degrees or from an Android
 * Location. getX and getY return the same values as getLongitude and getLatitude.
 */
package com.meituan.mars.android.libmain.geofence.model;

import android.location.Location;

/**
 * A point of a fence or a located point: x is the longitude, y the latitude.
 */
public class GeoPoint {

    private final double latitude;
    private final double longitude;
    private final float accuracy;

    public GeoPoint(double latitude, double longitude) {
        // Points built from plain coordinates get accuracy 0.
        this(latitude, longitude, 0f);
    }

    public GeoPoint(Location location) {
        this(location.getLatitude(), location.getLongitude(), location.getAccuracy());
    }

    private GeoPoint(double latitude, double longitude, float accuracy) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getX() {
        return longitude;
    }

    public double getY() {
        return latitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof GeoPoint)) {
            return false;
        }
        GeoPoint other = (GeoPoint) obj;
        // Accuracy is left out of equality, so a located point equals a fence point at the same
        // coordinates. Double.compare makes NaN equal to NaN and 0.0 unequal to -0.0.
        return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0;
    }

    @Override
    public int hashCode() {
        // Built from the same two Double values that equals compares, so equal points hash alike.
        return Double.valueOf(latitude).hashCode() * 31 + Double.valueOf(longitude).hashCode();
    }
}
