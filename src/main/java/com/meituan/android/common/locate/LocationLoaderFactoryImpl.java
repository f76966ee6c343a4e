/*
 * Turns a LoadStrategy constant and an optional LoadConfig into a fresh strategy object, then
 * wraps it in a LocationLoader bound to the one master locator; the MtLocation form wraps such a
 * loader in an MtLocationLoader. All loaders of one factory share the master locator, and with it
 * its listeners and cached fix, while each gets its own strategy instance, so applying a config to
 * one loader never changes another.
 */
package com.meituan.android.common.locate;

import android.content.Context;
import android.location.Location;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.loader.BaseLocationStrategy;
import com.meituan.android.common.locate.loader.LoadConfig;
import com.meituan.android.common.locate.loader.LocationLoader;
import com.meituan.android.common.locate.loader.MtLocationLoader;
import com.meituan.android.common.locate.loader.strategy.Instant;
import com.meituan.android.common.locate.loader.strategy.Newest;
import com.meituan.android.common.locate.loader.strategy.Normal;
import com.meituan.android.common.locate.loader.strategy.Refresh;
import com.meituan.android.common.locate.loader.strategy.Timer;
import com.meituan.android.common.locate.loader.strategy.UseCache;

/**
 * Makes loaders on one master locator, each with a new strategy of the asked kind.
 */
public class LocationLoaderFactoryImpl implements LocationLoaderFactory {

    /**
     * Shared by every loader made here.
     */
    private final MasterLocator masterLocator;

    public LocationLoaderFactoryImpl(MasterLocator masterLocator) {
        this.masterLocator = masterLocator;
    }

    @Override
    public Loader<Location> createLocationLoader(Context context, LoadStrategy strategy) {
        // Passes null, which applyConfig takes as keeping every default.
        return createLocationLoader(context, strategy, null);
    }

    @Override
    public Loader<Location> createLocationLoader(Context context, LoadStrategy strategy, LoadConfig config) {
        return new LocationLoader(context, masterLocator, strategyOf(strategy, config));
    }

    @Override
    public Loader<MtLocation> createMtLocationLoader(Context context, LoadStrategy strategy, LoadConfig config) {
        // Built on its own new LocationLoader, so an MtLocation loader shares only the master
        // locator with other loaders.
        return new MtLocationLoader(context, new LocationLoader(context, masterLocator, strategyOf(strategy, config)));
    }

    private static BaseLocationStrategy strategyOf(LoadStrategy strategy, LoadConfig config) {
        BaseLocationStrategy result;
        // A null strategy throws NullPointerException here, since a switch on an enum reads its
        // ordinal.
        switch (strategy) {
            case refresh:
                result = new Refresh();
                break;
            case useCache:
                result = new UseCache();
                break;
            case newest:
                result = new Newest();
                break;
            case instant:
                result = new Instant();
                break;
            case timer:
                result = new Timer();
                break;
            // normal, and any constant without its own case, gets Normal.
            default:
                result = new Normal();
                break;
        }
        // Applied after construction so the config overrides whatever the new object was built
        // with.
        result.applyConfig(config);
        return result;
    }
}
