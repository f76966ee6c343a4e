/*
 * Dagger-style members injector that fills a presenter's apiService from a provider. create and
 * the constructor build it, and injectMembers delegates to injectApiService, which reads a value
 * from the provider on every call.
 */
package com.meituan.sankuai.erpboss.modules.takeway;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import dagger.MembersInjector;

import unnamed.ApiServiceProvider;

public final class TakeawayDishesPresenterInjector implements MembersInjector<TakeawayDishesPresenter> {
    private static final boolean assertionsDisabled;
    private final ApiServiceProvider<ApiService> apiServiceProvider;

    @Override
    public void injectMembers(final TakeawayDishesPresenter takeawayDishesPresenter) {
        injectApiService(takeawayDishesPresenter);
    }

    static {
        // This is always true, so the constructor's null check on the provider never throws.
        assertionsDisabled = true;
    }

    public TakeawayDishesPresenterInjector(final ApiServiceProvider<ApiService> apiServiceProvider) {
        if (!TakeawayDishesPresenterInjector.assertionsDisabled && apiServiceProvider == null) {
            throw new AssertionError();
        }
        this.apiServiceProvider = apiServiceProvider;
    }

    public static MembersInjector<TakeawayDishesPresenter> create(final ApiServiceProvider<ApiService> apiServiceProvider) {
        return new TakeawayDishesPresenterInjector(apiServiceProvider);
    }

    public void injectApiService(final TakeawayDishesPresenter takeawayDishesPresenter) {
        // A null presenter fails with NullPointerException before the provider is touched.
        if (takeawayDishesPresenter == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        takeawayDishesPresenter.apiService = this.apiServiceProvider.get();
    }
}
