package com.meituan.android.common.locate;

import android.content.Context;

import com.meituan.android.common.locate.remote.MtRetrofitFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import okhttp3.OkHttpClient;

public class MasterLocatorFactoryImpl {

    /**
     * @param okHttpClient   client of the location server's requests; null to use callFactory
     * @param callFactory    network stack of the location server's requests
     * @param authKey        the app's key at the location server
     * @param processId      the id the location server is told for this process
     */
    public MasterLocator createMasterLocator(Context context, OkHttpClient okHttpClient, RawCall.Factory callFactory,
                                             String authKey, int processId) {
        MtRetrofitFactory.init(callFactory, okHttpClient, authKey, processId);
        return new MasterLocatorImpl(context);
    }
}
