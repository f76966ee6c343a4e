/*
 * Fills the apiService field of a combo meal group presenter, including its editing subclass, from
 * the provider given to the constructor.
 */
package unnamed;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

public final class ComboMealGroupMembersInjector implements dagger.MembersInjector {

    /**
     * Given to the constructor; injection calls get on it.
     */
    private ApiServiceProvider<ApiService> apiServiceProvider;

    public ComboMealGroupMembersInjector(ApiServiceProvider<ApiService> apiServiceProvider) {
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public void injectMembers(Object o) {
        // An object of any other type fails the cast with ClassCastException.
        injectApiService((ComboMealGroupContracts.ComboMealGroupBasePresenter) o);
    }

    public void injectApiService(ComboMealGroupContracts.ComboMealGroupBasePresenter comboMealListPresenter) {
        if (comboMealListPresenter == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        comboMealListPresenter.apiService = this.apiServiceProvider.get();
    }

    /**
     * This variant skips the null check, so a null presenter fails with a NullPointerException
     * that has no message.
     */
    public static void injectApiService(
            ComboMealGroupContracts.ComboMealGroupBasePresenter comboMealListPresenter, ApiServiceProvider<ApiService> apiServiceProvider) {
        comboMealListPresenter.apiService = apiServiceProvider.get();
    }

}
