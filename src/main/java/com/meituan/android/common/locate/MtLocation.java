/*
 * The copy constructors keep the status: wrapping an MtLocation carries its code over, while a
 * plain Location counts as a fix with code 0.
 */
package com.meituan.android.common.locate;

import android.location.Location;

/**
 * A location result of the SDK: a Location with the status code of the locate that produced it;
 * 0 is a fix, any other code names why there is none (its coordinates are then not valid).
 */
public class MtLocation extends Location {

    private int statusCode;

    /**
     * Coordinates start at Location's defaults, so this form suits a result that carries only a
     * status.
     */
    public MtLocation(String provider, int statusCode) {
        super(provider);
        this.statusCode = statusCode;
    }

    public MtLocation(Location location, int statusCode) {
        // super(location) copies the given location's fields, so later changes to that object do
        // not show here.
        super(location);
        this.statusCode = statusCode;
    }

    public MtLocation(Location location) {
        this(location, location instanceof MtLocation ? ((MtLocation) location).statusCode : 0);
    }

    public int getStatusCode() {
        return statusCode;
    }
}
