/*
 * Supplies a configured Retrofit.Builder and three ApiService providers built on it; these
 * Retrofit classes come from a different package than the ones ApiFactory uses. The builder takes
 * its call factory from NetworkSwitcher.getOk3NvCallFactory, parses JSON with the app's shared
 * Gson and adapts calls for RxJava. Each ApiService provider sets a base URL on the builder it
 * receives, builds Retrofit, and hands the result with the switcher to
 * ApiServiceFactory.createService.
 */
package com.meituan.sankuai.erpboss.network;

import com.meituan.sankuai.erpboss.dagger.SharkService;
import com.meituan.sankuai.erpboss.dagger.TokenService;
import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.network.netbase.ApiServiceFactory;
import com.meituan.sankuai.erpboss.network.netbase.NetworkSwitcher;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;
import com.meituan.sankuai.erpboss.utils.JsonUtils;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import dagger.Provides;

public class RestfulApiModule {

    @Provides
    Retrofit.Builder provideRetrofitBuilder(NetworkSwitcher networkSwitcher) {
        // No base URL is set here; each ApiService provider below adds its own before calling
        // build.
        return new Retrofit.Builder()
                .callFactory(networkSwitcher.getOk3NvCallFactory())
                .addConverterFactory(GsonConverterFactory.create(
                        JsonUtils.getGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
    }

    @Provides
    ApiService provideApiService(Retrofit.Builder retrofitBuilder,
            NetworkSwitcher switcher) {
        // provideApiService and provideSharkApiService build identical services from
        // AppConfig2.getBaseUrl. They differ only in the @SharkService qualifier, which lets an
        // injection site choose between them.
        return ApiServiceFactory.createService(ApiService.class, retrofitBuilder
                .baseUrl(AppConfig2.getBaseUrl()).build(), switcher, true);
    }

    @SharkService
    @Provides
    ApiService provideSharkApiService(Retrofit.Builder retrofitBuilder,
            NetworkSwitcher switcher) {
        return ApiServiceFactory.createService(ApiService.class, retrofitBuilder
                .baseUrl(AppConfig2.getBaseUrl()).build(), switcher, true);
    }

    @TokenService
    @Provides
    ApiService provideTokenApiService(Retrofit.Builder retrofitBuilder,
            NetworkSwitcher switcher) {
        // Only the @TokenService variant points at AppConfig2.getMainUrl instead of getBaseUrl.
        return ApiServiceFactory.createService(ApiService.class, retrofitBuilder
                .baseUrl(AppConfig2.getMainUrl()).build(), switcher, true);
    }
}
