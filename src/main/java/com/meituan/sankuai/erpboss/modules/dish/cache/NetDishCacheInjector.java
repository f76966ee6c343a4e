/*
 * Fills the apiService field of a NetDishCache from a provider. injectMembers casts its argument,
 * so it accepts only NetDishCache instances, and each injection asks the provider again.
 */
package com.meituan.sankuai.erpboss.modules.dish.cache;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import unnamed.ApiServiceProvider;

public final class NetDishCacheInjector implements dagger.MembersInjector {
    private final ApiServiceProvider<ApiService> apiServiceProvider;

    public static dagger.MembersInjector<NetDishCache> create(ApiServiceProvider<ApiService> apiServiceProvider){
        return new NetDishCacheInjector(apiServiceProvider);
    }

    @Override
    public void injectMembers(Object instance) {
        injectFields((NetDishCache) instance);
    }

    public NetDishCacheInjector(ApiServiceProvider<ApiService> apiServiceProvider) {
        // Because $assertionsDisabled is set to true in the static block, this null check never
        // throws.
        if(!$assertionsDisabled && apiServiceProvider==null)
            throw new AssertionError();
        this.apiServiceProvider=apiServiceProvider;
    }

    public void injectFields(NetDishCache instance){
        if(instance==null)
            throw new NullPointerException("Cannot inject members into a null reference");
        instance.apiService=apiServiceProvider.get();

    }

    private static final boolean $assertionsDisabled;

    static {
        $assertionsDisabled=true;
    }
}
