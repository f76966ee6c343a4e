/*
 * Lazily creates one shared OkNvCallFactory that pairs an OkHttpClient with an NVNetworkService.
 * The OkHttpClient gets 60-second connect and read timeouts, and the service is built from the
 * StaffSDK application context after NVNetworkInitializer configures it. StaffApiClient routes the
 * staff API through this factory and switches its NV network use before each call, so that switch
 * affects every request sharing the factory.
 */
package com.meituan.erp.staffsdk.net;

import com.dianping.nvnetwork.DefaultNVNetworkService;
import com.dianping.nvnetwork.NVNetworkService;
import com.meituan.erp.staffsdk.StaffSDK;
import com.sankuai.meituan.retrofit2.callfactory.oknv.OkNvCallFactory;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import unnamed.NVNetworkInitializer;
import unnamed.OkHttpClientInitializer;

/**
 * OkNvCallFactory的的提供者
 */
public final class NvCallFactoryProvider {
    /**
     * volatile so that a factory assigned under the lock is visible to threads reading it in the
     * unlocked null check.
     */
    private static volatile OkNvCallFactory callFactory;

    private NvCallFactoryProvider() {
    }

    /**
     * 获取OkNvCallFactory的实例
     */
    public static OkNvCallFactory getCallFactory() {
        if (callFactory == null) {
            synchronized (NvCallFactoryProvider.class) {
                // createNvNetwork reads StaffSDK's application context, so that context must be
                // set before the first call here.
                callFactory = OkNvCallFactory.create(createOkHttpClient(), createNvNetwork());
            }
        }

        return callFactory;
    }

    private static OkHttpClient createOkHttpClient() {
        OkHttpClient okHttpClient = new OkHttpClient();
        OkHttpClientInitializer.initialize(okHttpClient);
        // Both timeouts are 60 seconds, applied after OkHttpClientInitializer so they override anything
        // it sets.
        okHttpClient.setConnectTimeout(60L, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(60L, TimeUnit.SECONDS);
        return okHttpClient;
    }

    /**
     * NVNetworkInitializer gets the builder before build(), so its configuration is part of the
     * returned service.
     */
    private static NVNetworkService createNvNetwork() {
        DefaultNVNetworkService.Builder builder = new DefaultNVNetworkService.Builder(StaffSDK.INSTANCE.getAppContext());
        NVNetworkInitializer.configure(builder);
        return builder.build();
    }

}
