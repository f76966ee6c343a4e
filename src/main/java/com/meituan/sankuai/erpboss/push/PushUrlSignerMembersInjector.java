/*
 * Fills PushUrlSigner's apiService field from an ApiServiceProvider, acting as a Dagger
 * MembersInjector.
 */
package com.meituan.sankuai.erpboss.push;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import dagger.MembersInjector;
import unnamed.ApiServiceProvider;

public final class PushUrlSignerMembersInjector implements MembersInjector {
  private static final boolean assertionsOff;

  static {
    // Always true, so the constructor's null check never throws.
    assertionsOff = true;
  }

  @Override
  public void injectMembers(Object t0) {
    // Casts without checking, so an argument that is not a PushUrlSigner fails with
    // ClassCastException.
    injectApiService((PushUrlSigner) t0);
  }

  private final ApiServiceProvider<ApiService> apiServiceProvider;

  public PushUrlSignerMembersInjector(ApiServiceProvider<ApiService> apiServiceProvider) {
    if (!assertionsOff && apiServiceProvider == null) {
      throw new AssertionError();
    }
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<PushUrlSigner> create(ApiServiceProvider<ApiService> apiServiceProvider) {
    return new PushUrlSignerMembersInjector(apiServiceProvider);
  }

  public void injectApiService(PushUrlSigner instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A null target is rejected above; otherwise the provider is asked again on each injection.
    instance.apiService = this.apiServiceProvider.get();
  }
}
