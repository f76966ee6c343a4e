/*
 * Configures PlatformApiService: the base URL comes from AppConfig2.getMainUrl() and caching is
 * enabled, unlike ErpConfig. getCallFactory returns null instead of supplying a factory.
 */
package com.meituan.sankuai.erpboss.network.restfulapi;

import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.network.IServiceConfig;

import okhttp3.Call;

public class PlatformApiConfig implements IServiceConfig<PlatformApiService> {
    @Override
    public String getBaseUrl() {
        return AppConfig2.getMainUrl();
    }

    @Override
    public boolean shouldCache() {
        return true;
    }

    @Override
    public Class<PlatformApiService> getInterface() {
        return PlatformApiService.class;
    }

    @Override
    public Call.Factory getCallFactory() {
        return null;
    }
}
