/*
 * Dagger members injector for BatchModifyPricePresenter. It fills the apiService field that the
 * registered price request calls when modifyPrice starts it.
 */
package unnamed;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import dagger.MembersInjector;

/**
 * Fills BatchModifyPricePresenter's ApiService from the provider on each injection.
 */
public final class BatchModifyPricePresenterMembersInjector implements MembersInjector<BatchModifyPricePresenter> {
  /**
   * The provider is consulted on every injection, not cached here.
   */
  private final ApiServiceProvider<ApiService> provider;

  public BatchModifyPricePresenterMembersInjector(ApiServiceProvider<ApiService> provider) {
    this.provider = provider;
  }

  public static MembersInjector<BatchModifyPricePresenter> create(ApiServiceProvider<ApiService> provider) {
    return new BatchModifyPricePresenterMembersInjector(provider);
  }

  @Override
  public void injectMembers(BatchModifyPricePresenter target) {
    // A null target fails fast with an explicit message.
    if (target == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    target.apiService = provider.get();
  }
}
