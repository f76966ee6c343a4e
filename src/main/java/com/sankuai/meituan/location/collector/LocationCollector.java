/*
 * Gives the location collector the context that the location SDK's ContextProvider holds, so both
 * use one context.
 */
package com.sankuai.meituan.location.collector;

import android.content.Context;

import com.meituan.android.common.locate.provider.ContextProvider;

/**
 * The location collector's entry: the context it keeps its files and reports under, which is
 * the location SDK's.
 */
public class LocationCollector {

    public static Context getMyContext() {
        return ContextProvider.getContext();
    }
}
