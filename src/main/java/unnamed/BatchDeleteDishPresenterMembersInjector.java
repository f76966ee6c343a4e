/*
 * Dagger members injector: create wraps the provider, and each injectMembers call gets an
 * ApiService from it through get() and stores it in the presenter's package-private apiService
 * field.
 */
package unnamed;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import dagger.MembersInjector;

/**
 * Fills BatchDeleteDishPresenter's ApiService from the provider on each injection.
 */
public final class BatchDeleteDishPresenterMembersInjector implements MembersInjector<BatchDeleteDishPresenter> {
  private final ApiServiceProvider<ApiService> provider;

  public BatchDeleteDishPresenterMembersInjector(ApiServiceProvider<ApiService> provider) {
    this.provider = provider;
  }

  public static MembersInjector<BatchDeleteDishPresenter> create(ApiServiceProvider<ApiService> provider) {
    return new BatchDeleteDishPresenterMembersInjector(provider);
  }

  @Override
  public void injectMembers(BatchDeleteDishPresenter target) {
    // A null target fails fast with NullPointerException before the provider is asked for
    // anything.
    if (target == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    target.apiService = provider.get();
  }
}
