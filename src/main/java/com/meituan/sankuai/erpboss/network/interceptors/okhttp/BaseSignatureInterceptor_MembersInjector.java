/*
 * Dagger members injector that fills BaseSignatureInterceptor's mApiService from a provider,
 * asking the provider again on each injection.
 */
package com.meituan.sankuai.erpboss.network.interceptors.okhttp;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import dagger.MembersInjector;

import unnamed.ApiServiceProvider;

public final class BaseSignatureInterceptor_MembersInjector implements MembersInjector<BaseSignatureInterceptor> {
    private final ApiServiceProvider<ApiService> mApiServiceProvider;

    public BaseSignatureInterceptor_MembersInjector(ApiServiceProvider<ApiService> mApiServiceProvider) {
        this.mApiServiceProvider = mApiServiceProvider;
    }

    public static MembersInjector<BaseSignatureInterceptor> create(ApiServiceProvider<ApiService> mApiServiceProvider){
        return new BaseSignatureInterceptor_MembersInjector(mApiServiceProvider);
    }

    @Override
    public void injectMembers(BaseSignatureInterceptor instance) {
        // Null instances are rejected with an explicit message before any field is written.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mApiService = mApiServiceProvider.get();
    }

    /**
     * Static form of the same assignment, without the null check.
     */
    public static void injectMApiService(BaseSignatureInterceptor instance, ApiServiceProvider<ApiService> mApiServiceProvider){
        instance.mApiService = mApiServiceProvider.get();
    }
}
