/*
 * Exposes NetworkModule.provideNVNetworkService as a ProvisionFactory. Each get call asks the
 * module for a new service and passes the result through NullChecks.checkNotNull with the message
 * below.
 */
package com.meituan.sankuai.erpboss.network;

import com.dianping.nvnetwork.NVNetworkService;

import unnamed.ProvisionFactory;
import unnamed.NullChecks;

public final class NetworkModule_ProvideNVNetworkServiceFactory implements ProvisionFactory<NVNetworkService> {
    private final NetworkModule module;

    public NetworkModule_ProvideNVNetworkServiceFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public NVNetworkService get() {
        return NullChecks.checkNotNull(module.provideNVNetworkService(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Only wraps the given module; no service is built until get is called.
     */
    public static ProvisionFactory<NVNetworkService> create(NetworkModule module) {
        return new NetworkModule_ProvideNVNetworkServiceFactory(module);
    }
}
