/*
 * Injects the apiService field of a DishSpecPresenter2 from an ApiServiceProvider, under the
 * dagger MembersInjector contract, with create as a static shortcut for the constructor.
 */
package unnamed;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

public final class DishSpecMembersInjector implements dagger.MembersInjector<DishSpecPresenter2> {
    private static final boolean $assertionsOff = true;
    private final ApiServiceProvider<ApiService> apiServiceProvider;

    public DishSpecMembersInjector(ApiServiceProvider<ApiService> apiService) {
        if (!$assertionsOff && apiService == null) {
            throw new AssertionError();
        }
        this.apiServiceProvider = apiService;
    }

    @Override
    public void injectMembers(DishSpecPresenter2 instance) {
        if (instance == null) {
            // A null target is rejected with NullPointerException before the provider is
            // consulted, so get is never called for it.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.apiService = this.apiServiceProvider.get();
    }

    public static dagger.MembersInjector<DishSpecPresenter2> create(ApiServiceProvider<ApiService> apiService) {
        return new DishSpecMembersInjector(apiService);
    }
}
