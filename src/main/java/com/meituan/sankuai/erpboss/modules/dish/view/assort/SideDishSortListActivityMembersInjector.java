/*
 * Dagger members injector for SideDishSortListActivity: it holds a Provider of ApiService and, for
 * each activity passed to injectMembers, writes the provider's current value into that activity's
 * mApiService.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects mApiService into a SideDishSortListActivity; create and the constructor do the same
 * thing.
 */
public final class SideDishSortListActivityMembersInjector implements MembersInjector<SideDishSortListActivity> {
  private final Provider<ApiService> apiServiceProvider;

  public SideDishSortListActivityMembersInjector(Provider<ApiService> apiServiceProvider) {
    // Asserted only; with assertions off a null provider is stored.
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<SideDishSortListActivity> create(Provider<ApiService> apiServiceProvider) {
    return new SideDishSortListActivityMembersInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(SideDishSortListActivity instance) {
    // A null activity fails fast with NullPointerException before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is consulted on every call.
    instance.mApiService = apiServiceProvider.get();
  }
}
