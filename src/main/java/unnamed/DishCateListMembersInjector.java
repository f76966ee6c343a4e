/*
 * Sets the apiService field of a DishCateListPresenter from an ApiServiceProvider, under the
 * dagger MembersInjector contract. The provider is stored once, and its get result is written into
 * the presenter on each injectMembers call.
 */
package unnamed;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

public final class DishCateListMembersInjector implements dagger.MembersInjector<DishCateListPresenter> {
    private static final boolean $assertionsOff = true;
    private final ApiServiceProvider<ApiService> apiServiceProvider;

    public DishCateListMembersInjector(ApiServiceProvider<ApiService> apiService) {
        if (!$assertionsOff && apiService == null) {
            throw new AssertionError();
        }
        this.apiServiceProvider = apiService;
    }

    @Override
    public void injectMembers(DishCateListPresenter instance) {
        // A null target fails fast with NullPointerException instead of being skipped, so callers
        // must pass a built presenter.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.apiService = this.apiServiceProvider.get();
    }

    public static dagger.MembersInjector<DishCateListPresenter> create(ApiServiceProvider<ApiService> apiService) {
        return new DishCateListMembersInjector(apiService);
    }
}
