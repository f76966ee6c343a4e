/*
 * Dagger members injector that sets the package-visible mApiService of ReportPresenterNew from an
 * ApiServiceProvider. The instance method and the static helper assign the same field, each
 * calling get() once per injection.
 */
package com.meituan.sankuai.erpboss.modules.main.presenter;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import dagger.MembersInjector;

import unnamed.ApiServiceProvider;

public final class ReportPresenterNew_MembersInjector
    implements MembersInjector<ReportPresenterNew> {
  private final ApiServiceProvider<ApiService>
      mApiServiceProvider;

  public ReportPresenterNew_MembersInjector(
      ApiServiceProvider<ApiService>
          mApiServiceProvider) {
    this.mApiServiceProvider = mApiServiceProvider;
  }

  public static MembersInjector<ReportPresenterNew> create(
      ApiServiceProvider<ApiService>
          mApiServiceProvider) {
    return new ReportPresenterNew_MembersInjector(mApiServiceProvider);
  }

  @Override
  public void injectMembers(ReportPresenterNew instance) {
    // A null target is rejected with NullPointerException before the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mApiService = mApiServiceProvider.get();
  }

  /**
   * Static variant that injects this one field into an existing instance, without the null check
   * that injectMembers makes.
   */
  public static void injectMApiService(
      ReportPresenterNew instance,
      ApiServiceProvider<ApiService>
          mApiServiceProvider) {
    instance.mApiService = mApiServiceProvider.get();
  }
}
