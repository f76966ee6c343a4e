/*
 * Supplies what Retrofit needs to build ErpService: the base URL from AppConfig2.getStatUrl(),
 * caching switched off, and a SharkCallFactory wrapping NetClientProvider.getNVClientByFp().
 * getCallFactory builds a new factory on each call; nothing is stored.
 */
package com.meituan.sankuai.erpboss.network.restfulapi;

import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.network.IServiceConfig;
import com.meituan.sankuai.erpboss.network.NetClientProvider;
import com.meituan.sankuai.erpboss.network.SharkCallFactory;

import okhttp3.Call;

public class ErpConfig implements IServiceConfig<ErpService> {

    @Override
    public String getBaseUrl() {
        return AppConfig2.getStatUrl();
    }

    @Override
    public boolean shouldCache() {
        return false;
    }

    @Override
    public Class<ErpService> getInterface() {
        return ErpService.class;
    }

    @Override
    public Call.Factory getCallFactory() {
        return new SharkCallFactory(NetClientProvider.getNVClientByFp());
    }
}
