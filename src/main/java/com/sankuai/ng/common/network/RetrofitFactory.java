/*
 * Builds the networking object behind ServiceCreator from a NetworkProvider. buildRetrofit feeds
 * the provider's client builder and base URL, a converter and a cached thread pool into a t.a
 * builder, then adds adapter factories and interceptors, and returns what the builder's a()
 * produces.
 */
package com.sankuai.ng.common.network;

import com.sankuai.ng.common.threadpool.ExecutorFactory;
import com.sankuai.ng.commonutils.CollectionUtils;
import com.sankuai.ng.retrofit2.t;

import java.util.List;

import unnamed.CommonParamsInterceptor;
import unnamed.ConverterFactory;
import unnamed.HeaderInterceptor;
import unnamed.LoggingInterceptor;
import unnamed.LoggingSwitch;
import unnamed.RequestInterceptor;

public final class RetrofitFactory {

    /**
     * create Retrofit
     * @param provider => provide network configuration
     * @return => Retrofit object for creating a server interface
     * @throws IllegalArgumentException if provider is null
     */
    public static t buildRetrofit(NetworkProvider provider) {

        if (provider == null) {
            throw new IllegalArgumentException("provider == null");
        }
        t.a builder = new t.a();

        builder
                .a(provider.getHttpClientBuilder())
                .a(ConverterFactory.create())
                .a(ExecutorFactory.newCachedThreadPool())
                .a(provider.getBaseUrl());
        // The list must not be null, since the for-each loop would throw a NullPointerException.
        List<com.sankuai.ng.retrofit2.c.a> callAdapterFactories = provider.getCallAdapterFactories();
        for (com.sankuai.ng.retrofit2.c.a factory : callAdapterFactories) {
            builder.a(factory);
        }
        // The three fixed interceptors are added before the provider's own ones, and
        // LoggingInterceptor is added after all of them.
        builder.a(new RequestInterceptor())
                .a(new HeaderInterceptor(provider))
                .a(new CommonParamsInterceptor(provider));
        if (!CollectionUtils.isEmpty(provider.getInterceptors())) {
            builder.a(provider.getInterceptors());
        }
        if (!CollectionUtils.isEmpty(provider.getNetworkInterceptors())) {
            builder.a(provider.getNetworkInterceptors());
        }
        builder.a(new LoggingInterceptor());
        // Set on each build from the provider's flag.
        LoggingSwitch.setEnabled(provider.isLogEnabled());
        return builder.a();

    }


}
