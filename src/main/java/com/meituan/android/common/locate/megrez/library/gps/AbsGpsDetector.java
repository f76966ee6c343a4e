/*
 * Base for the GPS detectors. Subclasses report new fixes and signal gain or loss through the
 * protected notify methods, and each method passes the event to every registered
 * GpsStatusListener. The constructor adds an internal listener before any outside one can
 * register, and it keeps the latest fix. getInertLocationByGps turns that fix into an
 * InertialLocation with a heading and a motion type. Subclasses supply only the log tag.
 */
package com.meituan.android.common.locate.megrez.library.gps;

import android.location.Location;

import com.meituan.android.common.locate.megrez.library.model.InertialLocation;
import com.meituan.android.common.locate.megrez.library.utils.MegrezLogUtils;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbsGpsDetector {
    /**
     * Registered first, so on each new fix it stores the location before external listeners run;
     * it ignores gain and loss events.
     */
    private GpsStatusListener innerListener = new GpsStatusListener() {
        @Override
        public void onNewGpsLocationGot(Location location) {
            mLastGpsLocation = location;
        }

        @Override
        public void onGpsGot() {
        }

        @Override
        public void onGpsLost() {
        }
    };

    /**
     * Copy-on-write list: the notify loops iterate a snapshot, so a listener may add or remove
     * listeners during a callback without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<GpsStatusListener> mGpsListeners = new
            CopyOnWriteArrayList<GpsStatusListener>();

    AbsGpsDetector() {
        addInnerListener();
    }

    public void addGpsStatusListener(GpsStatusListener listener) {
        MegrezLogUtils.d(getTags() + "addGpsStatusListener");
        mGpsListeners.add(listener);
    }

    public void removeGpsStatusListener(GpsStatusListener listener) {
        MegrezLogUtils.d(getTags() + "removeGpsStatusListener");
        mGpsListeners.remove(listener);
    }

    protected void notifyNewGPSLocationGot(Location location) {
        MegrezLogUtils.d(getTags() + "notifyNewGPSLocationGot");
        for (GpsStatusListener listener : mGpsListeners) {
            listener.onNewGpsLocationGot(location);
        }
    }

    protected void notifyGpsSignalLost() {
        MegrezLogUtils.d(getTags() + "notifyGpsLost");
        for (GpsStatusListener listener : mGpsListeners) {
            listener.onGpsLost();
        }
    }

    protected void notifyGpsSignalGot() {
        MegrezLogUtils.d(getTags() + "notifyGpsSignalGot");
        for (GpsStatusListener listener : mGpsListeners) {
            listener.onGpsGot();
        }
    }

    private Location mLastGpsLocation;

    private void addInnerListener() {
        addGpsStatusListener(innerListener);
    }

    /**
     * Returns null when no fix has arrived, or when the fix's getTime() is more than 10 s behind
     * the wall clock; e.g. a fix stamped 12 s ago gives null. Otherwise the heading comes from the
     * bearing. Motion type is 1 for speeds below 8 (Location speeds are m/s) and 2 at or above.
     * Each is left unset when the fix lacks a bearing or a speed.
     */
    public InertialLocation getInertLocationByGps() {
        if (mLastGpsLocation == null) {
            return null;
        }

        if (System.currentTimeMillis() - mLastGpsLocation.getTime() > 10 * 1000L) {
            return null;
        }

        InertialLocation location = new InertialLocation();
        if (mLastGpsLocation.hasBearing()) {
            // 判断方向
            location.setInertHeadingFromGpsBearing(mLastGpsLocation.getBearing());
        }
        if (mLastGpsLocation.hasSpeed()) {
            // 判断是否移动
            if (mLastGpsLocation.getSpeed() < 8f) {
                location.setMotionType(1);
            } else {
                location.setMotionType(2);
            }
        }
        return location;
    }

    protected abstract String getTags();
}
