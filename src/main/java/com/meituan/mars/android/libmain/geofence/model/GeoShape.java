/*
 * Base for fence shapes: containsLocation wraps an Android Location in a GeoPoint for contains,
 * and equals defers to each subclass's matchesShape.
 */
package com.meituan.mars.android.libmain.geofence.model;

import android.location.Location;

public abstract class GeoShape {

    //地理位置在该形状内
    public abstract boolean contains(GeoPoint location, boolean confirmByBss);

    public boolean containsLocation(Location location, boolean confirmByBss) {
        return contains(new GeoPoint(location), confirmByBss);
    }

    //判断形状是否合法
    public abstract boolean isValid();

    @Override
    public boolean equals(Object obj) {
        return matchesShape(obj);
    }

    protected abstract boolean matchesShape(Object obj);
}
