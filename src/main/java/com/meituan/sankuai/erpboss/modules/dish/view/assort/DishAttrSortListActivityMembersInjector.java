/*
 * Lets Dagger fill the single injected field of DishAttrSortListActivity. create wraps the
 * constructor, and injectMembers is the step run for each activity instance.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets mApiService on a DishAttrSortListActivity from the provider each time injectMembers runs.
 */
public final class DishAttrSortListActivityMembersInjector implements MembersInjector<DishAttrSortListActivity> {
  private final Provider<ApiService> apiServiceProvider;

  public DishAttrSortListActivityMembersInjector(Provider<ApiService> apiServiceProvider) {
    // Checked only with assertions on; otherwise a null provider surfaces at the first injection.
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<DishAttrSortListActivity> create(Provider<ApiService> apiServiceProvider) {
    return new DishAttrSortListActivityMembersInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(DishAttrSortListActivity instance) {
    if (instance == null) {
      // A null activity fails at once with this message, before the provider is touched.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() on every injection, so whether instances are shared is up to the provider.
    instance.mApiService = apiServiceProvider.get();
  }
}
