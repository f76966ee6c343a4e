/*
 * Dagger-style factory that supplies a NetworkSwitcher by calling
 * BaseNetworkModule.provideNetworkSwitcher with values taken from two providers. The constructor
 * only stores the module and the providers, and the clients are fetched each time get is called.
 */
package com.meituan.sankuai.erpboss.network.netbase;

import com.dianping.nvnetwork.NVNetworkService;

import okhttp3.OkHttpClient;

import unnamed.ApiServiceProvider;
import unnamed.Factory;
import unnamed.Preconditions;

public final class BaseNetworkModule_ProvideNetworkSwitcherFactory implements Factory<NetworkSwitcher> {
  private final BaseNetworkModule module;

  private final ApiServiceProvider<OkHttpClient> okHttpClientProvider;

  private final ApiServiceProvider<NVNetworkService> nvNetworkServiceProvider;

  public BaseNetworkModule_ProvideNetworkSwitcherFactory(
      BaseNetworkModule module,
      ApiServiceProvider<OkHttpClient> okHttpClientProvider,
      ApiServiceProvider<NVNetworkService> nvNetworkServiceProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.nvNetworkServiceProvider = nvNetworkServiceProvider;
  }

  @Override
  public NetworkSwitcher get() {
    // Both providers are read on every call, and the module builds a new switcher each time, so
    // callers never share one instance through this factory. The result goes through
    // Preconditions.checkNotNull, whose message rejects a null from this provider method.
    return Preconditions.checkNotNull(
        module.provideNetworkSwitcher(okHttpClientProvider.get(), nvNetworkServiceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NetworkSwitcher> create(
      BaseNetworkModule module,
      ApiServiceProvider<OkHttpClient> okHttpClientProvider,
      ApiServiceProvider<NVNetworkService> nvNetworkServiceProvider) {
    return new BaseNetworkModule_ProvideNetworkSwitcherFactory(
        module, okHttpClientProvider, nvNetworkServiceProvider);
  }
}
