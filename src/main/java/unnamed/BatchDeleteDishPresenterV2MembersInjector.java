/*
 * Dagger members injector: create wraps the provider, and each injectMembers call gets an
 * ApiService from it through get() and stores it in the presenter's package-private apiService
 * field.
 */
package unnamed;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import dagger.MembersInjector;

/**
 * Fills BatchDeleteDishPresenterV2's ApiService from the provider on each injection.
 */
public final class BatchDeleteDishPresenterV2MembersInjector implements MembersInjector<BatchDeleteDishPresenterV2> {
  private final ApiServiceProvider<ApiService> provider;

  public BatchDeleteDishPresenterV2MembersInjector(ApiServiceProvider<ApiService> provider) {
    this.provider = provider;
  }

  public static MembersInjector<BatchDeleteDishPresenterV2> create(ApiServiceProvider<ApiService> provider) {
    return new BatchDeleteDishPresenterV2MembersInjector(provider);
  }

  @Override
  public void injectMembers(BatchDeleteDishPresenterV2 target) {
    // A null target fails fast with NullPointerException before the provider is asked for
    // anything.
    if (target == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    target.apiService = provider.get();
  }
}
