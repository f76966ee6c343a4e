/*
 * Hands a DishUnitPresenter its ApiService by reading an ApiServiceProvider, as a dagger
 * MembersInjector. Construction stores the provider once, and each injectMembers call assigns the
 * provider's current get result.
 */
package unnamed;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

public final class DishUnitMembersInjector implements dagger.MembersInjector<DishUnitPresenter> {
    private static final boolean $assertionsOff = true;
    private final ApiServiceProvider<ApiService> apiServiceProvider;

    public DishUnitMembersInjector(ApiServiceProvider<ApiService> apiService) {
        if (!$assertionsOff && apiService == null) {
            throw new AssertionError();
        }
        this.apiServiceProvider = apiService;
    }

    /**
     * Throws NullPointerException on a null presenter. Otherwise it overwrites whatever apiService
     * the presenter already had.
     */
    @Override
    public void injectMembers(DishUnitPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.apiService = this.apiServiceProvider.get();
    }

    public static dagger.MembersInjector<DishUnitPresenter> create(ApiServiceProvider<ApiService> apiService) {
        return new DishUnitMembersInjector(apiService);
    }
}
