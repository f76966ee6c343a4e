/*
 * Dagger members injector for BatchModifyDishCategoryPresenter. It fills the apiService field that
 * the registered request factory calls when modifyCategory starts a request.
 */
package unnamed;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import dagger.MembersInjector;

/**
 * Fills BatchModifyDishCategoryPresenter's ApiService from the provider on each injection.
 */
public final class BatchModifyDishCategoryPresenterMembersInjector implements MembersInjector<BatchModifyDishCategoryPresenter> {
  /**
   * The provider is asked once per injectMembers call; this class keeps no instance of its own.
   */
  private final ApiServiceProvider<ApiService> provider;

  public BatchModifyDishCategoryPresenterMembersInjector(ApiServiceProvider<ApiService> provider) {
    this.provider = provider;
  }

  public static MembersInjector<BatchModifyDishCategoryPresenter> create(ApiServiceProvider<ApiService> provider) {
    return new BatchModifyDishCategoryPresenterMembersInjector(provider);
  }

  @Override
  public void injectMembers(BatchModifyDishCategoryPresenter target) {
    // A null target is rejected before any field is written.
    if (target == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    target.apiService = provider.get();
  }
}
