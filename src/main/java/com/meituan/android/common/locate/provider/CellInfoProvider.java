/*
 * Lazily creates one shared instance around a RadioInfoProvider and passes getCellInfos on to it.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;

import java.util.List;

/**
 * The process's one reader of the first SIM slot's cells.
 */
public class CellInfoProvider {

    private static volatile CellInfoProvider sInstance;

    private final RadioInfoProvider radioInfoProvider;

    private CellInfoProvider(Context context) {
        radioInfoProvider = new RadioInfoProvider(context);
    }

    public static CellInfoProvider getSingleton(Context context) {
        // Uses double-checked locking on a volatile field. Only the first caller's context builds
        // the provider, and contexts given later are ignored.
        if (sInstance == null) {
            synchronized (CellInfoProvider.class) {
                if (sInstance == null) {
                    sInstance = new CellInfoProvider(context);
                }
            }
        }
        return sInstance;
    }

    public List<CellInfo> getCellInfos() {
        return radioInfoProvider.getCellInfos();
    }
}
