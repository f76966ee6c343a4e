/*
 * Describes how to build ApiAdminService: its interface, a base URL from AppConfig2.getServerUrl,
 * a Shark call factory over the NV client, and caching turned on.
 */
package com.meituan.sankuai.erpboss.network.restfulapi;

import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.network.IServiceConfig;
import com.meituan.sankuai.erpboss.network.NetClientProvider;
import com.meituan.sankuai.erpboss.network.SharkCallFactory;

import okhttp3.Call;

public class ApiAdminConfig implements IServiceConfig<ApiAdminService> {
    @Override
    public Class<ApiAdminService> getInterface() {
        return ApiAdminService.class;
    }

    @Override
    public String getBaseUrl() {
        return AppConfig2.getServerUrl();
    }

    @Override
    public Call.Factory getCallFactory() {
        // Creates a fresh SharkCallFactory on every call, wrapped around the client from
        // NetClientProvider.getNVClient.
        return new SharkCallFactory(NetClientProvider.getNVClient());
    }

    @Override
    public boolean shouldCache() {
        return true;
    }

}
