/*
 * Process-wide singleton that fans each Megrez event out to every registered listener in
 * registration order, and itself implements the listener interface so callers can treat it as one
 * listener. Listeners are kept in a copy-on-write list, so adding or removing one while an event
 * is being delivered does not disturb the loop, which iterates a snapshot.
 */
package com.meituan.android.common.locate.megrez;

import android.location.Location;

import com.meituan.android.common.locate.megrez.library.model.InertialLocation;

import java.util.concurrent.CopyOnWriteArrayList;

public class MegrezEventDispatcher implements MegrezEventListener {

    private static MegrezEventDispatcher sInstance = new MegrezEventDispatcher();

    /**
     * Duplicates are allowed: a listener added twice receives each event twice, and remove takes
     * out one occurrence.
     */
    private CopyOnWriteArrayList<MegrezEventListener> mListener = new CopyOnWriteArrayList<>();

    public static MegrezEventDispatcher getInstance() {
        return sInstance;
    }

    /**
     * Each method below runs every listener on the caller's thread; an exception from one listener
     * stops delivery to the ones after it.
     */
    @Override
    public void onSDKStart() {
        for (MegrezEventListener listener : mListener) {
            listener.onSDKStart();
        }
    }

    @Override
    public void onSDKStop(String reason) {
        for (MegrezEventListener listener : mListener) {
            listener.onSDKStop(reason);
        }
    }

    @Override
    public void onMegrezStart(Location location, double heading, int motion) {
        for (MegrezEventListener listener : mListener) {
            listener.onMegrezStart(location, heading, motion);
        }
    }

    @Override
    public void onMegrezStop(String reason) {
        for (MegrezEventListener listener : mListener) {
            listener.onMegrezStop(reason);
        }
    }

    @Override
    public void onRunningPerSecond(InertialLocation location) {
        for (MegrezEventListener listener : mListener) {
            listener.onRunningPerSecond(location);
        }
    }

    @Override
    public void onPassiveGpsGot(Location location) {
        for (MegrezEventListener listener : mListener) {
            listener.onPassiveGpsGot(location);
        }
    }

    @Override
    public void onReceiveMegrezMsg(String msg) {
        for (MegrezEventListener listener : mListener) {
            listener.onReceiveMegrezMsg(msg);
        }
    }

    @Override
    public void onInnerErrorHappend(int code) {
        for (MegrezEventListener listener : mListener) {
            listener.onInnerErrorHappend(code);
        }
    }


    public void addListener(MegrezEventListener listener) {
        mListener.add(listener);
    }

    public void removeListener(MegrezEventListener listener) {
        mListener.remove(listener);
    }
}
