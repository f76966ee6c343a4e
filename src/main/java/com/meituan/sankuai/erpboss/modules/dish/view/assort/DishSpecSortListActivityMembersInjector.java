/*
 * Dagger members injector that fills the mApiService field of a DishSpecSortListActivity from the
 * stored provider; the static create only forwards to the constructor.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets mApiService on a DishSpecSortListActivity from the provider; a null activity is rejected
 * with NullPointerException.
 */
public final class DishSpecSortListActivityMembersInjector implements MembersInjector<DishSpecSortListActivity> {
  /**
   * Queried in injectMembers once for each activity injected, never at construction.
   */
  private final Provider<ApiService> apiServiceProvider;

  public DishSpecSortListActivityMembersInjector(Provider<ApiService> apiServiceProvider) {
    // Enforced only when assertions are enabled.
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<DishSpecSortListActivity> create(Provider<ApiService> apiServiceProvider) {
    return new DishSpecSortListActivityMembersInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(DishSpecSortListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() runs on every injection.
    instance.mApiService = apiServiceProvider.get();
  }
}
