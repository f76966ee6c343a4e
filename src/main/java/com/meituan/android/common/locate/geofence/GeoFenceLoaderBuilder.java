/*
 * Collects fences, a LoadConfig and a PendingIntent into one GeoFenceOption, checking each
 * argument as it arrives, and build hands that option to a new GeoFenceLoader. build passes the
 * builder's own option object, not a copy, so several builds from one builder are given the same
 * object.
 */
package com.meituan.android.common.locate.geofence;

import android.app.PendingIntent;
import android.content.Context;

import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.loader.LoadConfig;
import com.meituan.mars.android.libmain.geofence.model.GeoShape;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Sets up a GeoFenceLoader: its fences, the config of its instant location loader and the
 * PendingIntent sent on entering or leaving.
 */
public class GeoFenceLoaderBuilder {

    /**
     * Bit flags: IN is 1, OUT is 2, both together 3.
     */
    public static final int FENCE_EVENT_IN = 1;
    public static final int FENCE_EVENT_OUT = 1 << 1;
    /**
     * addGeoFence throws once 10 fences are held.
     */
    private static final int GEOFENCE_COUNT_MAX_LIMIT = 10;

    private final Context context;
    private final LocationLoaderFactory locationLoaderFactory;
    private final GeoFenceOption option = new GeoFenceOption();

    public GeoFenceLoaderBuilder(Context context, LocationLoaderFactory locationLoaderFactory) {
        this.context = context;
        this.locationLoaderFactory = locationLoaderFactory;
    }

    /**
     * Throws IllegalArgumentException on null or on an eleventh fence; duplicates and invalid
     * shapes are dropped without error.
     */
    public GeoFenceLoaderBuilder addGeoFence(GeoShape geoShape) throws IllegalArgumentException {
        option.addGeoFence(geoShape);
        return this;
    }

    public GeoFenceLoaderBuilder setLoadConfig(LoadConfig loadConfig) {
        // Not checked; a null config is stored as given.
        option.loadConfig = loadConfig;
        return this;
    }

    /**
     * @param eventType FENCE_EVENT_IN, FENCE_EVENT_OUT or both or-ed
     */
    public GeoFenceLoaderBuilder setInterestPendingIntent(PendingIntent pendingIntent, int eventType) throws IllegalArgumentException {
        // Accepts only 1, 2 or 3: zero, negatives and 4 or more throw. Example: FENCE_EVENT_IN |
        // FENCE_EVENT_OUT is 3, the upper bound.
        if (pendingIntent == null || eventType < FENCE_EVENT_IN || eventType > (FENCE_EVENT_IN | FENCE_EVENT_OUT)) {
            throw new IllegalArgumentException("illegal argument");
        }
        option.pendingIntent = pendingIntent;
        option.eventType = eventType;
        return this;
    }

    public GeoFenceLoader build() throws IllegalArgumentException {
        // Also fails when every add was dropped as a duplicate or invalid; a missing PendingIntent
        // is not checked.
        if (option.fenceList.isEmpty()) {
            throw new IllegalArgumentException("no fence");
        }
        // The loader gets the option object itself, with config and PendingIntent possibly still
        // unset.
        return new GeoFenceLoader(context, locationLoaderFactory, option);
    }

    /**
     * Fields are package-private and not guarded; only the two fence-list methods are
     * synchronized.
     */
    static class GeoFenceOption {
        ArrayList<GeoShape> fenceList = new ArrayList<>();
        LoadConfig loadConfig;
        PendingIntent pendingIntent;
        int eventType;

        /**
         * A fence equal to one already there, or not valid, is not added.
         */
        synchronized void addGeoFence(GeoShape geoShape) throws IllegalArgumentException {
            if (geoShape == null) {
                throw new IllegalArgumentException("null argument");
            }
            // The limit is checked before duplicates, so with 10 fences even re-adding one already
            // present throws.
            if (fenceList.size() >= GEOFENCE_COUNT_MAX_LIMIT) {
                throw new IllegalArgumentException("too much fence in the list");
            }
            // contains relies on GeoShape.equals, and isValid is the shape's own check.
            if (fenceList.contains(geoShape) || !geoShape.isValid()) {
                return;
            }
            fenceList.add(geoShape);
        }

        synchronized void removeGeoFence(GeoShape geoShape) {
            Iterator<GeoShape> it = fenceList.iterator();
            while (it.hasNext()) {
                GeoShape cur = it.next();
                // Only the first match is removed; a shape not in the list leaves it unchanged.
                if (cur == geoShape || cur.equals(geoShape)) {
                    it.remove();
                    return;
                }
            }
        }
    }
}
