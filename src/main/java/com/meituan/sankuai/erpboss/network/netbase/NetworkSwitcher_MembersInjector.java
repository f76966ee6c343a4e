/*
 * Fills the package-private mContext field of NetworkSwitcher from a Context provider; this is the
 * only field it injects.
 */
package com.meituan.sankuai.erpboss.network.netbase;

import android.content.Context;

import dagger.MembersInjector;

import unnamed.ApiServiceProvider;

public final class NetworkSwitcher_MembersInjector implements MembersInjector<NetworkSwitcher> {
  private final ApiServiceProvider<Context> mContextProvider;

  public NetworkSwitcher_MembersInjector(ApiServiceProvider<Context> mContextProvider) {
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<NetworkSwitcher> create(
      ApiServiceProvider<Context> mContextProvider) {
    return new NetworkSwitcher_MembersInjector(mContextProvider);
  }

  @Override
  public void injectMembers(NetworkSwitcher instance) {
    // Rejects null explicitly with a message, rather than failing later on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mContext = mContextProvider.get();
  }

  public static void injectMContext(
      NetworkSwitcher instance, ApiServiceProvider<Context> mContextProvider) {
    // There is no null check here, unlike injectMembers, so a null instance fails with a plain
    // NullPointerException on the assignment.
    instance.mContext = mContextProvider.get();
  }
}
