/*
 * Sets the location server's network stack and key through MtRetrofitFactory, then builds a
 * MasterLocatorImpl on the context.
 */
package com.meituan.android.common.locate;

import android.content.Context;

import com.meituan.android.common.locate.remote.MtRetrofitFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import okhttp3.OkHttpClient;

/**
 * Each call re-inits MtRetrofitFactory and builds a new MasterLocatorImpl with its own system
 * locator and TriggerManager.
 */
public class MasterLocatorFactoryImpl {

    /**
     * @param okHttpClient the fast locator's client; that locator is not started here, so it is
     *                     not kept
     * @param callFactory  network stack of the location server's requests
     * @param authKey      the app's key at the location server
     * @param processId    the fast locator's process id, not kept either
     */
    public MasterLocator createMasterLocator(Context context, OkHttpClient okHttpClient, RawCall.Factory callFactory,
                                             String authKey, int processId) {
        MtRetrofitFactory.init(callFactory, authKey);
        return new MasterLocatorImpl(context);
    }
}
