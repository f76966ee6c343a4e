/*
 * Adapts NetworkModule's provideOkHttpClient to the ProvisionFactory interface. create or the
 * constructor binds the module, and each get calls the module again and rejects a null result.
 */
package com.meituan.sankuai.erpboss.network;

import okhttp3.OkHttpClient;

import unnamed.ProvisionFactory;
import unnamed.NullChecks;

/**
 * Supplies OkHttpClient from NetworkModule, building a new instance per get.
 */
public final class NetworkModule_ProvideOkHttpClientFactory implements ProvisionFactory<OkHttpClient> {
    /**
     * This is the module whose provider method get calls on every request, and nothing here caches
     * the result.
     */
    private final NetworkModule module;

    public NetworkModule_ProvideOkHttpClientFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public OkHttpClient get() {
        // A null from the module fails here with the given message instead of being handed to the
        // consumer.
        return NullChecks.checkNotNull(module.provideOkHttpClient(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * This static factory is equivalent to calling the constructor.
     */
    public static ProvisionFactory<OkHttpClient> create(NetworkModule module) {
        return new NetworkModule_ProvideOkHttpClientFactory(module);
    }
}
