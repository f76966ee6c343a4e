/*
 * Dagger members injector for PrinterDataManager: it holds an ApiService provider and writes a
 * fresh get() result into the manager's apiService field on each injection.
 */
package com.meituan.sankuai.erpboss.modules.printer;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import dagger.MembersInjector;

import unnamed.ApiServiceProvider;

public final class PrinterDataManagerMembersInjector implements MembersInjector<PrinterDataManager> {
  private final ApiServiceProvider<ApiService> apiServiceProvider;

  public PrinterDataManagerMembersInjector(
      ApiServiceProvider<ApiService> apiServiceProvider) {
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<PrinterDataManager> create(
      ApiServiceProvider<ApiService> apiServiceProvider) {    return new PrinterDataManagerMembersInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(PrinterDataManager instance) {    if (instance == null) {
      // A null target fails fast here, before the provider is called.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiService = apiServiceProvider.get();
  }
}
