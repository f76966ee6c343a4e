/*
 * Fills FeedbackPresenter's apiService field from an ApiServiceProvider; create wraps the
 * constructor, and injectMembers rejects a null instance with a NullPointerException before
 * assigning anything.
 */
package com.meituan.sankuai.erpboss.modules.setting.feedback;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import dagger.MembersInjector;

import unnamed.ApiServiceProvider;

/**
 * A {@link MembersInjector} for {@link FeedbackPresenter}.
 *
 */
public final class FeedbackPresenter_MembersInjector
        implements MembersInjector<FeedbackPresenter> {

    private final ApiServiceProvider<ApiService> apiServiceProvider;

    public FeedbackPresenter_MembersInjector(
            ApiServiceProvider<ApiService> apiServiceProvider)  {
        // Checked only when the JVM runs with assertions enabled; otherwise a null provider fails
        // later, inside injectMembers.
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
    }

    public static MembersInjector<FeedbackPresenter> create(
            ApiServiceProvider<ApiService> apiServiceProvider) {
        return new FeedbackPresenter_MembersInjector(apiServiceProvider);
    }

    @Override
    public void injectMembers(FeedbackPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is asked on each injection, so each presenter gets whatever the provider
        // returns at that moment.
        instance.apiService = apiServiceProvider.get();
    }

}
