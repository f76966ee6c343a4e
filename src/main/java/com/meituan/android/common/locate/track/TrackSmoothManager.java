/*
 * Single shared access point to the smoothing handle, so callers must expect null from
 * getTrackHandle.
 */
package com.meituan.android.common.locate.track;

import com.meituan.android.common.locate.track.remote.TrackHandle;

/**
 * Gives the track smoothing module's handle. The module is loaded remotely and is not part of
 * this build, so there is no handle and fixes go on unsmoothed.
 */
public class TrackSmoothManager {

    private static final TrackSmoothManager sInstance = new TrackSmoothManager();

    public static TrackSmoothManager getInstance() {
        return sInstance;
    }

    public TrackHandle getTrackHandle() {
        // Always null here.
        return null;
    }
}
