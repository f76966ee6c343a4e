/*
 * Writes an ApiService from an ApiServiceProvider into the apiService field of a
 * DishSortSavePresenter, following the dagger MembersInjector contract. The static create method
 * wraps one provider, and that provider is reused on every injectMembers call.
 */
package unnamed;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

public final class DishSortSaveMembersInjector implements dagger.MembersInjector<DishSortSavePresenter> {
    private static final boolean $assertionsOff = true;
    private final ApiServiceProvider<ApiService> apiServiceProvider;

    public DishSortSaveMembersInjector(ApiServiceProvider<ApiService> apiService) {
        if (!$assertionsOff && apiService == null) {
            throw new AssertionError();
        }
        this.apiServiceProvider = apiService;
    }

    @Override
    public void injectMembers(DishSortSavePresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each injection makes a fresh get call, so whether presenters share one ApiService
        // depends on the provider.
        instance.apiService = this.apiServiceProvider.get();
    }

    public static dagger.MembersInjector<DishSortSavePresenter> create(ApiServiceProvider<ApiService> apiService) {
        return new DishSortSaveMembersInjector(apiService);
    }
}
