/*
 * Fills ComboPresenter's apiService field from a provider; injectMembers delegates to
 * injectApiService, and create is a static factory around the constructor.
 */
package unnamed;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

public final class ComboPresenter_MembersInjector implements dagger.MembersInjector<ComboPresenter> {
    @Override
    public void injectMembers(ComboPresenter instance) {
        injectApiService(instance);
    }

    /**
     * Queried once per injection, and the result goes straight into the presenter.
     */
    private final ApiServiceProvider<ApiService> apiServiceProvider;

    public ComboPresenter_MembersInjector(ApiServiceProvider<ApiService> apiServiceProvider) {
        // The assert runs only when the JVM has assertions enabled; otherwise a null provider is
        // stored and fails later in injectApiService.
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
    }

    public static dagger.MembersInjector<ComboPresenter> create(ApiServiceProvider<ApiService> apiServiceProvider) {
        return new ComboPresenter_MembersInjector(apiServiceProvider);
    }

    public  void injectApiService(ComboPresenter instance) {
        // A null target fails here, before the provider is queried.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.apiService = apiServiceProvider.get();
    }
}
