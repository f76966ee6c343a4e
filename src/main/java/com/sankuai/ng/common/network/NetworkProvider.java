/*
 * Configuration source that RetrofitFactory.buildRetrofit reads: client builder, base URL, adapter
 * factories, interceptors and logging flag.
 */
package com.sankuai.ng.common.network;

import com.sankuai.ng.retrofit2.l;

import java.util.List;

import unnamed.HttpClient;

public interface NetworkProvider {

    List<com.sankuai.ng.retrofit2.c.a> getCallAdapterFactories();

    HttpClient.Builder getHttpClientBuilder();

    List<l> getInterceptors();

    List<l> getNetworkInterceptors();

    String getBaseUrl();

    boolean isLogEnabled();
}
