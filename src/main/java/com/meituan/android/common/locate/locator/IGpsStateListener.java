/*
 * Callbacks for GPS state: refreshed GPS status info, a fix obtained, and GPS being switched on or
 * off.
 */
package com.meituan.android.common.locate.locator;

import android.location.Location;

import com.meituan.android.common.locate.provider.GpsInfo;

public interface IGpsStateListener {

    void onGpsInfoRefresh(GpsInfo gpsInfo);

    void onGpsResultGot(Location location);

    void onGpsEnable();

    void onGpsDisable();
}
