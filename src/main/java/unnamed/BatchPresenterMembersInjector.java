/*
 * Fills the apiService field of a batch presenter from the provider handed to the constructor, as
 * a dagger MembersInjector.
 */
package unnamed;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

/**
 * 批量操作菜品Presenter Injector
 */

public final class BatchPresenterMembersInjector implements dagger.MembersInjector {

    /**
     * Given to the constructor; injection calls get on it with no null check.
     */
    private ApiServiceProvider<ApiService> apiServiceProvider;

    public BatchPresenterMembersInjector(ApiServiceProvider<ApiService> apiServiceProvider) {
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public void injectMembers(Object o) {
        // Casts without a check, so an object that is not a BatchPresenterBase fails with
        // ClassCastException.
        injectApiService((BatchDishContracts.BatchPresenterBase) o);
    }

    public void injectApiService(BatchDishContracts.BatchPresenterBase batchPresenterBase) {
        if (batchPresenterBase == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        batchPresenterBase.apiService = this.apiServiceProvider.get();
    }

    /**
     * Unlike the instance method, this variant does no null check, so a null presenter fails with
     * a NullPointerException that carries no message.
     */
    public static void injectApiService(
            BatchDishContracts.BatchPresenterBase batchPresenterBase, ApiServiceProvider<ApiService> apiServiceProvider) {
        batchPresenterBase.apiService = apiServiceProvider.get();
    }
}
