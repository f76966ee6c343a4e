/*
 * Two fix sources feed one dispatch: the system locator calls onLocatorMsg, and the fast locator's
 * results arrive through notifyLocation. dispatch stores any correct fix as the cache and calls
 * every listener, catching their throws so one listener cannot stop the others. This object's
 * monitor guards the start and stop decisions and the triggered flag, while the copy-on-write
 * lists let dispatch walk the listeners without it. The system locator runs while gpsListeners is
 * non-empty or a trigger's one-shot locate still waits for a correct fix.
 */
package com.meituan.android.common.locate;

import android.content.Context;
import android.location.LocationManager;
import android.os.SystemClock;

import com.meituan.android.common.locate.controller.GeoController;
import com.meituan.android.common.locate.locator.AbstractLocator;
import com.meituan.android.common.locate.locator.FullSpeedLocator;
import com.meituan.android.common.locate.locator.SystemLocatorV3;
import com.meituan.android.common.locate.locator.trigger.TriggerManager;
import com.meituan.android.common.locate.provider.ContextProvider;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs the system (GPS and network) locator while a listener that wants GPS is registered, or
 * until the next fix when a trigger (the auto-locate interval, a network or cell change) calls for
 * one, keeps the last good fix as the cache handed to each new listener, and passes every fix, its
 * own and the fast locator's, to all listeners.
 */
public class MasterLocatorImpl implements MasterLocator, AbstractLocator.LocatorListener {

    /**
     * Built once for the GPS provider; starts and stops go through the synchronized methods and
     * block.
     */
    private final SystemLocatorV3 systemLocator;
    /**
     * Every registered listener, GPS or not; copy-on-write so dispatch iterates without the lock
     * and a listener may remove itself during a dispatch.
     */
    private final CopyOnWriteArrayList<LocationInfo.LocationInfoListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * The listeners that asked for GPS; removeListener stops the system locator whenever this is
     * empty after a removal.
     */
    private final CopyOnWriteArrayList<LocationInfo.LocationInfoListener> gpsListeners = new CopyOnWriteArrayList<>();
    /**
     * Only fixes passing LocationUtils.locCorrect land here; volatile because dispatch writes it
     * without the lock.
     */
    private volatile LocationInfo cachedLocationInfo;
    private volatile FullSpeedLocator.LocationEventHub fastLocatorHub;
    /**
     * Elapsed realtime of the latest start, stamped on every system fix until the next start.
     */
    private long locateStartTime;
    /**
     * Set by a trigger's start and cleared at the first correct fix, which then stops the locator
     * if no GPS listener remains.
     */
    private boolean triggered;

    public MasterLocatorImpl(Context context) {
        ContextProvider.init(context);
        systemLocator = new SystemLocatorV3(context, LocationManager.GPS_PROVIDER);
        // Fixes from the system locator come back through onLocatorMsg.
        systemLocator.setListener(this);
        // Both trigger kinds do the same one-shot locate; the manager is not kept, so it is never
        // stopped from here.
        new TriggerManager(context, new TriggerManager.TriggerBridge() {
            @Override
            public void onTimeout() {
                locateOnce();
            }

            @Override
            public void onSignalChange() {
                locateOnce();
            }
        }).start();
    }

    /**
     * A trigger's locate: when no one is locating, the system locator runs until its next fix.
     */
    private synchronized void locateOnce() {
        // When GPS listeners already keep it running, a trigger does nothing and triggered stays
        // false, so their fixes never stop it.
        if (!systemLocator.isStarted()) {
            triggered = true;
            locateStartTime = SystemClock.elapsedRealtime();
            systemLocator.start();
        }
    }

    @Override
    public synchronized void addListener(LocationInfo.LocationInfoListener listener, boolean cacheOnly, boolean useGps) {
        // A repeated add is ignored entirely: the listener gets no second cached fix and is not
        // added to gpsListeners even if the flags differ.
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        // Read once into a local so the volatile field cannot change between the null check and
        // its use.
        LocationInfo cache = cachedLocationInfo;
        if (cache != null) {
            // A new object marked as cached, with the original times, so the stored info itself is
            // not changed; the call runs under the lock.
            listener.onLocationGot(new LocationInfo(cache.location, true, cache.locateStartTime, cache.locationGotTime));
        }
        // cacheOnly wins over useGps: such a listener still gets later fixes but never starts the
        // locator.
        if (!cacheOnly && useGps) {
            gpsListeners.add(listener);
            // If a trigger already started it, the locator keeps running with the trigger's start
            // time and triggered stays set; the trigger's first correct fix then finds a GPS
            // listener and does not stop it.
            if (!systemLocator.isStarted()) {
                locateStartTime = SystemClock.elapsedRealtime();
                systemLocator.start();
            }
        }
    }

    @Override
    public synchronized void removeListener(LocationInfo.LocationInfoListener listener) {
        listeners.remove(listener);
        gpsListeners.remove(listener);
        // Also true when the removed listener was never a GPS one, so removing any listener stops
        // the locator once no GPS listener is left, a pending triggered locate included.
        if (gpsListeners.isEmpty()) {
            systemLocator.stop();
        }
    }

    /**
     * Applies from the next start of the system locator.
     */
    @Override
    public void setGpsInfo(long gpsTimeGap, float gpsDistanceGap) {
        systemLocator.setGpsInfo(gpsTimeGap, gpsDistanceGap);
    }

    @Override
    public void onLocatorMsg(AbstractLocator locator, MtLocation location) {
        // Every system fix, correct or not, reaches the listeners first, and outside the lock so
        // listener code never runs while holding it.
        dispatch(new LocationInfo(location, false, locateStartTime, SystemClock.elapsedRealtime()));
        synchronized (this) {
            // Only a correct fix ends a trigger's locate. Example: a trigger starts the locator
            // with no GPS listeners; an error fix is dispatched but ignored here, and the next
            // correct fix clears triggered and stops the locator.
            if (triggered && LocationUtils.locCorrect(location)) {
                triggered = false;
                if (gpsListeners.isEmpty()) {
                    systemLocator.stop();
                }
            }
        }
    }

    public void setFastLocator(FullSpeedLocator.LocationEventHub hub) {
        fastLocatorHub = hub;
    }

    /**
     * A fix of the fast locator: its address is kept for later GPS fixes in the same place, and
     * the fast locator's cache gets the fix.
     */
    public void notifyLocation(MtLocation location, long startTime, FullSpeedLocator.LocationEventHub hub) {
        // Stamped with the caller's start time, not this object's locateStartTime.
        LocationInfo info = new LocationInfo(location, false, startTime, SystemClock.elapsedRealtime());
        if (LocationUtils.locCorrect(location)) {
            // Only a correct fix may store its address, and saveReGeoInfo also needs a city in its
            // extras.
            GeoController.saveReGeoInfo(location);
        }
        // The hub passed in is the one updated; null skips the cache update.
        if (hub != null) {
            hub.updateCache(info);
        }
        // Dispatched last, so listeners get the fix after its address is stored.
        dispatch(info);
    }

    private void dispatch(LocationInfo info) {
        // An incorrect fix still goes to the listeners but never replaces the cache.
        if (LocationUtils.locCorrect(info.location)) {
            cachedLocationInfo = info;
        }
        for (LocationInfo.LocationInfoListener listener : listeners) {
            // Each listener is isolated: a throw is logged and the rest still get the fix.
            try {
                listener.onLocationGot(info);
            } catch (Throwable e) {
                LogUtils.log(e);
            }
        }
    }
}
