/*
 * Normal strategy that also counts any cached fix as good enough. Adoption still follows Normal,
 * so a cached fix must first pass the offline-source and age checks.
 */
package com.meituan.android.common.locate.loader.strategy;

import com.meituan.android.common.locate.LocationInfo;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MtLocationInfo;

public class UseCache extends Normal {

    public UseCache() {
        super(LocationLoaderFactory.LoadStrategy.useCache);
    }

    @Override
    public boolean goodEnough(LocationInfo locationInfo) {
        // A "mark" fix qualifies through Normal even when it is not cached.
        return super.goodEnough(locationInfo) || locationInfo.isCachedLocation;
    }

    @Override
    public boolean goodEnough(MtLocationInfo locationInfo) {
        return super.goodEnough(locationInfo) || locationInfo.isCachedLocation;
    }

    @Override
    public String getName() {
        return "UseCache";
    }
}
