/*
 * Lazily creates one shared OkHttpCallFactory over an OkHttpClient with 60-second connect and read
 * timeouts. StaffApiClient uses it for the StaffVenusServiceApi uploads. Unlike
 * NvCallFactoryProvider, it has no NV network layer.
 */
package com.meituan.erp.staffsdk.net;

import com.sankuai.meituan.retrofit2.callfactory.okhttp.OkHttpCallFactory;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import unnamed.OkHttpClientInitializer;

public final class OkHttpCallFactoryProvider {
    private static volatile OkHttpCallFactory callFactory;

    /**
     * 获取OkHttpCallFactory的实例
     */
    public static OkHttpCallFactory getCallFactory() {
        if (callFactory == null) {
            // The lock is NvCallFactoryProvider's class object, so both providers share one
            // monitor.
            synchronized (NvCallFactoryProvider.class) {
                callFactory = OkHttpCallFactory.create(createOkHttpClient());
            }
        }
        return callFactory;
    }

    private static OkHttpClient createOkHttpClient() {
        OkHttpClient okHttpClient = new OkHttpClient();
        OkHttpClientInitializer.initialize(okHttpClient);
        okHttpClient.setConnectTimeout(60L, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(60L, TimeUnit.SECONDS);
        return okHttpClient;
    }
}
