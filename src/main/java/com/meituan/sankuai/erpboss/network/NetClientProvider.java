/*
 * Lazily creates three shared HTTP clients and returns the same instance on every later call. They
 * are a plain OkHttpClient and two NVNetworkService clients; the two NV clients differ only in
 * their first interceptor, SharkHeaderInterceptor versus SharkHeaderInterceptorByFp. Each getter
 * checks its field, then checks it again inside a lock on the class object before building. Every
 * builder reads BossApplication.instance, so that must be set before the first call to any getter.
 */
package com.meituan.sankuai.erpboss.network;

import com.dianping.nvnetwork.DefaultNVNetworkService;
import com.dianping.nvnetwork.NVNetworkService;
import com.meituan.sankuai.erpboss.BossApplication;
import com.meituan.sankuai.erpboss.network.interceptors.okhttp.BossHeaderInterceptor;
import com.meituan.sankuai.erpboss.network.interceptors.okhttp.BossPoiInterceptor;
import com.meituan.sankuai.erpboss.network.interceptors.okhttp.BossPublicInterceptor;
import com.meituan.sankuai.erpboss.network.interceptors.okhttp.BossSandboxInterceptor;
import com.meituan.sankuai.erpboss.network.interceptors.shark.MTGuardInterceptor;
import com.meituan.sankuai.erpboss.network.interceptors.shark.SharkHeaderInterceptor;
import com.meituan.sankuai.erpboss.network.interceptors.shark.SharkHeaderInterceptorByFp;
import com.meituan.sankuai.erpboss.network.interceptors.shark.SharkPoiInterceptor;
import com.meituan.sankuai.erpboss.network.interceptors.shark.SharkPublicInterceptor;
import com.meituan.sankuai.erpboss.network.interceptors.shark.SharkSandboxInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import unnamed.OkHttpConfigurator;
import unnamed.NVNetworkInitializer;

/**
 * Net client provider
 */
public class NetClientProvider {

    /**
     * Built on the first getOkHttpClient call and returned unchanged afterwards.
     */
    private static OkHttpClient mOkHttpClient;

    /**
     * Default NV client; ApiFactory wraps it in a SharkCallFactory when a config supplies no call
     * factory of its own.
     */
    private static NVNetworkService mNVClient;

    /**
     * Kept in a field separate from mNVClient so that each of the two header interceptors gets its
     * own client.
     */
    private static NVNetworkService mNVClientByFp;

    /**
     * 获取OkHttpClient
     */
    public static OkHttpClient getOkHttpClient() {

        if (mOkHttpClient == null) {
            // The second null check inside the lock stops a thread that waited for the lock from
            // building a second client.
            synchronized (NetClientProvider.class) {
                if (mOkHttpClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // OkHttpConfigurator.configure is applied once before and once after the
                    // timeouts and interceptors below are set.
                    OkHttpConfigurator.configure(builder);
                    // Connects time out after 10 seconds and reads after 15 seconds. OkHttp runs
                    // application interceptors in the order they are added, so the order here is
                    // header, sandbox, POI, then public.
                    builder
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(15, TimeUnit.SECONDS)
                            .addInterceptor(
                                    new BossHeaderInterceptor(BossApplication.instance))
                            .addInterceptor(new BossSandboxInterceptor())
                            .addInterceptor(new BossPoiInterceptor())
                            .addInterceptor(new BossPublicInterceptor());
                    OkHttpConfigurator.configure(builder);
                    mOkHttpClient = builder.build();
                }
            }
        }
        return mOkHttpClient;
    }

    /**
     * 获取nvNetworkService
     */
    public static NVNetworkService getNVClient() {
        if (mNVClient == null) {
            synchronized (NetClientProvider.class) {
                if (mNVClient == null) {
                    DefaultNVNetworkService.Builder builder =
                            new DefaultNVNetworkService.Builder(BossApplication.instance);
                    // NVNetworkInitializer.configure is applied once before and once after the
                    // interceptors below are added.
                    NVNetworkInitializer.configure(builder);
                    // The chain runs header, sandbox, POI, public, then MTGuardInterceptor;
                    // getNVClientByFp repeats this list and swaps only the header interceptor.
                    builder
                            .addInterceptor(new SharkHeaderInterceptor(
                                    BossApplication.instance))
                            .addInterceptor(new SharkSandboxInterceptor())
                            .addInterceptor(new SharkPoiInterceptor())
                            .addInterceptor(new SharkPublicInterceptor())
                            .addInterceptor(new MTGuardInterceptor(BossApplication.instance));
                    NVNetworkInitializer.configure(builder);
                    mNVClient = builder.build();
                }
            }
        }
        return mNVClient;
    }

    /**
     * 获取使用fp签名的nvNetworkService
     */
    public static NVNetworkService getNVClientByFp() {
        if (mNVClientByFp == null) {
            synchronized (NetClientProvider.class) {
                if (mNVClientByFp == null) {
                    DefaultNVNetworkService.Builder builder =
                            new DefaultNVNetworkService.Builder(BossApplication.instance);
                    NVNetworkInitializer.configure(builder);
                    // Same chain and order as getNVClient, except that the first interceptor is
                    // SharkHeaderInterceptorByFp.
                    builder
                            .addInterceptor(new SharkHeaderInterceptorByFp(
                                    BossApplication.instance))
                            .addInterceptor(new SharkSandboxInterceptor())
                            .addInterceptor(new SharkPoiInterceptor())
                            .addInterceptor(new SharkPublicInterceptor())
                            .addInterceptor(new MTGuardInterceptor(BossApplication.instance));
                    NVNetworkInitializer.configure(builder);
                    mNVClientByFp = builder.build();
                }
            }
        }
        return mNVClientByFp;
    }
}
