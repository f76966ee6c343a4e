/*
 * Base of all locators. start and stop guard a started flag so that onStart and onStop run once
 * per start and stop cycle. Subclasses report fixes through notifyLocatorMsg to the one listener
 * set.
 */
package com.meituan.android.common.locate.locator;

import com.meituan.android.common.locate.MtLocation;

/**
 * A source of fixes: the master locator starts and stops it and receives what it locates.
 */
public abstract class AbstractLocator {

    /**
     * Minimum time (ms) and distance (m) between GPS updates, set by the master locator.
     */
    protected long gpsMinTime = 1000L;
    protected float gpsMinDistance = 0f;

    private LocatorListener listener;
    private boolean started;

    public interface LocatorListener {
        void onLocatorMsg(AbstractLocator locator, MtLocation location);
    }

    public void setListener(LocatorListener listener) {
        this.listener = listener;
    }

    public void setGpsInfo(long minTime, float minDistance) {
        gpsMinTime = minTime;
        gpsMinDistance = minDistance;
    }

    /**
     * Returns -1 without calling onStart when the locator is already started. The flag is set
     * before onStart runs, so a start made from inside onStart on the same thread also returns -1.
     */
    public synchronized int start() {
        if (started) {
            return -1;
        }
        started = true;
        return onStart();
    }

    /**
     * Stopping a locator that is not started does nothing.
     */
    public synchronized void stop() {
        if (started) {
            started = false;
            onStop();
        }
    }

    public boolean isStarted() {
        return started;
    }

    protected void notifyLocatorMsg(MtLocation location) {
        // The listener is read once into a local, so a setListener(null) made between the check
        // and the call cannot turn it into a call on null.
        LocatorListener current = listener;
        if (current != null) {
            current.onLocatorMsg(this, location);
        }
    }

    /**
     * @return the type of the fixes this locator gives
     */
    protected abstract int onStart();

    protected abstract void onStop();
}
