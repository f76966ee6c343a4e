/*
 * Dagger module that builds the NetworkSwitcher from an OkHttpClient and an NVNetworkService.
 */
package com.meituan.sankuai.erpboss.network.netbase;

import com.dianping.nvnetwork.NVNetworkService;
import com.sankuai.meituan.retrofit2.callfactory.ok3nv.Ok3NvCallFactory;

import dagger.Provides;

import okhttp3.OkHttpClient;

/**
 * description: 网络请求库配置依赖注入
 *
 */

public class BaseNetworkModule {
    @Provides
    NetworkSwitcher provideNetworkSwitcher(OkHttpClient okHttpClient, NVNetworkService nvNetworkService) {
        // Each call wraps both clients in a new Ok3NvCallFactory, which is the type that
        // NetworkSwitcher casts its factory to.
        return new NetworkSwitcher(Ok3NvCallFactory.create(okHttpClient,nvNetworkService));
    }
}
