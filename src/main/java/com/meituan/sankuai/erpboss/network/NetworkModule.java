/*
 * Supplies Dagger @Provides methods that build a new OkHttpClient or NVNetworkService on every
 * call. The settings match those in NetClientProvider, but this class holds no static instance. On
 * the OkHttp side it adds no BossSandboxInterceptor.
 */
package com.meituan.sankuai.erpboss.network;

import com.dianping.nvnetwork.DefaultNVNetworkService;
import com.dianping.nvnetwork.NVNetworkService;
import com.meituan.sankuai.erpboss.BossApplication;
import com.meituan.sankuai.erpboss.network.interceptors.okhttp.BossHeaderInterceptor;
import com.meituan.sankuai.erpboss.network.interceptors.okhttp.BossPoiInterceptor;
import com.meituan.sankuai.erpboss.network.interceptors.okhttp.BossPublicInterceptor;
import com.meituan.sankuai.erpboss.network.interceptors.shark.MTGuardInterceptor;
import com.meituan.sankuai.erpboss.network.interceptors.shark.SharkHeaderInterceptor;
import com.meituan.sankuai.erpboss.network.interceptors.shark.SharkPoiInterceptor;
import com.meituan.sankuai.erpboss.network.interceptors.shark.SharkPublicInterceptor;
import com.meituan.sankuai.erpboss.network.interceptors.shark.SharkSandboxInterceptor;

import dagger.Provides;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import unnamed.OkHttpConfigurator;
import unnamed.NVNetworkInitializer;

public class NetworkModule {

    @Provides
    OkHttpClient provideOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpConfigurator.configure(builder);
        builder
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new BossHeaderInterceptor(BossApplication.instance))
                .addInterceptor(new BossPoiInterceptor())
                .addInterceptor(new BossPublicInterceptor());
        OkHttpConfigurator.configure(builder);
        return builder.build();
    }

    @Provides
    NVNetworkService provideNVNetworkService() {
        DefaultNVNetworkService.Builder builder =
                new DefaultNVNetworkService.Builder(BossApplication.instance);
        NVNetworkInitializer.configure(builder);
        builder
                .addInterceptor(new SharkHeaderInterceptor(BossApplication.instance))
                .addInterceptor(new SharkSandboxInterceptor())
                .addInterceptor(new SharkPoiInterceptor())
                .addInterceptor(new SharkPublicInterceptor())
                .addInterceptor(new MTGuardInterceptor(BossApplication.instance));
        NVNetworkInitializer.configure(builder);
        return builder.build();
    }
}
