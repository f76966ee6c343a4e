/*
 * Helpers to check a start location for inertial tracking and to map between a 0..360 bearing and
 * a -180..180 heading.
 */
package com.meituan.android.common.locate.megrez.library.utils;

import android.location.Location;

public class Utils {

    /**
     * Rejects a null location, a location with either coordinate exactly 0, or one with no
     * bearing.
     */
    public static boolean isValidInertStartLocation(Location startLocation) {
        return startLocation != null &&
                startLocation.getLatitude() != 0 &&
                startLocation.getLongitude() != 0 &&
                startLocation.hasBearing();
    }

    /**
     * For example, a bearing of 270 gives -90, and 180 gives -180.
     */
    public static float convertBearing2MegrezHeading(float bearing) {
        // bearing is 0~360, megrez heading is -180~180
        return bearing < 180.f ? bearing : -(360.f - bearing);
    }

    /**
     * Reverses the other conversion: -90 gives 270 and -180 gives 180, so a value survives a round
     * trip.
     */
    public static float convertMegrezHeading2Bearing(float megrezHeading) {
        // megrez heading is -180~180, bearing is 0~360
        return megrezHeading < 0.f ? (360.f + megrezHeading) : megrezHeading;
    }
}
