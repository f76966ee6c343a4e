/*
 * Fills the apiService field of a DishAttrPresenter2 from an ApiServiceProvider, under the dagger
 * MembersInjector contract. The create method builds an injector around one provider. Each
 * injectMembers call then asks that provider for an ApiService.
 */
package unnamed;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

public final class ApiServiceMembersInjector implements dagger.MembersInjector<DishAttrPresenter2> {
    private static final boolean $assertionsOff = true;
    private final ApiServiceProvider<ApiService> apiServiceProvider;

    public ApiServiceMembersInjector(ApiServiceProvider<ApiService> apiService) {
        // With $assertionsOff fixed at true, this test never runs, so a null provider is stored
        // without complaint.
        if (!$assertionsOff && apiService == null) {
            throw new AssertionError();
        }
        this.apiServiceProvider = apiService;
    }

    @Override
    public void injectMembers(DishAttrPresenter2 instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.apiService = this.apiServiceProvider.get();
    }

    public static dagger.MembersInjector<DishAttrPresenter2> create(ApiServiceProvider<ApiService> apiService) {
        return new ApiServiceMembersInjector(apiService);
    }
}
