/*
 * Same setup as ApiAdminConfig, but for ApiServiceNew, and it reads its base URL from
 * AppConfig2.getBaseUrl instead of getServerUrl.
 */
package com.meituan.sankuai.erpboss.network.restfulapi;

import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.network.IServiceConfig;
import com.meituan.sankuai.erpboss.network.NetClientProvider;
import com.meituan.sankuai.erpboss.network.SharkCallFactory;

import okhttp3.Call;

public class ApiNewConfig implements IServiceConfig<ApiServiceNew> {

    @Override
    public Class<ApiServiceNew> getInterface() {
        return ApiServiceNew.class;
    }

    @Override
    public String getBaseUrl() {
        return AppConfig2.getBaseUrl();
    }

    @Override
    public Call.Factory getCallFactory() {
        // Builds a new SharkCallFactory on every call; this config holds no state.
        return new SharkCallFactory(NetClientProvider.getNVClient());
    }

    @Override
    public boolean shouldCache() {
        return true;
    }
}
