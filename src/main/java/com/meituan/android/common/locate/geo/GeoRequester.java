/*
 * A single void callback, handed the MtLocation whose address is wanted.
 */
package com.meituan.android.common.locate.geo;

import com.meituan.android.common.locate.MtLocation;

/**
 * Set by the app to look up the address of a fix when the SDK has none.
 */
public interface GeoRequester {
    void onRequestGeoInfo(MtLocation location);
}
