/*
 * Three entry points: Location loaders with or without a LoadConfig, and MtLocation loaders; the
 * config may be null.
 */
package com.meituan.android.common.locate;

import android.content.Context;
import android.location.Location;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.loader.LoadConfig;

/**
 * Makes location loaders; the strategy decides which fixes a loader adopts and when it stops.
 */
public interface LocationLoaderFactory {

    /**
     * LocationLoaderFactoryImpl maps each constant to its own strategy class, with normal as the
     * fallback.
     */
    enum LoadStrategy {
        normal, refresh, useCache, newest, instant, timer
    }

    Loader<Location> createLocationLoader(Context context, LoadStrategy strategy);

    Loader<Location> createLocationLoader(Context context, LoadStrategy strategy, LoadConfig config);

    Loader<MtLocation> createMtLocationLoader(Context context, LoadStrategy strategy, LoadConfig config);
}
