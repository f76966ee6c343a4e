/*
 * Single-method entry point that turns a raw Location into a smoothed model.
 */
package com.meituan.android.common.locate.track.remote;

import android.location.Location;

import com.meituan.android.common.locate.track.SmoothLocModel;

/**
 * The track smoothing module's entry point.
 */
public interface TrackHandle {
    SmoothLocModel getSmoothLoc(Location location);
}
