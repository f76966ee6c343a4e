/*
 * Builds, on first use, one OkNvCallFactory that pairs an OkHttp client with an NV network
 * service; every caller receives this single instance. The NV service builder needs EPassportSDK's
 * context, so that context must be available before the first getInstance call.
 */
package com.meituan.epassport.libcore.network;

import com.dianping.nvnetwork.DefaultNVNetworkService;
import com.dianping.nvnetwork.NVNetworkService;
import com.meituan.epassport.EPassportSDK;
import com.sankuai.meituan.retrofit2.callfactory.oknv.OkNvCallFactory;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import unnamed.NVNetworkInitializer;
import unnamed.OkHttpClientInitializer;

/**
 * note:此单例被所有请求共用
 */
public class CallFactory {
    /**
     * Declared volatile so that an instance written under the lock is visible to threads that read
     * it without the lock.
     */
    private static volatile OkNvCallFactory sCallFactory;
    private static final int READ_TIMEOUT = 60; // 读取超时
    private static final int CONNECT_TIMEOUT = 60; // 连接超时

    private CallFactory() {
    }

    public static OkNvCallFactory getInstance() {
        if (sCallFactory == null) {
            synchronized (CallFactory.class) {
                sCallFactory = OkNvCallFactory.create(createOkHttpClient(), createNVNetworkService());
            }
        }
        return sCallFactory;
    }

    private static OkHttpClient createOkHttpClient() {
        final OkHttpClient okHttpClient = new OkHttpClient();
        OkHttpClientInitializer.initialize(okHttpClient);
        // These are set after OkHttpClientInitializer.initialize runs, so the 60-second values
        // replace any timeouts it applied.
        okHttpClient.setConnectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
        return okHttpClient;
    }


    private static NVNetworkService createNVNetworkService() {
        final DefaultNVNetworkService.Builder builder = new DefaultNVNetworkService.Builder(EPassportSDK.getInstance().getContext());
        // The initializer configures the builder before build, so its settings are part of the
        // returned service.
        NVNetworkInitializer.configure(builder);
        return builder.build();
    }

}
