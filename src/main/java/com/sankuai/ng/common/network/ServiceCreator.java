/*
 * ServiceFactory that lazily builds one t per creator from its provider with RetrofitFactory, then
 * asks it for each service class.
 */
package com.sankuai.ng.common.network;

import com.sankuai.ng.retrofit2.t;

public class ServiceCreator implements ServiceFactory {

    private NetworkProvider provider;
    private volatile t retrofit;

    public ServiceCreator(NetworkProvider provider) {
        if (provider == null)
            throw new IllegalArgumentException("provider == null");
        this.provider = provider;
    }

    @Override
    public <T> T createService(Class<T> service) {
        // Built on the first call that finds the field null, then reused.
        if (retrofit == null) {
            retrofit = RetrofitFactory.buildRetrofit(provider);
        }
        return retrofit.a(service);
    }
}
