/*
 * One callback carries both results and errors, so a receiver checks type first to know which
 * argument applies.
 */
package com.meituan.mmp.lib.map;

import android.location.Location;

/**
 * Hears the locations a LocationLoader finds; type 0 is a location, any other type an error.
 */
public interface MapLocationListener {

    void updateLocation(int type, Location location, String errorMessage);
}
