/*
 * Wraps a LocationLoader as a Loader of MtLocation. Starting and stopping are passed on to the
 * wrapped loader, and each Location it completes with is delivered here as an MtLocation.
 */
package com.meituan.android.common.locate.loader;

import android.content.Context;
import android.location.Location;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.MtLocation;

/**
 * A location loader whose results are MtLocations: a missing result becomes an MtLocation with
 * the status STATUS_NO_LOCATION instead of null.
 */
public class MtLocationLoader extends Loader<MtLocation> {

    /**
     * No location: none was got in time, or locating is not permitted or switched off.
     */
    public static final int STATUS_NO_LOCATION = 4;

    private final LocationLoader locationLoader;

    public MtLocationLoader(Context context, LocationLoader locationLoader) {
        super(context);
        this.locationLoader = locationLoader;
        // The listener is registered with id 0 in the constructor, so results flow from the
        // wrapped loader for this loader's whole life. A result that already is an MtLocation is
        // passed on unchanged, and a plain Location is wrapped in a new one.
        locationLoader.registerListener(0, new OnLoadCompleteListener<Location>() {
            @Override
            public void onLoadComplete(Loader<Location> loader, Location location) {
                // A null result still causes a delivery: an MtLocation built from an empty string
                // and STATUS_NO_LOCATION, so listeners never receive null.
                if (location == null) {
                    deliverResult(new MtLocation("", STATUS_NO_LOCATION));
                } else {
                    deliverResult(location instanceof MtLocation ? (MtLocation) location : new MtLocation(location));
                }
            }
        });
    }

    @Override
    protected void onStartLoading() {
        locationLoader.startLoading();
    }

    @Override
    protected void onStopLoading() {
        locationLoader.stopLoading();
    }
}
