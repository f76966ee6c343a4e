/*
 * Exposes RestfulApiModule.provideSharkApiService, the @SharkService-qualified ApiService, as a
 * ProvisionFactory. It differs from RestfulApiModule_ProvideApiServiceFactory only in which module
 * method it calls.
 */
package com.meituan.sankuai.erpboss.network;

import com.meituan.sankuai.erpboss.network.netbase.NetworkSwitcher;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;
import com.sankuai.meituan.retrofit2.Retrofit;

import unnamed.ProvisionFactory;
import unnamed.NullChecks;
import unnamed.ApiServiceProvider;

public final class RestfulApiModule_ProvideSharkApiServiceFactory
        implements ProvisionFactory<ApiService> {
    private final RestfulApiModule module;
    private final ApiServiceProvider<Retrofit.Builder> builderProvider;
    private final ApiServiceProvider<NetworkSwitcher> switcherProvider;

    public RestfulApiModule_ProvideSharkApiServiceFactory(RestfulApiModule module,
                                                          ApiServiceProvider<Retrofit.Builder> builderProvider,
                                                          ApiServiceProvider<NetworkSwitcher> switcherProvider) {
        this.module = module;
        this.builderProvider = builderProvider;
        this.switcherProvider = switcherProvider;
    }

    @Override
    public ApiService get() {
        // The builder and switcher are fetched from their providers when get runs. A null service
        // from the module fails in NullChecks.checkNotNull with the message below.
        return NullChecks.checkNotNull(
                module.provideSharkApiService(builderProvider.get(), switcherProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Only wraps its arguments; the module method is not called until get runs.
     */
    public static ProvisionFactory<ApiService> create(RestfulApiModule module,
                                         ApiServiceProvider<Retrofit.Builder> builderProvider,
                                         ApiServiceProvider<NetworkSwitcher> switcherProvider) {
        return new RestfulApiModule_ProvideSharkApiServiceFactory(module, builderProvider,
                switcherProvider);
    }
}
