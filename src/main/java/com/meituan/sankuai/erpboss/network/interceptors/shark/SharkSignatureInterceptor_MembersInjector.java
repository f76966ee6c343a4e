/*
 * Implements dagger's MembersInjector for SharkSignatureInterceptor by setting its mApiService
 * field from the provider. SharkSignatureInterceptor triggers this through BossInjector on its
 * first request.
 */
package com.meituan.sankuai.erpboss.network.interceptors.shark;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import dagger.MembersInjector;

import unnamed.ApiServiceProvider;

public final class SharkSignatureInterceptor_MembersInjector implements MembersInjector<SharkSignatureInterceptor> {
  private final ApiServiceProvider<ApiService> mApiServiceProvider;

  public SharkSignatureInterceptor_MembersInjector(ApiServiceProvider<ApiService> mApiServiceProvider) {
    this.mApiServiceProvider = mApiServiceProvider;
  }

  public static MembersInjector<SharkSignatureInterceptor> create(ApiServiceProvider<ApiService> mApiServiceProvider) {
    return new SharkSignatureInterceptor_MembersInjector(mApiServiceProvider);
  }

  @Override
  public void injectMembers(SharkSignatureInterceptor instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() on the provider; the static method below does the same but has no
    // null check.
    instance.mApiService = mApiServiceProvider.get();
  }

  public static void injectMApiService(SharkSignatureInterceptor instance, ApiServiceProvider<ApiService> mApiServiceProvider) {
    instance.mApiService = mApiServiceProvider.get();
  }
}
