/*
 * Exposes RestfulApiModule.provideRetrofitBuilder as a ProvisionFactory. On each get call it
 * resolves the NetworkSwitcher from its provider and rejects a null builder through NullChecks.
 */
package com.meituan.sankuai.erpboss.network;

import com.meituan.sankuai.erpboss.network.netbase.NetworkSwitcher;
import com.sankuai.meituan.retrofit2.Retrofit;

import unnamed.ProvisionFactory;
import unnamed.NullChecks;
import unnamed.ApiServiceProvider;

public final class RestfulApiModule_ProvideRetrofitBuilderFactory implements ProvisionFactory<Retrofit.Builder> {
    private final RestfulApiModule module;
    private final ApiServiceProvider<NetworkSwitcher> switcherProvider;

    public RestfulApiModule_ProvideRetrofitBuilderFactory(RestfulApiModule module,
                                                          ApiServiceProvider<NetworkSwitcher> switcherProvider) {
        this.module = module;
        this.switcherProvider = switcherProvider;
    }

    @Override
    public Retrofit.Builder get() {
        // The module creates a new Retrofit.Builder on every call, so a base URL set by one
        // ApiService provider does not carry over to another.
        return NullChecks.checkNotNull(module.provideRetrofitBuilder(switcherProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ProvisionFactory<Retrofit.Builder> create(RestfulApiModule module,
                                               ApiServiceProvider<NetworkSwitcher> switcherProvider) {
        return new RestfulApiModule_ProvideRetrofitBuilderFactory(module, switcherProvider);
    }
}
