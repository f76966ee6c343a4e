/*
 * Dagger members injector for DoubleScreenPresenter. It holds an ApiServiceProvider and writes the
 * result of its get() into the presenter's package-visible mApiService. The constructor and create
 * only store the provider; injectMembers does the work for each instance, and the static
 * injectMApiService does the same write for callers that supply the provider themselves.
 */
package com.meituan.sankuai.erpboss.modules.setting.doublescreen;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import dagger.MembersInjector;

import unnamed.ApiServiceProvider;

/**
 * Fills DoubleScreenPresenter.mApiService from the provider. A new get() call happens on every
 * injection.
 */
public final class DoubleScreenPresenter_MembersInjector
    implements MembersInjector<DoubleScreenPresenter> {
  private final ApiServiceProvider<ApiService>
      mApiServiceProvider;

  public DoubleScreenPresenter_MembersInjector(
      ApiServiceProvider<ApiService>
          mApiServiceProvider) {
    this.mApiServiceProvider = mApiServiceProvider;
  }

  public static MembersInjector<DoubleScreenPresenter> create(
      ApiServiceProvider<ApiService>
          mApiServiceProvider) {
    return new DoubleScreenPresenter_MembersInjector(mApiServiceProvider);
  }

  @Override
  public void injectMembers(DoubleScreenPresenter instance) {
    // Rejecting null here means a failed injection shows up at the call site rather than as a
    // later NullPointerException on mApiService.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mApiService = mApiServiceProvider.get();
  }

  /**
   * A static form of injectMembers that sets the same single field, without the null check.
   */
  public static void injectMApiService(
      DoubleScreenPresenter instance,
      ApiServiceProvider<ApiService>
          mApiServiceProvider) {
    // A null instance fails here with a NullPointerException from the field write, not the
    // explicit message injectMembers gives.
    instance.mApiService = mApiServiceProvider.get();
  }
}
