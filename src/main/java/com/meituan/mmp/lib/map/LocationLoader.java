/*
 * Contract only, with no implementation here: each startLocation call names its listener and
 * coordinate type, and stopLocation ends the updates.
 */
package com.meituan.mmp.lib.map;

/**
 * The app's location source for a map view: it sends locations in the given coordinate type to
 * the listener until stopped.
 */
public interface LocationLoader {

    void startLocation(MapLocationListener listener, String coordinateType);

    void stopLocation();
}
