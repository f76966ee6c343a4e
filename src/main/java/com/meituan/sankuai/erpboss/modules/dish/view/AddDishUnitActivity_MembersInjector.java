/*
 * Gives an AddDishUnitActivity its ApiService for Dagger. create wraps a provider, and each
 * injectMembers call asks that provider for a value and stores it in the activity's mApiService
 * field.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import dagger.MembersInjector;

import unnamed.ApiServiceProvider;

public final class AddDishUnitActivity_MembersInjector implements MembersInjector<AddDishUnitActivity> {
  private final ApiServiceProvider<ApiService> provider;

  public AddDishUnitActivity_MembersInjector(
      ApiServiceProvider<ApiService> provider) {
    // This check runs only when JVM assertions are enabled.
    assert provider != null;
    this.provider = provider;
  }

  public static MembersInjector<AddDishUnitActivity> create(
      ApiServiceProvider<ApiService> provider) {
    return new AddDishUnitActivity_MembersInjector(provider);
  }

  @Override
  public void injectMembers(AddDishUnitActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get on each injection, so whether activities share one service depends on the
    // provider.
    instance.mApiService = provider.get();
  }

}
