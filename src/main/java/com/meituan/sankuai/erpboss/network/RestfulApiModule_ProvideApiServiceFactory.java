/*
 * Exposes RestfulApiModule.provideApiService as a ProvisionFactory. On each get call it fetches a
 * Retrofit.Builder and a NetworkSwitcher from their providers, passes them to the module, and
 * fails through NullChecks if the module returns null. Nothing is stored between calls, so each
 * get builds a new service.
 */
package com.meituan.sankuai.erpboss.network;

import com.meituan.sankuai.erpboss.network.netbase.NetworkSwitcher;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;
import com.sankuai.meituan.retrofit2.Retrofit;

import unnamed.ProvisionFactory;
import unnamed.NullChecks;
import unnamed.ApiServiceProvider;

public final class RestfulApiModule_ProvideApiServiceFactory implements ProvisionFactory<ApiService> {
    private final RestfulApiModule module;
    /**
     * Both providers are resolved inside get rather than in the constructor, so their values are
     * looked up only when a service is requested.
     */
    private final ApiServiceProvider<Retrofit.Builder> builderProvider;
    private final ApiServiceProvider<NetworkSwitcher> switcherProvider;

    public RestfulApiModule_ProvideApiServiceFactory(RestfulApiModule module,
                                                     ApiServiceProvider<Retrofit.Builder> builderProvider,
                                                     ApiServiceProvider<NetworkSwitcher> switcherProvider) {
        this.module = module;
        this.builderProvider = builderProvider;
        this.switcherProvider = switcherProvider;
    }

    @Override
    public ApiService get() {
        return NullChecks.checkNotNull(module.provideApiService(builderProvider.get(), switcherProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ProvisionFactory<ApiService> create(RestfulApiModule module,
                                         ApiServiceProvider<Retrofit.Builder> builderProvider,
                                         ApiServiceProvider<NetworkSwitcher> switcherProvider) {
        return new RestfulApiModule_ProvideApiServiceFactory(module, builderProvider, switcherProvider);
    }
}
