/*
 * Factory for NetworkSwitcher that takes the call factory directly from a provider rather than
 * from BaseNetworkModule, then runs member injection on the new instance.
 */
package com.meituan.sankuai.erpboss.network.netbase;

import com.sankuai.meituan.retrofit2.raw.RawCall;

import dagger.MembersInjector;

import unnamed.ApiServiceProvider;
import unnamed.Factory;
import unnamed.MembersInjectors;

public final class NetworkSwitcher_Factory implements Factory<NetworkSwitcher> {
  private final MembersInjector<NetworkSwitcher> networkSwitcherMembersInjector;

  private final ApiServiceProvider<RawCall.Factory> ok3NvCallFactoryProvider;

  public NetworkSwitcher_Factory(
      MembersInjector<NetworkSwitcher> networkSwitcherMembersInjector,
      ApiServiceProvider<RawCall.Factory> ok3NvCallFactoryProvider) {
    this.networkSwitcherMembersInjector = networkSwitcherMembersInjector;
    this.ok3NvCallFactoryProvider = ok3NvCallFactoryProvider;
  }

  @Override
  public NetworkSwitcher get() {
    // Builds a new switcher on each get around whatever RawCall.Factory the provider returns. The
    // instance and the injector are passed to MembersInjectors.injectMembers, and its return value
    // is what callers receive.
    return MembersInjectors.injectMembers(
        networkSwitcherMembersInjector, new NetworkSwitcher(ok3NvCallFactoryProvider.get()));
  }

  public static Factory<NetworkSwitcher> create(
      MembersInjector<NetworkSwitcher> networkSwitcherMembersInjector,
      ApiServiceProvider<RawCall.Factory> ok3NvCallFactoryProvider) {
    return new NetworkSwitcher_Factory(networkSwitcherMembersInjector, ok3NvCallFactoryProvider);
  }
}
